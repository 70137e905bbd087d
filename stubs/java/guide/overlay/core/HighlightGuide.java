// Stand-in for the highlight-guide overlay library (not served by the registry): a dimmed overlay
// over the Activity's content with a clear area around each highlighted view and a tip layout
// placed beside it. A tap on the overlay removes it (with setAutoRemove(true)) and calls the
// OnNextListener.
package guide.overlay.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import guide.overlay.core.position.Position;
import guide.overlay.core.shape.Shape;

import java.util.ArrayList;
import java.util.List;

public class HighlightGuide {
    public interface OnNextListener {
        void onNext();
    }

    private static class Item {
        View anchor;
        int layoutId;
        Position position;
        Shape shape;
    }

    private final Activity activity;
    private final List<Item> items = new ArrayList<>();
    private boolean autoRemove = true;
    private OnNextListener onNextListener;
    private Overlay overlay;

    public HighlightGuide(Activity activity) {
        this.activity = activity;
    }

    public HighlightGuide setAutoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    public HighlightGuide setOnNextListener(OnNextListener listener) {
        this.onNextListener = listener;
        return this;
    }

    /** Makes the overlay; highlights added after this are laid out on it. */
    public HighlightGuide prepare() {
        if (overlay == null) {
            overlay = new Overlay(activity);
        }
        return this;
    }

    public HighlightGuide addHighlight(View anchor, int layoutId, Position position, Shape shape) {
        Item item = new Item();
        item.anchor = anchor;
        item.layoutId = layoutId;
        item.position = position;
        item.shape = shape;
        items.add(item);
        return this;
    }

    public void show() {
        prepare();
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || overlay.getParent() != null) {
            return;
        }
        for (Item item : items) {
            View tip = LayoutInflater.from(activity).inflate(item.layoutId, overlay, false);
            overlay.addView(tip);
        }
        overlay.setOnClickListener(v -> {
            if (autoRemove) {
                remove();
            }
            if (onNextListener != null) {
                onNextListener.onNext();
            }
        });
        content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    private RectF anchorRect(View anchor) {
        int[] a = new int[2];
        int[] o = new int[2];
        anchor.getLocationInWindow(a);
        overlay.getLocationInWindow(o);
        float left = a[0] - o[0];
        float top = a[1] - o[1];
        return new RectF(left, top, left + anchor.getWidth(), top + anchor.getHeight());
    }

    private class Overlay extends FrameLayout {
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            for (int i = 0; i < getChildCount() && i < items.size(); i++) {
                View tip = getChildAt(i);
                Item item = items.get(i);
                float[] xy = item.position.place(item.shape.area(anchorRect(item.anchor)),
                        tip.getMeasuredWidth(), tip.getMeasuredHeight(), getWidth(), getHeight());
                tip.layout((int) xy[0], (int) xy[1], (int) xy[0] + tip.getMeasuredWidth(), (int) xy[1] + tip.getMeasuredHeight());
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.argb(0xB0, 0, 0, 0));
            for (Item item : items) {
                canvas.drawRect(item.shape.area(anchorRect(item.anchor)), clear);
            }
        }
    }
}
