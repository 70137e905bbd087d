/*
 * Connects ToolboxFragment to its inflated layout through ButterKnife, and ButterKnife.bind in
 * onCreateView reaches this constructor. The constructor looks up each required view, stores it in
 * a fragment field, and attaches debouncing click listeners that forward to onViewClicked. It then
 * builds rlBannerList in annotation order. unbind reverses the work by nulling those fields and
 * detaching the listeners, and it can run only once.
 */
package prilaren.com.pack.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.VideoView.MutedVideoView;

public class ToolboxFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, so a second call to unbind throws.
     */
    private ToolboxFragment target;

    /**
     * These are kept only so that unbind can detach their click listeners.
     */
    private View viewCutout;
    private View viewDouble;
    private View viewArt;
    private View viewCollage;
    private View viewGlitch;
    private View viewFilter;
    private View viewEraser;
    private View viewAdjust;
    private View viewBrush;
    private View viewShape;
    private View viewSticker;

    @UiThread
    public ToolboxFragment_ViewBinding(final ToolboxFragment target, View source) {
        this.target = target;

        // A missing id or a wrong view type throws IllegalStateException, and the message includes
        // the given description.
        target.mutedVideoView = Utils.findRequiredViewAsType(source, R.id.mutedVideoView, "field 'mutedVideoView'", MutedVideoView.class);
        target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.bannerContainer, "field 'bannerContainer'", LinearLayout.class);
        target.ivBannerMask2 = Utils.findRequiredViewAsType(source, R.id.ivBanner_mask_2, "field 'ivBannerMask2'", ImageView.class);
        // The eraser card is looked up once and serves both as the rvBannerEraser field and as a
        // click source.
        View view = Utils.findRequiredView(source, R.id.rvBannerEraser, "field 'rvBannerEraser' and method 'onViewClicked'");
        target.rvBannerEraser = Utils.castView(view, R.id.rvBannerEraser, "field 'rvBannerEraser'", RelativeLayout.class);
        viewEraser = view;
        // The debouncing listener drops further clicks until the main thread has handled the
        // current one, so a quick double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rvBannerCutout, "method 'onViewClicked'");
        viewCutout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rvBannerArt, "method 'onViewClicked'");
        viewArt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rvBannerCollage, "method 'onViewClicked'");
        viewCollage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rvBannerGlitch, "method 'onViewClicked'");
        viewGlitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rvBannerFilter, "method 'onViewClicked'");
        viewFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rvBannerDouble, "method 'onViewClicked'");
        viewDouble = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rvBannerAdjust, "method 'onViewClicked'");
        viewAdjust = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rvBannerBrush, "method 'onViewClicked'");
        viewBrush = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rvBannerShape, "method 'onViewClicked'");
        viewShape = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rvBannerSticker, "method 'onViewClicked'");
        viewSticker = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // This order (cutout, eraser, art, collage, glitch, filter, double, adjust, brush, shape,
        // sticker) is the fallback display order in updateBannerOrder.
        target.rlBannerList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.rvBannerCutout, "field 'rlBannerList'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rvBannerEraser, "field 'rlBannerList'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rvBannerArt, "field 'rlBannerList'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rvBannerCollage, "field 'rlBannerList'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rvBannerGlitch, "field 'rlBannerList'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rvBannerFilter, "field 'rlBannerList'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rvBannerDouble, "field 'rlBannerList'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rvBannerAdjust, "field 'rlBannerList'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rvBannerBrush, "field 'rlBannerList'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rvBannerShape, "field 'rlBannerList'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rvBannerSticker, "field 'rlBannerList'", RelativeLayout.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        ToolboxFragment target = this.target;
        if (target == null) {
            // The field is cleared before any other step, so every later call reaches this
            // exception.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mutedVideoView = null;
            target.bannerContainer = null;
            target.ivBannerMask2 = null;
            target.rvBannerEraser = null;
            target.rlBannerList = null;
            // Each listener is removed before its reference is dropped, so the views stop calling
            // into the fragment.
            this.viewEraser.setOnClickListener(null);
            this.viewEraser = null;
            this.viewCutout.setOnClickListener(null);
            this.viewCutout = null;
            this.viewArt.setOnClickListener(null);
            this.viewArt = null;
            this.viewCollage.setOnClickListener(null);
            this.viewCollage = null;
            this.viewGlitch.setOnClickListener(null);
            this.viewGlitch = null;
            this.viewFilter.setOnClickListener(null);
            this.viewFilter = null;
            this.viewDouble.setOnClickListener(null);
            this.viewDouble = null;
            this.viewAdjust.setOnClickListener(null);
            this.viewAdjust = null;
            this.viewBrush.setOnClickListener(null);
            this.viewBrush = null;
            this.viewShape.setOnClickListener(null);
            this.viewShape = null;
            this.viewSticker.setOnClickListener(null);
            this.viewSticker = null;
        }
    }
}
