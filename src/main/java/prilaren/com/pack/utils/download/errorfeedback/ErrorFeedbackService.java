/*
 * Sends a ReportBugRequest to the feedback server. The request is serialized to JSON with
 * JsonUtil, POSTed through the shared HTTP client, and the result reaches the caller's OkHttp
 * Callback asynchronously. One eagerly created instance serves all callers.
 */
package prilaren.com.pack.utils.download.errorfeedback;

import com.cerdillac.phototool.R;
import com.prilaren.utils.JsonUtil;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import prilaren.com.pack.MyApplication;
import prilaren.com.pack.network.HttpClientManager;

/**
 * Posts reports as JSON to the app's feedback server (the feedback_server_url setting).
 */
public class ErrorFeedbackService {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final ErrorFeedbackService instance = new ErrorFeedbackService();

    public static ErrorFeedbackService getInstance() {
        return instance;
    }

    /**
     * POSTs the request to the server's path; a request that cannot be written calls onFailure.
     */
    public void postRequest(String path, ReportBugRequest request, Callback callback) {
        // The base and path are joined as plain strings, so any slash between them must come from
        // one side or the other.
        String base = MyApplication.appContext.getString(R.string.feedback_server_url);
        try {
            String json = JsonUtil.writeValueAsString(request);
            Request httpRequest = new Request.Builder()
                    .url(base + path)
                    .post(RequestBody.create(JSON, json))
                    .build();
            // enqueue returns at once, and the callback later runs on an OkHttp worker thread
            // rather than on the caller's thread.
            HttpClientManager.getInstance().getClient().newCall(httpRequest).enqueue(callback);
        } catch (IOException e) {
            // A serialization failure goes to the same callback with a null Call, so onFailure
            // must not rely on its call argument.
            callback.onFailure(null, e);
        }
    }
}
