/*
 * Sets up process-wide state at start: first the static context and screen-size fields other code
 * reads, then the shared services through AppInitializer, the shader utility and the segmentation
 * engine. appStarting is set on entry to onCreate and cleared at its end.
 */
package prilaren.com.pack;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.cerdillac.phototool.R;
import com.prilaren.AppInitializer;
import com.prilaren.InitConfig;
import com.prilaren.cdn.HttpConfig;
import com.prilaren.ncnn4j.Ncnn4J;
import com.prilaren.ncnn4j.SegHelper;
import com.prilaren.feedback.FeedbackVersion;
import com.prilaren.utils.EncryptShaderUtil;

/**
 * The application: holds the app context and the screen sizes the screens lay out with, and
 * starts the shared services.
 */
public class MyApplication extends Application {
    /** The app's folders on the resource CDN (its own, and the one shared with other apps). */
    private static final String CDN_APP_NAME = "phototool";
    private static final String CDN_SHARED_NAME = "common";

    public static Context appContext;
    /**
     * Both fields hold the same application context, which lives as long as the process.
     */
    public static Context context;

    /**
     * Width and height come from the resources' DisplayMetrics and may differ from totalHeight,
     * which ScreenUtil.getRealHeight supplies.
     */
    public static int screenWidth;
    public static int screenHeight;
    /** Height of the whole display, system bars included. */
    public static int totalHeight;
    /** Height the app's content gets (the real height on long screens). */
    public static int contentHeight;
    public static int statusBarHeight;
    public static int navigationBarHeight;

    /**
     * Set when EncryptShaderUtil.init throws, and false otherwise.
     */
    public static boolean shaderLoadFailed;
    public static boolean debugFlag;
    public static boolean appStarting;

    @Override
    public void onCreate() {
        super.onCreate();
        appStarting = true;
        appContext = getApplicationContext();
        context = appContext;

        // Runs first, so the size fields are filled before the services below start.
        initScreenSize();

        // The resource CDN is the one the cdn_url setting names (this machine's stand-in server).
        String cdnUrl = getString(R.string.cdn_url);
        // The same cdn_url value fills both URL slots of HttpConfig.
        AppInitializer.init(appContext, new InitConfig("", "", "gp", getVersionName(),
                false, false, false, getAndroidId(), CDN_APP_NAME, CDN_SHARED_NAME,
                new HttpConfig(cdnUrl, cdnUrl, "local"), FeedbackVersion.VERSION_GP));

        // Catching Throwable also covers Errors such as a failed native library load, so start-up
        // carries on with the flag set.
        try {
            EncryptShaderUtil.instance.init(appContext);
        } catch (Throwable e) {
            // The shader library is missing for this architecture; the splash tells the user.
            Log.e("MyApplication", "shader library not loaded", e);
            shaderLoadFailed = true;
        }
        // the person segmentation engine the cut-out tools start from; the one here has no model
        // (stubs/), so the automatic cut-out ends in SegHelper's OpenCV fallback
        SegHelper.getInstance().setEngine(new Ncnn4J(), true);
        appStarting = false;
    }

    private void initScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Both heights are 0 when the system has no dimen of that name.
        statusBarHeight = getDimensionByName("status_bar_height");
        navigationBarHeight = getDimensionByName("navigation_bar_height");
        totalHeight = prilaren.com.pack.util.ScreenUtil.getRealHeight(appContext);
        contentHeight = prilaren.com.pack.util.ScreenUtil.getScreenHeight();
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty version name rather than an exception.
            return "";
        }
    }

    private String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private int getDimensionByName(String name) {
        // getIdentifier returns 0 when the name is not found, hence the id > 0 check.
        int id = getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
