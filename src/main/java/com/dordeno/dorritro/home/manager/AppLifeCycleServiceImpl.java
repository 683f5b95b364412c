/*
 * Answers the top-activity query with the lifecycle tracker's current activity reference. The
 * reference is weak, so its activity may already be cleared when it is read, and release has
 * nothing to free.
 */
package com.dordeno.dorritro.home.manager;

import android.app.Activity;

import c.q.b.a.a.lifecycle.AppActivityLifecycleManager;

import com.selterel.garvotia.module.service.app.IAppLifeCycleService;

import java.lang.ref.WeakReference;

/**
 * Answers the app's top activity from the activity lifecycle tracker.
 */
public class AppLifeCycleServiceImpl implements IAppLifeCycleService {

    @Override
    public WeakReference<Activity> getTopActivity() {
        return AppActivityLifecycleManager.getInstance().getCurrentActivityRef();
    }

    @Override
    public void onRelease() {
    }
}
