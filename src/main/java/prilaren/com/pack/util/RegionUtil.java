/*
 * Reads the SIM's country code from TelephonyManager through the application context and
 * normalises its case with Locale.US. The two region checks request the upper-case form, match it
 * against fixed lists of two-letter codes and return false when no code is available.
 */
package prilaren.com.pack.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import java.util.Locale;

import prilaren.com.pack.MyApplication;

public class RegionUtil {

    @Nullable
    public static String getSimCountryIso(boolean caplital){
        String countryCode = null;
        TelephonyManager tm = (TelephonyManager) MyApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            countryCode = tm.getSimCountryIso();
            if (countryCode != null){
                // Locale.US keeps the case mapping independent of the device locale, which under
                // Turkish rules would, for example, turn i into a dotted capital.
                if (caplital){
                    countryCode = countryCode.toUpperCase(Locale.US);
                }else {
                    countryCode = countryCode.toLowerCase(Locale.US);
                }
            }
        }
        return countryCode;
    }


    public static boolean isWesternCountry(){

        String countryCode = getSimCountryIso(true);

        if (countryCode != null) {
            // contains matches substrings, so any code holding one of these pairs counts; for
            // ordinary two-letter codes this is the same as equality.
            return countryCode.contains("US")
                    || countryCode.contains("GB")
                    || countryCode.contains("AU")
                    || countryCode.contains("CA")
                    || countryCode.contains("NZ")
                    || countryCode.contains("DE")
                    || countryCode.contains("FR")
                    || countryCode.contains("IT")
                    || countryCode.contains("ES")
                    || countryCode.contains("NL");
        }

        return false;
    }

    public static boolean isIndiaOrIndonesia(){
        String countryCode = getSimCountryIso(true);
        if (countryCode != null) {
            return countryCode.contains("IN")
                    || countryCode.contains("ID");
        }

        return false;
    }

}
