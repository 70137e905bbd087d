/*
 * Receives the result of a download started by DownloadClickListener and records it on the
 * AgingItem. On success it saves the bitmap to the item's local image path; on failure it shows an
 * error dialog. Either way the state changes, and the row is redrawn only when the holder still
 * sits at the tapped position.
 */
package prilaren.com.pack.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cerdillac.phototool.R;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import prilaren.com.pack.bean.face.AgingItem;
import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.helper.AgingManager;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.download.DownloadStatus;

class DownloadTarget extends SimpleTarget<Bitmap> {
    final AgingItem item;
    final DownloadClickListener clickListener;
    final View view;

    DownloadTarget(DownloadClickListener listener, AgingItem item, View view) {
        this.clickListener = listener;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        Log.e("download failed", item.getImageUrl());
        // The dialog uses the tapped view's context, so it appears over the screen that started
        // the download.
        new ErrorTipsDialog(view.getContext(), view.getContext().getString(R.string.Something_went_wrong), view.getContext().getString(R.string.Got_it)).show();
        item.downloadState = DownloadStatus.FAIL;
        // Only updates the row if the holder still shows this item's position, since it may have
        // been rebound.
        if (clickListener.holder.getAdapterPosition() == clickListener.position)
            clickListener.holder.showDownloadState(item);
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // The item is not selected here, so the user taps again once the indicator is hidden.
        BitmapUtil.saveBitmap(resource, item.getImagePath());
        item.downloadState = DownloadStatus.SUCCESS;
        // The same position check as in onLoadFailed applies, and the preview is reloaded through
        // AgingManager for the downloaded item.
        if (clickListener.holder.getAdapterPosition() == clickListener.position) {
            clickListener.holder.showDownloadState(item);
            AgingManager.getInstance().showPreview(item, clickListener.holder.ivShow);
        }
    }

    /** A request cleared with its screen before it finished leaves the item free to retry. */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        if (item.downloadState == DownloadStatus.ING) item.downloadState = DownloadStatus.FAIL;
    }
}
