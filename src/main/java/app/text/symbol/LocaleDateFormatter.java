/*
 * Formats a Date with a SimpleDateFormat pattern taken from PatternFormatter, accepting the
 * pattern either bare or led by the fixed localePrefix.
 */
package app.text.symbol;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LocaleDateFormatter extends PatternFormatter {

    private String localePrefix = "locN ";

    public LocaleDateFormatter(String pattern, Locale locale) {
        super(pattern, locale);
    }

    private static String identity(String text, Locale locale) {
        return text;
    }

    private String formatDate(String pattern, Locale locale, Date date) {
        if (TextUtils.isEmpty(pattern) || date == null) {
            return null;
        }
        // A null locale falls back to SimpleDateFormat's default locale.
        SimpleDateFormat sdf = locale == null ? new SimpleDateFormat(pattern) : new SimpleDateFormat(pattern, locale);
        return sdf.format(date);
    }

    @Override
    public String format3(Object date) {
        if (pattern == null) {
            return null;
        }
        // If the prefix is absent, the whole pattern is used. If it is at the start, it is
        // stripped, so "locN HH:mm" formats with "HH:mm". The prefix anywhere else gives null, as
        // does a non-Date argument.
        int index = pattern.indexOf(localePrefix);
        if (-1 == index) {
            return formatDate(pattern, locale, date instanceof Date ? (Date) date : null);
        } else if (index == 0) {
            String pl = formatDate(pattern.substring(localePrefix.length()), locale, date instanceof Date ? (Date) date : null);
            return identity(pl, locale);
        } else {
            return null;
        }
    }
}
