/*
 * Resolves an upper-case country code for the device. A debug override saved in shared preferences
 * wins; otherwise the SIM's ISO country from TelephonyManager is used. getCountryOrDefault builds
 * on getCountry and falls back to a stored system country and then to "IN". The last value found
 * stays in the public static countryCode field.
 */
package app.device.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.utils.SpUtils;
import app.core.base.context.AppContext;

public class CountryUtils {

    public static String countryCode;
    public static final String systemCountryKey = "system_country";
    public static final String simDebugCountryKey = "sp_key_system_country_sim_debug";

    public static String getCountry(Context context) {
        // The assignment stores the preference value in countryCode before the check, so a
        // non-empty override returns at once and skips the SIM lookup.
        if (!TextUtils.isEmpty(countryCode = SpUtils.getString(AppContext.getContext(), simDebugCountryKey, ""))) {
            return countryCode;
        }
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && telephonyManager.getSimCountryIso() != null) {
                countryCode = telephonyManager.getSimCountryIso().toUpperCase();
            }
        }
        // Guarantees a non-null return, so callers can call isEmpty on the result.
        if (countryCode == null) {
            countryCode = "";
        } else {
            // toUpperCase uses the default locale, and under Turkish rules "i" becomes dotted "İ";
            // it is mapped back, so "in" becomes "İN" and then "IN".
            if (countryCode.contains("İ")) {
                countryCode = countryCode.replace("İ", "I");
            }
        }
        return countryCode;
    }
    public static String getCountryOrDefault(Context context){
        String country = getCountry(context);
        if(country.isEmpty()){
            country = SpUtils.getString(AppContext.getContext(), systemCountryKey, "IN");
        }
        // Covers a stored system country that is itself an empty string.
        if(country.isEmpty()){
            country = "IN";
        }
        return country;
    }

}
