/*
 * Hands out a per-installation id. The first call makes a random UUID without dashes (32 hex
 * characters) and saves it, and later calls read it back until the app data is cleared.
 */
package app.uuid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id made once for this installation and kept in SharedPreferences.
 */
public class UuidProvider {
    private static final String PREFS = "app_uuid";
    private static final String KEY = "uuid";

    /**
     * The class lock keeps two first calls from each making a different id; apply suffices because
     * the in-memory value is visible at once.
     */
    public static synchronized String getUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, uuid).apply();
        }
        return uuid;
    }
}
