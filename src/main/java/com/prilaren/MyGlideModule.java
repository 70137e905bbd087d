/*
 * Glide app module that routes URL image loads through OkHttp, using the client
 * OkHttpClientFactory builds.
 */
package com.prilaren;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.prilaren.http.OkHttpClientFactory;

import java.io.InputStream;

public class MyGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // replace removes Glide's existing loaders for the GlideUrl to InputStream pair, so this
        // OkHttp loader is the only one used for them.
        registry.replace(
                GlideUrl.class,
                InputStream.class,
                new OkHttpUrlLoader.Factory(OkHttpClientFactory.create())
        );
    }
}
