/*
 * Sends asynchronous GET requests on the shared client and converts the response body into the
 * requested type before passing it to a Callback. request builds the call, treating params as
 * request headers, and enqueues it; OkHttp then runs the callback on its own worker thread, not
 * the caller's. Build errors, network errors, non-2xx statuses and parse errors all go through
 * handleError to onFailure, with the ERROR code and the exception's message.
 */
package prilaren.com.pack.network;

import com.prilaren.utils.JsonUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import prilaren.com.pack.http.resposeBean.ResponseBase;
import prilaren.com.pack.http.resposeBean.ResponseBean;

public class HttpHelper {

    public static void cancelAll() {
        HttpClientManager.getInstance().cancelPendingRequests();
    }

    public static void getString(String url, final Callback<String> callback) {
        request(url, null, String.class, callback);
    }

    public static <T> void getObject(String url, Class<T> clazz, final Callback<T> callback) {
        request(url, null, clazz, callback);
    }

    public static <T> void request(String url, Map<String, String> params, final Class<T> clazz, final Callback<T> callback) {
        try {
            OkHttpClient client = HttpClientManager.getInstance().getClient();
            Request.Builder rb = new Request.Builder();
            rb.url(url);
            // params become headers, not query parameters; null means none.
            if (params != null) {
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    rb.addHeader(key, params.get(key));
                }
            }
            rb.get();
            Request request = rb.build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call e, IOException err) {
                    handleError(err, callback);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Exceptions thrown by the caller's own onSuccess are also caught here and
                    // reported through onFailure.
                    try {
                        // For a non-2xx status the body is closed before reporting, and the
                        // message reads e.g. "HTTP 404".
                        if (!response.isSuccessful()) {
                            response.body().close();
                            handleError(new IOException("HTTP " + response.code()), callback);
                            return;
                        }
                        // Chosen by exact class: String gets the raw body, JSONObject and
                        // JSONArray are parsed with org.json, and any other class goes to
                        // JsonUtil.
                        if (clazz == String.class) {
                            callback.onSuccess((T) response.body().string());
                        } else if (clazz == org.json.JSONObject.class) {
                            callback.onSuccess((T) new org.json.JSONObject(response.body().string()));
                        } else if (clazz == org.json.JSONArray.class) {
                            callback.onSuccess((T) new org.json.JSONArray(response.body().string()));
                        } else {
                            T res = JsonUtil.readValue(response.body().string(), clazz);
                            callback.onSuccess(res);
                        }
                    } catch (Exception e) {
                        handleError(e, callback);
                    }
                }
            });

        } catch (Exception e) {
            handleError(e, callback);
        }
    }

    private static <T> void handleError(Exception e, Callback<T> callback) {
        // With no callback the error is dropped.
        if (callback == null) {
            return;
        }
        // The message can be null for an exception created without one.
        callback.onFailure(new ResponseBean(ResponseBase.ERROR.getResultCode(), e.getMessage()));
    }

    public interface Callback<T> {
        void onSuccess(T response);

        void onFailure(ResponseBean errBean);
    }
}
