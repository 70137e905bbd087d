/*
 * Records both sides of one change on the aging screen so its history can be stepped back or
 * forward.
 */
package prilaren.com.pack.feature.edit.history;

import prilaren.com.pack.bean.face.AgingItem;

/**
 * One step of the aging screen's history: the item and the scale and intensity bars before and
 * after it. A null item is the original image.
 */
public class AgingEvent {
    public AgingItem beforeItem;
    public AgingItem afterItem;
    public float beforeScale;
    public float beforeIntensity;
    public float afterScale;
    public float afterIntensity;

    /**
     * Arguments run before item, after item, then before scale and intensity, then after scale and
     * intensity, so both items come before any number.
     */
    public AgingEvent(AgingItem beforeItem, AgingItem afterItem, float beforeScale, float beforeIntensity,
                      float afterScale, float afterIntensity) {
        this.beforeItem = beforeItem;
        this.afterItem = afterItem;
        this.beforeScale = beforeScale;
        this.beforeIntensity = beforeIntensity;
        this.afterScale = afterScale;
        this.afterIntensity = afterIntensity;
    }
}
