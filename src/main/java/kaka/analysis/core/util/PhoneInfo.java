/*
 * Each getter asks the TelephonyManager for its value. A null answer, or any RuntimeException such
 * as the SecurityException thrown when the phone-state permission is missing, becomes an empty
 * string, so callers never receive null.
 */
package kaka.analysis.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import app.core.base.context.AppContext;
import app.system.util.AppInfo;

/**
 * The phone's IMEI and IMSI for analytics events; empty when the system does not give them (no
 * telephony, or no permission to read them).
 */
public class PhoneInfo {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            String imei = telephony().getImei();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi() {
        try {
            String imsi = telephony().getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Uses AppInfo.context first and falls back to AppContext.getContext(). If both are null, the
     * NullPointerException is caught by the getter that called this, and that getter returns an
     * empty string.
     */
    private static TelephonyManager telephony() {
        Context context = AppInfo.context != null ? AppInfo.context : AppContext.getContext();
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
