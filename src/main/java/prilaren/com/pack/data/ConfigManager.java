/*
 * Loads the app's bundled JSON configuration from assets into a process-wide singleton and caches
 * each parsed list in its own field. Each getter parses its file on first use, and most then set a
 * download state by checking local files or copying bundled files out of assets. Lookup methods
 * search the cached groups and fall back to null or a shared default object. The main config is
 * handled differently: downloadConfig asks the server for it and also loads the bundled copy, and
 * applyConfig then pushes its rates into StatusData. loadAll warms most caches in one pass.
 */
package prilaren.com.pack.data;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.FileUtils;
import com.prilaren.utils.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.ArtStyle;
import prilaren.com.pack.bean.ArtStyleGroup;
import prilaren.com.pack.bean.Blend;
import prilaren.com.pack.bean.Brush;
import prilaren.com.pack.bean.BrushGroup;
import prilaren.com.pack.bean.CanvasSize;
import prilaren.com.pack.bean.Config;
import prilaren.com.pack.bean.DoodleGroup;
import prilaren.com.pack.bean.Effect;
import prilaren.com.pack.bean.EffectGroup;
import prilaren.com.pack.bean.Exposure;
import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.bean.FilterGroup;
import prilaren.com.pack.bean.Frame;
import prilaren.com.pack.bean.adjust.HSLColorIcon;
import prilaren.com.pack.bean.NewFeature;
import prilaren.com.pack.bean.SkyFilter;
import prilaren.com.pack.bean.SkyFilterGroup;
import prilaren.com.pack.bean.Tutorial;
import prilaren.com.pack.bean.TutorialAdvance;
import prilaren.com.pack.bean.VipFeature;
import prilaren.com.pack.bean.Watercolor;
import prilaren.com.pack.bean.collage.CollageGroup;
import prilaren.com.pack.bean.collage.CollageLayout;
import prilaren.com.pack.bean.feature.Feature;
import prilaren.com.pack.bean.shop.Shop;
import prilaren.com.pack.bean.shop.ShopGroup;
import prilaren.com.pack.bean.template.PreferenceGroup;
import prilaren.com.pack.bean.template.TemplateGroup;
import prilaren.com.pack.bean.template.TemplateProject;
import prilaren.com.pack.http.resposeBean.ResponseBean;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.network.HttpHelper;
import prilaren.com.pack.util.PrefsManager;
import prilaren.com.pack.video.gpuimage.blend.BlendFilter.BlendMode;
import prilaren.com.pack.util.AppUtil;
import prilaren.com.pack.util.AssetCopier;
import prilaren.com.pack.util.AssetLoader;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.download.DownloadStatus;

import com.prilaren.cdn.ResourceManager;

public class ConfigManager {
    /**
     * The asset name includes CanvasSize.MAX_SIZE, so changing that constant selects a different
     * bundled canvas-size file, which must exist in assets.
     */
    private static final String CANVAS_SIZE_CONFIG_PATH = "config/canvasSize_" + CanvasSize.MAX_SIZE + ".json";

    private static ConfigManager instance;

    /**
     * Set from the bundled asset by loadConfig, or replaced by the server copy in downloadConfig's
     * success callback; the server copy wins whichever arrives first.
     */
    private Config config;
    private NewFeature newFeatures;
    /**
     * Each list below is a lazy cache: null means not loaded yet or the last load threw before
     * assignment, so the next getter call retries the parse.
     */
    private List<Blend> blends;
    private List<FilterGroup> favoriteFilterGroups;
    private List<FilterGroup> filterGroups;
    private List<EffectGroup> effectGroups;
    private List<VipFeature> vipFeatures;
    private List<Tutorial> tutorials;
    private List<TutorialAdvance> tutorialAdvances;
    private List<BrushGroup> brushGroups;
    private List<DoodleGroup> doodleGroups;
    private List<ArtStyleGroup> artStyleGroups;
    private List<CanvasSize> canvasSizes;
    private List<Exposure> exposures;
    private List<Watercolor> watercolors;
    private List<TemplateGroup> templateGroups;
    private List<PreferenceGroup> preferenceGroups;
    private List<Feature> features;
    private List<SkyFilterGroup> skyFilterGroups;
    private List<ShopGroup> shopGroups;
    private List<Frame> frames;
    private List<CollageGroup> collageGroups;
    private List<HSLColorIcon> hslColorIcons;

    private ConfigManager() {

    }

