/*
 * Guards the draw pass. When the current drawable is a BitmapDrawable whose bitmap has been
 * recycled, onDraw returns before ImageView draws it. Any other drawable, or a bitmap that is
 * still live, draws normally.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view of the editing screens. The screens swap and recycle the bitmaps it shows from
 * background work; while the bitmap it holds is already recycled it draws nothing instead of
 * failing the draw pass, until the screen sets the next one.
 */
public class MyImageView extends AppCompatImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && bitmap.isRecycled()) {
                // Returning skips only the image; View.draw paints the background before onDraw,
                // so the background still shows.
                return;
            }
        }
        super.onDraw(canvas);
    }
}
