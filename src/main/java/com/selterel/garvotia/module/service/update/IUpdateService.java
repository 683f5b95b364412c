/*
 * Routed update service that runs the version check, decides on and shows the update dialog or
 * popup for a server answer, and keeps per-run and ignored-version state.
 */
package com.selterel.garvotia.module.service.update;

import android.app.Activity;
import android.content.Context;

import com.dordeno.dorritro.router.IBaseKeepProguardService;

/**
 * The app update service: the version check and its dialog.
 */
public interface IUpdateService extends IBaseKeepProguardService {

    void checkUpdate(Context context);

    boolean hasShowThisTime();

    boolean ifStopHomeBackPressed();

    boolean needShowUpdateDialog(Activity activity, UpdateVersionResponse result, String model);

    void reset();

    void saveIgnoreVersion(String ignoreVersion);

    void showPopWindowIfNeed(Activity activity, UpdateVersionResponse result, String model);
}
