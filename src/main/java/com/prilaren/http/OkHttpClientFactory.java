package com.prilaren.http;

import okhttp3.OkHttpClient;

/**
 * Builds the app's OkHttp client: HttpClientManager keeps one for its requests and MyGlideModule
 * hands one to Glide's URL loader.
 */
public class OkHttpClientFactory {

    public static OkHttpClient create() {
        return new OkHttpClient.Builder().build();
    }
}
