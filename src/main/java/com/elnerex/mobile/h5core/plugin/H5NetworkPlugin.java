/*
 * Answers "getNetworkType" with whether a network is connected and the type name of the active
 * NetworkInfo from ConnectivityManager, for example {networkAvailable: true, networkType: "WIFI"}.
 * When no network is connected it sends false with "NONE".
 */
package com.elnerex.mobile.h5core.plugin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5core.env.H5Environment;

import org.json.JSONException;
import org.json.JSONObject;

/** "getNetworkType": {networkAvailable, networkType} ("WIFI", "MOBILE", "NONE", ...). */
public class H5NetworkPlugin implements H5Plugin {

    @Override
    public void getFilter(H5ActionFilter filter) {
        filter.addAction("getNetworkType");
    }

    @Override
    public boolean interceptEvent(H5Event event) {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        ConnectivityManager cm = (ConnectivityManager) H5Environment.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both end in available being false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as unavailable.
        boolean available = info != null && info.isConnected();
        JSONObject result = new JSONObject();
        result.put("networkAvailable", available);
        // info is never null when available is true, so getTypeName is only called on a real
        // NetworkInfo.
        result.put("networkType", available ? info.getTypeName() : "NONE");
        event.sendBack(result);
        return true;
    }

    @Override
    public void onRelease() {
    }
}
