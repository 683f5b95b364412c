/*
 * Reads one named config string from a settings content provider. It queries by config_name and
 * returns the config column of the first matching row, or null.
 */
package app.ads.config;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import app.core.base.context.AppContext;
import app.log.Logger;

public class ConfigReader {
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private ConfigReader(){}

    public static String queryConfig(String configName) {
        try {
            Uri uri = Uri.parse("content://com.elnerex.mobile.settings.ConfigProvider/config");
            // String.valueOf below turns a null configName into the text "null", which is then
            // matched as a name.
            ContentResolver contentResolver = AppContext.getContext().getContentResolver();
            // 单引号转义，避免拼接进查询条件后改变语句
            Cursor cursor = contentResolver.query(uri, null,
                    "config_name =" + "'" + String.valueOf(configName).replace("'", "''") + "'", null, null);
            // A null cursor from the resolver returns null right away.
            if (cursor == null) {
                return null;
            }
            Logger.logDebug("test ","count=" + cursor.getCount());
            try {
                // Only the first row is read and any extra matches are ignored. An empty cursor
                // falls through to null after it is closed.
                if (cursor.moveToFirst()) {
                    String config =
                            cursor.getString(cursor.getColumnIndex("config"));
                    Logger.logDebug("test ","config: " + config);
                    return config;
                }
            } finally {
                // Closes the cursor on every path inside, including the early return.
                cursor.close();
            }
        } catch (Throwable ignore) {
        }
        // Any exception during the lookup is swallowed, so callers get null alike for a missing,
        // empty or failed read.
        return null;
    }
}
