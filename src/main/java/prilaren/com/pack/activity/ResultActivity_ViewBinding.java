/*
 * Looks up ResultActivity's views under a root view and stores seven of them in the activity's
 * fields. It also attaches debounced click listeners to ten views, each calling the matching click
 * method on the activity. Every lookup is required, so a missing or mistyped view throws
 * IllegalStateException during construction. unbind reverses both steps: it nulls the activity's
 * view fields, then detaches every listener through the view references this object kept. It may
 * run only once per instance.
 */
package prilaren.com.pack.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

/**
 * Wires ResultActivity's @BindView fields and @OnClick handlers, and clears them in unbind.
 */
public class ResultActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled first by unbind; a null value is how a second unbind call
     * is detected.
     */
    private ResultActivity target;
    /**
     * Each of these fields keeps a clicked view, including the views the activity has no field
     * for. This lets unbind remove the listener after the activity's own fields are already
     * cleared.
     */
    private View btnSaveView;
    private View ivPurchaseView;
    private View ivWatermarkDeleteView;
    private View btnRemoveWatermarkView;
    private View ivBackView;
    private View btnFollowInsView;
    private View btnFollowPinterestView;
    private View btnSaveHDView;
    private View ivHomeView;
    private View btnShareView;

    /**
     * Uses the window's decor view as the search root, so the activity's content must already be
     * set, or the first required lookup throws.
     */
    @UiThread
    public ResultActivity_ViewBinding(ResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds in a fixed order. If a lookup fails, the fields and listeners set before it stay on
     * the activity, and since the constructor never returns, no unbinder exists to clear them.
     */
    @UiThread
    public ResultActivity_ViewBinding(final ResultActivity target, View source) {
        this.target = target;

        View view;
        target.ivResult = Utils.findRequiredViewAsType(source, R.id.ivResult, "field 'ivResult'", ImageView.class);
        // btnSave is both a field and a click target, so the view is found once, cast for the
        // field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'clickSave'");
        target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", View.class);
        btnSaveView = view;
        // All DebouncingOnClickListener instances share one static flag. After a click, further
        // clicks on any debounced view are dropped until a runnable posted to the main thread
        // re-enables it, so a rapid double tap reaches the activity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSave(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivPurchase, "field 'ivPurchase' and method 'clickPurchase'");
        target.ivPurchase = Utils.castView(view, R.id.ivPurchase, "field 'ivPurchase'", View.class);
        ivPurchaseView = view;
        // clickPurchase takes no argument, so the clicked view is not passed on, unlike clickSave.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPurchase();
            }
        });
        target.ivWatermark = Utils.findRequiredViewAsType(source, R.id.ivWatermark, "field 'ivWatermark'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ivWatermarkDelete, "field 'ivWatermarkDelete' and method 'clickWatermarkDelete'");
        // Cast to ImageView, while the other dual-use views stay plain View; a view of another
        // class under this id makes castView throw.
        target.ivWatermarkDelete = Utils.castView(view, R.id.ivWatermarkDelete, "field 'ivWatermarkDelete'", ImageView.class);
        ivWatermarkDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickWatermarkDelete(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnRemoveWatermark, "field 'btnRemoveWatermark' and method 'clickRemoveWatermark'");
        target.btnRemoveWatermark = Utils.castView(view, R.id.btnRemoveWatermark, "field 'btnRemoveWatermark'", View.class);
        btnRemoveWatermarkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRemoveWatermark(v);
            }
        });
        target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", View.class);
        // From here on the views have no activity field: the lookup only serves to attach the
        // listener, so the description names just the method.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'clickBack'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnFollowIns, "method 'clickFollowIns'");
        btnFollowInsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickFollowIns(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnFollowPinterest, "method 'clickFollowPinterest'");
        btnFollowPinterestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickFollowPinterest(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSaveHD, "method 'clickSaveHD'");
        btnSaveHDView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSaveHD(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivHome, "method 'clickHome'");
        ivHomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHome();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnShare, "method 'clickShare'");
        btnShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickShare();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target into a local and nulling the field before any other work makes a repeated
        // call fail with the exception instead of touching cleared views.
        ResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivResult = null;
        target.btnSave = null;
        target.ivPurchase = null;
        target.ivWatermark = null;
        target.ivWatermarkDelete = null;
        target.btnRemoveWatermark = null;
        target.tabContent = null;

        // Clearing each listener drops the anonymous listener, which holds the activity, from the
        // view.
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
        ivPurchaseView.setOnClickListener(null);
        ivPurchaseView = null;
        ivWatermarkDeleteView.setOnClickListener(null);
        ivWatermarkDeleteView = null;
        btnRemoveWatermarkView.setOnClickListener(null);
        btnRemoveWatermarkView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        btnFollowInsView.setOnClickListener(null);
        btnFollowInsView = null;
        btnFollowPinterestView.setOnClickListener(null);
        btnFollowPinterestView = null;
        btnSaveHDView.setOnClickListener(null);
        btnSaveHDView = null;
        ivHomeView.setOnClickListener(null);
        ivHomeView = null;
        btnShareView.setOnClickListener(null);
        btnShareView = null;
    }
}
