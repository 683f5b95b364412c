/*
 * Routed settings service that opens the about and settings pages from an activity and gives two
 * language strings from a context.
 */
package com.selterel.garvotia.module.service.setting;

import android.app.Activity;
import android.content.Context;

import com.dordeno.dorritro.router.IBaseKeepProguardService;

/**
 * Opens the settings and about pages, and tells the app's language tags.
 */
public interface IModuleSettingService extends IBaseKeepProguardService {

    void startAboutUSActivity(Activity activity);

    void startSettingActivity(Activity activity);

    String getTag(Context ctx);

    String getCommunityLanguage(Context ctx);
}
