/*
 * Download states: ING while running, then SUCCESS or FAIL.
 */
package prilaren.com.pack.download;

public enum DownloadStatus {
    SUCCESS, FAIL, ING
}
