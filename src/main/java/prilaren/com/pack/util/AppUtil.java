/*
 * Gathers app-wide helpers. A static block detects the locale once at class load and picks a
 * language type and resource suffix, which the localization lookups read. Other methods send
 * intents that open external apps, store pages and share targets, each returning whether an
 * activity was started, and read the package version. Most failures are caught and then logged,
 * printed or shown as a toast rather than thrown.
 */
package prilaren.com.pack.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.cerdillac.phototool.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Map;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.template.LocalizedCategory;

public class AppUtil {
    /**
     * Read once when the class loads, so the application context must already be set by then; a
     * later change is not seen here.
     */
    private static Context context = MyApplication.appContext;
    /**
     * 0 is the default; 1 to 7 select the zh, zh-Hant, ja, ms, es, ru and in entries in the
     * lookups below. getLocalizedString and getLocalizedName branch on these values.
     */
    private static int languageType = 0;
    private static String languageSuffix = "";
    static {
        String language = Locale.getDefault().toLanguageTag();
        if (language.contains("zh-Hant") || language.contains("zh_Hant") || language.equals("zh-TW")) {
            languageType = 2;
            languageSuffix = "_zh-Hant";
        } else if(language.equals("zh") || language.equals("zh-CN") || language.equals("zh-rCN") || language.contains("zh-Hans") || language.contains("zh_Hans")){
            languageType = 1;
            languageSuffix = "_zh";
        }else if (language.contains("zh")) {
            languageType = 2;
            languageSuffix = "_zh-Hant";
        } else if (language.contains("ja")) {
            languageType = 3;
            languageSuffix = "_ja";
        } else if (language.contains("ms")) {
            languageType = 4;
            languageSuffix = "_ms";
        }else if (language.startsWith("es")) {
            languageType = 5;
            languageSuffix = "_es";
        }else if (language.startsWith("ru")) {
            languageType = 6;
            languageSuffix = "_ru";
        }else if (language.equals("id-ID") || language.startsWith("in") || language.startsWith("id")) {
            languageType = 7;
            languageSuffix = "_in";
        } else {
            languageType = 0;
            languageSuffix = "";
        }
    }
    /**
     * Returns only the last line of standard output, or a single space when there is none. Standard
     * output is read to its end first, then error output.
     */
    public static String execCommand(String command) {
        StringBuilder sb = new StringBuilder();
        String s = " ";
        try {
            Process localProcess = Runtime.getRuntime().exec(command);
            InputStreamReader localInputStreamReader = new InputStreamReader(localProcess.getErrorStream());
            BufferedReader localBufferedReader = new BufferedReader(localInputStreamReader);
            InputStreamReader buff = new InputStreamReader(localProcess.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(buff);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                s = line;
                sb.append(line);
                sb.append("/n");
            }
            if ("".equals(sb.toString())) {
                Log.i("AppUtil", " the standard output message " + s);
            }
            // Error output is read only after standard output has ended. It is appended to sb but
            // never reaches the returned value.
            while ((line = localBufferedReader.readLine()) != null) {
                sb.append(line);
                sb.append("/n");
            }
            if ("".equals(sb.toString())) {
                Log.i("AppUtil", " the str error message " + sb.toString());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // If exec or a read throws, the failure is caught and the value of s at that point is
        // returned.
        return s;
    }

    public static boolean openInstagram(Activity activity){
        Uri uri = Uri.parse("https://www.instagram.com/sample_official/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Restricted to one app package, so when that app is missing startActivity throws and the
        // toast asks the user to install it.
        intent.setPackage("com.instagram.android");
        try {
            activity.startActivity(intent);
            return true;
        }catch (Exception e){
            ToastUtil.showResource(R.string.please_download_instagram);
            return false;
        }
    }

    public static boolean openPinterest(Activity activity){
        Uri uri = Uri.parse("https://www.pinterest.com/SampleApp/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // No package is set, so any app that can view the link, such as a browser, may open it.
        // Only when none can is the link copied to the clipboard and a tip toast shown.
        try {
            activity.startActivity(intent);
            return true;
        }catch (Exception e){
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", "https://www.pinterest.com/SampleApp/"));
            ToastUtil.showResource(R.string.copy_tip);
            return false;
        }
    }

    /**
     * Same flow as openPinterest, with a different link.
     */
    public static boolean openYoutube(Activity activity){
        Uri uri = Uri.parse("https://www.youtube.com/channel/UC0000000000000000000000/featured");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
            return true;
        }catch (Exception e){
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", "https://www.youtube.com/channel/UC0000000000000000000000/featured"));
            ToastUtil.showResource(R.string.copy_tip);
            return false;
        }
    }

    public static int getLanguageType(){
        return languageType;
    }

    public static String getLanguageSuffix(){
        return languageSuffix;
    }

    /**
     * Maps the language type to a map key: zh, zh-Hant, ja, ms, es, ru or in; type 0 looks up
     * nothing. A missing or empty entry returns defaultString. For example, type 3 with a map
     * holding only a zh entry returns defaultString.
     */
    public static String getLocalizedString(Map<String, String> map, String defaultString){
        if (map == null){
            return defaultString;
        }
        String string = null;
        if (getLanguageType() == 1) {
            string = map.get("zh");
        }else if (getLanguageType() == 2){
            string = map.get("zh-Hant");
        }else if (getLanguageType() == 3) {
            string = map.get("ja");
        } else if(getLanguageType() ==4){
            string = map.get("ms");
        } else if(getLanguageType() ==5){
            string = map.get("es");
        } else if(getLanguageType() ==6){
            string = map.get("ru");
        }
        else if(getLanguageType() ==7){
            string = map.get("in");
        }

        if (string == null || string.length() == 0) {
            string = defaultString;
        }
        return string;
    }

    public static String getLocalizedName(LocalizedCategory category, String defaultString) {
        if (category == null) {
            return defaultString;
        }
        // The English name is the base, or defaultString when it is null. Each case below replaces
        // the base only when its own field is set, so type 3 with ja null returns the English
        // name.
        String name = category.en != null ? category.en : defaultString;
        switch (getLanguageType()) {
            case 1:
                // Prefers zh, then zhHans, before falling back to the base.
                name = category.zh != null ? category.zh : (category.zhHans != null ? category.zhHans : name);
                break;
            case 2:
                // traditional Chinese falls back to simplified Chinese
                name = category.zhHant != null ? category.zhHant : (category.zh != null ? category.zh : (category.zhHans != null ? category.zhHans : name));
                break;
            case 3:
                name = category.ja != null ? category.ja : name;
                break;
            case 4:
                name = category.ms != null ? category.ms : name;
                break;
            case 5:
                name = category.es != null ? category.es : name;
                break;
            case 6:
                name = category.ru != null ? category.ru : name;
                break;
            case 7:
                name = category.in != null ? category.in : name;
                break;
        }
        return name;
    }

    /**
     * Ignores the language type. Returns zh, else zhHans, else defaultString.
     */
    public static String getLocalizedNameZh(LocalizedCategory category, String defaultString) {
        if (category == null) {
            return defaultString;
        }
        String name = category.zh != null ? category.zh : defaultString;
        if (category.zh != null) {
            name = category.zh;
        } else if (category.zhHans != null) {
            name = category.zhHans;
        }
        return name;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns "1.0" when the package lookup fails.
     */
    public static String getVersionName() {
        String versionName = "1.0";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Tries the market scheme first. Only an ActivityNotFoundException leads to the web fallback.
     * Returns false only when the fallback also throws.
     */
    public static boolean openMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets a non-activity context, such as the application context, start the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                Uri uri2;
                // Channel 0 opens the main store's web page; any other channel opens an
                // alternative store page.
                if (getMarketChannel() == 0) {
                    uri2 = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                } else {
                    uri2 = Uri.parse("https://android.myapp.com/myapp/detail.htm?apkName=" + packageName);
                }
                intent = new Intent(Intent.ACTION_VIEW, uri2);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Channels 1 and 2 pin the intent to a specific store app and fall back to openMarket. Every
     * other channel, including the 0 that getMarketChannel returns, calls openMarket directly.
     */
    public static boolean openMarketByChannel(Context context, String packageName){
        switch (getMarketChannel()) {
            case 1:
                return openMarketPackage(context, packageName, "com.huawei.appmarket");
            case 2:
                return openMarketPackage(context, packageName, "com.huawei.appmarket");
            default:
                return openMarket(context, packageName);
        }
    }

    /**
     * Pins the intent to marketPackageName. If that store is missing or the start fails, it falls
     * back to openMarket and returns that result.
     */
    public static boolean openMarketPackage(Context context, String packageName, String marketPackageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(marketPackageName);
        try {
            context.startActivity(intent);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return openMarket(context, packageName);
        }
    }

    /**
     * A non-null launch intent is used as the install test; without one, no share is attempted and
     * the toast is shown. Otherwise uri goes to that package only, as EXTRA_STREAM with the given
     * MIME type. Any exception also shows the toast and returns false.
     */
    public static boolean shareToApp(Activity activity, String packageName, Uri uri, String type){
        try{
            Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setPackage(packageName);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType(type);
                activity.startActivity(shareIntent);
                return true;
            }else{
                ToastUtil.showResource(R.string.installed_app_first);
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            ToastUtil.showResource(R.string.installed_app_first);
            return false;
        }

    }

    /**
     * Returns 0 on every call.
     */
    public static int getMarketChannel(){
        int CHANNEL_GOOGLE = 0;
        return CHANNEL_GOOGLE;
    }
}
