/*
 * Turns "h5PageError" events from a web page into an "H5_Load_Result" log entry carrying the error
 * type, the error code and the page URL. The entry goes through the log provider, which is looked
 * up once at construction. The plugin registers only that action and never intercepts, and
 * handleEvent always returns false, so it observes events without consuming them.
 */
package com.elnerex.mobile.h5core.plugin;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5api.provided.H5LogProvider;
import com.elnerex.mobile.h5core.manager.H5ProviderManagerImpl;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class H5LogPlugin implements H5Plugin {
    private H5Page mH5Page;
    private H5LogProvider mH5LogProvider;

    public H5LogPlugin(H5Page h5Page) {
        this.mH5Page = h5Page;
        // The provider lookup can yield null, in which case handleEvent skips logging entirely.
        this.mH5LogProvider = (H5LogProvider) H5ProviderManagerImpl.getInstance().getProvider(H5LogProvider.class.getName());
    }

    @Override
    public void getFilter(H5ActionFilter filter) {
        filter.addAction("h5PageError");
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        if ("h5PageError".equals(event.getAction())) {
            if (mH5LogProvider == null) {
                return false;
            }
            JSONObject param = event.getParam();
            // optString returns an empty string for a missing key, so absent fields are logged as
            // empty values rather than failing.
            String type = param.optString("type");
            String errorCode = param.optString("errorCode");
            HashMap<String, String> logBundle = new HashMap<>();
            logBundle.put("errorType", type);
            logBundle.put("errorCode", errorCode);
            logBundle.put("web_url", mH5Page.getUrl());
            mH5LogProvider.log("H5_Load_Result", logBundle);
        }
        return false;
    }

    @Override
    public boolean interceptEvent(H5Event event) throws JSONException {
        return false;
    }

    @Override
    public void onRelease() {
    }
}
