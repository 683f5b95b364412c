/*
 * Gives the top activity only through a weak reference, whose get may return null once the
 * activity is collected.
 */
package com.selterel.garvotia.module.service.app;

import android.app.Activity;

import com.dordeno.dorritro.router.IBaseKeepProguardService;

import java.lang.ref.WeakReference;

/**
 * Tells which activity of the app is on top.
 */
public interface IAppLifeCycleService extends IBaseKeepProguardService {
    WeakReference<Activity> getTopActivity();
}
