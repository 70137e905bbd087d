/*
 * Lazily created singleton that wraps one OkHttpClient. request builds a GET and post builds a
 * JSON POST, and both go to enqueue. enqueue reads the whole body and closes the response. It then
 * reports onSuccess for a success status, onError(RESPONSE) with the status code and body for any
 * other status, and onError(NETWORK) for a transport failure. A null callback is accepted, and the
 * request still runs.
 */
package com.prilaren.feedback.http;

import androidx.annotation.NonNull;

import com.prilaren.http.OkHttpClientFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the feedback and CDN requests on the app's OkHttp client; callbacks arrive on OkHttp's
 * worker threads, not the caller's thread.
 */
public class HttpManager {

    /**
     * The charset in the media type makes OkHttp encode the JSON string as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client;

    private HttpManager() {
        client = OkHttpClientFactory.create();
    }

    public static HttpManager getInstance() {
        // Holder idiom: the JVM creates the instance on the first call, and class initialization
        // keeps that creation thread-safe.
        return Holder.INSTANCE;
    }

    // GET
    public void request(String url, HttpCallback callback) {
        enqueue(new Request.Builder().url(url).get().build(), callback);
    }

    // POST with a JSON body
    public void post(String url, String json, HttpCallback callback) {
        enqueue(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build(), callback);
    }

    private void enqueue(Request request, final HttpCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (callback != null) {
                    callback.onError(HttpError.NETWORK, e.getMessage());
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read in full before the close. For example, a 404 with body "x"
                // reaches onError as (RESPONSE, "404 x").
                String body = response.body() != null ? response.body().string() : "";
                // Closing gives the connection back to the client; the body text has already been
                // copied out.
                response.close();
                if (callback == null) {
                    return;
                }
                // isSuccessful is true for status codes 200 to 299.
                if (response.isSuccessful()) {
                    callback.onSuccess(body);
                } else {
                    callback.onError(HttpError.RESPONSE, response.code() + " " + body);
                }
            }
        });
    }

    public interface HttpCallback {
        void onError(HttpError e, String msg);

        void onSuccess(String responseStr);
    }

    private static class Holder {
        private static final HttpManager INSTANCE = new HttpManager();
    }
}
