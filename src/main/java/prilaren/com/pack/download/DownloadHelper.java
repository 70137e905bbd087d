/*
 * Downloads files over an OkHttp client, either asynchronously with progress callbacks or
 * synchronously on the caller's thread. Both paths write to a sibling file named path + "temp" and
 * rename it onto the target only after the whole body is read. The async path keeps one listener
 * per URL, so a request for a URL already in flight is ignored, and it records a per-path status
 * that moves from ING to SUCCESS or FAIL. Once an async response arrives, its outcome is also
 * posted to the error feedback service.
 */
package prilaren.com.pack.download;

import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.prilaren.cdn.ReportExtBuilder;
import com.prilaren.utils.FileUtils;
import prilaren.com.pack.network.HttpClientManager;
import prilaren.com.pack.utils.download.errorfeedback.ErrorFeedbackService;
import prilaren.com.pack.utils.download.errorfeedback.ReportBugRequest;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Process-wide downloader; its callback and status maps are synchronized because they are also
 * written from OkHttp callback threads.
 */
public class DownloadHelper {

    /**
     * volatile so that a thread passing the unlocked check in getInstance sees a fully constructed
     * instance.
     */
    private volatile static DownloadHelper instance;

    // key - url, value - listener
    private Map<String, ProgressListener> callbacks;
    // key - path, value - status
    private Map<String, DownloadStatus> statuses;

    /**
     * Keyed by file name; downloadSync cancels and drops any call stored under the same name
     * before it starts.
     */
    private HashMap<String, okhttp3.Call> activeCalls;
    /**
     * Obtained once at construction from HttpClientManager; both download methods issue their
     * calls through it.
     */
    private OkHttpClient httpClient;

    private DownloadHelper() {
        callbacks = Collections.synchronizedMap(new HashMap<String, ProgressListener>());
        statuses = Collections.synchronizedMap(new HashMap<String, DownloadStatus>());
        activeCalls = new HashMap<>();
        httpClient = HttpClientManager.getInstance().getClient();
    }

    /**
     * Double-checked locking: the outer check skips the lock after creation, and the inner check
     * stops two threads that both saw null from each building an instance.
     */
    public static DownloadHelper getInstance() {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Sends device brand, model and SDK level plus an ext payload built from the response and
     * start time; both callbacks are empty, so the outcome of the post is ignored.
     */
    private void reportDownloadResult(Response response, boolean success, long startTime){
        ReportBugRequest request = new ReportBugRequest();
        request.appName = "Photool Android";
        request.appVersion = "2.0";
        request.deviceBrand = Build.MANUFACTURER;
        request.deviceVersion = Build.MODEL;
        request.os = "" + Build.VERSION.SDK_INT;
        request.stackTrace = "";
        request.ext = ReportExtBuilder.build(response, startTime);

        ErrorFeedbackService.getInstance().postRequest("report", request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });
    }

