/*
 * Carries a device registration token with its zone, platform code, app version, region and
 * language as public fields set by the constructor. Unlike CustomMessageRequest, platform here is
 * a boxed Integer.
 */
package prilaren.com.pack.ad.fcm.requestBean;

import androidx.annotation.NonNull;

public class TokenRequest {

    @NonNull
    public String token;

    @NonNull
    public String zone;

    @NonNull
    public Integer platform;

    @NonNull
    public String appVersion;
    @NonNull
    public String region;
    @NonNull
    public String language;

    public TokenRequest(@NonNull String token, @NonNull String zone, @NonNull Integer platform, @NonNull String appVersion, @NonNull String region, @NonNull String language) {
        this.token = token;
        this.zone = zone;
        this.platform = platform;
        this.appVersion = appVersion;
        this.region = region;
        this.language = language;
    }
}
