/*
 * Formats a Date with the inherited pattern and locale, where a pattern may begin with the "locN "
 * marker that is stripped before formatting. Non-Date input, an empty or null pattern, or a marker
 * found anywhere but the start yields null.
 */
package c.s.i.d.w.format;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LocalizedDateFormatter extends PatternFormatter {

    private String localePrefix = "locN ";

    public LocalizedDateFormatter(String pattern, Locale locale) {
        super(pattern, locale);
    }

    private String formatDate(String pattern, Locale locale, Date date) {

        if (TextUtils.isEmpty(pattern)) {
            return null;
        }
        if (date == null) {
            return null;
        }
        // Each call builds its own SimpleDateFormat, so no formatter state is shared between
        // calls; a null locale uses the default locale.
        if (locale == null) {
            return new SimpleDateFormat(pattern).format(date);
        } else {
            return new SimpleDateFormat(pattern, locale).format(date);
        }
    }

    @Override
    public String format2(Object object) {
        if (pattern == null) {
            return null;
        }
        // E.g. "locN yyyy" formats with "yyyy", while "dd locN" returns null.
        int localizedDatesPrefixIndex = pattern.indexOf(localePrefix);
        if (-1 == localizedDatesPrefixIndex) {
            return formatDate(pattern, locale, object instanceof Date ? (Date) object : null);
        } else if (localizedDatesPrefixIndex == 0) {
            String formatted = formatDate(pattern.substring(localePrefix.length()), locale, object instanceof Date ? (Date) object : null);
            return applyLocale(formatted, locale);
        } else {
            return null;
        }
    }

    /**
     * Returns the string unchanged; the locale is not read.
     */
    private static String applyLocale(String s, Locale locale) {

        return s;
    }
}
