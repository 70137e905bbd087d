/*
 * Feeds a custom-size dialog's results into a CanvasFragment by writing width and height into one
 * shared CanvasSize and applying it while the user edits. On confirmation, a cancel restores the
 * fallback size when one exists, and the back and done buttons are shown again either way.
 */
package prilaren.com.pack.fragment;

import android.view.View;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.bean.CanvasSize;
import prilaren.com.pack.dialog.CustomSizeDialog;

class CanvasCustomSizeListener implements CustomSizeDialog.CustomSizeListener {

    final CanvasFragment fragment;
    final CanvasSize size;
    final CanvasSize fallbackSize;

    CanvasCustomSizeListener(CanvasFragment fragment, CanvasSize customSize, CanvasSize fallback) {
        this.fragment = fragment;
        this.size = customSize;
        this.fallbackSize = fallback;
    }

    @Override
    public void onCustomSizeChanged(int width, int height) {
        size.width = width;
        size.height = height;
        fragment.applyCanvasSize(size);
    }

    @Override
    public void onCustomSizeConfirmed(boolean canceled, int width, int height) {
        size.width = width;
        size.height = height;
        // size is updated even on cancel; with a null fallback, a cancel falls through, applies
        // the edited size and logs the event when toolboxIndex is 0.
        if(canceled && fallbackSize != null) {
            fragment.applyCanvasSize(fallbackSize);
        }else{
            fragment.applyCanvasSize(size);

            if (fragment.toolboxIndex == 0) {
                //#背景画布_自定义ok
                EventLogger.logEvent("首页", "新建", "背景画布_自定义ok");
            }
        }
        fragment.ivBack.setVisibility(View.VISIBLE);
        fragment.ivDone.setVisibility(View.VISIBLE);
    }

}