    /**
     * Returns without doing anything when a listener is already registered for fileUrl. A null
     * listener is stored as null, so it does not block a second download of the same URL.
     */
    public void download(final String fileName, final String fileUrl, final String path, final ProgressListener listener) {
        if(callbacks.get(fileUrl) == null){
            Request request = new Request.Builder()
                    .url(fileUrl)
                    .build();
            // Registered before enqueue so repeat calls are skipped while this one runs; every
            // completion path below removes the entry again.
            callbacks.put(fileUrl, listener);
            statuses.put(path, DownloadStatus.ING);

            // Taken before enqueue, so the reported timing includes queueing as well as transfer.
            long startTime = System.currentTimeMillis();

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    Log.e("DownloadHelper", "onResponse: 下载文件失败", e);
                    statuses.put(path, DownloadStatus.FAIL);
                    callbacks.remove(fileUrl);
                    if(listener != null){
                        listener.onProgress(fileName, 0L, 0L, DownloadStatus.FAIL);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    // 储存下载文件的路径
                    File file = new File(path);
                    // The old target is deleted first, so a failed download leaves no file at
                    // path.
                    if(file.exists()){
                        file.delete();
                    }

                    // For example "/x/a.zip" is written as "/x/a.ziptemp" and only appears as
                    // "/x/a.zip" after the rename.
                    File tempFile = new File(path + "temp");
                    if(tempFile.exists()){
                        tempFile.delete();
                    }

                    FileUtils.createFileByPath(tempFile.getAbsolutePath());

                    long total = 0;
                    try {
                        // contentLength is -1 when the server does not send a length, and that -1
                        // is then passed as total in every progress call.
                        total = response.body().contentLength();
                        // totalLength on FAIL tells the cause apart: 0 for a transport failure, -1
                        // for a non-2xx response, -2 for an I/O error while writing.
                        if (!response.isSuccessful()) {
                            Log.e("DownloadHelper", "onResponse error:" + response.code());
                            statuses.put(path, DownloadStatus.FAIL);
                            callbacks.remove(fileUrl);
                            if(listener != null){
                                listener.onProgress(fileName, 0L, -1L, DownloadStatus.FAIL);
                            }

                            reportDownloadResult(response, false, startTime);
                            return;
                        }

                        is = response.body().byteStream();
                        fos = new FileOutputStream(tempFile);

                        long current = 0;

                        // One progress call per read of at most 2048 bytes, carrying the running
                        // byte count, e.g. 2048, 4096, 5000 for a 5000-byte body read in full
                        // chunks.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            current += len;
                            if(listener != null){
                                listener.onProgress(fileName, current, total, DownloadStatus.ING);
                            }
                        }
                        fos.flush();
                        is.close();
                        fos.close();
                        // Moves the finished temp file onto the target path, which was cleared
                        // earlier.
                        tempFile.renameTo(file);

                        statuses.put(path, DownloadStatus.SUCCESS);
                        if(listener != null){
                            listener.onProgress(fileName, total, total, DownloadStatus.SUCCESS);
                        }

                        reportDownloadResult(response, true, startTime);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("DownloadHelper", "onResponse: 写文件失败", e);
                        statuses.put(path, DownloadStatus.FAIL);

                        if(file.exists()){
                            file.delete();
                        }

                        if(tempFile.exists()){
                            tempFile.delete();
                        }

                        if(listener != null){
                            listener.onProgress(fileName, 0L, -2L, DownloadStatus.FAIL);
                        }

                        // Streams are closed here because the normal path closes them only after
                        // the read loop finishes.
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e1) {
                            Log.e("DownloadHelper", "关闭流失败", e1);
                        }
                        reportDownloadResult(response, false, startTime);
                    }

                    // Frees the URL for the success and I/O-error paths; the non-2xx path removed
                    // it before returning.
                    callbacks.remove(fileUrl);
                }
            });

        }
    }

    /**
     * Blocks the caller: returns true once the body is written and renamed onto file, false on a
     * non-2xx response or IOException. It sets no status, calls no listener and sends no report.
     */
    public boolean downloadSync(String fileName, String fileUrl, File file){
        okhttp3.Call call = activeCalls.get(fileName);

        if(call != null){
            call.cancel();
            activeCalls.remove(fileName);
        }

        Request request = new Request.Builder()
                .url(fileUrl)
                .build();

        try {
            Response response = httpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                activeCalls.remove(fileName);
                return false;
            }

            File tempFile = new File(file.getPath() + "temp");
            if(tempFile.exists()){
                tempFile.delete();
            }

            InputStream is = response.body().byteStream();
            FileOutputStream fos = new FileOutputStream(tempFile);

            byte[] buf = new byte[2048];
            int len = 0;

            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            is.close();
            fos.close();
            tempFile.renameTo(file);

            activeCalls.remove(fileName);
            return true;
        }catch (IOException e) {
            e.printStackTrace();
            activeCalls.remove(fileName);
            return false;
        }
    }

    /**
     * While ING, positions are bytes written so far and the body length; on FAIL totalLength holds
     * the cause code described in download.
     */
    public interface ProgressListener {
        void onProgress(String fileName, long currentPos, long totalLength, DownloadStatus status);
    }
}
