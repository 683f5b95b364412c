/*
 * Persists device-registration state in a named preference store: the serialized fingerprint
 * request, the last device info, a collected flag and the time of the last info refresh. Objects
 * are stored as Gson JSON through the secure-string methods. When data is missing or cannot be
 * parsed, the read methods return null.
 */
package device.store;

import android.text.TextUtils;

import app.device2.DeviceBehaviourReporter;
import app.http.ApiClient;

import com.google.gson.Gson;
import com.dordeno.mobile.platform.device.model.DeviceRequest;
import com.dordeno.mobile.platform.device.model.DeviceUserInfo;
import com.elnerex.mobile.component.sharedpref.IVivaSharedPref;
import com.elnerex.mobile.component.sharedpref.VivaSharedPref;

public class DeviceUserStore {

    private static final String PREF_NAME = "DordeNoDeviceUser";
    private static final String FINGER_PRINT_KEY = "finger_print";
    private static final String DEVICE_KEY = "device";
    public static final String COLLECT_KEY = "collect";

    private static final String LAST_UPDATE_TIME_KEY = "DDUI_R_T";

    private IVivaSharedPref prefs;
    private boolean collectFlag = false;

    public DeviceUserStore() {
        prefs = VivaSharedPref.newInstance(ApiClient.getContext(), PREF_NAME);
    }


    public void clear() {
        prefs.clear();
    }

    public boolean hasCollectKey() {
        return prefs.contains(COLLECT_KEY);
    }

    /**
     * Returns null when nothing is stored or the JSON fails to parse; parse failures are also
     * reported through DeviceBehaviourReporter.
     */
    public DeviceRequest getFingerPrint() {
        String json = prefs.getSecureString(FINGER_PRINT_KEY, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, DeviceRequest.class);
        } catch (Throwable e) {
            DeviceBehaviourReporter.reportRequestError(e);
            return null;
        }
    }

    /**
     * Same as getFingerPrint, except that parse errors return null without being reported.
     */
    public DeviceUserInfo getDeviceInfo() {
        String json = prefs.getSecureString(DEVICE_KEY, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, DeviceUserInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isCollected() {
        return prefs.getBoolean(COLLECT_KEY, false);
    }

    /**
     * Check-and-set: when this returns true, it also records now as the last refresh time, so a
     * second call within two hours returns false. With no stored time, the default 0 makes the
     * first call true. Example: stored 1,000,000 and now 8,200,000 give a gap of exactly 7,200,000
     * ms, so it refreshes.
     */
    public boolean shouldRefreshDeviceInfo() {
        long reportLastTime = prefs.getLong(LAST_UPDATE_TIME_KEY, 0);
        long currentTimeMillis = System.currentTimeMillis();
        // at most once every two hours
        if (currentTimeMillis - reportLastTime >= 7200000L) {
            prefs.setLong(LAST_UPDATE_TIME_KEY, currentTimeMillis);
            return true;
        }
        return false;
    }

    /**
     * Null input leaves any stored value in place.
     */
    public void saveFingerPrint(DeviceRequest requestParam) {
        if (requestParam == null) {
            return;
        }
        String json = new Gson().toJson(requestParam);
        prefs.setSecureString(FINGER_PRINT_KEY, json);
    }

    public void saveDeviceInfo(DeviceUserInfo deviceUserInfo) {
        if (deviceUserInfo == null) {
            return;
        }
        String json = new Gson().toJson(deviceUserInfo);
        prefs.setSecureString(DEVICE_KEY, json);
    }

    public void setCollected(boolean collectFlag) {
        prefs.setBoolean(COLLECT_KEY, collectFlag);
    }
}
