package prilaren.com.pack.activity;

import prilaren.com.pack.helper.OpenCVLoader;

/**
 * Starts the cutout screen once OpenCV has loaded. A failed load does nothing here.
 */
class CutoutLoadListener implements OpenCVLoader.LoadCallback {

    final CutoutActivity activity;

    CutoutLoadListener(CutoutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onLoaded() {
        // The image is fitted to its container before touch listeners are bound and the animation
        // starts, so both see the final layout.
        activity.fitImageToContainer();
        activity.bindTouchListeners();
        activity.startPathAnimation();
    }
}
