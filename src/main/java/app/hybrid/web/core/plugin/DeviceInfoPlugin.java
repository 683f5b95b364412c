/*
 * Collects device facts for the page into one JSON reply. It holds the stored device id from
 * shared preferences, the brand, model and release string from Build, and the SIM country from
 * SimCardUtil.
 */
package app.hybrid.web.core.plugin;

import android.os.Build;

import app.utils.SpUtils;

import com.dordeno.dorritro.utils.SimCardUtil;
import com.elnerex.mobile.h5core.env.H5Environment;

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "getDeviceInfo": the device id the app sends to its server {deviceId}, brand, model, system version and SIM country.
 */
@H5ActionFilterAnnotation(actions = {"getDeviceInfo"})
public class DeviceInfoPlugin implements H5Plugin {

    @Override
    public void getFilter(H5ActionFilter filter) {

    }

    @Override
    public boolean interceptEvent(H5Event event) throws JSONException {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        JSONObject result = new JSONObject();
        // Read from the preference key device_id, not from the network config that LoginPlugin
        // uses; it is an empty string until something is stored there.
        result.put("deviceId", SpUtils.getValue(H5Environment.getContext(), "device_id", ""));
        // The Build values are constants for the device, so they are read directly on every call.
        result.put("brand", Build.BRAND);
        result.put("model", Build.MODEL);
        result.put("osVersion", Build.VERSION.RELEASE);
        result.put("country", SimCardUtil.getSimCountryCode(H5Environment.getContext()));
        event.sendBack(result);
        return true;
    }

    @Override
    public void onRelease() {

    }
}
