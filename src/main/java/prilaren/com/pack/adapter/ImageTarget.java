/*
 * Glide target for one texture download started by tapping a list row. On success it writes the
 * bitmap to the item's texture path and marks the item SUCCESS. On failure it logs the URL, shows
 * an error dialog and marks the item FAIL. In both cases it pushes the new state to the row holder
 * held by the click listener that started the download.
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

import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.feature.tool.FillItem;
import prilaren.com.pack.adapter.TextTextureListAdapter.ItemClickListener;
import prilaren.com.pack.helper.FillManager;
import prilaren.com.pack.util.BitmapUtil;

class ImageTarget extends SimpleTarget<Bitmap> {

    /**
     * Click listener that started the download; its holder is the row whose progress display gets
     * refreshed.
     */
    final ItemClickListener itemClickListener;
    final FillItem item;
    final View view;

    ImageTarget(ItemClickListener itemClickListener, FillItem item, View view) {
        this.itemClickListener = itemClickListener;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        Log.e("download failed", FillManager.instance.getTextureUrl(item));
        // The clicked view supplies the context for the dialog and its strings.
        ErrorTipsDialog dialog = new ErrorTipsDialog(view.getContext(),
                view.getContext().getString(R.string.Something_went_wrong),
                view.getContext().getString(R.string.Got_it));
        dialog.show();

        // FAIL lets a later tap start the download again, since the click listener only downloads
        // from that state.
        item.downloadState = DownloadStatus.FAIL;
        if (itemClickListener.item == item) {
            itemClickListener.holder.updateDownloadState(item);
        }
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // The file is written before the state becomes SUCCESS, so a later bind that checks disk
        // state finds the stored texture.
        BitmapUtil.saveBitmap(resource, FillManager.instance.getTexturePath(item));
        item.downloadState = DownloadStatus.SUCCESS;
        if (itemClickListener.item == item) {
            itemClickListener.holder.updateDownloadState(item);
        }
    }

    /** A request cleared with its screen before it finished leaves the item free to retry. */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        if (item.downloadState == DownloadStatus.ING) item.downloadState = DownloadStatus.FAIL;
    }
}
