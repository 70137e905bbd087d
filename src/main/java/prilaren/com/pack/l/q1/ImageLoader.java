/*
 * Starts Glide image requests through the generated GlideApp API. with returns the request manager
 * for a context, and each load begins a Drawable request on a path or URL, which the caller still
 * finishes with into.
 */
package prilaren.com.pack.l.q1;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.prilaren.AppRequestBuilder;
import com.prilaren.AppRequestManager;
import com.prilaren.GlideApp;

/**
 * The app's image-loading entry points over Glide's generated API (GlideApp): a request manager
 * for a context, or a request for a path or URL ready for placeholder/into.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static AppRequestManager with(Context context) {
        return GlideApp.with(context);
    }

    public static AppRequestBuilder<Drawable> load(Context context, String path) {
        return GlideApp.with(context).load(path);
    }

    /**
     * Glide ties this request to the screen that holds the view, not to the context.
     */
    public static AppRequestBuilder<Drawable> load(View view, String path) {
        return GlideApp.with(view).load(path);
    }
}
