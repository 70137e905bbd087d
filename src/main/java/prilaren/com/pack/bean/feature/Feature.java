/*
 * Jackson fills the public fields from the feature list config, while the @JsonIgnore flags and
 * getters stay out of that mapping. The class, its nested Params and the FeatureLayer list are all
 * Serializable. A feature can therefore be serialized whole, together with the values its tool
 * starts with.
 */
package prilaren.com.pack.bean.feature;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of the Features page (from the config's feature list): its previews, the tool it
 * opens (feature) and the values that tool starts with (params).
 */
public class Feature implements Serializable {
    public String name;
    /** What the feature opens: "looklike", "filter", "art", a template... */
    public String feature;
    /** Template project name, used when params names none. */
    public String project;
    /**
     * Asset file names under features/; getPreviewPath turns one of them into an asset URL.
     */
    public List<String> previews;
    public List<String> demoItems;
    public int width;
    public int height;
    public boolean isPortrait;
    public Params params;

    /**
     * Not in the config; starts false for each loaded feature.
     */
    @JsonIgnore
    public boolean haveSendShowAnalysis;
    @JsonIgnore
    public boolean haveUseFeatureDemo;

    public Feature() {
    }

    /** An entry shown in the list without a config entry of its own (the tutorials tile). */
    public Feature(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    /**
     * Values the opened tool starts with; the adjust values run from -100 to 100.
     */
    public static class Params implements Serializable {
        public String name;
        public String imagePath;
        public String filterType;
        public int filterId;
        public List<FeatureLayer> ls;

        /**
         * Capitalized names, so Jackson maps them to config keys spelled the same way.
         */
        public int Exposure;
        public int Contrast;
        public int Saturation;
        public int Vibrance;
        public int Clarity;
        public int Hue;
        public int Temperature;
        public int Brightness;
        public int Ambiance;
    }

    @JsonIgnore
    public String getAnalyzeName() {
        return name;
    }

    @JsonIgnore
    public String getPreviewPath(String preview) {
        return "file:///android_asset/features/" + preview;
    }
}
