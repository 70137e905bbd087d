/*
 * Wires FeaturesActivity's fields to the views in its layout and routes taps on the album label
 * and the back icon to clickAlbum and clickBack. Most views are looked up by id and cast to their
 * type, while iv1 to iv4 are gathered into one list field. unbind nulls every field and removes
 * both click listeners, and throws if it is called a second time.
 */
package prilaren.com.pack.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.WrapRecycleView.WrapRecyclerView;

public class FeaturesActivity_ViewBinding implements Unbinder {
    @UiThread
    public FeaturesActivity_ViewBinding(final FeaturesActivity target, View source) {
        this.target = target;
    
        View view;
        // topBar, tabFileKind, vFileKind and tabAlbumBarScroll are assigned as plain View, so no
        // cast is checked for them.
        target.topBar = Utils.findRequiredView(source, R.id.topBar, "field 'topBar'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
        target.like = Utils.findRequiredViewAsType(source, R.id.like, "field 'like'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", RelativeLayout.class);
        target.portrait = Utils.findRequiredViewAsType(source, R.id.portrait, "field 'portrait'", RelativeLayout.class);
        target.rvFileItem = Utils.findRequiredViewAsType(source, R.id.rvFileItem, "field 'rvFileItem'", WrapRecyclerView.class);
        target.rvFileKind = Utils.findRequiredViewAsType(source, R.id.rvFileKind, "field 'rvFileKind'", RecyclerView.class);
        target.tvSelectPhotos = Utils.findRequiredViewAsType(source, R.id.tvSelectPhotos, "field 'tvSelectPhotos'", TextView.class);
        target.tabFileKind = Utils.findRequiredView(source, R.id.tabFileKind, "field 'tabFileKind'");
        target.vFileKind = Utils.findRequiredView(source, R.id.vFileKind, "field 'vFileKind'");
    
        // tvAlbumScroll is both a field and a click target; its view is also stored in
        // tvAlbumScrollView so unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.tvAlbumScroll, "field 'tvAlbumScroll' and method 'clickAlbum'");
        target.tvAlbumScroll = Utils.castView(view, R.id.tvAlbumScroll, "field 'tvAlbumScroll'", TextView.class);
        tvAlbumScrollView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAlbum();
            }
        });
    
        target.tabAlbumBarScroll = Utils.findRequiredView(source, R.id.tabAlbumBarScroll, "field 'tabAlbumBarScroll'");
        target.rlPortraitScroll = Utils.findRequiredViewAsType(source, R.id.rlPortraitScroll, "field 'rlPortraitScroll'", RelativeLayout.class);
    
        // The back icon has no field, only a click handler, so just its view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'clickBack'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
        // listFilteringNull builds the list in order iv1 to iv4, skipping nulls; the required
        // lookups throw instead of returning null, so the list holds four views.
        target.iv = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv4, "field 'iv'", ImageView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        FeaturesActivity target = this.target;
        // target is cleared on the first call, which makes any later call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    
        target.topBar = null;
        target.tvTitle = null;
        target.surfaceView = null;
        target.like = null;
        target.name = null;
        target.result = null;
        target.portrait = null;
        target.rvFileItem = null;
        target.rvFileKind = null;
        target.tvSelectPhotos = null;
        target.tabFileKind = null;
        target.vFileKind = null;
        target.tvAlbumScroll = null;
        target.tabAlbumBarScroll = null;
        target.rlPortraitScroll = null;
        target.iv = null;
    
        // Both listeners are removed so the views no longer reach the activity through the
        // anonymous classes.
        tvAlbumScrollView.setOnClickListener(null);
        tvAlbumScrollView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }

    /**
     * Set in the constructor and non-null until unbind runs.
     */
    private FeaturesActivity target;
    private View tvAlbumScrollView;
    private View ivBackView;
}
