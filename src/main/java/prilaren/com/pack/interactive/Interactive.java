/*
 * Describes one downloadable interactive tutorial item read from JSON, where @JsonIgnore marks
 * state that exists only at runtime, and resolves where its zipped package lives remotely and on
 * disk. downloadAndLoading fetches the zip through DownloadHelper behind a progress dialog,
 * unZipFile extracts it beside the zip and deletes the archive, and getSteps, getTemplate and
 * getMotion then read the extracted assets and template files. downloadState is shared by these
 * calls: SUCCESS stops further downloads and ING makes a repeat call only show the dialog again.
 * Dialog changes and the result callback are posted with ThreadUtil.runOnMainThread.
 */
package prilaren.com.pack.interactive;

import android.content.Context;

import com.cerdillac.phototool.R;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.cdn.ResourceManager;
import com.prilaren.utils.FileUtils;
import com.prilaren.utils.JsonUtil;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import prilaren.com.pack.bean.template.LocalizedCategory;
import prilaren.com.pack.bean.template.Template;
import prilaren.com.pack.callback.ResultCallback;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.dialog.ProgressDialog;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.util.AppUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.ThreadUtil;

public class Interactive implements Serializable {
    public String name;
    public String preview;
    public String file;
    public int id;
    @JsonIgnore
    public DownloadStatus downloadState;
    @JsonIgnore
    public boolean isFinished;
    @JsonIgnore
    private boolean isDownloadCancel;
    public int experience;
    public LocalizedCategory localizedName;

    @JsonIgnore
    private List<Step> steps;    //步骤
    @JsonIgnore
    private Template template;
    @JsonIgnore
    private ProgressDialog progressDialog;

    /**
     * One step's localized texts; each getter resolves its field through AppUtil.getLocalizedName
     * with a null fallback name.
     */
    public static class Step implements Serializable {
        public LocalizedCategory title;
        public LocalizedCategory message;
        public LocalizedCategory hint1;
        public LocalizedCategory hint2;
        public LocalizedCategory hint3;
        public LocalizedCategory hint4;
        public LocalizedCategory hint5;
        public LocalizedCategory hint6;
        public LocalizedCategory hint7;
        public LocalizedCategory hint8;
        public LocalizedCategory hint9;
        public LocalizedCategory hint10;

        public LocalizedCategory alternativeMessage;     //替代的指令
        public LocalizedCategory alternativeHint1;       //替代的提示
        public LocalizedCategory alternativeHint2;

        @JsonIgnore
        public String getLcName() {
            return AppUtil.getLocalizedName(title, null);
        }

        @JsonIgnore
        public String getLcMessage() {
            return AppUtil.getLocalizedName(message, null);
        }

        @JsonIgnore
        public String getLcAlternativeMessage() {
            return AppUtil.getLocalizedName(alternativeMessage, null);
        }

        @JsonIgnore
        public String getLcHint1() {
            return AppUtil.getLocalizedName(hint1, null);
        }

        @JsonIgnore
        public String getLcHint2() {
            return AppUtil.getLocalizedName(hint2, null);
        }

        @JsonIgnore
        public String getLcHint3() {
            return AppUtil.getLocalizedName(hint3, null);
        }

        @JsonIgnore
        public String getLcHint4() {
            return AppUtil.getLocalizedName(hint4, null);
        }

        @JsonIgnore
        public String getLcHint5() {
            return AppUtil.getLocalizedName(hint5, null);
        }

        @JsonIgnore
        public String getLcHint6() {
            return AppUtil.getLocalizedName(hint6, null);
        }

        @JsonIgnore
        public String getLcHint7() {
            return AppUtil.getLocalizedName(hint7, null);
        }

        @JsonIgnore
        public String getLcHint8() {
            return AppUtil.getLocalizedName(hint8, null);
        }

        @JsonIgnore
        public String getLcHint9() {
            return AppUtil.getLocalizedName(hint9, null);
        }

