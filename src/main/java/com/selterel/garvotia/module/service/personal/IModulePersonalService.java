/*
 * Routed service interface with one call that starts the personal page from the given activity.
 */
package com.selterel.garvotia.module.service.personal;

import android.app.Activity;

import com.dordeno.dorritro.router.IBaseKeepProguardService;

/**
 * Opens the user's own page (my videos).
 */
public interface IModulePersonalService extends IBaseKeepProguardService {

    void startPersonalActivity(Activity activity);
}
