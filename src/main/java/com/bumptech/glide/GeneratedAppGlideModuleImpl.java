/*
 * Glide entry class that hands applyOptions, registerComponents and the manifest-parsing choice to
 * one MyGlideModule instance, created in the constructor. It excludes no library modules. It
 * supplies a request manager factory, so every request manager Glide builds is an
 * AppRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.prilaren.AppRequestManager;
import com.prilaren.MyGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide's annotation processor writes for the app's AppGlideModule (com.prilaren.MyGlideModule);
 * the build runs no annotation processor, so it is written here. Glide finds it by this name: it
 * hands on MyGlideModule's registrations and makes Glide create AppRequestManager instances,
 * which GlideApp.with casts to.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyGlideModule appGlideModule;

    /**
     * The context is not used; the wrapped module gets a context in each call instead.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MyGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no library modules are left out.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference fits the factory's build signature, so each request manager
        // Glide creates is constructed as an AppRequestManager.
        return AppRequestManager::new;
    }
}
