/*
 * RecyclerView adapter for the sticker thumbnails. Each thumbnail loads from the local image path
 * if that file exists, else from the image URL. A tap marks the row selected, decodes the full
 * bitmap the same way (from the file at once, or from the URL through Glide later), and passes it
 * to applySticker. On the tattoo screen, applySticker adds a new sticker view once the current
 * sticker already has a picture; otherwise it replaces the touch view's sticker bitmap and fits
 * its mesh to the face.
 */
package com.welnolix.perfectme.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welnolix.perfectme.activity.edit.AbsActivity;
import com.welnolix.perfectme.activity.edit.TattooActivity;
import com.welnolix.perfectme.data.BodySticker;
import com.welnolix.perfectme.view.touch.SingleTagTouchView;
import com.cerdillac.phototool.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The sticker list of the abs and tattoo screens. A tap loads the sticker picture (the local file,
 * else from the resource server) and puts it on the touch view's sticker: on the tattoo screen a
 * new sticker is added once the first one holds a picture.
 */
public class BodyStickerAdapter extends RecyclerView.Adapter<BodyStickerAdapter.StickerHolder> {

    private final Context context;
    private final SingleTagTouchView touchView;
    /**
     * Never null: setStickers swaps a null argument for an empty list.
     */
    private ArrayList<BodySticker> stickers = new ArrayList<>();
    /**
     * -1 means no row is highlighted.
     */
    private int selectedPosition = -1;

    public BodyStickerAdapter(Context context, SingleTagTouchView touchView) {
        this.context = context;
        this.touchView = touchView;
    }

    public void setStickers(ArrayList<BodySticker> stickers) {
        this.stickers = stickers == null ? new ArrayList<>() : stickers;
        notifyDataSetChanged();
    }

    public void setSelection(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_body_sticker, parent, false);
        return new StickerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerHolder holder, int position) {
        BodySticker sticker = stickers.get(position);
        // The local file is preferred, so downloaded stickers show without a network fetch.
        File file = new File(sticker.getImagePath());
        if (file.exists()) {
            Glide.with(context).load(file).into(holder.ivSticker);
        } else {
            Glide.with(context).load(sticker.getImageUrl()).into(holder.ivSticker);
        }
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                selectSticker(pos);
            }
        });
    }

    private void selectSticker(int position) {
        BodySticker sticker = stickers.get(position);
        // The row is highlighted before the bitmap loads, so the highlight shows even if decoding
        // later fails.
        setSelection(position);
        File file = new File(sticker.getImagePath());
        if (file.exists()) {
            // The stream is closed by try-with-resources. If decodeStream returns null for an
            // unreadable file, applySticker ignores it.
            try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                applySticker(BitmapFactory.decodeStream(in), sticker);
            } catch (IOException e) {
                Log.e("BodyStickerAdapter", "selectSticker: " + e);
            }
            // Returning here keeps a present local file from also starting a URL load.
            return;
        }
        Glide.with(context).asBitmap().load(sticker.getImageUrl()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The Glide bitmap is copied into a mutable ARGB_8888 bitmap the sticker owns,
                // since Glide may reuse or recycle the bitmaps it hands out.
                applySticker(resource.copy(Bitmap.Config.ARGB_8888, true), sticker);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private void applySticker(Bitmap bitmap, BodySticker sticker) {
        if (bitmap == null) {
            return;
        }
        // On the tattoo screen, a sticker that already shows a picture is kept, and the new
        // picture becomes an extra sticker view. The first sticker with no picture yet is filled
        // in place.
        if (context instanceof TattooActivity && touchView.stickerView.hasBitmap()) {
            ((TattooActivity) context).addStickerView(bitmap, sticker.pro, sticker);
            return;
        }
        // The sticker data is set before the bitmap, so whatever replaceBitmap and fitMeshToFace
        // read belongs to the new sticker.
        touchView.stickerView.bodySticker = sticker;
        touchView.stickerView.replaceBitmap(bitmap);
        touchView.stickerView.fitMeshToFace();
        touchView.invalidate();
        if (context instanceof AbsActivity) {
            ((AbsActivity) context).checkFirstOpen();
        }
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    static class StickerHolder extends RecyclerView.ViewHolder {
        final ImageView ivSticker;

        StickerHolder(View itemView) {
            super(itemView);
            ivSticker = itemView.findViewById(R.id.iv_sticker);
        }
    }
}
