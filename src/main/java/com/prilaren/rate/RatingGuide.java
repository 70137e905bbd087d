/*
 * Builds the prompt in code as a vertical panel of four text views, laid over the given parent,
 * and keeps it in panel until a button removes it. Both buttons end in finish, which detaches the
 * panel and reports the choice to the callback set beforehand.
 */
package com.prilaren.rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cerdillac.phototool.R;

import prilaren.com.pack.callback.ResultCallback;

/**
 * Rating prompt laid over the home screen: "Rate Now" opens the app's store page and reports
 * true, "Close" reports false; either way the prompt is removed.
 */
public class RatingGuide {
    private final Activity activity;
    private ResultCallback<Boolean> resultCallback;
    /**
     * Non-null only between show and finish.
     */
    private LinearLayout panel;

    public RatingGuide(Activity activity) {
        this.activity = activity;
    }

    public void setResultCallback(ResultCallback<Boolean> resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void show(ViewGroup parent) {
        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(0xEE222222);
        // Clickable, so taps on the panel's background are consumed instead of reaching the screen
        // underneath.
        panel.setClickable(true);

        TextView title = new TextView(activity);
        title.setText(R.string.Rate_PicsKit);
        title.setTextColor(0xFFFFFFFF);
        TextView tips = new TextView(activity);
        tips.setText(R.string.Rate_PicsKit_tips);
        tips.setTextColor(0xFFFFFFFF);
        TextView rate = new TextView(activity);
        rate.setText(R.string.Rate_Now);
        rate.setTextColor(0xFFFFD54F);
        // The store is opened before finish, so the callback hears true even when no app could
        // take the store intent.
        rate.setOnClickListener(v -> {
            openStore();
            finish(true);
        });
        TextView close = new TextView(activity);
        close.setText(R.string.Close);
        close.setTextColor(0xFFBDBDBD);
        close.setOnClickListener(v -> finish(false));

        panel.addView(title);
        panel.addView(tips);
        panel.addView(rate);
        panel.addView(close);
        // Fills the parent in both directions, so the prompt covers the whole screen area the
        // parent occupies.
        parent.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void openStore() {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        // With no app for the market uri, the failure is only logged and the prompt still closes.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void finish(boolean rated) {
        // The parent check makes a repeated finish, or a panel already removed elsewhere, leave
        // the views alone; the callback still runs each time.
        if (panel != null && panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        panel = null;
        // The callback is optional; without one the prompt simply closes.
        if (resultCallback != null) {
            resultCallback.onResult(rated);
        }
    }
}
