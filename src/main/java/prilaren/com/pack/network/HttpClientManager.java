/*
 * Holds the shared OkHttpClient, built by OkHttpClientFactory on the first getClient call, and can
 * cancel that client's queued and running calls.
 */
package prilaren.com.pack.network;

import okhttp3.OkHttpClient;

import com.prilaren.http.OkHttpClientFactory;

/**
 * Lazy singleton that owns the single OkHttpClient client shared by all HttpHelper requests.
 */
public class HttpClientManager {
    public static HttpClientManager instance;

    private OkHttpClient client;

    private HttpClientManager() {
    }

    public static HttpClientManager getInstance() {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }

    /**
     * No-op before any client exists.
     */
    public void cancelPendingRequests() {
        if (client != null) {
            client.dispatcher().cancelAll();
        }
    }

    public OkHttpClient getClient() {
        // Built on first use, so no client exists until a request is made.
        if (client == null) {
            client = OkHttpClientFactory.create();
        }
        return client;
    }
}
