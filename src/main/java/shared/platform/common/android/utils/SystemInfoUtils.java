/*
 * Reads device facts straight from Build, the connectivity service and the network interfaces,
 * fresh on each call and without caching.
 */
package shared.platform.common.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts sent with feedback: system version, brand, model, network type and IP address.
 */
public final class SystemInfoUtils {

    private SystemInfoUtils() {
    }

    public static String getSystem() {
        // The release string as the build sets it, for example "Android 13".
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** "wifi", "mobile", "other" or "none". */
    public static String getNetworkType(Context context) {
        // A null context or a missing service falls through to "none" rather than throwing.
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected, such as one still connecting, also counts as
        // none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Types other than wifi and mobile, such as ethernet, fall into "other".
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }

    /** The first non-loopback IPv4 address of the device, or "" when there is none. */
    public static String getIp(Context context) {
        try {
            // Interfaces and addresses are scanned in the order the system lists them, so when
            // several qualify, the first match wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // A four-byte raw address marks IPv4, so IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a SocketException or a null interface enumeration, gives the
            // empty string.
            return "";
        }
        return "";
    }
}
