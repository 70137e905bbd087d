/*
 * Describes one feature message read from JSON, with localized title, body and alert text, a
 * feature name, HD previews and an offset from an init time. The getLc getters resolve each text
 * through AppUtil.getLocalizedName, and @JsonIgnore keeps them out of JSON.
 */
package prilaren.com.pack.ad.fcm.resposeBean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import prilaren.com.pack.bean.template.LocalizedCategory;
import prilaren.com.pack.util.AppUtil;

public class FeatureMessage {
    public LocalizedCategory title;
    public LocalizedCategory body;
    public LocalizedCategory alertText;
    public String featureName;
    public List<String> previewsHd;
    public int periodFromInitTime;

    @JsonIgnore
    public String getLcAlertText() {
        return AppUtil.getLocalizedName(alertText, "");
    }

    @JsonIgnore
    public String getLcBody() {
        return AppUtil.getLocalizedName(body, "");
    }

    @JsonIgnore
    public String getLcTitle() {
        return AppUtil.getLocalizedName(title, "");
    }
}
