package prilaren.com.pack.o.s0;

/**
 * Progress and end of a resource download; either may be called off the main thread.
 */
public interface DownloadCallback {
    void onFinish(boolean success);

    /** 0 to 1. */
    void onProgress(float progress);
}
