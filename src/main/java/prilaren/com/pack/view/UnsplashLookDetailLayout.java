/*
 * Shows one Unsplash photo inside a dialog and lets the user close it, fetch the full image, or
 * open the author's or Unsplash's web page. create inflates and binds the view and stores the
 * dialog and item, and setup must run after it because every branch reads item and dialog. Local
 * items are read from the app assets under unsplash/, while remote items preview urls.small and
 * download urls.regular. A picked local image is copied to a cache file and handed to callback,
 * which stays optional. trackDownload sends a request to the item's download_location and only
 * logs on success.
 */
package prilaren.com.pack.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.cerdillac.phototool.R;
import com.wang.avi.AVLoadingIndicatorView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.dialog.ProgressDialog;
import prilaren.com.pack.feature.unsplash.UnsplashItem;
import prilaren.com.pack.helper.UnsplashHelper;
import prilaren.com.pack.http.resposeBean.ResponseBean;
import prilaren.com.pack.network.HttpHelper;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.download.DownloadHelper;

/**
 * The item, dialog and callback fields are public and set from outside, so nothing here checks
 * them before setup reads item and dialog.
 */
public class UnsplashLookDetailLayout extends RelativeLayout {
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivDown)
    ImageView ivDown;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvSplash)
    TextView tvSplash;
    @BindView(R.id.loadingView)
    AVLoadingIndicatorView loadingIndicatorView;

    public Dialog dialog;
    public UnsplashItem item;
    /**
     * Left null unless the caller sets it; the local download path checks it before calling
     * onPick.
     */
    public UnsplashHelper.ItemPickListener callback;

    /**
     * The layout file's root must be this class, or the cast throws; inflating with a null parent
     * means the root's layout_ parameters are not applied until the caller adds the view
     * somewhere.
     */
    public static UnsplashLookDetailLayout create(Context context, Dialog dialog, UnsplashItem item) {
        UnsplashLookDetailLayout layout =  (UnsplashLookDetailLayout)LayoutInflater.from(context).inflate(R.layout.layout_unsplash_detail, null);
        ButterKnife.bind(layout);
        layout.dialog = dialog;
        layout.item = item;
        return layout;
    }

    /**
     * Used by the inflater, which passes the XML attributes; no setup happens here, so create plus
     * setup are needed before use.
     */
    public UnsplashLookDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 向Unsplash上报一次下载
    final void trackDownload(UnsplashItem unsplashLook) {
        // Any exception while building or sending the request is swallowed, and a failed response
        // does nothing, so the caller never learns the result.
        try {
            // The client_id query string is appended to download_location after a slash.
            String url = unsplashLook.links.download_location + "/?client_id=YOUR_UNSPLASH_ACCESS_KEY";
            HttpHelper.getString(url, new HttpHelper.Callback<String>() {
                @Override
                public void onSuccess(String response) {
                    Log.e("UnsplashDownload", "onResponse: Unsplash统计");
                }

                @Override
                public void onFailure(ResponseBean response) {

                }
            });
        } catch (Exception e) {
        }
    }

    public void setup() {
        // 设置可点击，消耗点击事件
        setClickable(true);

        // Asset images need no network, so the spinner is hidden at once and Glide reads them
        // through the android_asset file URL.
        if (item.isLocal) {
            Glide.with(getContext())
                    .load("file:///android_asset/unsplash/" + item.image)
                    .into(ivImage);
            loadingIndicatorView.hide();
        } else {
            Log.e("UnsplashDownload", "init: 开始下载");
            // downloadOnly fetches urls.small into a File first, and a second Glide load decodes
            // that file into ivImage; both listener methods return false so Glide's own handling
            // still runs, and on failure the spinner stays up.
            Glide.with(getContext())
                    .downloadOnly()
                    .load(item.urls.small)
                    .listener(new com.bumptech.glide.request.RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                            Log.e("UnsplashDownload", "onLoadFailed: " + item.urls.small);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            Log.e("UnsplashDownload", "onResourceReady: " + resource.getAbsolutePath());
                            Glide.with(getContext())
                                    .load(resource)
                                    .into(ivImage);
                            loadingIndicatorView.hide();
                            return false;
                        }
                    })
                    .submit();
        }

        // Back only dismisses the dialog; no download or callback happens.
        ivBack.setOnClickListener(v -> dialog.dismiss());

        ivDown.setOnClickListener(v -> {
            EventLogger.logEvent("首页", "新建项目", "下载原图");
            if (item.isLocal) {
                // 内置的unsplash素材,copy到缓存目录，然后回调
                loadingIndicatorView.setVisibility(VISIBLE);
                loadingIndicatorView.show();

                ThreadUtil.execute(() -> {
                    // The copy target is the .cache subdirectory plus a timestamp, with no file
                    // extension added.
                    String savePath = StorageUtil.getSubDir(".cache") + StorageUtil.getTimestamp();
                    File outFile = new File(savePath);
                    try {
                        String name = "unsplash/" + item.image;
                        InputStream in = getContext().getAssets().open(name);

                        // Copies in 100 KB chunks; the loop ends once read returns -1 at end of
                        // stream.
                        byte[] buffer = new byte[100 * 1024];

                        int read = 0;
                        FileOutputStream fos = new FileOutputStream(outFile);
                        while ((read = in.read(buffer)) > 0) {
                            fos.write(buffer, 0, read);
                        }
                        in.close();
                        fos.close();
                    } catch (Exception e) {
                        Log.e("UnsplashDownload", "onResourceReady: " + e.getMessage());
                    }

                    // The callback, spinner and dialog touch views, so they are posted through
                    // ThreadUtil.runOnMainThread after the worker finishes.
                    ThreadUtil.runOnMainThread(() -> {
                        if (null != callback) {
                            callback.onPick(item, savePath);
                        }
                        loadingIndicatorView.hide();
                        dialog.dismiss();
                    });
                });
            } else {
                // Remote images are saved under .temp as unsplash- plus a timestamp; the regular
                // URL is passed twice, and the progress dialog and path go to
                // UnsplashDownloadCallback along with this layout.
                try {
                    ProgressDialog progressDialog = new ProgressDialog(getContext(), getContext().getString(R.string.Downloading));
                    progressDialog.show();
                    String savePath = StorageUtil.getSubDir(".temp") + "unsplash-" + StorageUtil.getTimestamp();
                    Log.e("UnsplashDownload", "init: "  + item.urls.regular);
                    DownloadHelper.getInstance().download(item.urls.regular, item.urls.regular, savePath, new UnsplashDownloadCallback(this, progressDialog, savePath));
                } catch (Exception e) {

                }
            }
        });

        // The credit shows the photographer's name, and both credit texts are drawn underlined.
        tvName.setText(item.user.name);
        tvName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSplash.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Opens the author's profile with the referral query appended; if no activity can start, a
        // toast is shown instead.
        tvName.setOnClickListener(v -> {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                String url = item.user.html + "?utm_source=PhoTool for Android&utm_medium=referral";
                Uri contentUrl = Uri.parse(url);
                intent.setData(contentUrl);
                getContext().startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showText("Copied! Open your browser to paste the url.");
            }
        });

        // Same VIEW intent as the author link, aimed at the Unsplash home page with the same
        // referral parameters.
        tvSplash.setOnClickListener(v -> {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                String url = "https://unsplash.com/?utm_source=PhoTool for Android&utm_medium=referral";
                Uri contentUrl = Uri.parse(url);
                intent.setData(contentUrl);
                getContext().startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showText("Copied! Open your browser to paste the url.");
            }
        });
    }
}
