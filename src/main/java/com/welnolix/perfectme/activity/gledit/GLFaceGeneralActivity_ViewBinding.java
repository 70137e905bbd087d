/*
 * Connects the face-selection screen's layout to its fields and routes seven clickable views to
 * its single onViewClicked handler, which tells them apart by view id. The constructor uses
 * required lookups, so a missing id fails at bind time rather than later. Views that carry a click
 * handler are also kept in private fields so unbind can remove those listeners. unbind nulls the
 * activity's view fields and may be called only once.
 */
package com.welnolix.perfectme.activity.gledit;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolix.perfectme.view.gltouch.GLGeneralFaceTouchView;
import com.welnolix.perfectme.view.texture.FaceTextureView;
import com.cerdillac.phototool.R;

import prilaren.com.pack.view.MyImageView;

public class GLFaceGeneralActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which uses the null as its already-cleared
     * guard.
     */
    private GLFaceGeneralActivity target;

    /**
     * Kept only so unbind can detach their listeners. The five feature buttons have no field on
     * the activity, so these fields are the binding's only references to them.
     */
    private View ivBackView;
    private View ivDoneView;
    private View btnFaceWidthView;
    private View btnEyesView;
    private View btnNoseView;
    private View btnLipsView;
    private View btnEyebrowsView;

    @UiThread
    public GLFaceGeneralActivity_ViewBinding(GLFaceGeneralActivity target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        View view;
        // findRequiredView followed by castView lets one lookup serve both the field and the click
        // binding. The description string is what a failed lookup's error message names.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener ignores further clicks until a re-enable posted to the main
        // thread has run. This keeps a double tap from running onViewClicked twice, for example
        // starting an editor or a save twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivDone, "field 'ivDone' and method 'onViewClicked'");
        target.ivDone = Utils.castView(view, R.id.ivDone, "field 'ivDone'", ImageView.class);
        ivDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", RelativeLayout.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
        target.originalImageView = Utils.findRequiredViewAsType(source, R.id.originalImageView, "field 'originalImageView'", MyImageView.class);
        target.ivCompare = Utils.findRequiredViewAsType(source, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
        target.iv_lock2 = Utils.findRequiredViewAsType(source, R.id.iv_lock2, "field 'iv_lock2'", ImageView.class);
        target.iv_lock3 = Utils.findRequiredViewAsType(source, R.id.iv_lock3, "field 'iv_lock3'", ImageView.class);
        target.iv_lock4 = Utils.findRequiredViewAsType(source, R.id.iv_lock4, "field 'iv_lock4'", ImageView.class);
        target.iv_lock5 = Utils.findRequiredViewAsType(source, R.id.iv_lock5, "field 'iv_lock5'", ImageView.class);
        target.faceTouchView = Utils.findRequiredViewAsType(source, R.id.faceTouchView, "field 'faceTouchView'", GLGeneralFaceTouchView.class);
        target.faceTextureView = Utils.findRequiredViewAsType(source, R.id.faceTextureView, "field 'faceTextureView'", FaceTextureView.class);
        target.tvChangeFace = Utils.findRequiredViewAsType(source, R.id.tv_change_face, "field 'tvChangeFace'", ImageView.class);
        target.tvMultiFace = Utils.findRequiredViewAsType(source, R.id.tv_multi_face, "field 'tvMultiFace'", TextView.class);
        // The feature buttons get only a click handler. The activity tells them apart by id in
        // onViewClicked and never holds these views.
        view = Utils.findRequiredView(source, R.id.btnFaceWidth, "method 'onViewClicked'");
        btnFaceWidthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnEyes, "method 'onViewClicked'");
        btnEyesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNose, "method 'onViewClicked'");
        btnNoseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnLips, "method 'onViewClicked'");
        btnLipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnEyebrows, "method 'onViewClicked'");
        btnEyebrowsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second call throws instead of silently doing nothing.
        GLFaceGeneralActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.container = null;
        target.ivBack = null;
        target.ivDone = null;
        target.topBar = null;
        target.imageView = null;
        target.originalImageView = null;
        target.ivCompare = null;
        target.iv_lock2 = null;
        target.iv_lock3 = null;
        target.iv_lock4 = null;
        target.iv_lock5 = null;
        target.faceTouchView = null;
        target.faceTextureView = null;
        target.tvChangeFace = null;
        target.tvMultiFace = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // back into the activity after unbind.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivDoneView.setOnClickListener(null);
        ivDoneView = null;
        btnFaceWidthView.setOnClickListener(null);
        btnFaceWidthView = null;
        btnEyesView.setOnClickListener(null);
        btnEyesView = null;
        btnNoseView.setOnClickListener(null);
        btnNoseView = null;
        btnLipsView.setOnClickListener(null);
        btnLipsView = null;
        btnEyebrowsView.setOnClickListener(null);
        btnEyebrowsView = null;
    }
}
