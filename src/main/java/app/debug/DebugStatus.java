/*
 * Formats the device's Wi-Fi IPv4 address and the given port as a URL string, or returns a fixed
 * text when there is no address.
 */
package app.debug;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.Locale;

/**
 * The address the debug server answers on: http://wifi-ip:port, or "not available" when the phone
 * has no Wi-Fi address.
 */
public class DebugStatus {

    public static String getStatus(Context context, int port) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing service or missing connection info is treated like an address of 0.
        int ip = wifi == null || wifi.getConnectionInfo() == null ? 0 : wifi.getConnectionInfo().getIpAddress();
        if (ip == 0) {
            return "not available";
        }
        // The address int holds the first octet in its lowest byte, so the bytes are printed from
        // low to high.
        return String.format(Locale.US, "http://%d.%d.%d.%d:%d",
                ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff, port);
    }
}
