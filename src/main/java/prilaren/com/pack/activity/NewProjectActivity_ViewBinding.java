/*
 * Copies views from the inflated layout into the activity's bound fields and clears them again on
 * unbind. Each view is looked up by id and required type. The tab list reuses the same album and
 * canvas views that also fill the single fields.
 */
package prilaren.com.pack.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.DrawableGothicBoldTextView;
import prilaren.com.pack.view.NoScrollViewPager;

public class NewProjectActivity_ViewBinding implements Unbinder {
    private NewProjectActivity target;

    @UiThread
    public NewProjectActivity_ViewBinding(NewProjectActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pageFragment, "field 'viewPager'", NoScrollViewPager.class);
        target.tvCanvas = Utils.findRequiredViewAsType(source, R.id.tvCanvas, "field 'tvCanvas'", TextView.class);
        target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tvAlbum, "field 'tvAlbum'", DrawableGothicBoldTextView.class);
        // The argument order sets tab indices (album 0, canvas 1, unsplash 2), which the activity
        // uses as page indices.
        target.tvList = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tvAlbum, "field 'tvList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tvCanvas, "field 'tvList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tvUnsplash, "field 'tvList'", TextView.class)
        );
    }

    @Override
    @CallSuper
    public void unbind() {
        NewProjectActivity target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tvCanvas = null;
        target.tvAlbum = null;
        target.tvList = null;
    }
}
