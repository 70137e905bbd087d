/*
 * Brush variant that takes its thumbnails from the doodles asset folder and tints its cached
 * images with a chosen color.
 */
package prilaren.com.pack.bean;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

public class Doodle extends Brush {
    @JsonIgnore
    public int brushColor = 0xffffffff;

    @Override
    @JsonIgnore
    public String getThumbnailPath() {
        return "file:///android_asset/" + getAssetDir() + "thumbnail/" + thumbnail;
    }

    @Override
    @JsonIgnore
    public String getAssetDir() {
        return "doodles/";
    }

    @Override
    @JsonIgnore
    public List<Bitmap> getImageBitmaps(int brushColor) {
        // The inherited argument is used as an ARGB color. The cached list is tinted in place only
        // when the color differs from the last one applied, so a first request for white skips
        // tinting.
        imageBitmaps = super.getImageBitmaps(brushColor);
        if (brushColor != this.brushColor) {
            this.brushColor = brushColor;
            //替换颜色
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(brushColor);
            Xfermode srcIn = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

            for (int i = 0; i < imageBitmaps.size(); i++) {
                Bitmap bitmap = imageBitmaps.get(i);
                Bitmap dst = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(dst);
                // Drawing the image and then filling with SRC_IN keeps the image's alpha shape but
                // paints every visible pixel in the brush color. Clearing the xfermode lets the
                // next image draw normally.
                canvas.drawBitmap(bitmap, 0, 0, paint);
                paint.setXfermode(srcIn);
                canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
                paint.setXfermode(null);
                imageBitmaps.set(i, dst);
            }
        }
        return imageBitmaps;
    }
}
