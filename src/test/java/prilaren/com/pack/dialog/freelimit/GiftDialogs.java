/*
 * Walks the free-limit gift flow as a user would: it waits for the gift animation dialog to give
 * way to the gift dialog, taps OK, then dismisses the lifetime dialog with Cancel, checking each
 * dialog's type on the way. notClaimedYet resets StatusData's count so the flow appears again.
 */
package prilaren.com.pack.dialog.freelimit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.cerdillac.phototool.R;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import butterknife.internal.Debounce;
import prilaren.com.pack.member.StatusData;

/** Goes through the free-limit gift dialogs as a user does: the gift animation, claim, no share. */
public final class GiftDialogs {

    private GiftDialogs() {
    }

    /** The gift flow runs once (StatusData's count); the count outlives a test, so a test sets it back. */
    public static void notClaimedYet() {
        StatusData.getInstance().setFreeLimitTimes(-1);
    }

    public static void claimWithoutSharing() throws InterruptedException {
        // Takes the latest dialog as the animation, so this must be called right after the action
        // that opens the flow.
        Dialog animation = ShadowDialog.getLatestDialog();
        assertTrue(animation instanceof FreeLimitGifDialog);
        // the animation loads on a worker, then plays on the main looper's clock
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == animation; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift instanceof FreeLimitDialog);
        // Resets ButterKnife's Debounce before each click, so that an earlier click cannot block
        // this one.
        Debounce.reset();
        gift.findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog lifetime = ShadowDialog.getLatestDialog();
        assertTrue(lifetime instanceof FreeLifeTimeDialog);
        Debounce.reset();
        lifetime.findViewById(R.id.btnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // All three dialogs must be closed at the end.
        assertTrue(!animation.isShowing() && !gift.isShowing() && !lifetime.isShowing());
    }
}
