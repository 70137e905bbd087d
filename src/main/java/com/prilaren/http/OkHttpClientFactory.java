/*
 * Each call builds a new OkHttp client with a 15-second connect timeout and 30-second read and
 * write timeouts. Sharing one client means the caller must keep the returned instance.
 */
package com.prilaren.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the OkHttp client the app's requests and image loads share.
 */
public class OkHttpClientFactory {

    public static OkHttpClient create() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }
}
