/*
 * Stores one JSON string and its save time for each configuration URL, with each URL in its own
 * preference store. Stores are created on first use and kept in a static map that all instances
 * share.
 */
package app.pref.cache;

import android.content.Context;
import android.text.TextUtils;

import com.elnerex.mobile.component.sharedpref.IVivaSharedPref;
import com.elnerex.mobile.component.sharedpref.VivaSharedPref;

import java.util.HashMap;

public class SharedPrefCache {
    private static HashMap<String, IVivaSharedPref> instances = new HashMap();
    private static final String KEY_INFO = "info";
    private static final String KEY_TIME = "time";
    private Context context;

    public String getInfo(String configUrl) {
        return getPref(configUrl).getString("info", null);
    }

    public long getTime(String configUrl) {
        // Returns 0 when nothing has been saved for this URL.
        return getPref(configUrl).getLong("time", 0);
    }

    public IVivaSharedPref getPref(String configUrl) {
        configUrl = configUrl.replace("/", "");
        configUrl = configUrl.replace(".", "");
        configUrl = configUrl.replace(":", "");
        IVivaSharedPref pref = instances.get(configUrl);
        if (pref == null) {
            // Uses whatever context setContext last stored, so it must be set before a URL's store
            // is first created.
            pref = VivaSharedPref.newInstance(context, configUrl);
            instances.put(configUrl, pref);
        }
        return pref;
    }

    public boolean hasInfo(String configUrl) {
        return !TextUtils.isEmpty(getPref(configUrl).getString("info", null));
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void saveInfo(String url, String jsonStr) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(jsonStr)) {
            throw new IllegalStateException("url=" + url + ",jsonStr=" + jsonStr
                    + " must not null;");
        }
        getPref(url).setString("info", jsonStr);
        // The time is recorded in epoch milliseconds, just after the info string is written.
        getPref(url).setLong("time", System.currentTimeMillis());
    }
}
