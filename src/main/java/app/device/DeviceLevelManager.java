/*
 * Static entry point around DeviceFacade. initDeviceLogin builds a DeviceIdentity whose reporter
 * callback turns device states 1 and 2 into LOGIN_TYPE_1 and LOGIN_TYPE_2 notifications on the one
 * static ObserverRegistry. Callers subscribe through addObserver and removeObserver, which use
 * that same registry, so they hear what the callback sends. getDeviceId and getDuid read the user
 * info held by DeviceFacade and fall back to empty values when there is none. loadDeviceLevel
 * reads a cached level entity from JSON-backed preferences when its stored timestamp is recent.
 */
package app.device;

import app.core.base.context.AppContext;
import app.network.core.BaseService;
import app.utils.JsonUtils;

import com.dordeno.dorritro.entity.DeviceLevelEntity;
import com.dordeno.dorritro.utils.SimCardUtil;
import com.lorlavia.mobile.common.service.RetrofitCallback;

import app.device2.DeviceFacade;
import app.device2.DeviceReporter;
import device.model.DeviceIdentity;

import java.util.HashMap;

public class DeviceLevelManager extends BaseService {

    private static ObserverRegistry registry = new ObserverRegistry();

    public static ObserverRegistry getRegistry() {
        return registry;
    }

    public static class ParamKeys {

        public static final String SPIN_REWARD = "spinreward";
        public static final String INVITER_ID = "inviterId";
    }

    /**
     * Returns "" rather than null when DeviceFacade has no user info yet; getDuid likewise returns
     * 0.
     */
    public static String getDeviceId() {
        if (DeviceFacade.getDeviceUserInfo() != null) {
            return DeviceFacade.getDeviceUserInfo().deviceId;
        }
        return "";
    }

    public static long getDuid() {
        if (DeviceFacade.getDeviceUserInfo() != null) {
            return DeviceFacade.getDeviceUserInfo().duid;
        }
        return 0;
    }

    public static void initDeviceLogin() {
        DeviceIdentity identity = new DeviceIdentity();
        identity.deviceToken = SimCardUtil.getSimCountryCode(AppContext.getContext());
        identity.deviceId = "IN";
        identity.oaidHelper = new DeviceReporter() {
            @Override
            public void onDeviceStateChanged(int state) {
                // Any other state is ignored, so observers hear only of the two login types.
                switch (state) {
                    case 1:
                        getRegistry().notifyLevel(DeviceLevelObserver.LOGIN_TYPE_1);
                        break;
                    case 2:
                        getRegistry().notifyLevel(DeviceLevelObserver.LOGIN_TYPE_2);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void reportEvent(String eventId, HashMap<String, String> map) {

            }
        };
        DeviceFacade.init(identity);
    }

    public static void loadDeviceLevel(RetrofitCallback<DeviceLevelEntity> callback) {
        // The default of 0 makes the gap far larger than the window when nothing is stored. The
        // window is 604,800,000 ms, which fits in an int. Math.abs also counts a stored time up to
        // a week in the future as fresh.
        long lastTime = JsonUtils.getLong("SP_KEY_PULL_DEVICE_LEVEL_TIME", 0L);
        // cached level info is considered fresh for 7 days
        if (Math.abs(lastTime - System.currentTimeMillis()) < 7 * 24 * 60 * 60 * 1000) {
            DeviceLevelEntity levelEntity = JsonUtils.getObject("SP_KEY_DEVICE_LEVEL_INFO", DeviceLevelEntity.class);
            if (levelEntity != null) {
            }
        }

    }

    /**
     * Null is dropped here because the registry's register throws on null.
     */
    public static void addObserver(DeviceLevelObserver observer) {
        if (observer == null) {
            return;
        }
        registry.register(observer);
    }

    public static void removeObserver(DeviceLevelObserver observer) {
        if (observer == null) {
            return;
        }
        registry.unregister(observer);
    }


}
