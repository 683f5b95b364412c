/*
 * Collects device identity from android.os.Build and app metadata for the push code. getBuildInfo
 * and getDeviceTags each build a list once under the class lock and keep it in a static field, so
 * later calls return that same list. buildContains searches the lowercased build list for
 * keywords. checkEmuiVersion reads a system property through reflection and reports the raw value
 * once as a tracked event, guarded by a flag stored in PushPrefsHolder's preferences. getMetaData
 * reads one manifest meta-data value as a string.
 */
package push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.push.register.PushManager;

import push.log.PushLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo {
    private static ArrayList<String> buildInfo;
    private static ArrayList<String> deviceTags;
    private static final String KEY_EMUI_REPORTED = "key_hw_emui_version_reported";
    private static final String EVENT_EMUI_VERSION = "Dev_Event_HW_EMUI_Version";

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns true if any keyword is a substring of any stored build value. Those values are
     * lowercased, so a keyword with uppercase letters never matches: "huawei" matches a brand of
     * "HUAWEI", but "Huawei" does not. An empty keyword array returns false.
     */
    public static boolean buildContains(String[] keywords) {
        Iterator<String> it = getBuildInfo().iterator();
        while (it.hasNext()) {
            String info = it.next();
            for (String keyword : keywords) {
                if (info.contains(keyword)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the list on the first call and reuses it afterwards. Null Build fields are skipped,
     * so the list holds up to six entries. The method is already synchronized, so the inner block
     * takes the same class monitor again.
     */
    private static synchronized ArrayList<String> getBuildInfo() {
        ArrayList<String> arrayList;
        synchronized (DeviceInfo.class) {
            if (buildInfo == null) {
                buildInfo = new ArrayList<>();
                String brand = Build.BRAND;
                if (brand != null) {
                    buildInfo.add(brand.toLowerCase());
                }
                String manufacturer = Build.MANUFACTURER;
                if (manufacturer != null) {
                    buildInfo.add(manufacturer.toLowerCase());
                }
                String model = Build.MODEL;
                if (model != null) {
                    buildInfo.add(model.toLowerCase());
                }
                String product = Build.PRODUCT;
                if (product != null) {
                    buildInfo.add(product.toLowerCase());
                }
                String fingerprint = Build.FINGERPRINT;
                if (fingerprint != null) {
                    buildInfo.add(fingerprint.toLowerCase());
                }
                String hardware = Build.HARDWARE;
                if (hardware != null) {
                    buildInfo.add(hardware.toLowerCase());
                }
                // The joined string is used only for the trace log.
                String joined = "";
                for (String item : buildInfo) {
                    joined = joined + item + ", ";
                }
                PushLog.logTrace("BuildMsg: " + joined);
            }
            arrayList = buildInfo;
        }
        return arrayList;
    }

    /**
     * Returns true when the first run of digits in ro.build.version.emui is above 5: "x_8.0.0"
     * yields 8 and returns true, while "5.1" yields 5 and returns false. Any failure, such as a
     * missing class or method, a null value or no digits, is caught and yields false.
     */
    public static boolean checkEmuiVersion() {
        boolean isEmui;
        String version = null;
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            Method mtd = clz.getDeclaredMethod("get", String.class);
            version = (String) mtd.invoke(clz, "ro.build.version.emui");
            Pattern pn = Pattern.compile("\\d+");
            Matcher mch = pn.matcher(version);
            mch.find();
            int vn = Integer.parseInt(mch.group());
            isEmui = vn > 5;
        } catch (Throwable e) {
            isEmui = false;
        }
        // The flag is set before the event is sent, so the version is reported at most once per
        // stored preferences even if trackEvent fails. The version sent may be null when the
        // property could not be read.
        if (!PushPrefsHolder.getPrefs().getBoolean(KEY_EMUI_REPORTED, false)) {
            HashMap<String, String> emuiTags = new HashMap<>();
            emuiTags.put("emui", version);
            PushPrefsHolder.getPrefs().setBoolean(KEY_EMUI_REPORTED, true);
            PushManager.getInstance().trackEvent(EVENT_EMUI_VERSION, emuiTags);
        }
        return isEmui;
    }

    /**
     * Tags have spaces removed and are uppercased, so model "Pixel 7" becomes "MODEL_PIXEL7". The
     * API level tag is "APILEVEL_" plus SDK_INT.
     */
    public static synchronized ArrayList<String> getDeviceTags() {
        ArrayList<String> arrayList;
        synchronized (DeviceInfo.class) {
            if (deviceTags == null) {
                deviceTags = new ArrayList<>();
                // A null Build field throws inside the try, and no tags after it are added. The
                // partly filled list is still cached and returned on later calls.
                try {
                    String brandTag = "BRAND_" + Build.BRAND.replaceAll(" ", "");
                    if (!TextUtils.isEmpty(brandTag)) {
                        deviceTags.add(brandTag.toUpperCase());
                    }
                    String modelTag = "MODEL_" + Build.MODEL.replaceAll(" ", "");
                    if (!TextUtils.isEmpty(modelTag)) {
                        deviceTags.add(modelTag.toUpperCase());
                    }
                    String productTag = "PRODUCT_" + Build.PRODUCT.replaceAll(" ", "");
                    if (!TextUtils.isEmpty(productTag)) {
                        deviceTags.add(productTag.toUpperCase());
                    }
                    String apiLevelTag = "APILEVEL_" + Build.VERSION.SDK_INT;
                    if (!TextUtils.isEmpty(apiLevelTag)) {
                        deviceTags.add(apiLevelTag);
                    }
                } catch (Throwable ignored) {
                }
                String joined = "";
                for (String tag : deviceTags) {
                    joined = joined + tag + ", ";
                }
                PushLog.logTrace("Build device Tags: " + joined);
            }
            arrayList = deviceTags;
        }
        return arrayList;
    }

    /**
     * Returns "" when the application info cannot be read, no meta-data bundle exists or the key
     * is absent. Other values, such as integers or booleans, are returned in their String form.
     */
    public static String getMetaData(Context context, String key) {
        PackageManager packageManager = context.getPackageManager();
        Object value = null;
        try {
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                Bundle metaData = applicationInfo.metaData;
                if (metaData != null) {
                    value = metaData.get(key);
                }
            }
        } catch (Exception ignored) {
        }
        if (value == null) {
            return "";
        }
        return String.valueOf(value);
    }
}
