/*
 * Holds two string keys and a static accessor that looks up the XYUserBehaviorService
 * implementation through ModuleServiceMgr on every call, with no caching here.
 */
package app.engine2;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;

public class EngineServiceHelper {
    public static final String CREATE_CLIP_ERROR_KEY = "Engine_create_clip_error";
    public static final String IS_SUPPORT_FILE_KEY = "Engine_is_support_file";


    /**
     * 用户行为服务模块 XYUserBehaviorService 接口的服务帮助类（方便使用具体的服务功能接口）
     */
    public static XYUserBehaviorService getUserBehaviorService() {
        return ModuleServiceMgr.getService(XYUserBehaviorService.class);
    }

}
