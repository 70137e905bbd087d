/*
 * Abstract base for manual-smoothing edit screens. It declares the bound views, a public mode
 * field and abstract hooks for paint, eraser and eraser mode. The paint and eraser hooks are
 * reached through the binding class, which calls clickPaint and clickEraser on clicks.
 */
package com.welnolix.perfectme.activity.gledit;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.welnolix.perfectme.view.gltouch.GLManualSmoothTouchView;
import com.welnolix.perfectme.view.texture.ManualSmoothTextureView;
import com.cerdillac.phototool.R;

import java.util.List;

public abstract class GLManualSmoothActivity extends GLBaseEditActivity {
    @BindView(R.id.touch_view)
    GLManualSmoothTouchView touchView;
    @BindView(R.id.texture_view)
    ManualSmoothTextureView textureView;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.weight_bar)
    SeekBar weightBar;
    @BindView(R.id.icon_left)
    ImageView mIvLeft;
    @BindView(R.id.rl_strength)
    RelativeLayout mRlStrength;

    /**
     * Paint comes first, then eraser: the same two views whose clicks reach the abstract handlers.
     */
    @BindViews({R.id.ll_paint, R.id.ll_eraser})
    List<View> menuList;

    public int mode;

    public abstract void setEraserMode(boolean b);

    @OnClick(R.id.ll_paint)
    public abstract void clickPaint();

    @OnClick(R.id.ll_eraser)
    public abstract void clickEraser();

    /**
     * Undo and redo throw AbstractMethodError at run time unless a subclass overrides them.
     */
    @Override
    protected void onRedo() {
        throw new AbstractMethodError();
    }

    @Override
    protected void onUndo() {
        throw new AbstractMethodError();
    }
}