        @JsonIgnore
        public String getLcHint10() {
            return AppUtil.getLocalizedName(hint10, null);
        }

        @JsonIgnore
        public String getLcAlternativeHint1() {
            return AppUtil.getLocalizedName(alternativeHint1, null);
        }

        @JsonIgnore
        public String getLcAlternativeHint2() {
            return AppUtil.getLocalizedName(alternativeHint2, null);
        }
    }

    @JsonIgnore
    public String getFileDir() {
        // For file "abc" this is the images dir followed by "interactive/abc/"; the assets and
        // template folders sit inside it.
        return PathManager.getInstance().getImagesDir() + getFileDirName() + "/";
    }

    @JsonIgnore
    public String getFileDirName() {
        return "interactive/" + file;
    }

    @JsonIgnore
    public String getFileUrl() {
        return ResourceManager.getInstance().buildResourceUrl(true, getZipPath());
    }

    @JsonIgnore
    public String getFileZipPath() {
        // For file "abc" this is the images dir followed by "interactive/abc.zip", the download
        // target that unZipFile later reads.
        return PathManager.getInstance().getImagesDir() + getZipPath();
    }

    @JsonIgnore
    public String getZipPath() {
        return getFileDirName() + ".zip";
    }

    @JsonIgnore
    public String getFileAssetsDir() {
        return getFileDir() + "assets/";
    }

    @JsonIgnore
    public String getFileTemplateDir() {
        return getFileDir() + "template/";
    }

    @JsonIgnore
    public String getThumbnailPath() {
        // Points into the app's bundled assets, so the thumbnail is available before any download.
        return "file:///android_asset/interactive/thumbnail/" + preview;
    }

    @JsonIgnore
    public List<Step> getSteps() {
        // The JSON array is read from the extracted assets folder, so unZipFile must have
        // succeeded first.
        if (steps == null) {
            try {
                steps = JsonUtil.readValue(FileUtils.readFileToString(getFileAssetsDir() + "文案.json"), new TypeReference<List<Step>>() {
                });
            } catch (Throwable e) {
                // Errors are only logged, and the method then returns null.
                e.printStackTrace();
            }
        }
        return steps;
    }


