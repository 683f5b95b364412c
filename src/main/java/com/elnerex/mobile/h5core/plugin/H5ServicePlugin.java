/*
 * Serves "setSharedData" and "getSharedData" through an H5PrefData named "service", so values land
 * in the preferences file "h5_service" and every page reading the same key sees them. A non-empty
 * "key" is required. A set stores "value" and answers success; a get answers the value, or "".
 */
package com.elnerex.mobile.h5core.plugin;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Data;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5core.data.H5PrefData;

import org.json.JSONObject;

/** Data shared by all pages: "setSharedData" {key, value} and "getSharedData" {key}. */
public class H5ServicePlugin implements H5Plugin {
    private H5Data data;

    @Override
    public void getFilter(H5ActionFilter filter) {
        filter.addAction("setSharedData");
        filter.addAction("getSharedData");
    }

    @Override
    public boolean interceptEvent(H5Event event) {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) {
        JSONObject param = event.getParam();
        String key = param == null ? "" : param.optString("key");
        // Missing params or an empty key are rejected before the store is touched.
        if (key.isEmpty()) {
            event.sendError(H5Event.Error.INVALID_PARAM);
            return true;
        }
        if (data == null) {
            // Created at the first valid event and reused for the plugin's life.
            data = new H5PrefData("service");
        }
        if ("setSharedData".equals(event.getAction())) {
            data.set(key, param.optString("value"));
            event.sendBack("success", true);
        } else {
            String value = data.get(key);
            // A null (a key never set) is sent as "", so to the page a stored empty string and a
            // missing key look the same.
            event.sendBack("value", value == null ? "" : value);
        }
        return true;
    }

    @Override
    public void onRelease() {
    }
}
