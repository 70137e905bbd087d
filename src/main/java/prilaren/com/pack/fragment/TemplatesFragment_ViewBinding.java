/*
 * Connects the fragment's annotated view fields to the inflated layout. The constructor looks up
 * each view by id in the source view and assigns it to the fragment. The findRequired helpers fail
 * with an error naming the field if an id is missing or has the wrong type. unbind nulls every
 * field and the stored target, so the fragment holds no views afterwards.
 */
package prilaren.com.pack.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.cerdillac.phototool.R;

public class TemplatesFragment_ViewBinding implements Unbinder {
    private TemplatesFragment target;

    @UiThread
    public TemplatesFragment_ViewBinding(TemplatesFragment target, View source) {
        this.target = target;

        target.iconDelete = Utils.findRequiredView(source, R.id.iconDelete, "field 'iconDelete'");
        target.tabSearch = Utils.findRequiredView(source, R.id.tabSearch, "field 'tabSearch'");
        target.btnSearchCancel = Utils.findRequiredView(source, R.id.btnSearchCancel, "field 'btnSearchCancel'");
        target.editSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'editSearch'", EditText.class);
        target.rvSearchSuggestions = Utils.findRequiredViewAsType(source, R.id.rvSearchSuggestions, "field 'rvSearchSuggestions'", RecyclerView.class);
        target.tabSuggestions = Utils.findRequiredView(source, R.id.tabSuggestions, "field 'tabSuggestions'");
        target.tvSearchSuggestions = Utils.findRequiredViewAsType(source, R.id.tvSearchSuggestions, "field 'tvSearchSuggestions'", TextView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.rvTemplates = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rvTemplates'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TemplatesFragment target = this.target;
        // A second call finds target already cleared and throws, so the owner must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconDelete = null;
        target.tabSearch = null;
        target.btnSearchCancel = null;
        target.editSearch = null;
        target.rvSearchSuggestions = null;
        target.tabSuggestions = null;
        target.tvSearchSuggestions = null;
        target.swipeToLoadLayout = null;
        target.rvTemplates = null;
    }
}
