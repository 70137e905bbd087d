/*
 * A plain data holder whose public fields are written by name into the JSON body of a feedback
 * post; any of them may be null.
 */
package prilaren.com.pack.utils.download.errorfeedback;

/**
 * A report sent to the error feedback service: app and device, and what happened (ext).
 */
public class ReportBugRequest {
    public String appName;
    public String appVersion;
    public String deviceBrand;
    public String deviceVersion;
    public String os;
    public String stackTrace;
    public String ext;
}
