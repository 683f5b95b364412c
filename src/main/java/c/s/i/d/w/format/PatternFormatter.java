/*
 * Base for formatters keeping a public pattern and locale that subclasses read in format2.
 */
package c.s.i.d.w.format;

import java.util.Locale;

public abstract class PatternFormatter {

    public String pattern;
    public Locale locale;

    public PatternFormatter(String pattern, Locale locale) {
        this.pattern = pattern;
        this.locale = locale;
    }

    public abstract String format2(Object object);
}
