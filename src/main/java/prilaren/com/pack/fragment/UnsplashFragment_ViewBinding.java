/*
 * Binds UnsplashFragment's view fields to the inflated layout and clears them again. The
 * constructor looks up each required view by id, failing if one is missing or of the wrong type,
 * and gives ivBack and ivDelete debouncing click listeners that forward to onClick. unbind nulls
 * every field and removes those listeners, and a second unbind throws because target is cleared
 * first.
 */
package prilaren.com.pack.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class UnsplashFragment_ViewBinding implements Unbinder {
    private UnsplashFragment target;

    /**
     * Kept only so that unbind can detach the click listeners from these two views.
     */
    private View ivBackView;
    private View ivDeleteView;

    @UiThread
    public UnsplashFragment_ViewBinding(UnsplashFragment target, View source) {
        this.target = target;

        target.container  = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        View view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a burst of taps on back does
        // not run onClick several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.navBar = Utils.findRequiredViewAsType(source, R.id.navBar, "field 'navBar'", RelativeLayout.class);
        target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tvSearch, "field 'tvSearch'", EditText.class);
        View ivDelete = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
        target.ivDelete = Utils.castView(ivDelete, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
        ivDeleteView = ivDelete;
        // This listener stays only until setupViews sets its own listener on ivDelete, which
        // replaces it.
        ivDelete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rlSearch, "field 'rlSearch'", RelativeLayout.class);
        target.rlHistory = Utils.findRequiredViewAsType(source, R.id.rlHistory, "field 'rlHistory'", ScrollView.class);
        target.recentLayout = Utils.findRequiredViewAsType(source, R.id.recentLayout, "field 'recentLayout'", LinearLayout.class);
        target.suggestedLayout = Utils.findRequiredViewAsType(source, R.id.suggestedLayout, "field 'suggestedLayout'", LinearLayout.class);
        // The RecyclerView is bound from the swipe_target id, not from an id matching the field
        // name.
        target.rvFileItem = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rvFileItem'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UnsplashFragment target = this.target;
        // target is nulled before the fields, so a repeated unbind fails here instead of clearing
        // an already cleared fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.ivBack = null;
        target.navBar = null;
        target.tvSearch = null;
        target.ivDelete = null;
        target.ivSearch = null;
        target.rlSearch = null;
        target.rlHistory = null;
        target.recentLayout = null;
        target.suggestedLayout = null;
        target.rvFileItem = null;

        // Removing the listeners stops the views from calling back into the fragment after it is
        // unbound.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivDeleteView.setOnClickListener(null);
        ivDeleteView = null;
    }
}
