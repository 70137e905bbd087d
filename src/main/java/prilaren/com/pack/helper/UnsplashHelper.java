/*
 * Supports an image search screen. It loads suggested queries from a bundled asset, keeps and
 * saves the five most recent searches, and runs searches through HttpHelper, parsing the JSON
 * reply into UnsplashItem objects. Suggested queries load lazily, with loadLocalData filling
 * queryItems and queries together. Every search result reaches the caller on the main thread, and
 * every failure arrives as success false with an empty list.
 */
package prilaren.com.pack.helper;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.prilaren.utils.FileUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSON;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.feature.unsplash.UnsplashItem;
import prilaren.com.pack.feature.unsplash.UnsplashQueryItem;
import prilaren.com.pack.http.resposeBean.ResponseBean;
import prilaren.com.pack.network.HttpHelper;
import prilaren.com.pack.util.ThreadUtil;

public class UnsplashHelper {

    public static UnsplashHelper INSTANCE = new UnsplashHelper();

    /**
     * Sent as per_page by buildSearchUrl.
     */
    private int pageSize = 24;

    private List<UnsplashQueryItem> queryItems = new ArrayList<>();
    private List<String> queries = new ArrayList<>();

    //最近五个搜索过的query
    public List<String> recentQueries = new ArrayList<>();

    private UnsplashHelper() {

    }

    /**
     * The newest query goes to index 0, and once there are more than five entries index 5 is
     * dropped. For example, [a,b,c,d,e] plus f becomes [f,a,b,c,d]. Repeated queries are kept as
     * separate entries, and every call rewrites the saved file.
     */
    public void addRecent(String query){
        recentQueries.add(0, query);
        if (recentQueries.size() > 5){
            recentQueries.remove(5);
        }
        saveRecentData();
    }

    /**
     * Both callbacks post to the main thread; on success, parseSearchResult also runs there,
     * inside the posted lambda. A Throwable thrown while starting the request is logged and
     * reported as a failure.
     */
    public void search(String query, SearchCallback callback) {
        try {
            HttpHelper.getString(query, new HttpHelper.Callback<String>() {
                @Override
                public void onFailure(ResponseBean responseBean) {
                    ThreadUtil.runOnMainThread(() -> callback.onResult(false, new ArrayList<>()));
                }

                @Override
                public void onSuccess(String s) {
                    ThreadUtil.runOnMainThread(() -> callback.onResult(true, parseSearchResult(s)));
                }
            });
        } catch (Throwable t) {
            Log.e("UnsplashHelper", "asyncRequest: ", t);
            ThreadUtil.runOnMainThread(() -> callback.onResult(false, new ArrayList<>()));
        }
    }

    /**
     * Reads the top-level results array. Malformed JSON or a missing array throws and gives an
     * empty list, so an empty result can mean either bad input or no matches.
     */
    public List<UnsplashItem> parseSearchResult(String jsonString){
        try {
            long startTime = System.currentTimeMillis();
            JSONArray results = JSON.parseObject(jsonString).getJSONArray("results");
            List<UnsplashItem> unsplashItems = new ArrayList<>(results.size());
            for (int i = 0; i < results.size(); i++) {
                unsplashItems.add(new UnsplashItem(results.getJSONObject(i)));
            }
            Log.e("UnsplashHelper", "getDataFromSearchResult: time = " + (System.currentTimeMillis() - startTime) + "ms");
            return unsplashItems;
        } catch (Exception t){
            return new ArrayList<>();
        }
    }

    /**
     * Reads the asset only while the list is null or empty, so an asset with no entries is read
     * again on every call; loadLocalData refills queries as well.
     */
    public List<UnsplashQueryItem> getQueryItems() {
        if (queryItems == null || queryItems.size() == 0) {
            queryItems = new ArrayList<>();
            loadLocalData();
        }
        return queryItems;
    }

    /**
     * The base URL comes from the unsplash.api.url system property when it is set. The query is
     * appended as given, without URL encoding.
     */
    public String buildSearchUrl(String query, int page) {
        return System.getProperty("unsplash.api.url", "https://api.unsplash.com/") + "search/photos/?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=" + pageSize + "&page=" + page + "&query=" + query;
    }

    /**
     * Lazy load like getQueryItems, but triggered by queries being null or empty.
     */
    public List<String> getQueries() {
        if (queries == null || queries.size() == 0) {
            queries = new ArrayList<>();
            loadLocalData();
        }
        return queries;
    }

    /**
     * Clears both lists first, so a failure partway leaves only the entries parsed before it. Each
     * asset entry adds its item and its query at the same index in the two lists.
     */
    public synchronized void loadLocalData() {
        Context context = MyApplication.appContext;
        try {
            if (queries == null){
                queries = new ArrayList<>();
            }
            queries.clear();
            if (queryItems == null){
                queryItems = new ArrayList<>();
            }
            queryItems.clear();
            String config = "config/cfg_unsplash_query.json";
            InputStream is = context.getAssets().open(config);
            String json = FileUtils.readStreamToString(is);
            is.close();
            JSONArray array = JSON.parseArray(json);
            for (int i = 0; i < array.size(); i++) {
                UnsplashQueryItem queryItem = array.getJSONObject(i).toJavaObject(UnsplashQueryItem.class);
                queryItems.add(queryItem);
                queries.add(queryItem.query);
            }
            Log.e("UnsplashHelper", "initLocalData: " + queries.size() + "/" + queryItems.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the saved queries to recentQueries without clearing it first; a missing file or bad
     * JSON is ignored, and anything read before the error stays.
     */
    public synchronized void loadRecentData(){
        Context context = MyApplication.appContext;
        try {
            FileInputStream in = context.openFileInput("unsplash_recent.json");
            JSONArray array = JSON.parseArray(FileUtils.readStreamToString(in));
            for (int i = 0; i < array.size(); i++) {
                String query = array.getString(i);
                recentQueries.add(query);
            }
        } catch (Exception e){
        }
    }

    /**
     * Writes recentQueries as a JSON array of strings, replacing the private file each time;
     * failures are only logged.
     */
    public void saveRecentData(){
        JSONArray array = new JSONArray();
        for (int i = 0; i < recentQueries.size(); i++) {
            array.add(recentQueries.get(i));
        }
        Context context = MyApplication.appContext;
        try {
            FileOutputStream out = context.openFileOutput("unsplash_recent.json", Context.MODE_PRIVATE);
            out.write(array.toJSONString().getBytes());
            out.close();
        } catch (Exception e){
            Log.e("UnsplashHelper", "saveRecentData: " + e.getMessage());
        }
    }

    public ItemPickListener pickListener;

    public interface ItemPickListener {
        void onPick(UnsplashItem item, String reportKeyWork);
    }

    /**
     * When success is false, dataList is always an empty list.
     */
    public interface SearchCallback {
        void onResult(boolean success, List<UnsplashItem> dataList);
    }
}
