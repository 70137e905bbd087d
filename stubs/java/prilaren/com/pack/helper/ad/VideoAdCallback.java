package prilaren.com.pack.helper.ad;

/**
 * Stand-in for the rewarded-video ad callback: told when the user has watched a rewarded video.
 */
public interface VideoAdCallback {
    void onAdWatched();
}
