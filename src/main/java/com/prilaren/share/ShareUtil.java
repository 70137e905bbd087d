package com.prilaren.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a picture through the system share sheet (ACTION_SEND with the file's content uri from the
 * app's file provider); a bitmap is first written as a PNG into the app's cache folder.
 */
public class ShareUtil {

    private final Activity activity;

    public ShareUtil(Activity activity) {
        this.activity = activity;
    }

    public void shareImageFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            throw new IllegalArgumentException("no file to share: " + path);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationInfo().packageName + ".fileprovider", file);
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, null);
        activity.runOnUiThread(() -> activity.startActivity(chooser));
    }

    public void shareBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        File file = new File(activity.getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        shareImageFile(file.getPath());
    }
}
