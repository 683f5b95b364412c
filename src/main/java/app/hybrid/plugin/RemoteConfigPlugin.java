/*
 * Reads one remote config value for the page. handleEvent takes the key parameter, looks it up
 * through RemoteConfigManager.getString2 and replies with the value.
 */
package app.hybrid.plugin;

import app.remoteconfig.RemoteConfigManager;

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "getRemoteConfig" {key}: the remote config value of that key {value}.
 */
@H5ActionFilterAnnotation(actions = {"getRemoteConfig"})
public class RemoteConfigPlugin implements H5Plugin {

    @Override
    public void getFilter(H5ActionFilter filter) {

    }

    @Override
    public boolean interceptEvent(H5Event event) throws JSONException {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        String key = event.getParam() == null ? "" : event.getParam().optString("key");
        // An empty or missing key is refused before any lookup is made.
        if (key.isEmpty()) {
            event.sendError(H5Event.Error.INVALID_PARAM);
            return true;
        }
        String value = RemoteConfigManager.getInstance().getString2(key);
        // A null result is sent as an empty string, so the page can't tell an absent key from an
        // empty value.
        event.sendBack("value", value == null ? "" : value);
        return true;
    }

    @Override
    public void onRelease() {

    }
}
