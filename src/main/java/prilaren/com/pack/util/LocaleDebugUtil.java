/*
 * Debug helpers for the device locale. showLocaleInfo collects the default Locale's language tag,
 * language and country in raw and display forms. When isShow is set, it shows them in a TipsDialog
 * together with the app's own language values from AppUtil, and it logs them whether or not the
 * dialog is shown. hideView only sets a view to GONE.
 */
package prilaren.com.pack.util;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import java.util.Locale;

import prilaren.com.pack.callback.ResultCallback;
import prilaren.com.pack.dialog.TipsDialog;

public class LocaleDebugUtil {

    public static void hideView(Activity activity, View v, ResultCallback<Integer> resultCallback) {
        v.setVisibility(View.GONE);
    }

    public static void showLocaleInfo(Activity activity, boolean isShow) {
        try {
            String result = AppUtil.execCommand("getprop ro.product.cpu.abi");

            String cpuType = "";
            // Falls back to an empty string when the command returns null or nothing.
            if(result != null && result.length() > 0){
                cpuType = result;
            }

            String phoneInfo = Build.MANUFACTURER+ "_" + Build.BRAND+ "_" + Build.MODEL;

            // Each entry ends in "\n" so the entries stack as separate lines in the dialog
            // message.
            String languageTag = "toLanguageTag: " + Locale.getDefault().toLanguageTag() + "\n";
            String displayLanguage = "getDisplayLanguage: " + Locale.getDefault().getDisplayLanguage() + "\n";
            String language = "getLanguage: " + Locale.getDefault().getLanguage() + "\n";
            String country = "getCountry: " + Locale.getDefault().getCountry() + "\n";
            String displayCountry = "getDisplayCountry: " + Locale.getDefault().getDisplayCountry() + "\n";

            if (isShow) {
                String appDefLan = "AppUtil.lngCode= " + AppUtil.getLanguageType() + " " + AppUtil.getLanguageSuffix();
                String msg =
                        languageTag
                                + displayLanguage
                                + language
                                + country
                                + displayCountry
                                + appDefLan;
                TipsDialog tipsDialog = new TipsDialog(activity, "语言和地区信息查看中心", msg, "OK");
                tipsDialog.show();
                // Left alignment is posted to the main thread and applied 100 ms after show(), not
                // before the dialog is shown.
                ThreadUtil.runOnMainThreadDelayed(() -> {
                    tipsDialog.setTipsGravity(Gravity.LEFT);
                }, 100L);
            }

            // Logs the same five values on one line, joined with " / ", at error level under the
            // tag "Language".
            Log.e("Language", "testLocale: " + Locale.getDefault().toLanguageTag()
                    + " / " + Locale.getDefault().getDisplayLanguage()
                    + " / " + Locale.getDefault().getLanguage()
                    + " / " + Locale.getDefault().getCountry()
                    + " / " + Locale.getDefault().getDisplayCountry()
            );

        } catch (Exception e) {
            // Any exception, including one from the shell command, is printed and the method
            // returns early.
            e.printStackTrace();
        }
    }

}
