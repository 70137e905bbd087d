/*
 * Singleton that keeps its values in the private SharedPreferences "feedback_config" and builds
 * the server URLs that MessageManager uses, each carrying app and user query parameters. Call init
 * first, or the app parameter is sent empty. setCallback starts an unread check: a GET of
 * feedback/messages that counts service messages newer than the stored last-read time and reports
 * the number.
 */
package com.prilaren.feedback.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.cerdillac.phototool.R;
import com.prilaren.feedback.http.HttpError;
import com.prilaren.feedback.http.HttpManager;
import com.prilaren.feedback.message.callback.FeedbackCallback;
import com.prilaren.utils.AppContextHolder;
import com.prilaren.utils.JsonUtil;

import java.util.List;
import java.util.UUID;

/**
 * Holds the feedback settings: the app id, the server address (the "server_url" setting, else the
 * feedback_server_url resource), this user's id and the time of the last reply read; tells the
 * callback how many replies are unread.
 */
public class FeedbackManager {

    private static final String SP_NAME = "feedback_config";

    private String app;
    /**
     * Setting a callback replaces the earlier one and starts a new query at once.
     */
    private FeedbackCallback callback;

    private FeedbackManager() {
    }

    public static FeedbackManager getInstance() {
        return Holder.INSTANCE;
    }

    public void init(String app) {
        this.app = app;
    }

    public void setCallback(FeedbackCallback callback) {
        this.callback = callback;
        checkUnread();
    }

    String getApp() {
        return app;
    }

    SharedPreferences getPrefs() {
        return AppContextHolder.appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    String getServerUrl() {
        String url = getPrefs().getString("server_url", null);
        if (url == null) {
            url = AppContextHolder.appContext.getString(R.string.feedback_server_url);
        }
        // A trailing slash is added when missing, so a value such as host/api becomes host/api/
        // and paths can be appended directly.
        return url.endsWith("/") ? url : url + "/";
    }

    // a random id made once, naming this user's conversation on the server
    synchronized String getUserId() {
        // Synchronized, so two threads cannot both see no id and store different ones; apply
        // updates the in-memory preferences at once, so the next read finds the new id.
        String id = getPrefs().getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            getPrefs().edit().putString("user_id", id).apply();
        }
        return id;
    }

    String buildUrl(String path) {
        // For example, path "feedback/messages" becomes the server URL +
        // "feedback/messages?app=…&user=…", with both values URL-encoded by Uri.Builder.
        return Uri.parse(getServerUrl() + path).buildUpon()
                .appendQueryParameter("app", app == null ? "" : app)
                .appendQueryParameter("user", getUserId())
                .build().toString();
    }

    long getLastReadTime() {
        // Defaults to 0, so before anything has been read every service message counts as unread.
        return getPrefs().getLong("last_read_time", 0);
    }

    void setLastReadTime(long time) {
        getPrefs().edit().putLong("last_read_time", time).apply();
    }

    // counts the service's messages newer than the last one read
    private void checkUnread() {
        // appContext is checked too, because buildUrl reads preferences through it.
        if (callback == null || AppContextHolder.appContext == null) {
            return;
        }
        // The reply goes to the callback that was set when the request started, even if another
        // one is set later.
        final FeedbackCallback cb = callback;
        HttpManager.getInstance().request(buildUrl("feedback/messages"), new HttpManager.HttpCallback() {
            @Override
            public void onError(HttpError e, String msg) {
            }

            @Override
            public void onSuccess(String responseStr) {
                // A null result means the body could not be read as a message list; no count is
                // reported then.
                List<Message> messages = JsonUtil.deserialize(responseStr, List.class, Message.class);
                if (messages == null) {
                    return;
                }
                long lastRead = getLastReadTime();
                int count = 0;
                for (Message message : messages) {
                    // The user's own messages never count. The comparison is strict: with lastRead
                    // 100 and reply times 100 and 150, the count is 1.
                    if (!message.fromMe && message.time > lastRead) {
                        count++;
                    }
                }
                cb.onUnreadCount(count);
            }
        });
    }

    private static class Holder {
        private static final FeedbackManager INSTANCE = new FeedbackManager();
    }
}
