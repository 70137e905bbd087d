package com.prilaren;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Builder whose methods return AppRequestBuilder so chained calls keep this type; only
 * AppRequestManager creates it through the package-private constructor.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    AppRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> t0(@Nullable RequestListener<TranscodeType> requestListener) {
        // The parent's return value is ignored and this is returned, so the chain stays on this
        // builder.
        super.t0(requestListener);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> a(@NonNull BaseRequestOptions<?> requestOptions) {
        // Each cast relies on the parent returning this builder or a clone of it, both of which
        // keep this runtime class.
        return (AppRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> c() {
        return (AppRequestBuilder<TranscodeType>) super.c();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> d() {
        return (AppRequestBuilder<TranscodeType>) super.d();
    }

    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> clone() {
        // Cloning keeps the runtime class, so the cast holds.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> f(@NonNull Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.f(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> h(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.h(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> i(@NonNull DownsampleStrategy downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.i(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> j() {
        return (AppRequestBuilder<TranscodeType>) super.j();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> G0(@Nullable RequestListener<TranscodeType> requestListener) {
        // The listener is passed to the parent unchanged, and a null listener is accepted.
        return (AppRequestBuilder<TranscodeType>) super.G0(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> H0(@Nullable File file) {
        // Sets a File as the model; null is accepted by the annotation.
        super.H0(file);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> I0(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // The resource id may be a drawable or raw resource, or null.
        return (AppRequestBuilder<TranscodeType>) super.I0(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> J0(@Nullable Object model) {
        // Any model object, including null, is passed through and this builder is returned.
        super.J0(model);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> K0(@Nullable String string) {
        // A string model is passed through and this builder is returned.
        super.K0(string);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> X() {
        return (AppRequestBuilder<TranscodeType>) super.X();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> Y() {
        return (AppRequestBuilder<TranscodeType>) super.Y();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> Z() {
        return (AppRequestBuilder<TranscodeType>) super.Z();
    }

    /**
     * Not an override: a named wrapper over c0 that passes size straight through.
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> thumbnailSize(int size) {
        return (AppRequestBuilder<TranscodeType>) super.c0(size);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> d0(int overrideWidth, int overrideHeight) {
        // Width and height go to the parent unchanged, with no range check here.
        return (AppRequestBuilder<TranscodeType>) super.d0(overrideWidth, overrideHeight);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> e0(@DrawableRes int drawableRes) {
        return (AppRequestBuilder<TranscodeType>) super.e0(drawableRes);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> f0(@NonNull Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.f0(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> AppRequestBuilder<TranscodeType> k0(@NonNull Option<Y> option, @NonNull Y y) {
        return (AppRequestBuilder<TranscodeType>) super.k0(option, y);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> l0(@NonNull Key signature) {
        return (AppRequestBuilder<TranscodeType>) super.l0(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> m0(@FloatRange(from = 0.0D,to = 1.0D) float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.m0(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> n0(boolean skipMemoryCache) {
        return (AppRequestBuilder<TranscodeType>) super.n0(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> o0(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.o0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> s0(boolean isTransformationAllowed) {
        return (AppRequestBuilder<TranscodeType>) super.s0(isTransformationAllowed);
    }
}
