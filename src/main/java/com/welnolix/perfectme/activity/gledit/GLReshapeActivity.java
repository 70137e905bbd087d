/*
 * Runs a portrait reshape editor: drags and pinches on an overlay view become warp operations in
 * ReshapeEngine (slim, enlarge, zoom, restore), which are redrawn on a GL texture view. A second
 * "freeze" mode uses another overlay to paint areas. selectMenu switches overlays and toolbars and
 * stores the choice in the static currentMenu, which applyDrag and the compare button read to
 * decide what to do. Freeze edits are applied with applyFreeze, then refreshAfterFreeze prunes the
 * warp history and re-renders. Saving may first pass membership checks, then writes a PNG and
 * returns its path to the calling activity.
 */
package com.welnolix.perfectme.activity.gledit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnolix.perfectme.data.EditManager;
import com.welnolix.perfectme.view.CircleView;
import com.welnolix.perfectme.view.gltouch.GLFreezeTouchView;
import com.welnolix.perfectme.view.gltouch.GLReshapeTouchView;
import com.welnolix.perfectme.view.texture.ReshapeTextureView;
import com.welnolix.perfectme.view.texture.BaseTextureView;
import com.cerdillac.phototool.R;

import app.face.reshape.ReshapeEngine;
import app.bitmap.EditOptions;
import app.bitmap.DensityUtil;
import app.bitmap.ReshapePrefs;

import java.util.Arrays;
import java.util.List;

import prilaren.com.pack.activity.EditActivity;
import prilaren.com.pack.activity.GuideActivity;
import prilaren.com.pack.activity.vip.VipActivity;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.dialog.freelimit.FreeLimitDialog;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.view.GothicTextView;

public class GLReshapeActivity extends GLBaseEditActivity {

    /**
     * Index into menuList, where 4 is freeze mode and 0–3 are warp tools. Because it is static,
     * every instance shares it, and it keeps its value between instances until onCreate calls
     * selectMenu(0).
     */
    public static int currentMenu = 0;
    /**
     * Index into freezeMenuList. After any selectFreezeMenu call from the freeze list, it ends at
     * 0 or 1, because 2 and 3 redirect to those tools.
     */
    public int freezeMenu;
    @BindView(R.id.title_bar)
    RelativeLayout mRlTitleBar;

