/*
 * Receives Firebase Cloud Messaging callbacks: incoming messages can become a local notification
 * that opens SplashActivity, and refreshed registration tokens are handed to UserData.
 * onMessageReceived reads the optional notification title and body. It then calls showNotification
 * only when the data payload carries a non-empty "params" value, which travels to the splash
 * screen as an intent extra. onNewToken passes the new token to sendTokenToServer, which stores it
 * without any network call.
 */
package prilaren.com.pack.ad.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.cerdillac.phototool.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import prilaren.com.pack.activity.SplashActivity;
import prilaren.com.pack.member.UserData;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Builds and posts one notification; null title or body falls back to "New Message".
     */
    private void showNotification(@Nullable String title, @Nullable String messageBody, String params) {

        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("params", params);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means each call overwrites the extras of the
        // pending intent left by the previous notification, and FLAG_ONE_SHOT lets it be sent only
        // once.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT
        );

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The channel id here must match the one created below, or the notification has no channel
        // on Android 8.0 and later.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "fcm_default_channel")
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(title != null
                                ? title
                                : "New Message")
                        .setContentText(messageBody != null
                                ? messageBody
                                : "New Message")
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; creating an existing channel id again does not reset
        // the user's settings for it, so calling this on every notification is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("fcm_default_channel",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // A fixed id of 0 makes each new notification replace the one shown before, rather than
        // stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {

        // Check if message contains a notification payload.

        String title = null;
        String body = null;

        // A message may have no notification payload, in which case title and body stay null and
        // the defaults apply.
        if (remoteMessage.getNotification() != null) {
            Log.i("MyFirebaseMsgService", "Message Notification:" + remoteMessage.getNotification().toString());
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {

            Log.i("MyFirebaseMsgService", "Message data payload:" + remoteMessage.getData().toString());
            String params = remoteMessage.getData().get("params");
            // isEmpty rejects both null and "", so a message without "params" shows nothing, even
            // if it has a notification payload.
            if (!TextUtils.isEmpty(params)) {
                showNotification(title, body, params);
            }
        }

    }

    /**
     * Called when the FCM registration token is refreshed.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        Log.i("MyFirebaseMsgService", "Refreshed token: " + token);

        sendTokenToServer(token);
    }

    /**
     * Stores the token locally through UserData.setToken; nothing is sent over the
     * network here.
     */
    private void sendTokenToServer(String token) {

        UserData.getInstance().setToken(token);

    }

}
