/*
 * Writes one JSON string to a private preferences file, and each call replaces the value stored
 * before.
 */
package app.shared.core.android.utils;

import android.content.Context;

import app.core.base.context.AppContext;

/**
 * Stores the app content item the server last sent, in the app's preferences.
 */
public class PreferenceUtils {

    public static void saveAppContent(String json) {
        // apply() queues the disk write in the background, so this returns at once.
        AppContext.getContext().getSharedPreferences("app_content", Context.MODE_PRIVATE)
                .edit().putString("app_content", json).apply();
    }
}
