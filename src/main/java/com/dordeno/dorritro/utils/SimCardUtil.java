/*
 * Resolves the device's country code through layered fallbacks: first a stored debug override,
 * then the SIM's country upper-cased, then the stored system country, and finally IN.
 * isMiddleEastSim checks the result against a fixed set of upper-case codes. The resolved SIM code
 * is also kept in the public static countryCode field, which every call overwrites.
 */
package com.dordeno.dorritro.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.utils.SpUtils;
import app.core.base.context.AppContext;
import app.log.Logger;

import java.util.HashSet;

public class SimCardUtil {

    public static String countryCode;
    public static final HashSet<String> middleEastCountries = new HashSet<String>() {
        {
            add("SA");//沙特
            add("AE");//阿联酋
            add("BH");//巴林
            add("JO");//约旦
            add("KW");//科威特
            add("LB");//黎巴嫩
            add("OM");//阿曼
            add("PS");//巴勒斯坦
            add("MA");//摩洛哥
            add("EG");//埃及
            add("TN");//突尼斯
            add("DZ");//阿尔及利亚
            add("LY");//利比亚
            add("QA");// 卡塔尔
            add("YE");// 也门
            add("IQ");// 伊拉克
            add("SY");// 叙利亚
            add("IR");// 伊朗
        }
    };

    public static String getSimCountryCode(Context context) {
        // The override is read through the app context, not the passed context, and it is returned
        // as stored without upper-casing.
        countryCode = SpUtils.getString(AppContext.getContext(), "sp_key_system_country_sim_debug", "");
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode;
        }
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && telephonyManager.getSimCountryIso() != null) {
                // toUpperCase uses the default locale, so under a Turkish locale it becomes İT
                // with U+0130; the replace below turns that back into IT.
                countryCode = telephonyManager.getSimCountryIso().toUpperCase();
            }
        }
        if (countryCode == null) {
            countryCode = "";
        } else if (countryCode.contains("\u0130")) {
            countryCode = countryCode.replace("\u0130", "I");
        }
        Logger.debug("SimUtil", "simCountryCode=" + countryCode);
        return countryCode;
    }

    public static String getCountryCode(Context context) {
        String sim = getSimCountryCode(context);
        if (sim.isEmpty()) {
            // Example: with no SIM and no override the code is empty, so the stored system country
            // is used, defaulting to IN when unset; a stored empty string still ends as IN.
            sim = SpUtils.getString(AppContext.getContext(), "system_country", "IN");
        }
        return sim.isEmpty() ? "IN" : sim;
    }

    public static boolean isMiddleEastSim(Context context) {
        return middleEastCountries.contains(getCountryCode(context));
    }
}
