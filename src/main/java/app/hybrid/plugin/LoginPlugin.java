/*
 * Tells the page whether a user is signed in and which ids the requests carry. handleEvent reads
 * the token, the user id and the device id from the network client's default config. It replies
 * with one JSON object.
 */
package app.hybrid.plugin;

import android.text.TextUtils;

import app.network.core.RetrofitClient;

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "getLoginInfo": whether the app holds a user token {isLogin}, with the user id {userId} and device id {deviceId} the requests carry.
 */
@H5ActionFilterAnnotation(actions = {"getLoginInfo"})
public class LoginPlugin implements H5Plugin {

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
        String token = RetrofitClient.getDefaultConfig().getUserToken();
        String userId = RetrofitClient.getDefaultConfig().getUserId();
        String deviceId = RetrofitClient.getDefaultConfig().getDeviceId();
        // isLogin is true only for a non-null, non-empty token; the token itself is never sent to
        // the page.
        result.put("isLogin", !TextUtils.isEmpty(token));
        // Null ids are sent as empty strings, so the page always receives string fields.
        result.put("userId", userId == null ? "" : userId);
        result.put("deviceId", deviceId == null ? "" : deviceId);
        event.sendBack(result);
        return true;
    }

    @Override
    public void onRelease() {

    }
}
