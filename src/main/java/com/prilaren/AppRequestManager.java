/*
 * Glide RequestManager whose builders are AppRequestBuilder: as creates one for any resource
 * class, and the bitmap, drawable, download and load entry points narrow the types Glide's
 * versions return. Default options it stores are converted to AppRequestOptions. GlideApp.with
 * casts Glide's manager to this type.
 */
package com.prilaren;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class AppRequestManager extends RequestManager {

    public AppRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Bitmap> asBitmap() {
        // The casts below hold only because as creates AppRequestBuilder instances for every
        // resource class.
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<File> downloadOnly() {
        // Yields a File builder that fetches the source into the disk cache and delivers the
        // cached file rather than a decoded image.
        return (AppRequestBuilder<File>) super.downloadOnly();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> load(@Nullable File file) {
        // Same as asDrawable().load(file), so the File, Integer and String overloads all yield
        // Drawable builders.
        return (AppRequestBuilder<Drawable>) super.load(file);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> load(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toAdd) {
        // Plain options are wrapped so that the stored options are always AppRequestOptions.
        if (toAdd instanceof AppRequestOptions) {
            super.setRequestOptions(toAdd);
        } else {
            // apply copies only the settings toAdd has set onto a fresh AppRequestOptions, so a
            // plain RequestOptions carrying centerCrop is stored as an AppRequestOptions carrying
            // centerCrop.
            super.setRequestOptions(new AppRequestOptions().apply(toAdd));
        }
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> AppRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Each call returns a new builder bound to this manager and its context.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }
}
