package app.config3;

import com.dordeno.mobile.platform.support.api.model.AppConfigResponse;
import app.runtime.AppRuntime;

/**
 * <p>
 *     对外暴露接口
 */
public class AppConfigFacade {
    /**
     * 获取配置信息
     *
     * @return 配置信息
     */
    public static AppConfigResponse getConfig() {
        // May return null when nothing has been fetched or stored yet, or when the stored copy
        // fails to parse.
        return AppConfigManager.getInstance().getConfig();
    }

    /**
     * 重置
     */
    public static void reset() {
        // Cancels any outstanding request and drops the in-memory copy. The stored copy is kept,
        // so the next getConfig reloads it.
        AppConfigManager.getInstance().reset();
    }

    /**
     * 刷新配置信息
     *
     * @param targetCountry  国家区域信息
     * @param appLanguage    语言类型
     * @param deliveryType   投放类型，默认0
     * @param detailDelivery 详细投放，默认空
     * @param isNewUser      是否是新用户，由调用方自行判断传入
     * @param listener       配置改变回调监听器
     */
    public static void refreshConfig(String targetCountry,
                                     String appLanguage,
                                     int deliveryType,
                                     String detailDelivery,
                                     boolean isNewUser,
                                     ConfigListener listener) {
        // The listener replaces any earlier one on the shared manager. Only the latest listener
        // hears later status changes.
        AppConfigManager.getInstance().scheduleRefresh(targetCountry, appLanguage, deliveryType, detailDelivery, isNewUser, listener);
    }

    /**
     * 刷新配置信息，是否新用户按首次启动判断
     *
     * @param targetCountry 国家区域信息
     * @param appLanguage   语言类型
     * @param listener      配置改变回调监听器
     */
    public static void refreshConfigOnLaunch(String targetCountry,
                                             String appLanguage,
                                             ConfigListener listener) {
        // New-user status here comes from first-launch run mode, not from the caller.
        boolean isNewUser = AppRuntime.isLaunchMode(AppRuntime.MODE_FIRST_LAUNCH);
        // Delivery type 0 and null detail delivery are left out of the request body.
        AppConfigManager.getInstance().scheduleRefresh(targetCountry, appLanguage, 0, null, isNewUser, listener);
    }

    /**
     * 刷新配置信息
     *
     * @param targetCountry 国家区域信息
     * @param appLanguage   语言类型
     * @param isNewUser     是否是新用户，由调用方传入
     * @param listener      配置改变回调监听器
     */
    public static void refreshConfigForUser(String targetCountry,
                                            String appLanguage,
                                            boolean isNewUser,
                                            ConfigListener listener) {
        AppConfigManager.getInstance().scheduleRefresh(targetCountry, appLanguage, 0, null, isNewUser, listener);
    }
}
