package prilaren.com.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A collage cell on the collage canvas: its picture (contentView), whether its border and icons
 * show, whether a tap may select it, and who hears its taps.
 */
public class CollageStickerView extends FrameLayout {

    public ImageView contentView;

    private boolean showBorder;

    private boolean canSelect = true;

    private CollageOperationListener operationListener;

    public CollageStickerView(Context context) {
        this(context, null);
    }

    public CollageStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = new ImageView(context);
        contentView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setShowBorderAndIcon(boolean showBorder) {
        this.showBorder = showBorder;
        setSelected(showBorder);
        invalidate();
    }

    public boolean isShowBorder() {
        return showBorder;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public CollageOperationListener getOperationListener() {
        return operationListener;
    }

    public void setOperationListener(CollageOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public interface CollageOperationListener {
        void onStickerClick(CollageStickerView view, float x, float y);
    }
}
