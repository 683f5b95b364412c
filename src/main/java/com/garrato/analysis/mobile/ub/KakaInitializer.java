/*
 * An androidx.startup initializer that, when handed the Application context, registers an
 * ActivityTracker for activity lifecycle callbacks. It declares no dependencies and returns null,
 * so it yields no component object.
 */
package com.garrato.analysis.mobile.ub;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import app.report.ActivityTracker;

import java.util.Collections;
import java.util.List;

public class KakaInitializer implements Initializer<Object> {


    @NonNull
    @Override
    public Object create(@NonNull Context context) {
        Application app;
        if (context instanceof Application) {
            app = (Application) context;
        } else {
            // Non-Application contexts are skipped and nothing is registered.
            return null;
        }
        // 注册生命周期回调
        app.registerActivityLifecycleCallbacks(new ActivityTracker());
        return null;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
