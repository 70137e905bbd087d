/*
 * Blends linearly between two colors by a progress fraction and always returns a fully opaque
 * color, ignoring the alpha of both inputs.
 */
package prilaren.com.pack.util;

import android.graphics.Color;

public class ColorInterpolator {

    private int startColor, endColor;

    public ColorInterpolator(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public int interpolate(float progress) {
        int startR = Color.red(startColor);
        int startG = Color.green(startColor);
        int startB = Color.blue(startColor);
        int endR = Color.red(endColor);
        int endG = Color.green(endColor);
        int endB = Color.blue(endColor);

        // Adding 0.5 before the int cast rounds to nearest when the result is positive. For
        // example, red from 0 to 255 at progress 0.5 gives (int)(0 + 127.5 + 0.5) = 128.
        return Color.argb(
                255,
                (int)(startR + ((endR - startR) * progress + 0.5)),
                (int)(startG + ((endG - startG) * progress + 0.5)),
                (int)(startB + ((endB - startB) * progress + 0.5))
        );
    }
}
