/*
 * Gives a locale as language_COUNTRY text, keeping only the first two underscore-separated parts
 * of Locale.toString.
 */
package app.util.locale;

import java.util.Locale;

public class LocaleUtils {

    /**
     * 获取当前语言 tag
     * 例如：zh_CN, en_US
     */
    public static String getCurrentLocaleTag() {
        return getLocaleTag(null);
    }

    /**
     * 获取指定语言 tag
     * 例如：zh_CN, en_US
     */
    public static String getLocaleTag(Locale locale) {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        String format = locale.toString();
        String[] split = format.split("_");
        // For example, en_US_POSIX has three parts and becomes en_US, while en or zh_CN have fewer
        // than three parts and stay whole.
        if (split.length > 2) {
            format = split[0] + "_" + split[1];
        }
        return format;
    }

}
