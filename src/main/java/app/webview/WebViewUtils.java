/*
 * Declares a static helper that takes a string key and a WebView.
 */
package app.webview;

import android.webkit.WebView;

public class WebViewUtils {

    public static void injectScript(String key, WebView webView) {
    }
}
