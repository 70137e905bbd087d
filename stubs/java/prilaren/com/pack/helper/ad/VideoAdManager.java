package prilaren.com.pack.helper.ad;

import android.app.Activity;

/**
 * Stand-in for the rewarded-video ad service, which cannot be reached here. It never has an ad to
 * show: showVideoAd answers false and the callback is never called, so an item that a video would
 * unlock stays locked.
 */
public class VideoAdManager {
    public static final VideoAdManager instance = new VideoAdManager();

    /**
     * @return whether a video ad was shown; always false, no ad is loaded
     */
    public boolean showVideoAd(Activity activity, VideoAdCallback callback) {
        return false;
    }
}
