package prilaren.com.pack.view;

import android.view.View;

// Applies the border/icon state to the sticker view and makes its view visible again.
class BorderIconUpdater implements Runnable {

    final CollageStickerView owner;

    final Object flag;

    final CollageStickerView stickerView;

    BorderIconUpdater(CollageStickerView collageStickerView, Object obj, CollageStickerView collageStickerView1) {
        owner = collageStickerView;
        flag = obj;
        stickerView = collageStickerView1;
    }

    /**
     * Runs on the view's thread; a null flag leaves the border state as it is and only shows the
     * content.
     */
    @Override
    public void run() {
        Object flag = this.flag;
        if (null != flag) {
            // flag must be a Boolean, or the cast throws.
            stickerView.setShowBorderAndIcon((Boolean) flag);
        }
        stickerView.contentView.setVisibility(View.VISIBLE);
    }
}
