/*
 * Collects device identifiers: the Android ID, both raw and as an MD5 digest, the advertising ID
 * and its limit-tracking flag, and the wlan0 MAC address. Every method is static and synchronized
 * on the class, so calls from different threads run one at a time over the shared cached fields.
 * The digest, the Play services info and the MAC address are computed on first use and then
 * cached. getAndroidId reads fresh each time, and getAdvertisingId checks the setting model's
 * override before the cached info.
 */
package app.device.identity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import viva.setting.VivaSettingProvider;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.dordeno.mobile.platform.viva_setting.TestMediaSource;
import com.dordeno.mobile.platform.viva_setting.VivaSettingModel;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceIds {

    /**
     * Returned by readWlanMacAddress when no wlan0 interface is found or enumeration fails, and
     * turned into an empty string by getMacAddress.
     */
    private static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";
    private static final String PHONE_STATE_PERMISSION = "android.permission.READ_PHONE_STATE";

    private static String cachedAndroidId;
    private static String cachedOaid = "";
    /**
     * Set only when Play services returns an info whose id lacks "unknown"; otherwise it stays
     * null and the next call queries again.
     */
    private static AdvertisingIdClient.Info cachedAdInfo;
    private static String cachedMacAddress;

    private static boolean hasPhoneStatePermission(Context context) {
        return context.checkCallingOrSelfPermission(PHONE_STATE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    public synchronized static String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable throwable) {
        }
        // Null when the settings read throws; the value is not cached.
        return androidId;
    }

    public synchronized static String getMd5AndroidId(Context appContext) {
        // Computed once, and failures store an empty string so they are not retried; if md5Hex
        // returns null, toLowerCase throws and the catch stores an empty string.
        if (cachedAndroidId == null) {
            try {
                String androidId = getAndroidId(appContext);
                if (!TextUtils.isEmpty(androidId)) {
                    cachedAndroidId = Md5Util.md5Hex(androidId).toLowerCase();
                } else {
                    cachedAndroidId = "";
                }
            } catch (Throwable e) {
                cachedAndroidId = "";
            }
        }

        return cachedAndroidId;
    }

    public synchronized static String getOaid(Context context) {
        return cachedOaid;
    }


    public synchronized static String getAdvertisingId(Context appContext) {
        String adid = null;

        VivaSettingModel vivaSettingModel = VivaSettingProvider.getSettingModel(appContext);
        if (vivaSettingModel != null) {
            TestMediaSource ts = vivaSettingModel.mediaSource;
            // A non-empty adid in the setting model's media source overrides the Play services
            // value.
            if (ts != null && !TextUtils.isEmpty(ts.adid)) {
                return vivaSettingModel.mediaSource.adid;
            }
        }

        AdvertisingIdClient.Info info = getAdInfo(appContext);
        // The all-zero id is treated as no id, so null is returned.
        if ((info != null) && !("00000000-0000-0000-0000-000000000000".equals(info.getId()))) {
            adid = info.getId();
        }

        return adid;
    }

    private synchronized static AdvertisingIdClient.Info getAdInfo(Context appContext) {
        if ((cachedAdInfo == null)) {
            try {
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext) == ConnectionResult.SUCCESS) {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
                    // An id containing "unknown" in any letter case is not cached.
                    if (info != null && !info.getId().toLowerCase().contains(("unknown"))) {
                        cachedAdInfo = info;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return cachedAdInfo;
    }

    private synchronized static String readWlanMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    // A wlan0 interface without a hardware address yields an empty string, not the
                    // default address.
                    if (macBytes == null) {
                        return "";
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two upper-case hex digits and a colon, e.g. -1 formats
                        // as "FF:"; the trailing colon is removed below.
                        res1.append(String.format("%02X:", b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return DEFAULT_MAC_ADDRESS;
    }

    public synchronized static String getMacAddress() {
        if ((cachedMacAddress == null)) {
            try {
                String macAddress = readWlanMacAddress().toUpperCase();
                if (TextUtils.isEmpty(macAddress)) {
                    macAddress = "";
                }

                // The placeholder default address is reported as an empty string, so callers get
                // either a non-placeholder address or empty.
                if (TextUtils.equals(macAddress, DEFAULT_MAC_ADDRESS)) {
                    cachedMacAddress = "";
                } else {
                    cachedMacAddress = macAddress;
                }
            } catch (Throwable e) {
                cachedMacAddress = "";
            }
        }

        return cachedMacAddress;
    }

    /**
     * Reports false when no advertising info could be loaded.
     */
    public synchronized static boolean isAdTrackingLimited(Context context) {
        AdvertisingIdClient.Info info = getAdInfo(context);
        if (info != null) {
            return info.isLimitAdTrackingEnabled();
        }
        return false;
    }

}
