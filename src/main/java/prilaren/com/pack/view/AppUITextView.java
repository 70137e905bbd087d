/*
 * Gives the text view a regular condensed Roboto typeface from the app assets when inflated from
 * XML, reusing loaded Typeface objects through a static per-class cache. setBold afterwards swaps
 * that font for the platform default or default bold face.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;

public class AppUITextView extends AppCompatTextView {
    /**
     * Keyed by asset path and shared by every instance of this class only.
     */
    private static HashMap<String, Typeface> fontCache = new HashMap<>();



    public AppUITextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public static Typeface loadFont(String filePath, Context mCtx){
        Typeface tf = null;
        tf = fontCache.get(filePath);

        if(tf == null)
        {
            try{
                tf = Typeface.createFromAsset(mCtx.getAssets(), filePath);
            } catch (Exception e){
                // Null goes back to the caller uncached, so applyFont keeps the inflated typeface
                // and the asset is retried next time.
                return null;
            }
            fontCache.put(filePath,tf);
        }

        return tf;
    }

    private void applyFont(Context context) {
        final Typeface typeface = loadFont("font/RobotoCondensed-Regular.ttf", context);
        if(typeface != null) {
            setTypeface(typeface);
        }
    }

    public void setBold(boolean isOn){
        {
            final Typeface typeface = isOn ? Typeface.DEFAULT_BOLD :Typeface.DEFAULT;
            if(typeface != null) {
                setTypeface(typeface);
            }
            return;
        }
    }

}
