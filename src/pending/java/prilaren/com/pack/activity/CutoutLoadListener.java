package prilaren.com.pack.activity;

import prilaren.com.pack.helper.MemoryCheckHelper;

/**
 * Starts the cutout screen once the memory check passes. Low memory does nothing here.
 */
class CutoutLoadListener implements MemoryCheckHelper.LoadCallback {

    final CutoutActivity activity;

    CutoutLoadListener(CutoutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onMemoryInsufficient() {

    }

    @Override
    public void onReady() {
        // The image is fitted to its container before touch listeners are bound and the animation
        // starts, so both see the final layout.
        activity.fitImageToContainer();
        activity.bindTouchListeners();
        activity.startPathAnimation();
    }
}
