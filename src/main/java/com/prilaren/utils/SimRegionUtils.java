package com.prilaren.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Tells whether the device looks Chinese, by its locale or by its SIM's operator.
 */
public class SimRegionUtils {

    /**
     * Both language zh and country CN are required, so a zh_TW locale or an English locale in
     * China gives false.
     */
    public static boolean isChineseLocale() {
        Locale locale = Locale.getDefault();
        return "zh".equals(locale.getLanguage()) && "CN".equals(locale.getCountry());
    }

    /**
     * The SIM's mobile country code is 460 (China).
     */
    public static boolean isChinaMobileSim() {
        // Without the application context set, the answer is false rather than an exception.
        if (AppContextHolder.appContext == null) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) AppContextHolder.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service or a null operator also gives false.
        String operator = tm == null ? null : tm.getSimOperator();
        return operator != null && operator.startsWith("460");
    }
}
