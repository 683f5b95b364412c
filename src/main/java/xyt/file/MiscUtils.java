/*
 * Small helpers for file paths, the app version code and converting ttids between longs and hex
 * strings.
 */
package xyt.file;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

public class MiscUtils {

    public static String getParentDir(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return "";
        // For "/a/b/c.xyt" this returns "/a/b"; a path without a separator gives an empty string.
        int pos = filePath.lastIndexOf(File.separator);
        if (pos == -1) {
            return "";
        }
        return filePath.substring(0, pos);
    }

    public static long getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static long parseHexId(String ttidHexStr) {
        if (TextUtils.isEmpty(ttidHexStr))
            return -1;
        // Only a lowercase "0x" prefix is stripped; "0x1F" parses to 31, and empty or non-hex
        // input yields -1.
        if (ttidHexStr.startsWith("0x"))
            ttidHexStr = ttidHexStr.substring(2);
        try {
            return Long.parseLong(ttidHexStr, 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String toHexId(long dec) {
        if (dec <= 0) {
            return null;
        }
        // Pads to 16 uppercase hex digits after "0x", so 31 becomes "0x000000000000001F"; zero and
        // negative values give null.
        StringBuilder s = new StringBuilder(Long.toHexString(dec).toUpperCase(Locale.US));
        int count = 16 - s.length();
        for (int i = 0; i < count; ++i) {
            s.insert(0, "0");
        }
        s.insert(0, "0x");
        return s.toString();
    }
}
