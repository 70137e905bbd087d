package prilaren.com.pack.ad.fcm.resposeBean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import prilaren.com.pack.bean.template.LocalizedCategory;
import prilaren.com.pack.utils.LocalizedUtils;

/**
 * One feature announcement from the server config; localized texts resolve per locale.
 */
public class FeatureMessage {
    public LocalizedCategory title;
    public LocalizedCategory body;
    public LocalizedCategory alertText;
    public String featureName;
    public List<String> previewsHd;
    public int periodFromInitTime;

    @JsonIgnore
    public String getLcAlertText() {
        // Falls back to "" when localization finds nothing.
        return LocalizedUtils.localize(alertText, "");
    }

    @JsonIgnore
    public String getLcBody() {
        return LocalizedUtils.localize(body, "");
    }

    @JsonIgnore
    public String getLcTitle() {
        return LocalizedUtils.localize(title, "");
    }
}
