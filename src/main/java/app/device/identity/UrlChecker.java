/*
 * Makes a blocking GET through Firebase Performance instrumentation and reports true only for
 * status 200.
 */
package app.device.identity;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks whether a URL answers a GET request with HTTP 200.
 */
public class UrlChecker {

    public static boolean isUrlReachable(String urlString) {
        HttpURLConnection urlConnection = null;
        boolean reachable = false;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.setRequestMethod("GET");
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(10000);
            // Any other status, e.g. 204 or 404, gives false, as do malformed URLs and timeouts
            // (10 s to connect, 5 s per read).
            reachable = (urlConnection.getResponseCode() == 200);
        } catch (Exception e) {
            reachable = false;
            e.printStackTrace();
        } finally {
            // Disconnect runs on every path once a connection was opened.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return reachable;
    }

}
