/*
 * Robolectric tests that start MyFirebaseMessagingService with a plain Intent carrying push
 * extras, then inspect what NotificationManager received. One push must post exactly one
 * notification whose content intent opens SplashActivity with the push's params. Two pushes must
 * leave notification id 0 opening the later params.
 */
package prilaren.com.pack.ad.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void pushWithParamsPostsNotificationOpeningSplash() {
        // The gcm.notification extras supply the title and body, and params is the only extra
        // expected to reach the opened screen.
        Intent push = new Intent()
                .putExtra("gcm.notification.title", "New filters")
                .putExtra("gcm.notification.body", "Try them now")
                .putExtra("params", "feature=neon");
        // create followed by startCommand runs the service's handling synchronously for this one
        // intent.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals("prilaren.com.pack.activity.SplashActivity", open.getComponent().getClassName());
        assertEquals("feature=neon", open.getStringExtra("params"));
        assertEquals("New filters", shadowOf(posted.get(0)).getContentTitle().toString());
    }

    /** A second push replaces the first notification, which then opens the second's params. */
    @Test
    public void secondPushOpensItsOwnParams() {
        for (String params : new String[]{"feature=neon", "feature=blur"}) {
            // Each push uses a new service instance, so anything carried between the two pushes
            // must live outside the service object.
            Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtra("params", params)).create().startCommand(0, 1);
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up id 0, so the second push must post under that same id for its params to be
        // found here.
        Intent open = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
        assertEquals("feature=blur", open.getStringExtra("params"));
    }
}
