package com.prilaren;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Overrides each chaining option so calls keep the AppRequestOptions type instead of falling back
 * to the base type.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {
    @Override
    @CheckResult
    public AppRequestOptions clone() {
        // The cast holds because clone keeps the runtime class of this object.
        return (AppRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions f(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.f(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions h(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.h(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions i(@NonNull DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.i(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions j() {
        return (AppRequestOptions) super.j();
    }

    /**
     * Unlike the other overrides this returns this directly after calling super, so it never hands
     * back a different instance.
     */
    @Override
    @NonNull
    public AppRequestOptions U() {
        super.U();
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions X() {
        return (AppRequestOptions) super.X();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions Y() {
        return (AppRequestOptions) super.Y();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions Z() {
        return (AppRequestOptions) super.Z();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions d0(int overrideWidth, int overrideHeight) {
        return (AppRequestOptions) super.d0(overrideWidth, overrideHeight);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions e0(@DrawableRes int drawableRes) {
        return (AppRequestOptions) super.e0(drawableRes);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions f0(@NonNull Priority priority) {
        return (AppRequestOptions) super.f0(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> AppRequestOptions k0(@NonNull Option<Y> option, @NonNull Y y) {
        return (AppRequestOptions) super.k0(option, y);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions l0(@NonNull Key signature) {
        return (AppRequestOptions) super.l0(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions m0(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (AppRequestOptions) super.m0(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions n0(boolean skipMemoryCache) {
        return (AppRequestOptions) super.n0(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions o0(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.o0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions s0(boolean isTransformationAllowed) {
        return (AppRequestOptions) super.s0(isTransformationAllowed);
    }

    /**
     * Merges another options object into this one; the result is still cast to AppRequestOptions.
     */
    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions a(@NonNull BaseRequestOptions<?> o) {
        return (AppRequestOptions) super.a(o);
    }

    /**
     * Returns the parent's result cast, which must be an AppRequestOptions since the parent
     * returns this object.
     */
    @Override
    @NonNull
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions c() {
        return (AppRequestOptions) super.c();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions d() {
        return (AppRequestOptions) super.d();
    }
}