    @JsonIgnore
    public Template getTemplate() {
        if (template == null) {
            try {
                // Read from base.json in the extracted template folder; a failure leaves the field
                // null, as in getSteps.
                template = JsonUtil.readValue(FileUtils.readFileToString(getFileTemplateDir() + "base.json"),
                        Template.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return template;
    }

    @JsonIgnore
    public String getLcName() {
        // Falls back to the plain name when no localized value applies.
        return AppUtil.getLocalizedName(localizedName, name);
    }

    @JsonIgnore
    public String getLcZhName() {
        return AppUtil.getLocalizedNameZh(localizedName, name);
    }

    @JsonIgnore
    public void downloadAndLoading(final Context context, final ResultCallback<Boolean> result) {
        // Already downloaded: no dialog is shown and the callback is never called.
        if (downloadState == DownloadStatus.SUCCESS) {
            return;
        }
        // Reset on every call, so an earlier cancel does not carry into the result of a new
        // attempt.
        isDownloadCancel = false;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, context.getString(R.string.Downloading));
            progressDialog.setCancelListener(new ProgressDialog.OnCancelListener() {
                @Override
                public void onCancel() {
                    isDownloadCancel = true;
                    if (progressDialog != null) {
                        // hide rather than dismiss keeps the dialog, so a later call can show it
                        // again while the download continues.
                        progressDialog.hide();
                    }
                }
            });
        }
        progressDialog.show();

        // A repeat call during a running download only shows the dialog again; the listener
        // registered by the first call delivers the result, to the first call's context and
        // callback.
        if (downloadState == DownloadStatus.ING) {
            return;
        }
        DownloadHelper.getInstance().download(name, getFileUrl(), getFileZipPath(), new DownloadHelper.ProgressListener() {
            @Override
            public void onProgress(String key, long p, long total, DownloadStatus downloadStatus) {
                if (downloadStatus == DownloadStatus.ING) {
                    // Fraction of bytes received, e.g. p=512 and total=2048 give 0.25.
                    final float curProgressFloat = p * 1.0f / total;
                    ThreadUtil.runOnMainThread(() -> {
                        if (progressDialog != null) {
                            progressDialog.setProgress(curProgressFloat);
                        }
                    });

                } else if (downloadStatus == DownloadStatus.FAIL || !unZipFile()) {
                    // Reached on FAIL, or on any other non-ING status when unZipFile returns
                    // false; extraction runs inside the listener, and only when the status is not
                    // FAIL.
                    downloadState = DownloadStatus.FAIL;
                    ThreadUtil.runOnMainThread(() -> {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        progressDialog = null;
                        new ErrorTipsDialog(context, context.getString(R.string.Something_went_wrong), (context.getString(R.string.Got_it))).show();
                        if (result != null) {
                            // The callback receives the cancel flag rather than a success flag, on
                            // failure as on success.
                            result.onResult(isDownloadCancel);
                        }
                    });

                } else {
                    // Any non-ING, non-FAIL status whose zip extracts counts as success.
                    downloadState = DownloadStatus.SUCCESS;
                    ThreadUtil.runOnMainThread(() -> {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        progressDialog = null;
                        if (result != null) {
                            result.onResult(isDownloadCancel);
                        }
                    });
                }
            }
        });
        // Marks the download as running so that repeat calls take the ING path above.
        downloadState = DownloadStatus.ING;
    }

    @JsonIgnore
    public boolean unZipFile() {
        // Extracts into the zip's parent directory, the images dir's interactive folder.
        File zipFile = new File(getFileZipPath());
        boolean result = false;
        if (zipFile.exists()) {
            result = FileUtils.unzipFile(zipFile.getAbsolutePath(), zipFile.getParent());
            // The archive is deleted on another thread whatever the extraction result.
            ThreadUtil.execute(() -> FileUtils.deleteFile(zipFile));
        }
        // False when the zip is absent, e.g. on a second call after the archive was deleted.
        return result;
    }

    // Reads x, y, width and height factors from the motion file and scales them by w and h.
    @JsonIgnore
    public RectMath.Rect2 getMotion(float w, float h, int curStepIndex) {
        // If an exception is thrown before scaling, this unscaled 0,0,1,1 rect is returned.
        RectMath.Rect2 result2 = new RectMath.Rect2(0, 0, 1, 1);
        try {
            // Defaults used when the file is empty or has fewer numbers: after scaling they give
            // the full area 0,0,w,h.
            double[] dArray = new double[]{0, 0, 1, 1};

            String content = FileUtils.readFileToString(getFileAssetsDir() + "位移.txt");
            if (content != null) {
                // At a minus sign only the second alternative can match, so values such as "-0.5"
                // keep their sign.
                String regEx = "([0-9]\\d*\\.?\\d*)|((-)?[0-9]\\d*\\.?\\d*)";
                int curIndex = 0;
                // Numbers come in groups of four, one rect per step. The first group is kept
                // unless the group for curStepIndex is present, which then replaces it.
                for (Matcher m = Pattern.compile(regEx).matcher(content); m.find(); curIndex++) {
                    // With curStepIndex 2 and twelve numbers, matches 0 to 3 fill the array, 4 to
                    // 7 are skipped, and 8 to 11, where 8/4 = 2, overwrite it.
                    if (curIndex < dArray.length || curIndex / dArray.length == curStepIndex) {
                        dArray[curIndex % dArray.length] = Float.valueOf(m.group());
                    }
                }
            }

            // Each factor is a fraction of the view size, e.g. x factor 0.25 with w=800 gives
            // x=200.
            result2.x = (float) (dArray[0] * w);
            result2.y = (float) (dArray[1] * h);
            result2.width = (float) (dArray[2] * w);
            result2.height = (float) (dArray[3] * h);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result2;
    }
}
