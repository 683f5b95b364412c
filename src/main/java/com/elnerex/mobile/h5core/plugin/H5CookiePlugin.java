/*
 * Answers "getCookie" with the cookie string the WebView CookieManager holds for a URL, or an
 * empty string when no cookie can be given. The URL defaults to the page's own address. A URL
 * whose host differs from the page's host is replaced by empty, so no cookie is read for it.
 */
package com.elnerex.mobile.h5core.plugin;

import android.net.Uri;
import android.webkit.CookieManager;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONObject;

/** "getCookie" {url}: the cookies of a URL. */
public class H5CookiePlugin implements H5Plugin {

    @Override
    public void getFilter(H5ActionFilter filter) {
        filter.addAction("getCookie");
    }

    @Override
    public boolean interceptEvent(H5Event event) {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) {
        JSONObject param = event.getParam();
        // optString gives "" for a missing key, so url is never null at this point.
        String url = param == null ? "" : param.optString("url");
        // With no "url" parameter, the calling page's own address is used.
        if (url.isEmpty() && event.getPage() != null) {
            url = event.getPage().getUrl();
        }
        // The host check runs only when the event has a page; without one the given URL is used as
        // it is.
        if (event.getPage() != null && url != null && !url.isEmpty()) {
            String pageUrl = event.getPage().getUrl();
            String pageHost = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
            String host = Uri.parse(url).getHost();
            // Hosts are compared ignoring case, so "A.b" and "a.B" match. A different host, or a
            // URL with no host, empties url.
            if (host == null || !host.equalsIgnoreCase(pageHost)) {
                url = "";
            }
        }
        String cookie = url == null || url.isEmpty() ? null : CookieManager.getInstance().getCookie(url);
        // The plugin always answers, sending "" when nothing was read.
        event.sendBack("cookie", cookie == null ? "" : cookie);
        return true;
    }

    @Override
    public void onRelease() {
    }
}
