/*
 * Pairs a device token, a numeric platform code and a zone with a list of CustomMessageDTO
 * entries, all as public fields set only by the constructor.
 */
package prilaren.com.pack.ad.fcm.requestBean;

import androidx.annotation.NonNull;

import java.util.List;

public class CustomMessageRequest {

    @NonNull
    public String token;
    @NonNull
    public int platform;
    @NonNull
    public String zone;

    @NonNull
    public List<CustomMessageDTO> customMessages;

    public CustomMessageRequest(@NonNull String token, int platform, @NonNull String zone, @NonNull List<CustomMessageDTO> customMessages) {
        this.token = token;
        this.platform = platform;
        this.zone = zone;
        this.customMessages = customMessages;
    }
}
