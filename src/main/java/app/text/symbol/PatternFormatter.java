/*
 * Base for formatters that turn a source object into a string using a stored pattern and locale;
 * subclasses read both public fields directly.
 */
package app.text.symbol;

import java.util.Locale;

// 用于模版匹配的格式化
public abstract class PatternFormatter {
    public String pattern;
    public Locale locale;

    public PatternFormatter(String pattern, Locale locale){
        this.pattern = pattern;
        this.locale = locale;
    }

    /**
     *
     * @param param 源数据
     * @return 结果
     */
    public abstract String format3(Object param);
}
