/*
 * Maps the JSON "features" array to FeatureMessage objects and "notifyHourOfDay" to an int.
 */
package prilaren.com.pack.ad.fcm.resposeBean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class FeatureMessageCfg {
    @JsonProperty("features")
    public List<FeatureMessage> featureMessages;
    @JsonProperty("notifyHourOfDay")
    public int notifyHourOfDay;
}
