/*
 * Opens the about screen through the setting module service when one is registered; otherwise the
 * call does nothing.
 */
package app.about;

import android.app.Activity;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.setting.IModuleSettingService;

/**
 * 打开关于页面
 */

public class AboutLauncher {
    public static void openAbout(Activity activity) {
        IModuleSettingService moduleService = ModuleServiceMgr.getService(IModuleSettingService.class);
        if (moduleService != null) {
            moduleService.startAboutUSActivity(activity);
        }
    }
}
