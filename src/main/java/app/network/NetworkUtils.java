/*
 * Reports the device's network state through the Android ConnectivityManager. getNetworkType reads
 * the context held by HttpMonitorManager and turns it into a text label, checking Wi-Fi before
 * mobile. isConnected and isNetworkAvailable take a context from the caller and look at the active
 * network. Each check returns false rather than throwing when the context, the system service or
 * the NetworkInfo is null.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.jalvovia.monitor.HttpMonitorManager;

public class NetworkUtils {

    /**
     * Wi-Fi is checked first, so a device where both Wi-Fi and mobile report available yields
     * "NetWork-Wifi". "NetWork-Other" covers every remaining case, including no network at all.
     */
    public static String getNetworkType() {
        Context mContext = HttpMonitorManager.getAppContext();
        if (mContext == null) {
            return "NetWork-context-null";
        }

        if (isWifiAvailable(mContext)) {
            return "NetWork-Wifi";
        } else if (isMobileAvailable(mContext)) {
            return "NetWork-Mobile";
        }
        return "NetWork-Other";
    }

    /**
     * Returns exactly what isNetworkAvailable returns. That check uses NetworkInfo.isAvailable on
     * the active network, not isConnected.
     */
    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return false;
    }

    private static boolean isWifiAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // Asks for the Wi-Fi network by type, whether or not it is the active network.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return false;
    }

    private static boolean isMobileAvailable(Context context) {
        if (context != null) {
            ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            // Mobile is likewise asked for by type, so it can report available while Wi-Fi is the
            // active network.
            NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }
}
