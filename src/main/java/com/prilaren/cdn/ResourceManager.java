/*
 * Resolves CDN URLs for two name spaces, self (init's frontEnd) and other (init's backEnd), each
 * under a dispatch host and a source host. init derives the names, picks endpoints from cached
 * online URLs or the given config, restores saved version files and starts fresh version fetches.
 * A successful self fetch then triggers fetchDispatchConfig, which may switch to online hosts and
 * persist them. The base fields and both VersionInfo objects are shared by these callbacks and by
 * buildResourceUrl. While inChina is set, URL bases come from ALIYUN whatever httpConfig holds.
 */
package com.prilaren.cdn;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.prilaren.feedback.http.HttpError;
import com.prilaren.feedback.http.HttpManager;
import com.prilaren.utils.AppContextHolder;
import com.prilaren.utils.SimRegionUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceManager {
    private final String TAG = ResourceManager.class.getName();

    /**
     * Names from init with any extension cut off. Each forms the first path segment under a host,
     * and an empty name turns off version fetching for that side.
     */
    private String otherGzyName;
    private String selfGzyName;
    /**
     * Set by init from the locale and SIM checks. When it is true, currentConfig ignores
     * httpConfig.
     */
    private boolean inChina;
    // 当前国外用的数据源
    private HttpConfig httpConfig = HttpConfig.GZY;
    /**
     * Bases that applyConfig rebuilds as host plus name plus slash. They stay null until init gets
     * past its empty-names check.
     */
    private String otherDispatchBase;
    private String selfDispatchBase;
    private String otherSrcBase;
    private String selfSrcBase;
    /**
     * Versions for each side. init first restores them from disk, then fetchVersionInfo replaces
     * them. Null means no version query is added.
     */
    private VersionInfo selfVersion = null;
    private VersionInfo otherVersion = null;


    private static ResourceManager instance;

    private ResourceManager() {
    }

    /**
     * Keeps the text before the first dot. For example, "front.json" gives "front" and "a.b.c"
     * gives "a". An empty input gives an empty string.
     */
    private String stripExtension(String str) {
        String[] split = str.split("\\.");
        return split[0];
    }

    private HttpConfig currentConfig() {
        return inChina ? HttpConfig.ALIYUN : httpConfig;
    }

    /**
     * Lazily creates the single instance, re-checking under the class lock so that two racing
     * first calls share one object.
     */
    public static ResourceManager getInstance() {
        if (instance == null) {
            synchronized (ResourceManager.class) {
                if (instance == null) {
                    instance = new ResourceManager();
                }
            }
        }
        return instance;
    }


    private String getCachedString(String key) {
        SharedPreferences spf = AppContextHolder.appContext.getSharedPreferences("cdn_sp_file", Context.MODE_PRIVATE);
        if (spf != null) {
            return spf.getString(key, null);
        } else {
            return null;
        }
    }

    private VersionInfo loadVersionFile(String filename) {

        String json = null;
        try {
            // Reads the whole file written earlier by saveFile, using one buffer sized by
            // available(). A missing file, a read error or unparsable JSON all give null.
            FileInputStream fis = AppContextHolder.appContext.openFileInput(filename);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            json = new String(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (null != jsonObject) {
                return new VersionInfo(jsonObject);
            }
        }
        return null;
    }

    private void saveFile(String content, String filename) {
        FileOutputStream fos;
        try {
            // MODE_PRIVATE replaces any earlier content, so the file holds only the latest saved
            // response. Failures are only logged.
            fos = AppContextHolder.appContext.openFileOutput(filename, Context.MODE_PRIVATE);
            fos.write(content.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    private void putCache(String key, String value) {
        SharedPreferences spf = AppContextHolder.appContext.getSharedPreferences("cdn_sp_file", Context.MODE_PRIVATE);
        if (spf != null) {
            // apply() makes the value visible to getCachedString at once but writes it to disk in
            // the background.
            spf.edit().putString(key, value).apply();
        }
    }

    private void applyConfig(HttpConfig config) {
        httpConfig = config;
        otherDispatchBase = currentConfig().dispatchUrl + otherGzyName + "/";
        selfDispatchBase = currentConfig().dispatchUrl + selfGzyName + "/";
        otherSrcBase = currentConfig().srcUrl + otherGzyName + "/";
        selfSrcBase = currentConfig().srcUrl + selfGzyName + "/";
    }

    private void saveOnlineUrls(String dispatchUrl, String srcUrl) {
        // Both URLs are needed. Otherwise nothing is cached and the current endpoints stay.
        if (TextUtils.isEmpty(dispatchUrl) || TextUtils.isEmpty(srcUrl)) {
            return;
        }
        String cacheDispatchKey = "online_dispatch_url";
        String cacheSrcKey = "online_src_url";
        // Persisted under the keys that init reads, so the online hosts are used from the next
        // launch before any network call.
        putCache(cacheDispatchKey, dispatchUrl);
        putCache(cacheSrcKey, srcUrl);

        applyConfig(new HttpConfig(dispatchUrl, srcUrl, "online_url"));
    }

    private void requestConfigFile(String url, ResponseCallback callback) {
        // The file is fetched from the self source base, with a version query when the self
        // VersionInfo lists it.
        String realUrl = buildResourceUrl(true, url);

        HttpManager.getInstance().request(realUrl, new HttpManager.HttpCallback() {
            @Override
            public void onError(HttpError e, String msg) {
                // On failure the current config is re-applied and the callback is not called.
                applyConfig(httpConfig);
            }

            @Override
            public void onSuccess(String responseStr) {
                if (null != callback) {
                    callback.onResult(responseStr);
                }
            }
        });
    }


    // Loads the online dispatch/src hosts and switches to them when both are present.
    private void fetchDispatchConfig() {
        // Downloaded from the self source host. The JSON is expected to hold "dispatch" and "src"
        // host names.
        String configName = "gzy/cdn2.json";

        requestConfigFile(configName, new ResponseCallback() {
            @Override
            public void onResult(String json) {
                try {
                    JSONObject jo = new JSONObject(json);
                    if (jo.has("dispatch") && jo.has("src")) {
                        String dispatch = jo.getString("dispatch");
                        String src = jo.getString("src");
                        if (!TextUtils.isEmpty(dispatch) && !TextUtils.isEmpty(src)) {

                            String dispatchUrl = String.format("https://%s/", dispatch);
                            String srcUrl = String.format("https://%s/", src);
                            saveOnlineUrls(dispatchUrl, srcUrl);
                        } else {
                            // Empty fields, missing fields and unparsable JSON all keep the
                            // current config.
                            applyConfig(httpConfig);
                        }
                    } else {
                        applyConfig(httpConfig);
                    }
                } catch (JSONException e) {
                    applyConfig(httpConfig);
                    e.printStackTrace();
                }
            }
        });
    }


    public void fetchVersionInfo(boolean isSelf, @Nullable final VersionCallback callback) {
        // The timestamp query, as in base + "gzy/v.json?v=<millis>", gives each request a distinct
        // URL.
        String url = isSelf ? selfDispatchBase : otherDispatchBase;
        url += "gzy/v.json";
        String urlFormat = "%s?v=%s";
        String version = System.currentTimeMillis() + "";
        url = String.format(urlFormat, url, version);
        HttpManager.getInstance().request(url, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(String resString) {
                if (!TextUtils.isEmpty(resString)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(resString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (null != jsonObject) {
                        // The raw text is saved only after it parses, so init can restore a valid
                        // VersionInfo on the next launch.
                        saveFile(resString, isSelf ? "saved_self_v.json" : "saved_other_v.json");
                        VersionInfo versionInfo = new VersionInfo(jsonObject);
                        if (isSelf) {
                            selfVersion = versionInfo;
                            // The dispatch config is fetched only after the self versions are in
                            // place, so its URL can carry a version query.
                            fetchDispatchConfig();
                        } else {
                            otherVersion = versionInfo;
                        }
                        if (null != callback) {
                            callback.onResult(true, versionInfo);
                        }
                        return;
                    }
                }

                // Empty or unparsable bodies report failure and leave the saved file and the
                // stored version unchanged.
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }

            @Override
            public void onError(HttpError e, String msg) {
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }
        });
    }


    /**
     * Package-private label of the active endpoint set, read by ReportExtBuilder.
     */
    String getConfigName() {
        return currentConfig().name;
    }


    /**
     * Builds from currentConfig() directly rather than from the cached bases. For example, self
     * name "front" and " a.json " give dispatchUrl + "front/a.json?v=<millis>". A blank name gives
     * null.
     */
    public String buildDispatchUrl(boolean isSelf, String name) {
        String str = name.trim();
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        String base = currentConfig().dispatchUrl + (isSelf ? selfGzyName : otherGzyName) + "/";

        String v = System.currentTimeMillis() + "";

        String urlFormat = "%s%s%s";
        return String.format(urlFormat, base + str, "?v=", v);
    }

    public String buildResourceUrl(boolean isSelf, String name) {
        String str = name.trim();
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // The trimmed name is both the path and the version key. For example, "img/x.png" with
        // {"img/x.png":"3"} gives selfSrcBase + "img/x.png?v=3". A name absent from the versions
        // gets no query.
        String base = isSelf ? selfSrcBase : otherSrcBase;
        String url = base + str;
        VersionInfo version = isSelf ? selfVersion : otherVersion;
        if (null != version && version.hasKey(str)) {
            return String.format("%s?v=%s", url, version.getValue(str));
        } else {
            return url;
        }
    }

    public void init(String frontEnd, String backEnd, HttpConfig initUseConfig) {
        if (initUseConfig == null) {
            initUseConfig = HttpConfig.GZY;
        }
        // When both names are empty nothing is set up, so the bases stay null and no fetch starts.
        if (TextUtils.isEmpty(frontEnd) && TextUtils.isEmpty(backEnd)) {
            Log.e(TAG, "CDN资源服务器所需的gzyName没有配置，请检查！如果确实不需要，请忽略。");
            return;
        }

        inChina = SimRegionUtils.isChineseLocale() || SimRegionUtils.isChinaMobileSim();

        otherGzyName = stripExtension(backEnd);
        selfGzyName = stripExtension(frontEnd);

        String cacheDispatchKey = "online_dispatch_url";
        String cacheSrcKey = "online_src_url";
        // Online URLs cached by an earlier fetchDispatchConfig take precedence over initUseConfig.
        String cacheDispatchUrl = getCachedString(cacheDispatchKey);
        String cacheSrcUrl = getCachedString(cacheSrcKey);
        if (!TextUtils.isEmpty(cacheDispatchUrl) && !TextUtils.isEmpty(cacheSrcUrl)) {
            saveOnlineUrls(cacheDispatchUrl, cacheSrcUrl);
        } else {
            applyConfig(initUseConfig);
        }

        if (!TextUtils.isEmpty(selfGzyName)) {
            // Saved versions are loaded before the network fetch, so buildResourceUrl can add
            // version queries right away.
            selfVersion = loadVersionFile("saved_self_v.json");
            fetchVersionInfo(true, null);
        }
        if (!TextUtils.isEmpty(otherGzyName)) {
            otherVersion = loadVersionFile("saved_other_v.json");
            fetchVersionInfo(false, null);
        }


    }

    /**
     * Receives the body of a successful requestConfigFile call only.
     */
    private interface ResponseCallback {
        void onResult(String json);
    }
}
