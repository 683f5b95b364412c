/*
 * Keeps an export error counter as an int in KeyValueStore under one key, read as 0 when unset;
 * the export managers raise it before exporting and lower it on success.
 */
package app.export;

import app.asset.KeyValueStore;

public class ExportErrorFlag {

    private static final String KEY_EXPORT_ERROR_FLAG = "key_export_error_flag";

    /**
     * get export error times
     * @return export error times
     */
    public static int getErrorFlag() {
        return KeyValueStore.getInstance().getInt(KEY_EXPORT_ERROR_FLAG, 0);
    }

    public static void setErrorFlag(int flag) {
        KeyValueStore.getInstance().setInt(KEY_EXPORT_ERROR_FLAG, flag);
    }


}
