package app.device2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.http.ApiClient;

import com.dordeno.mobile.platform.device.model.DeviceRequest;

import device.model.DeviceIdentity;
import device.store.InstallVersionStore;
import device.util.DeviceUtil;
import device.util.OaidHelper;

import java.util.HashMap;

/**
 * Builds analytics events and hands them to the DeviceReporter installed by setReporter. Every
 * method returns without doing anything while no reporter is set.
 */
public class DeviceBehaviourReporter {

    public static final String BEHAVIOUR_TAG = "DeviceUserBehaviour";

    /**
     * Static, so one reporter serves the whole process; a later setReporter call replaces it.
     */
    private static DeviceReporter reporter;

    public static void reportCheck(boolean result, String reason) {
        if (reporter == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("needCheck", String.valueOf(result));
        params.put("reason", reason);
        reporter.reportEvent("Dev_Device_Check_Reason", params);
    }

    public static void reportDeactivate(String uuid, String androidId, String adid) {
        if (reporter == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("androidid", androidId);
        params.put("adid", adid);
        reporter.reportEvent("Dev_Device_deactivate", params);
    }

    /**
     * Records an install or upgrade once per version. Without a reporter the version store is left
     * untouched, so the first run that has a reporter is reported as a new install.
     */
    public static void reportInstall(DeviceRequest deviceRequest) {
        if (reporter == null) {
            return;
        }
        InstallVersionStore instance = InstallVersionStore.getInstance();
        // First run: both versions are stored here, so later runs never reach this branch again.
        if (!instance.hasInstallVersion()) {
            instance.saveInstallVersion();
            instance.saveCurrentVersion();

            HashMap<String, String> params = new HashMap<>();
            params.put("adid", deviceRequest.getIdfaId());
            params.put("oaid", deviceRequest.getOaid());
            params.put("androidid", deviceRequest.getDeviceId());
            params.put("uuid", deviceRequest.getUuid());
            params.put("countryCode", deviceRequest.getCountryCode());
            reporter.reportEvent("Device_New_Install", params);
        } else {
            // Read before saveCurrentVersion overwrites it; reversing these two lines would hide
            // every upgrade.
            long currentVersion = instance.getCurrentVersion();
            instance.saveCurrentVersion();
            // For example, stored 3 and version code 5 sends Device_Upgrade with fromVersion 3; an
            // equal or higher stored value sends nothing.
            if (currentVersion < InstallVersionStore.getVersionCode()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("adid", deviceRequest.getIdfaId());
                params.put("oaid", deviceRequest.getOaid());
                params.put("androidid", deviceRequest.getDeviceId());
                params.put("uuid", deviceRequest.getUuid());
                params.put("countryCode", deviceRequest.getCountryCode());
                params.put("fromVersion", String.valueOf(currentVersion));
                reporter.reportEvent("Device_Upgrade", params);
            }
        }
    }

    /**
     * Sends only when both models are non-empty and differ. With A then B the result is
     * ---A---B---.
     */
    public static void reportModelChange(String old, String model) {
        if (reporter == null) {
            return;
        }
        if (TextUtils.isEmpty(old) || TextUtils.isEmpty(model)) {
            return;
        } else if (old.equals(model)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("result", "---" + old + "---" + model + "---");
        reporter.reportEvent("Dev_Device_Change_Device_Model", params);
    }

    /**
     * Empty identifiers are sent as the text null. responseCode is the match type on success or -1
     * on failure, and any negative value is reported as success=false.
     */
    public static void reportRegister(DeviceRequest deviceRequest, boolean collect, int responseCode, String
            caller, Throwable throwable) {
        if (reporter == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uuidValue", TextUtils.isEmpty(deviceRequest.getUuid()) ? "null" : deviceRequest.getUuid());
        params.put("androididValue", TextUtils.isEmpty(deviceRequest.getDeviceId()) ? "null" : deviceRequest
                .getDeviceId());
        params.put("adidValue", TextUtils.isEmpty(deviceRequest.getIdfaId()) ? "null" : deviceRequest.getIdfaId());
        params.put("oaidValue", TextUtils.isEmpty(deviceRequest.getOaid()) ? "null" : deviceRequest.getOaid());
        params.put("collect", String.valueOf(collect));
        params.put("from", caller);
        params.put("success", responseCode >= 0 ? String.valueOf(responseCode) : "false");
        if (throwable != null) {
            params.put("error", throwable.getClass().getSimpleName() + "-" + throwable.getMessage());
        }
        reporter.reportEvent("Dev_Device_Register", params);
    }

    /**
     * throwable must not be null. At most the top four stack frames are sent; a shorter trace
     * sends fewer stack keys.
     */
    public static void reportRequestError(Throwable throwable) {
        if (reporter == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("throwable", throwable.getClass().getName());
        params.put("msg", throwable.getMessage());
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        if (stackTrace.length > 0) {
            params.put("stack0", stackTrace[0].toString());
        }
        if (stackTrace.length > 1) {
            params.put("stack1", stackTrace[1].toString());
        }
        if (stackTrace.length > 2) {
            params.put("stack2", stackTrace[2].toString());
        }
        if (stackTrace.length > 3) {
            params.put("stack3", stackTrace[3].toString());
        }
        reporter.reportEvent("Dev_Device_Get_Device_Request_Error", params);
    }

    /**
     * Needs ApiClient's context. screenArea is width times height, so 1080 by 2400 gives 2592000.
     */
    public static void reportUnionInfo() {
        if (reporter == null) {
            return;
        }
        Context context = ApiClient.getContext();
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();

        HashMap<String, String> params = new HashMap<>();
        params.put("brand", Build.BRAND);
        params.put("deviceModel", Build.MODEL);
        params.put("screenSize", new StringBuilder()
                .append("{")
                .append(displayMetrics.widthPixels)
                .append(",")
                .append(displayMetrics.heightPixels)
                .append("}")
                .toString());
        params.put("screenArea", String.valueOf(displayMetrics.widthPixels * displayMetrics.heightPixels));
        params.put("system", "Android");
        params.put("sysRoot", String.valueOf(DeviceUtil.isRooted()));
        params.put("memSize", DeviceUtil.getTotalMemory());
        params.put("diskSpace", DeviceUtil.getDiskSpace());
        params.put("sysBoottime", DeviceUtil.getBootTime());
        params.put("simCarrier", DeviceUtil.getSimCountryCode());
        params.put("idfaId", DeviceUtil.getOaid());
        params.put("oaid", OaidHelper.getOaid());
        params.put("fingerPrint", Build.FINGERPRINT);
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("display", Build.DISPLAY);
        params.put("hardware", Build.HARDWARE);
        params.put("abi", Build.CPU_ABI);
        params.put("abi2", Build.CPU_ABI2);
        params.put("board", Build.BOARD);
        params.put("density", String.valueOf(displayMetrics.density));
        params.put("cameraNum", DeviceUtil.getCameraCount());
        reporter.reportEvent("Dev_Device_Union_Info", params);
    }

    /**
     * code is the server's response code, -888 when there were no identifiers to send, or -999
     * when the request failed.
     */
    public static void reportUpdate(DeviceRequest deviceRequest, int reponseCode, String caller, Throwable
            throwable) {
        if (reporter == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uuidValue", TextUtils.isEmpty(deviceRequest.getUuid()) ? "null" : deviceRequest.getUuid());
        params.put("androididValue", TextUtils.isEmpty(deviceRequest.getDeviceId()) ? "null" : deviceRequest
                .getDeviceId());
        params.put("adidValue", TextUtils.isEmpty(deviceRequest.getIdfaId()) ? "null" : deviceRequest.getIdfaId());
        params.put("oaidValue", TextUtils.isEmpty(deviceRequest.getOaid()) ? "null" : deviceRequest.getOaid());
        params.put("code", String.valueOf(reponseCode));
        params.put("from", caller);
        if (throwable != null) {
            params.put("error", throwable.getClass().getSimpleName() + "-" + throwable.getMessage());
        }
        reporter.reportEvent("Dev_Device_Update", params);
    }

    /**
     * config.oaidHelper is used as the reporter; if it is null, all reporting is disabled.
     */
    public static void setReporter(DeviceIdentity config) {
        reporter = config.oaidHelper;
    }
}