    /**
     * Creates the singleton lazily; the second null check inside the lock stops a thread that was
     * waiting on the lock from building a second instance after the first thread finished.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Rate-us and follow-us prompts are enabled only while the installed build is older than the
     * config's versionCode. For example, installed 96 and config 100 copies config.rating and
     * config.following; installed 100 and config 100 sets both to 0. The free-limit rate is
     * applied only when the caller asks, which downloadConfig does only for a server copy.
     */
    private void applyConfig(boolean applyFreeLimitRate) {
        int versionCode = AppUtil.getVersionCode();
        if (versionCode < config.versionCode) {
            StatusData.getInstance().setRateUsRate(config.rating);
            StatusData.getInstance().setFollowUsRate(config.following);
        } else {
            StatusData.getInstance().setRateUsRate(0);
            StatusData.getInstance().setFollowUsRate(0);
        }
        if (applyFreeLimitRate) {
            StatusData.getInstance().setFreeLimitRate(config.freeLimitRate);
        }
    }

    /**
     * Returns early when any config is already present, so a server copy that has already arrived
     * is not overwritten by the bundled one. The bundled copy is applied with applyFreeLimitRate
     * false, so the free-limit rate changes only from a server response. Any Throwable is caught,
     * so a bad asset leaves config null.
     */
    private void loadConfig() {
        if (config != null) {
            return;
        }
        try {
            InputStream is = AssetCopier.INSTANCE.openAsset(getConfigPath());
            config = JsonUtil.readValue(FileUtils.readStreamToString(is), new TypeReference<Config>() {
            });
            applyConfig(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void loadNewFeatures() {
        if (newFeatures != null) {
            return;
        }
        try {
            InputStream is = AssetCopier.INSTANCE.openAsset("config/new_features.json");
            newFeatures = JsonUtil.readValue(FileUtils.readStreamToString(is), new TypeReference<NewFeature>() {});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Channel 1 maps to config_cn.json, channel 2 to config_hw.json, and any other value to
     * config.json. The same relative path names both the bundled asset and the remote file built
     * by resolveConfigUrl.
     */
    private String getConfigPath() {
        String configPath = "config/config.json";
        int channel = AppUtil.getMarketChannel();
        if (channel == 1) {
            configPath = "config/config_cn.json";
        } else if (channel == 2) {
            configPath = "config/config_hw.json";
        }
        return configPath;
    }

    /**
     * Returns the group holding the first filter with this id, or null. Because Filter.original is
     * put at the front of the first group on load, its id always resolves to that group.
     */
    public FilterGroup getFilterGroupByFilterId(int id) {
        for (FilterGroup filterGroup : getFilterGroups()) {
            for (Filter filter : filterGroup.filters) {
                if (filter.id == id) {
                    return filterGroup;
                }
            }
        }
        return null;
    }

    /**
     * Requires filters.json to hold at least one group with a modifiable filters list, since
     * Filter.original is inserted at index 0 of the first group. That insertion happens once,
     * because the result is cached in filterGroups afterwards.
     */
    public List<FilterGroup> getFilterGroups() {
        if (filterGroups == null) {
            try {
                InputStream configInputStream = AssetCopier.INSTANCE.openAsset("config/filters.json");
                String configJsonText = FileUtils.readStreamToString(configInputStream);
                filterGroups = JsonUtil.readValue(configJsonText, new TypeReference<List<FilterGroup>>() {
                });

                FilterGroup originalGroup = filterGroups.get(0);
                originalGroup.filters.add(0, Filter.original);
                Filter originalFilter = Filter.original;
                // The original filter's preview is copied out of assets if it is missing, before
                // the loop below checks every file.
                File originalFilterFile = new File(originalFilter.getImagePath());
                if (!originalFilterFile.exists()) {
                    AssetCopier.INSTANCE.copyAssets(originalFilter.getImageAsset(), originalFilterFile.getAbsolutePath());
                }

                // A filter counts as downloaded when its preview image exists locally; otherwise
                // only the listed ids get a copy from assets, and the state stays unchanged if
                // that copy fails.
                for (FilterGroup group : filterGroups) {
                    for (Filter filter : group.filters) {
                        File file = new File(filter.getImagePath());
                        if (file.exists()) {
                            filter.downloadState = DownloadStatus.SUCCESS;
                        } else {
                            // these filters ship their preview image in the assets
                            if (filter.id == 0 || filter.id == 10086 || filter.id == 10087) {
                                if (AssetCopier.INSTANCE.copyAssets(filter.getImageAsset(), file.getAbsolutePath())) {
                                    filter.downloadState = DownloadStatus.SUCCESS;
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filterGroups;
    }

    /**
     * Matches on tag and falls back to Filter.original instead of null. filterTag must not be
     * null, because equals is called on it.
     */
    public Filter getFilterByTag(String filterTag) {
        for (FilterGroup group : getFilterGroups()) {
            for (Filter filter : group.filters) {
                if (filterTag.equals(filter.tag)) {
                    return filter;
                }
            }
        }
        return Filter.original;
    }

    /**
     * A frame is marked downloaded when its frame file exists. Only frame id 1 is copied from
     * assets when missing, so every other frame keeps its parsed state until downloaded.
     */
    public List<Frame> getFrames() {
        if (frames == null) {
            try {
                InputStream is = AssetCopier.INSTANCE.openAsset("config/cfg_frame_categories.json");
                frames = JsonUtil.readValue(FileUtils.readStreamToString(is), new TypeReference<List<Frame>>() {
                });
                for (Frame frame : frames) {
                    File file = new File(frame.getFramePath());
                    if (file.exists()) {
                        frame.downloadState = DownloadStatus.SUCCESS;
                    } else if (frame.id == 1) {
                        boolean result = AssetCopier.INSTANCE.copyAssets(frame.getAssetPath(), file.getAbsolutePath());
                        if (result) {
                            frame.downloadState = DownloadStatus.SUCCESS;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return frames;
    }

    /**
     * Unknown ids return the shared Effect.originalGlitch, so callers never get null; changing
     * fields on that result changes the shared default.
     */
    public Effect getEffectById(int id) {
        for (EffectGroup group : getEffectGroups()) {
            for (Effect effect : group.effects) {
                if (effect.id == id) {
                    return effect;
                }
            }
        }
        return Effect.originalGlitch;
    }

    public List<EffectGroup> getEffectGroups() {
        if (effectGroups == null) {
            try {
                InputStream configInputStream = AssetCopier.INSTANCE.openAsset("config/glitch.json");
                String configJsonText = FileUtils.readStreamToString(configInputStream);
                effectGroups = JsonUtil.readValue(configJsonText, new TypeReference<List<EffectGroup>>() {
                });
                // On channels 1 and 2, every effect whose state is 3 is rewritten to state 1. The
                // rewrite is applied once on load and stays in the cached objects.
                if (AppUtil.getMarketChannel() == 1
                        || AppUtil.getMarketChannel() == 2) {
                    for (EffectGroup group : effectGroups) {
                        for (int i = 0; i < group.effects.size(); i++) {
                            if (group.effects.get(i).state == 3) {
                                group.effects.get(i).state = 1;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return effectGroups;
    }

    /**
     * A null title or a title with no match returns Effect.originalGlitch; the match is exact and
     * case-sensitive.
     */
    public Effect getEffectByTitle(String title) {
        if (title == null) {
            return Effect.originalGlitch;
        }
        for (EffectGroup group : getEffectGroups()) {
            for (Effect effect : group.effects) {
                if (title.equals(effect.title)) {
                    return effect;
                }
            }
        }
        return Effect.originalGlitch;
    }

    /**
     * Plain parse with no download-state pass; null is returned if the asset can't be read.
     */
    public List<HSLColorIcon> getHslColorIcons() {
        if (hslColorIcons == null) {
            try {
                InputStream configInputStream = AssetCopier.INSTANCE.openAsset("config/color_hsl.json");
                String configJsonText = FileUtils.readStreamToString(configInputStream);
                hslColorIcons = JsonUtil.readValue(configJsonText, new TypeReference<List<HSLColorIcon>>() {
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return hslColorIcons;
    }

    /**
     * Parsed once and returned as is; a read failure leaves the cache null so the next call
     * retries.
     */
    public List<PreferenceGroup> getPreferenceGroups() {
        if (preferenceGroups == null) {
            try {
                InputStream is = AssetCopier.INSTANCE.openAsset("config/cfg_template_preference.json");
                preferenceGroups = JsonUtil.readValue(FileUtils.readStreamToString(is), new TypeReference<List<PreferenceGroup>>() {
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return preferenceGroups;
    }

    /**
     * Linear search over all shop groups; returns null when no shop has the id, so callers must
     * check.
     */
    public Shop getShopById(int id) {
        for (ShopGroup group : getShopGroups()) {
            for (Shop shop : group.shops) {
                if (shop.id == id) {
                    return shop;
                }
            }
        }
        return null;
    }

    /**
     * Plain cached parse of shops.json with no file checks.
     */
    public List<ShopGroup> getShopGroups() {
        if (shopGroups == null) {
            try {
                InputStream is = AssetCopier.INSTANCE.openAsset("config/shops.json");
                shopGroups = JsonUtil.readValue(FileUtils.readStreamToString(is), new TypeReference<List<ShopGroup>>() {
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return shopGroups;
    }

    /**
     * 获取天空滤镜组
     */
    public List<SkyFilterGroup> getSkyFilterGroups() {
        // Parsed with fastjson rather than JsonUtil and has no catch, so a parse failure
        // propagates to the caller. A sky filter is marked downloaded when its file directory
        // exists.
        if (skyFilterGroups == null) {
            String json = AssetLoader.readStringFromAsset(MyApplication.appContext, "config/skyfilters.json");
            skyFilterGroups = JSON.parseArray(json, SkyFilterGroup.class);
            for (SkyFilterGroup filterGroup : skyFilterGroups) {
                for (SkyFilter skyFilter : filterGroup.skyFilters) {
                    File dir = new File(skyFilter.getFileDir());
                    if (dir.exists()) {
                        skyFilter.downloadState = DownloadStatus.SUCCESS;
                    }
                }
            }
        }
        return skyFilterGroups;
    }

    /**
     * Synchronized so concurrent callers parse and filter the list only once. Each group's items
     * are filtered by the minimum version code for the current channel.
     */
    public synchronized List<TemplateGroup> getTemplateGroups() {
        if (templateGroups == null) {
            int marketChannel = AppUtil.getMarketChannel();
            try {
                InputStream is = AssetCopier.INSTANCE.openAsset("config/cfg_template_categories.json");
                templateGroups = JsonUtil.readValue(FileUtils.readStreamToString(is), new TypeReference<List<TemplateGroup>>() {
                });

                //筛选出符合版本的模板
                for (int i = 0; i < templateGroups.size(); i++) {
                    TemplateGroup templateGroup = templateGroups.get(i);
                    if (templateGroup.items == null) {
                        continue;
                    }
                    for (int j = templateGroup.items.size() - 1; j >= 0; j--) {
                        TemplateProject project = templateGroup.items.get(j);
                        if (marketChannel == 0) {
                            if (project.minVerCode > 97) {
                                templateGroup.items.remove(j);
                            }
                        } else if (marketChannel == 1) {
                            if (project.minVerCodeCN > 97) {
                                templateGroup.items.remove(j);
                            }
                        } else if (marketChannel == 2) {
                            if (project.minVerCodeHW > 97) {
                                templateGroup.items.remove(j);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return templateGroups;
    }

    /**
     * Searches getTutorialAdvances and returns null when no entry has the id.
     */
    public TutorialAdvance getTutorialAdvanceById(int id) {
        for (TutorialAdvance tutorialAdvance : getTutorialAdvances()) {
            if (tutorialAdvance.id == id) {
                return tutorialAdvance;
            }
        }
        return null;
    }

    /**
     * Each material is marked downloaded when its file exists. Every tutorial must have a non-null
     * materials list, or the loop throws.
     */
    public List<TutorialAdvance> getTutorialAdvances() {
        if (tutorialAdvances == null) {
            try {
                InputStream configInputStream = AssetCopier.INSTANCE.openAsset("config/tutorials_advance.json");
                String configJsonText = FileUtils.readStreamToString(configInputStream);
                tutorialAdvances = JsonUtil.readValue(configJsonText, new TypeReference<List<TutorialAdvance>>() {
                });
                for (TutorialAdvance tutorialAdvance : tutorialAdvances) {
                    for (TutorialAdvance.Material guide : tutorialAdvance.materials) {
                        File file = new File(guide.getFilePath());
                        if (file.exists()) {
                            guide.downloadState = DownloadStatus.SUCCESS;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tutorialAdvances;
    }

    /**
     * Index-based search over the cached tutorials; returns null when none matches.
     */
    public Tutorial getTutorialById(int id) {
        List<Tutorial> tutorialList = getTutorials();
        for (int i = 0; i < tutorialList.size(); i++) {
            Tutorial tutorial = tutorialList.get(i);
            if (tutorial.id == id) {
                return tutorial;
            }
        }
        return null;
    }

    /**
     * Each tutorial must have a non-null guides list for the loop to complete.
     */
    public List<Tutorial> getTutorials() {
        if (tutorials == null) {
            try {
                InputStream configInputStream = AssetCopier.INSTANCE.openAsset("config/tutorials.json");
                String configJsonText = FileUtils.readStreamToString(configInputStream);
                tutorials = JsonUtil.readValue(configJsonText, new TypeReference<List<Tutorial>>() {
                });
                for (Tutorial tutorial : tutorials) {
                    for (Tutorial.Guide guide : tutorial.guides) {
                        File file = new File(guide.getFilePath());
                        file.exists();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tutorials;
    }

    /**
     * Plain cached parse of vip_features.json.
     */
    public List<VipFeature> getVipFeatures() {
        if (vipFeatures == null) {
            try {
                InputStream configInputStream = AssetCopier.INSTANCE.openAsset("config/vip_features.json");
                String configJsonText = FileUtils.readStreamToString(configInputStream);
                vipFeatures = JsonUtil.readValue(configJsonText, new TypeReference<List<VipFeature>>() {
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return vipFeatures;
    }

    /**
     * Reads an asset JSON file into the given type on a worker thread; the callback runs there,
     * with null when the file is missing or does not parse.
     */
    public static <T> void loadJson(String assetPath, TypeReference<T> type, JsonCallback<T> callback) {
        // Each call submits a new task and nothing is cached, so repeated calls reread the file.
        // The callback is outside the try block, so an exception it throws is not caught here.
        ThreadUtil.execute(() -> {
            T value = null;
            try {
                InputStream in = AssetCopier.INSTANCE.openAsset(assetPath);
                value = JsonUtil.readValue(FileUtils.readStreamToString(in), type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.onLoaded(value);
        });
    }

    /**
     * Receives the parsed value, or null, on the worker thread that did the loading.
     */
    public interface JsonCallback<T> {
        void onLoaded(T value);
    }

    /**
     * Unknown ids return the shared Watercolor.original rather than null.
     */
    public Watercolor getWatercolorById(int id) {
        for (Watercolor watercolor : getWatercolors()) {
            if (watercolor.id == id) {
                return watercolor;
            }
        }
        return Watercolor.original;
    }

    /**
     * Parsed with fastjson with no catch. A watercolor is marked downloaded when its file
     * directory exists.
     */
    public List<Watercolor> getWatercolors() {
        if (watercolors == null) {
            InputStream is = AssetCopier.INSTANCE.openAsset("config/watercolors.json");
            String json = FileUtils.readStreamToString(is);
            watercolors = JSON.parseArray(json, Watercolor.class);
            for (Watercolor watercolor : watercolors) {
                File dir = new File(watercolor.getFileDir());
                if (dir.exists()) {
                    watercolor.downloadState = DownloadStatus.SUCCESS;
                }
            }
        }
        return watercolors;
    }

    /**
     * Warms almost every cache in one pass; getConfig here starts the server request and loads the
     * bundled config. getFavoriteFilterGroups and getDefaultFaceResult are not called here, so
     * they load on first use.
     */
    public void loadAll() {
        loadNewFeatures();
        getConfig();
        getBlends();
        getFilterGroups();
        getEffectGroups();
        getVipFeatures();
        getTutorials();
        getTutorialAdvances();
        getBrushGroups();
        getDoodleGroups();
        getArtStyleGroups();
        getCanvasSizes();
        getExposures();
        getWatercolors();
        getTemplateGroups();
        getPreferenceGroups();
        getFeatures();
        getSkyFilterGroups();
        getShopGroups();
        getFrames();
        getCollageGroups();
        getHslColorIcons();
    }

    /**
     * Issues the server request first, then loads the bundled config so config has a value while
     * the request is pending. On success the server copy replaces config and is applied with the
     * free-limit rate. On failure only an error is logged and the bundled copy stays in use.
     */
    public void downloadConfig() {
        String configPath = getConfigPath();
        Class clazz = Config.class;
        String url = resolveConfigUrl(configPath);
        HttpHelper.getObject(url, clazz, new HttpHelper.Callback<Config>() {
            @Override
            public void onFailure(ResponseBean responseBean) {
                Log.e("ConfigManager", "download config file error:" + url);
            }

            @Override
            public void onSuccess(Config config) {
                ConfigManager.this.config = config;
                applyConfig(true);
            }
        });
        loadConfig();
    }

    /**
     * Applies the same per-channel version filter as getTemplateGroups, in place on the caller's
     * list, then makes that list the cache. A null argument is ignored and leaves the current
     * cache unchanged.
     */
    public void setTemplateGroups(List<TemplateGroup> templateGroups) {
        if (templateGroups != null) {
            int marketChannel = AppUtil.getMarketChannel();
            for (int i = 0; i < templateGroups.size(); i++) {
                TemplateGroup templateGroup = templateGroups.get(i);
                List<TemplateProject> items = templateGroup.items;
                if (items == null) {
                    continue;
                }
                for (int j = items.size() - 1; j >= 0; j--) {
                    if (marketChannel == 0) {
                        if (templateGroup.items.get(j).minVerCode > 97) {
                            templateGroup.items.remove(j);
                        }
                    } else if (marketChannel == 1) {
                        if (templateGroup.items.get(j).minVerCodeCN > 97) {
                            templateGroup.items.remove(j);
                        }
                    } else if (marketChannel == 2) {
                        if (templateGroup.items.get(j).minVerCodeHW > 97) {
                            templateGroup.items.remove(j);
                        }
                    }
                }
            }
            ConfigManager.this.templateGroups = templateGroups;
        }
    }

    /**
     * Copies the download state onto every cached brush with a matching id, in every group,
     * without stopping at the first match, so duplicates across groups stay consistent.
     */
    public void updateBrushState(Brush brush) {
        List<BrushGroup> paintGroups = getBrushGroups();
        for (BrushGroup group : paintGroups) {
            for (Brush b : group.brushes) {
                if (b.id == brush.id) {
                    b.downloadState = brush.downloadState;
                }
            }
        }
    }

    /**
     * Same as updateBrushState for filters: every cached filter sharing the id, including one in
     * more than one group, gets the new state.
     */
    public void updateFilterState(Filter filter) {
        List<FilterGroup> filterGroups = getFilterGroups();
        for (FilterGroup group : filterGroups) {
            for (Filter f : group.filters) {
                if (f.id == filter.id) {
                    f.downloadState = filter.downloadState;
                }
            }
        }
    }

    /**
     * Unknown ids return the shared ArtStyle.original.
     */
    public ArtStyle getArtStyleById(int id) {
        for (ArtStyleGroup group : getArtStyleGroups()) {
            for (ArtStyle artStyle : group.artStyles) {
                if (artStyle.id == id) {
                    return artStyle;
                }
            }
        }
        return ArtStyle.original;
    }

    public List<ArtStyleGroup> getArtStyleGroups() {
        if (artStyleGroups == null) {
            try {
                // artstyle的版本号
                int version = PrefsManager.getInstance().getPrefs().getInt("reDownloadArtStyleVersion", 0);
                // One-time cleanup: when the preference is still 0, the model directory is deleted
                // and the preference is set to 1, so later launches skip the deletion and models
                // must be fetched again.
                if (version == 0) {
                    FileUtils.deleteFileByPath(ArtStyle.getModelDir());
                    PrefsManager.getInstance().getPrefs().putInt("reDownloadArtStyleVersion", 1);
                }
                InputStream configInputStream = AssetCopier.INSTANCE.openAsset("config/artstyles.json");
                String configJsonText = FileUtils.readStreamToString(configInputStream);
                artStyleGroups = JsonUtil.readValue(configJsonText, new TypeReference<List<ArtStyleGroup>>() {
                });
                for (ArtStyleGroup group : artStyleGroups) {
                    for (ArtStyle artStyle : group.artStyles) {
                        if (AppUtil.getMarketChannel() == 1
                                || AppUtil.getMarketChannel() == 2) {
                            if (artStyle.state == 3) {
                                artStyle.state = 1;
                            }
                        }
                        // A style counts as available when its type is non-negative or its model
                        // file exists on disk.
                        if (artStyle.getType() >= 0 || new File(artStyle.getModelPath()).exists()) {
                            artStyle.downloadState = DownloadStatus.SUCCESS;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return artStyleGroups;
    }

    /**
     * Matches on displayName, not on an id; a null name or no match returns ArtStyle.original.
     */
    public ArtStyle getArtStyleByName(String name) {
        if (name == null) {
            return ArtStyle.original;
        }
        for (ArtStyleGroup artStyleGroup : getArtStyleGroups()) {
            for (ArtStyle artStyle : artStyleGroup.artStyles) {
                if (name.equals(artStyle.displayName)) {
                    return artStyle;
                }
            }
        }
        return ArtStyle.original;
    }

    /**
     * A miss returns a new default Blend each call, so results are never null but are not shared
     * or cached.
     */
    public Blend getBlendById(int id) {
        for (Blend blend : getBlends()) {
            if (blend.id == id) {
                return blend;
            }
        }
        return new Blend();
    }

    /**
     * Compares the enum mode by identity; a miss returns a fresh default Blend.
     */
    public Blend getBlendByMode(BlendMode blendMode) {
        for (Blend blend : getBlends()) {
            if (blend.blendMode == blendMode) {
                return blend;
            }
        }
        return new Blend();
    }

    public List<Blend> getBlends() {
        if (blends == null) {
            try {
                InputStream configInputStream = AssetCopier.INSTANCE.openAsset("config/blends.json");
                String configJsonText = FileUtils.readStreamToString(configInputStream);
                blends = JsonUtil.readValue(configJsonText, new TypeReference<List<Blend>>() {
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return blends;
    }

    /**
     * Returns null when no brush has the id, unlike the filter and effect lookups, which fall back
     * to a default.
     */
    public Brush getBrushById(int id) {
        for (BrushGroup group : getBrushGroups()) {
            for (Brush brush : group.brushes) {
                if (brush.id == id) {
                    return brush;
                }
            }
        }
        return null;
    }

    public List<BrushGroup> getBrushGroups() {
        if (brushGroups == null) {
            try {
                InputStream configInputStream = AssetCopier.INSTANCE.openAsset("config/brushes.json");
                String configJsonText = FileUtils.readStreamToString(configInputStream);
                brushGroups = JsonUtil.readValue(configJsonText, new TypeReference<List<BrushGroup>>() {
                });
                for (BrushGroup group : brushGroups) {
                    for (Brush brush : group.brushes) {
                        // Only the first image is checked, so every brush needs a non-empty images
                        // list; a brush is marked downloaded when that file exists.
                        File file = new File(brush.getFileDir() + brush.images.get(0));
                        if (file.exists()) {
                            brush.downloadState = DownloadStatus.SUCCESS;
                        } else {
                            // this brush ships its images in the assets
                            if (brush.id == 57) {
                                // Missing images of this brush are copied one by one. After the
                                // first failed copy, allSuccess is false and the remaining copies
                                // are skipped. For example, with images a, b, c, if b fails then c
                                // is not copied and the state stays unchanged.
                                boolean allSuccess = true;
                                for (String image : brush.images) {
                                    file = new File(brush.getFileDir() + image);
                                    if (!file.exists()) {
                                        if (allSuccess) {
                                            allSuccess = AssetCopier.INSTANCE.copyAssets(brush.getAssetDir() + image, file.getAbsolutePath());
                                        }
                                    }
                                }
                                if (allSuccess) {
                                    brush.downloadState = DownloadStatus.SUCCESS;
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return brushGroups;
    }

    /**
     * Plain cached parse of the size-specific canvas file chosen by CANVAS_SIZE_CONFIG_PATH.
     */
    public List<CanvasSize> getCanvasSizes() {
        if (canvasSizes == null) {
            try {
                InputStream configInputStream = AssetCopier.INSTANCE.openAsset(CANVAS_SIZE_CONFIG_PATH);
                String configJsonText = FileUtils.readStreamToString(configInputStream);
                canvasSizes = JsonUtil.readValue(configJsonText, new TypeReference<List<CanvasSize>>() {
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return canvasSizes;
    }

    /**
     * Returns the first group whose layerCount equals count, or null.
     */
    public CollageGroup getCollageGroupByLayerCount(int count) {
        for (CollageGroup collageGroup : getCollageGroups()) {
            if (collageGroup.layerCount == count) {
                return collageGroup;
            }
        }
        return null;
    }

    public List<CollageGroup> getCollageGroups() {
        if (collageGroups == null) {
            try {
                InputStream is = AssetCopier.INSTANCE.openAsset("config/cfg_collage_categories.json");
                collageGroups = JsonUtil.readValue(FileUtils.readStreamToString(is), new TypeReference<List<CollageGroup>>() {
                });
                // Each layout is initialised with its index within its group and each layer with
                // its index within its layout. For example, the third layout gets init(2), and its
                // first layer gets init(0).
                for (CollageGroup collageGroup : collageGroups) {
                    for (int i = 0; i < collageGroup.items.size(); i++) {
                        CollageLayout layout = collageGroup.items.get(i);
                        layout.init(i);
                        for (int j = 0; j < layout.layers.size(); j++) {
                            layout.layers.get(j).init(j);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return collageGroups;
    }

    /**
     * Exact name match across all groups; name must not be null, and a miss returns null.
     */
    public CollageLayout getCollageLayoutByName(String name) {
        for (CollageGroup collageGroup : getCollageGroups()) {
            for (CollageLayout layout : collageGroup.items) {
                if (name.equals(layout.name)) {
                    return layout;
                }
            }
        }
        return null;
    }

    /**
     * Each call made while config is still null starts another downloadConfig, so repeated calls
     * before a successful load each send a request.
     */
    public Config getConfig() {
        if (config == null) {
            downloadConfig();
        }
        return config;
    }

    /**
     * Builds the remote address of a config file from its relative asset path.
     */
    public String resolveConfigUrl(String configFile) {
        return ResourceManager.getInstance().buildResourceUrl(true, configFile);
    }

    /**
     * Rereads the asset text on every call, because the result is not cached.
     */
    public String getDefaultFaceResult() {
        return AssetCopier.INSTANCE.readAssetText("config/default_face_result.json");
    }

    /**
     * Plain cached parse of doodles.json.
     */
    public List<DoodleGroup> getDoodleGroups() {
        if (doodleGroups == null) {
            try {
                InputStream is = AssetCopier.INSTANCE.openAsset("config/doodles.json");
                doodleGroups = JsonUtil.readValue(FileUtils.readStreamToString(is), new TypeReference<List<DoodleGroup>>() {
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return doodleGroups;
    }

    /**
     * Unknown ids return the shared Exposure.original.
     */
    public Exposure getExposureById(int id) {
        for (Exposure exposure : getExposures()) {
            if (exposure.id == id) {
                return exposure;
            }
        }
        return Exposure.original;
    }

    /**
     * Parsed with fastjson with no catch. An exposure is marked downloaded when its file directory
     * exists.
     */
    public List<Exposure> getExposures() {
        if (exposures == null) {
            InputStream is = AssetCopier.INSTANCE.openAsset("config/exposures.json");
            String json = FileUtils.readStreamToString(is);
            exposures = JSON.parseArray(json, Exposure.class);
            for (Exposure exposure : exposures) {
                File dir = new File(exposure.getFileDir());
                if (dir.exists()) {
                    exposure.downloadState = DownloadStatus.SUCCESS;
                }
            }
        }
        return exposures;
    }

    /**
     * A separate list parsed from its own file, so its filter objects are distinct from
     * getFilterGroups and updateFilterState does not reach them. Unlike getFilterGroups, it does
     * not add Filter.original and does not copy any preview from assets.
     */
    public List<FilterGroup> getFavoriteFilterGroups() {
        if (favoriteFilterGroups == null) {
            try {
                InputStream is = AssetCopier.INSTANCE.openAsset("config/favorite_filters.json");
                favoriteFilterGroups = JsonUtil.readValue(FileUtils.readStreamToString(is), new TypeReference<List<FilterGroup>>() {
                });
                for (FilterGroup group : favoriteFilterGroups) {
                    for (Filter filter : group.filters) {
                        File file = new File(filter.getImagePath());
                        if (file.exists()) {
                            filter.downloadState = DownloadStatus.SUCCESS;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return favoriteFilterGroups;
    }

    /**
     * Logs failures with Log.e instead of printing the stack trace, and returns null until a load
     * succeeds.
     */
    public List<Feature> getFeatures() {
        if (features == null) {
            try {
                InputStream is =AssetCopier.INSTANCE.openAsset("config/features.json");
                features = JsonUtil.readValue(FileUtils.readStreamToString(is),
                        new TypeReference<List<Feature>>() {});
            } catch (IOException e) {
                Log.e("ConfigManager", "getFeatures: ", e);
            }
        }
        return features;
    }

    /**
     * Returns the first filter with the id across all groups, or Filter.original when none
     * matches.
     */
    public Filter getFilterById(int id) {
        for (FilterGroup filterGroup : getFilterGroups()) {
            for (Filter filter : filterGroup.filters) {
                if (filter.id == id) {
                    return filter;
                }
            }
        }
        return Filter.original;
    }
}
