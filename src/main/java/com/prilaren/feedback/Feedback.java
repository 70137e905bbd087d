/*
 * Entry point of the feedback module, reached through one shared instance. init records the build
 * variant and hands the app name to FeedbackManager, setCallback passes a result callback through,
 * and openFeedback starts FeedbackActivity.
 */
package com.prilaren.feedback;

import android.app.Activity;
import android.content.Intent;

import com.prilaren.feedback.message.FeedbackManager;
import com.prilaren.feedback.message.callback.FeedbackCallback;

/**
 * @desc 入口
 */
public class Feedback {

    /**
     * Static, so it is readable without the instance; init overwrites it.
     */
    public static FeedbackVersion edition = FeedbackVersion.VERSION_GP;

    public static Feedback getInstance() {
        // Class initialization of the holder creates exactly one instance, on the first call.
        return SingletonHolder.INSTANCE;
    }

    private Feedback() {
    }

    // 初始化
    public void init(String app, FeedbackVersion version) {
        edition = version;
        FeedbackManager.getInstance().init(app);
    }

    // 指定反馈结果
    public void setCallback(FeedbackCallback callback) {
        FeedbackManager.getInstance().setCallback(callback);
    }

    // 打开反馈页面
    public void openFeedback(Activity context) {
        // Does not check that init has run; the screen starts regardless.
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    private static class SingletonHolder {
        private static final Feedback INSTANCE = new Feedback();
    }
}
