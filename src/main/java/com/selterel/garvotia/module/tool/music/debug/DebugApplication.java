/*
 * Android application class that creates the AppEnvironment instance at startup and prints the
 * stack trace instead of crashing if creation throws.
 */
package com.selterel.garvotia.module.tool.music.debug;

import android.app.Application;

import app.editor.media.AppEnvironment;

public class DebugApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        try {
            AppEnvironment.createInstance();
        } catch(Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