    /**
     * The binding order fixes the meaning of each index: 0 reshape, 1 refine, 2 resize, 3 restore,
     * 4 freeze. usedFlags and tipIds rely on the same order.
     */
    @BindViews({R.id.ll_reshape, R.id.ll_refine, R.id.ll_resize, R.id.ll_restore, R.id.ll_freeze})
    List<View> menuList;
    @BindViews({R.id.ll_sub_freeze, R.id.ll_unfreeze, R.id.ll_fill, R.id.ll_clear})
    List<View> freezeMenuList;
    @BindView(R.id.ll_edit_view)
    LinearLayout mLlEditView;
    @BindView(R.id.ll_freeze_edit_view)
    LinearLayout mLlFreezeEditView;
    @BindView(R.id.rl_menu)
    RelativeLayout mRlMenu;
    @BindView(R.id.rl_freeze_menu)
    RelativeLayout mRlFreezeMenu;
    @BindView(R.id.btn_back)
    ImageView mIvBack;
    @BindView(R.id.iv_freeze_undo)
    ImageView mIvFreezeUndo;
    @BindView(R.id.iv_freeze_redo)
    ImageView mIvFreezeRedo;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.freeze_bottom_bar)
    RelativeLayout freezeBottomBar;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;

    @BindView(R.id.iv_lock)
    ImageView mIvLock;

    @BindView(R.id.texture_view)
    ReshapeTextureView textureView;
    @BindView(R.id.touch_view)
    GLReshapeTouchView touchView;
    @BindView(R.id.freeze_touch_view)
    public GLFreezeTouchView freezeTouchView;
    @BindView(R.id.cv_red)
    CircleView mCvFreezed;
    @BindView(R.id.tvTitle)
    GothicTextView tvTitle;
    @BindView(R.id.iv_freeze_help)
    ImageView ivFreezeHelp;
    @BindView(R.id.iv_help)
    ImageView ivHelp;

    /**
     * Set by the first slim or enlarge drag that starts near an edge; that drag is dropped, and
     * every later drag is applied.
     */
    private boolean edgeHintShown;
    /**
     * Number of freeze strokes when freeze mode was entered; clickFreezeCancel undoes back to this
     * count.
     */
    int freezeBaseCount = 0;

    /**
     * Entries 0–3 are read as tipIds[currentMenu] for warp tools; entries 4 and 5 are read as
     * tipIds[freezeMenu + 4] for the two freeze painting tools.
     */
    private List<Integer> tipIds = Arrays.asList(
            R.string.Drag_the_area_to_slim,
            R.string.Drag_the_area_to_slim,
            R.string.Two_fingers_to_enlarge_anywhere,
            R.string.Paint_the_area_to_restore_it,
            R.string.Protect_the_painted,
            R.string.Clean_the_painted
    );

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, releasing the freeze overlay first and then EditManager's
        // shared resources.
        freezeTouchView.release();
        EditManager.getInstance().releaseResource();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("GLReshapeActivity", "onActivityResult: " + requestCode);
    }

    @OnClick(R.id.iv_help)
    public void clickHelp() {
        Intent intent = new Intent(this, GuideActivity.class);
        intent.putExtra("tutorial", ConfigManager.getInstance().getTutorialById(8));
        startActivity(intent);
    }

    @Override
    protected void onUndo() {
        // The order matters: the touch view changes its history first, ReshapeEngine.refresh
        // rebuilds from it, and only then is the mask redrawn. onRedo and refreshAfterFreeze
        // repeat the same sequence.
        touchView.undo();
        ReshapeEngine.refresh();
        textureView.updateMask(false);
    }

    @Override
    protected void onRedo() {
        touchView.redo();
        ReshapeEngine.refresh();
        textureView.updateMask(false);
    }

    @Override
    public void onSaveRequested() {
        // Any loading dialog is closed first, so it does not stay over the error, VIP screen or
        // gift dialog shown below.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (EditManager.getInstance().getCurBitmap() == null) {
            showMemoryError();
            return;
        }

        // Checks apply only when freeze strokes exist and the user is not VIP. If the free limit
        // check fails, the VIP screen opens and nothing is saved. If the gift flow dialog is
        // shown, commitEdits is deferred to that dialog's callback. In every other case,
        // commitEdits runs at once.
        if (freezeTouchView.hasFrozen() && !PurchaseUtil.isVip()) {
            if (!StatusData.getInstance().checkFreeLimit()) {
                VipActivity.start(this, true, 5, 0);
                return;
            }

            if (FreeLimitDialog.showGiftFlow(this, dialog -> {
                commitEdits();
            })) {
                return;
            }
        }

        commitEdits();
    }

    /**
     * When saveWithCallback finishes, a worker thread writes EditManager's current bitmap to a
     * timestamped PNG in the ".temp" subdirectory. The UI thread then returns that path to
     * EditActivity as the result and finishes.
     */
    private void commitEdits() {
        EventLogger.logEvent("编辑页面", "人像_重塑_确定");

        saveWithCallback(textureView, null, "", new BaseTextureView.FinishCallback() {
            @Override
            public void onFinish() {
                ThreadUtil.execute(() -> {
                    String outPath = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp() + ".png";
                    StorageUtil.saveBitmapToPng(EditManager.getInstance().getCurBitmap(), outPath);
                    runOnUiThread(() -> {
                        Intent data = new Intent(GLReshapeActivity.this, EditActivity.class);
                        data.putExtra("imagePath", outPath);
                        setResult(RESULT_OK, data);
                        finish();
                    });
                });
            }
        });
        // These tool flags are copied into EditOptions right after the save starts, not in its
        // callback, so they are recorded before the PNG exists.
        if (usedFlags[0] == 1) {
            EditOptions.getInstance().setSlimUsed(true);
        }
        if (usedFlags[1] == 1) {
            EditOptions.getInstance().setRefineUsed(true);
        }
        if (usedFlags[2] == 1) {
            EditOptions.getInstance().setResizeUsed(true);
        }
        if (usedFlags[3] == 1) {
            EditOptions.getInstance().setRestoreUsed(true);
        }
        // freezeUsed is filled only by clickFreezeDone and clickFreezeCancel.
        if (freezeUsed[0] == 1) {
            EditOptions.getInstance().setSubFreezeUsed(true);
        }
        if (usedFlags[1] == 1) {
            EditOptions.getInstance().setUnfreezeUsed(true);
        }
        if (usedFlags[2] == 1) {
            EditOptions.getInstance().setFillUsed(true);
        }
        if (usedFlags[3] == 1) {
            EditOptions.getInstance().setClearUsed(true);
        }
    }

    @Override
    public void onCancelEdit() {
    }

    /**
     * Indices 0–3 follow the warp menu order; applyDrag sets usedFlags[currentMenu], and onZoom
     * sets index 2. freezeUsed indices follow freezeMenuList: sub-freeze, unfreeze, fill, clear.
     */
    private int[] usedFlags = new int[4];
    private int[] freezeUsed = new int[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hardware acceleration is requested on the window before the content view is inflated.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        setContentView(R.layout.activity_glreshape);
        // Views are bound before super.onCreate, so every bound field is already set while the
        // base class's onCreate runs.
        ButterKnife.bind(this);

        super.onCreate(savedInstanceState);

        EventLogger.logEvent("编辑页面", "人像_重塑_点击");

        // Both overlays draw against the same texture view, so warp and freeze coordinates refer
        // to one surface.
        touchView.setBaseSurface(textureView);
        freezeTouchView.setBaseSurface(textureView);
        touchView.setActivity(this);

        touchView.setCallback(new GLReshapeTouchView.ReshapeCallback() {
            @Override
            public void onDrag(PointF from, PointF to) {
                applyDrag(from, to);
            }

            @Override
            public void onZoom(PointF center, float zoom, float delta) {
                // A pinch marks the resize tool (index 2) as used. The engine zooms around the
                // center, and then the mask is redrawn.
                usedFlags[2] = 1;
                ReshapeEngine.zoomAt(center, zoom, delta);
                textureView.updateMask(false);
            }
        });

        // The initial value only positions the bar: fromUser is false, so the radius is left
        // unchanged. Dragging to 30 would give 50 + 21 = 71, so dp2px(71 / 2.5 = 28.4); progress 0
        // gives dp2px(20).
        seekBar.setProgress(30);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // adjustingRadius stays true while the thumb is moving. onStopTrackingTouch
                    // clears it and invalidates the view so it redraws without that state.
                    freezeTouchView.adjustingRadius = true;
                    float radius = 50 + (progress * 0.7f);
                    int radiusInt = (int) radius;
                    freezeTouchView.setRadius(DensityUtil.dp2px(radiusInt / 2.5f));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // seekbar按下
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // seekbar抬起
                freezeTouchView.adjustingRadius = false;
                freezeTouchView.invalidate();
            }
        });

        mIvBack.setVisibility(View.GONE);
        // Press-and-hold compare button. In freeze mode, pressing hides the freeze overlay;
        // otherwise it sets useSplitMask and redraws on the GL thread. Release reverses this.
        // Returning true consumes the DOWN event, so the matching UP arrives here.
        findViewById(R.id.btn_origin).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (currentMenu == 4) {
                        freezeTouchView.setVisibility(View.GONE);
                    } else {
                        textureView.useSplitMask = true;
                        textureView.postToGlThread(() -> textureView.drawFrame());
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (currentMenu == 4) {
                        freezeTouchView.setVisibility(View.VISIBLE);
                    } else {
                        textureView.useSplitMask = false;
                        textureView.postToGlThread(() -> textureView.drawFrame());
                    }
                }
                return true;
            }
        });

        for (int i = 0; i < menuList.size(); i++) {
            // The loop index is copied into an effectively final local so each lambda keeps its
            // own menu index.
            int fi = i;
            menuList.get(i).setOnClickListener(view -> {
                selectMenu(fi);
                if (fi == 4) {
                    // The baseline is taken after selectMenu(4), so strokes drawn from this point
                    // are the ones Cancel removes.
                    freezeBaseCount = freezeTouchView.strokes.size();
                }
            });
        }
        for (int i = 0; i < freezeMenuList.size(); i++) {
            int fi = i;
            freezeMenuList.get(i).setOnClickListener(view -> {
                selectFreezeMenu(fi);
            });
        }
        // Starts in warp tool 0 with freeze painting tool 0, which also sets the title, tip and
        // overlay visibility.
        selectMenu(0);
        selectFreezeMenu(0);

        mCvFreezed.setColor(Color.parseColor("#3F48CC"));
    }

    private void applyDrag(PointF from, PointF to) {

        // Only indices 0–3 are tracked, so freeze mode (4) never writes past the array.
        if (currentMenu < usedFlags.length) {
            usedFlags[currentMenu] = 1;
        }

        Log.e("doReshape", textureView.scale + "");
        // The warp brush radius is twice the texture view's current scale, so it follows zoom.
        ReshapeEngine.radius = textureView.scale * 2;
        switch (currentMenu) {
            case 0:
                if (!edgeHintShown) {
                    // A drag whose start has x within 0.08 of 0, or y within 0.08 of 1, is
                    // swallowed once. For example, from = (0.05, 0.5) returns without warping on
                    // the first occurrence.
                    if (Math.abs(from.x) < 0.08 || Math.abs(from.y - 1.0F) < 0.08) {
                        edgeHintShown = true;
                        return;
                    }
                }
                ReshapeEngine.slim(from, to);
                break;
            case 1:
                if (!edgeHintShown) {
                    if (Math.abs(from.x) < 0.08 || Math.abs(from.y - 1.0F) < 0.08) {
                        edgeHintShown = true;
                        return;
                    }
                }
                ReshapeEngine.enlarge(from, to);
                break;
            // Menu 2 has no case here because zoom comes through onZoom; a drag in that menu still
            // marks usedFlags[2] and redraws.
            case 3:
                ReshapeEngine.restore(from, to);
                break;
        }
        textureView.updateMask(false);
    }

    public void updateFreezeRedo(boolean isRedo) {
        // Full opacity marks the action as available; 0.5 shows it dimmed.
        mIvFreezeRedo.setAlpha(isRedo ? 1f : 0.5f);
    }

    public void updateFreezeUndo(boolean isUndo) {
        mIvFreezeUndo.setAlpha(isUndo ? 1f : 0.5f);
    }

    @OnClick(R.id.iv_freeze_undo)
    public void clickFreezeUndo() {
        freezeTouchView.undo();
    }

    @OnClick(R.id.iv_freeze_redo)
    public void clickFreezeRedo() {
        freezeTouchView.redo();
    }

    /**
     * Fill (2) and clear (3) are one-shot actions that switch back to a painting tool through a
     * recursive call. Trace for selectFreezeMenu(2): fill runs; selectFreezeMenu(1) sets
     * freezeMenu to 1, selects item 1, logs its event and sets the tip; control then returns here
     * and logs event 2 as well.
     */
    public void selectFreezeMenu(int menu) {
        freezeMenu = menu;
        for (int i = 0; i < freezeMenuList.size(); i++) {
            View view = freezeMenuList.get(i);
            view.setSelected(freezeMenu == i);
        }
        if (menu == 2) {
            freezeTouchView.fill();
            selectFreezeMenu(1);
        }
        if (menu == 3) {
            freezeTouchView.clear();
            selectFreezeMenu(0);
        }


                switch (menu) {
                    case 0: EventLogger.logEvent("编辑页面", "人像_重塑_锁定_擦除"); break;
                    case 1: EventLogger.logEvent("编辑页面", "人像_重塑_锁定_恢复"); break;
                    case 2: EventLogger.logEvent("编辑页面", "人像_重塑_锁定_填充"); break;
                    case 3: EventLogger.logEvent("编辑页面", "人像_重塑_锁定_清空"); break;
                }

        // The tip changes only while freeze mode is on screen; menu + 4 picks entry 4 or 5.
        if (menu == 0 || menu == 1) {
            if (currentMenu == 4) {
                mTvTip.setText(getString(tipIds.get(menu + 4)));
            }
        }
    }

    /**
     * Ensures freezeTouchView.attach runs once, on the first time the window gains focus.
     */
    private boolean touchAttached;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On each later regain of focus, a redraw is posted to the GL thread after 300 ms.
        if (touchAttached) {
            if (hasFocus) {
                textureView.postDelayed(() -> {
                    textureView.postToGlThread(() -> textureView.drawFrame());
                }, 300);
            }
        }

        if (hasFocus && !touchAttached) {
            touchAttached = true;
            freezeTouchView.attach(this, textureView);
        }

        // This check runs on every focus change, including focus loss, and reports a memory error
        // when attaching left no surface.
        if (freezeTouchView.surface == null) {
            showMemoryError();
            return;
        }

        // One-time preference flag, cleared the first time the window has focus.
        if (hasFocus && ReshapePrefs.prefs.getBoolean("reshape_core", true)) {
            ReshapePrefs.editor.putBoolean("reshape_core", false).apply();
        }


        if (hasFocus) {
            // The lock badge is hidden for VIP users. Otherwise its image depends on whether the
            // free limit check passes.
            mIvLock.setVisibility(PurchaseUtil.isVip() ? View.GONE : View.VISIBLE);
            if (StatusData.getInstance().checkFreeLimit()) {
                mIvLock.setImageResource(R.drawable.icon_free_limited_small);
            } else {
                mIvLock.setImageResource(R.drawable.pro_2);
            }
        }
    }

    @Override
    public void onFocusReady() {
        // After 300 ms, applies the freeze and redraws. Any Throwable, including out-of-memory
        // errors, is shown as a memory error rather than crashing.
        textureView.postDelayed(() -> {
            try {
                freezeTouchView.applyFreeze();
                textureView.updateMask(false);
            } catch (Throwable t) {
                Log.e("GLReshapeActivity", "reFresh: " + t);
                showMemoryError();
            }
        }, 300);
    }

    /**
     * 应用重绘
     */
    public void refreshAfterFreeze() {
        // Prunes the touch view's history, then refreshes the engine from it and redraws the mask.
        touchView.pruneFrozenHistory();
        ReshapeEngine.refresh();
        textureView.updateMask(false);
    }

    /**
     * Each paired view toggles on menu == 4, so the warp set and the freeze set are never visible
     * together. The frozen-area indicator appears only when strokes exist. The tip comes from
     * tipIds[menu] for tools 0–3, or from tipIds[freezeMenu + 4] in freeze mode.
     */
    public void selectMenu(final int menu) {
        currentMenu = menu;
        for (int i = 0; i < menuList.size(); i++) {
            View view = menuList.get(i);
            view.setSelected(currentMenu == i);
        }

        mRlMenu.setVisibility(menu != 4 ? View.VISIBLE : View.GONE);
        mRlFreezeMenu.setVisibility(menu == 4 ? View.VISIBLE : View.GONE);

        mLlEditView.setVisibility(menu != 4 ? View.VISIBLE : View.GONE);
        mLlFreezeEditView.setVisibility(menu == 4 ? View.VISIBLE : View.GONE);
        freezeBottomBar.setVisibility(menu == 4 ? View.VISIBLE : View.GONE);
        ivHelp.setVisibility(menu != 4 ? View.VISIBLE : View.GONE);
        ivFreezeHelp.setVisibility(menu == 4 ? View.VISIBLE : View.GONE);
        freezeTouchView.setVisibility(menu == 4 ? View.VISIBLE : View.GONE);
        touchView.setVisibility(menu != 4 ? View.VISIBLE : View.GONE);
        if (menu == 4 && ReshapePrefs.prefs.getBoolean("reshape_freeze", true)) {
            ReshapePrefs.editor.putBoolean("reshape_freeze", false).apply();
        }

        mCvFreezed.setVisibility(freezeTouchView.hasFrozen() ? View.VISIBLE : View.GONE);

        switch (menu) {
            case 0: EventLogger.logEvent("编辑页面", "人像_重塑_重塑形状_点击"); break;
            case 1: EventLogger.logEvent("编辑页面", "人像_重塑_微调_点击"); break;
            case 2: EventLogger.logEvent("编辑页面", "人像_重塑_缩放_点击"); break;
            case 3: EventLogger.logEvent("编辑页面", "人像_重塑_恢复_点击"); break;
            case 4: EventLogger.logEvent("编辑页面", "人像_重塑_锁定_点击"); break;
        }

        if (menu != 4) {
            mTvTip.setText(getString(tipIds.get(menu)));
            tvTitle.setText(R.string.Portrait_Reshape);
        } else {
            tvTitle.setText(R.string.freeze);
            if (freezeMenu == 0 || freezeMenu == 1) {
                mTvTip.setText(getString(tipIds.get(freezeMenu + 4)));
            }
        }
    }

    @OnClick(R.id.iv_freeze_help)
    public void clickFreezeHelp() {
        Intent intent = new Intent(this, GuideActivity.class);
        intent.putExtra("tutorial", ConfigManager.getInstance().getTutorialById(9));
        startActivity(intent);
    }

    @OnClick(R.id.iv_freeze_cancel)
    public void clickFreezeCancel() {
        // The loop runs strokes.size() − freezeBaseCount times, based on the size read at the
        // start. For example, 7 strokes with a baseline of 4 gives 3 undos, removing what was
        // drawn since entering freeze mode.
        for (int i = freezeTouchView.strokes.size(); i > freezeBaseCount; i--) {
            freezeTouchView.undo();
        }
        // freezeUsed is recorded from the strokes that remain after the undo.
        freezeBottomBar.setVisibility(View.INVISIBLE);
        if (freezeTouchView.hasSubFreeze()) {
            freezeUsed[0] = 1;
        }
        if (freezeTouchView.hasUnfreeze()) {
            freezeUsed[1] = 1;
        }
        if (freezeTouchView.hasFill()) {
            freezeUsed[2] = 1;
        }
        if (freezeTouchView.hasClear()) {
            freezeUsed[3] = 1;
        }
        // Unlike clickFreezeDone, a failure here is only logged, and the refresh and return to
        // menu 0 still happen.
        try {
            freezeTouchView.applyFreeze();
        } catch (Throwable e) {
            Log.e("GLReshapeActivity", "clickFreezeCancel: ", e);
        }
        // selectMenu(0) afterwards changes the bottom bar from INVISIBLE to GONE.
        refreshAfterFreeze();
        selectMenu(0);
    }

    /**
     * Keeps every stroke drawn in this session. If applyFreeze throws, it shows a memory error and
     * stays in freeze mode without refreshing.
     */
    @OnClick(R.id.iv_freeze_done)
    public void clickFreezeDone() {
        EventLogger.logEvent("编辑页面", "人像_重塑_锁定_确定");

        freezeBottomBar.setVisibility(View.INVISIBLE);
        if (freezeTouchView.hasSubFreeze()) {
            freezeUsed[0] = 1;
        }
        if (freezeTouchView.hasUnfreeze()) {
            freezeUsed[1] = 1;
        }
        if (freezeTouchView.hasFill()) {
            freezeUsed[2] = 1;
        }
        if (freezeTouchView.hasClear()) {
            freezeUsed[3] = 1;
        }
        try {
            freezeTouchView.applyFreeze();
        } catch (Throwable t) {
            showMemoryError();
            return;
        }
        refreshAfterFreeze();
        selectMenu(0);
    }
}
