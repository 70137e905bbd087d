/*
 * Receives the bitmap that Glide loads for one pattern item after a tap in the pattern list. On
 * failure it logs the pattern URL, shows an error dialog and marks the item FAIL. On success it
 * writes the bitmap to the item's pattern path and marks the item SUCCESS. In both cases it
 * redraws the progress overlay of the row held by the ItemClickListener that started the load.
 */
package prilaren.com.pack.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cerdillac.phototool.R;

import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.feature.tool.FillItem;
import prilaren.com.pack.helper.FillHelper;
import prilaren.com.pack.util.BitmapUtil;

/**
 * Each instance is tied to one ItemClickListener and one item, so the result always updates that
 * item's state.
 */
class BitmapLoadCallback extends SimpleTarget<Bitmap> {
    final ItemClickListener clickListener;
    final FillItem item;

    final View view;

    BitmapLoadCallback(ItemClickListener listener, FillItem item, View view) {
        this.clickListener = listener;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);

        Log.e("download failed", FillHelper.instance.getPatternUrl(item));
        new ErrorTipsDialog(view.getContext()
                , view.getContext().getString(R.string.Something_went_wrong)
                , view.getContext().getString(R.string.Got_it)
        ).show();

        // With FAIL restored, the next tap on the row starts a new load.
        item.downloadState = DownloadStatus.FAIL;

        // The row is refreshed only when the listener's item is this same object.
        if (clickListener.item
                == item) {
            clickListener.holder.updateProgress(item);
        }
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // The file is written before the state becomes SUCCESS, so a later tap selects the item
        // instead of loading it again.
        BitmapUtil.saveBitmap(resource, FillHelper.instance.getPatternPath(item));

        item.downloadState = DownloadStatus.SUCCESS;

        if (clickListener.item
                == item) {
            clickListener.holder.updateProgress(item);
        }
    }
}
