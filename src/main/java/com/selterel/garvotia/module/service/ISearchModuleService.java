/*
 * Routed service interface whose one call starts the search page from the given context.
 */
package com.selterel.garvotia.module.service;

import android.content.Context;

import com.dordeno.dorritro.router.IBaseKeepProguardService;

/**
 * Opens the template search page.
 */
public interface ISearchModuleService extends IBaseKeepProguardService {

    void startSearchActivity(Context context);
}
