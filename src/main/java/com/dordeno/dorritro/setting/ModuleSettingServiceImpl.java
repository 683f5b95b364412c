/*
 * Routed setting service that opens the about and settings screens from a caller's activity. It
 * reads the app and community language tags through LanguageHelper, the same sources
 * LanguageServiceImpl uses.
 */
package com.dordeno.dorritro.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.language.LanguageHelper;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.dordeno.dorritro.setting.page.AboutUsActivity;
import com.dordeno.dorritro.setting.page.SettingActivity;
import com.lorlavia.lib.annotation.LeafType;
import com.selterel.garvotia.module.service.setting.IModuleSettingService;

@RouteNode(
        branch = @RouteBranch(name = "com.dordeno.dorritro.setting.RouterMapSetting"),
        leafType = LeafType.SERVICE
)
public class ModuleSettingServiceImpl implements IModuleSettingService {
    @Override
    public void onRelease() {

    }

    @Override
    public void startAboutUSActivity(Activity activity) {
        // The intent is started from the passed activity, so the new screen opens in that
        // activity's task without extra flags.
        Intent intent = new Intent(activity, AboutUsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void startSettingActivity(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public String getTag(Context ctx) {
        // Returns the app language tag, the same value LanguageServiceImpl.getAppLangTag gives.
        return LanguageHelper.getLanTag(ctx);
    }

    @Override
    public String getCommunityLanguage(Context ctx) {
        return LanguageHelper.getCommunityLanTag(ctx);
    }
}
