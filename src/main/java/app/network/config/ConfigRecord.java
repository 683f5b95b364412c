/*
 * A plain mutable record of an enabled flag, nullable start and end codes, a text value and a
 * listener, with simple accessors.
 */
package app.network.config;

import net.jalvovia.monitor.EventListener;

public class ConfigRecord {
    public boolean enabled;
    public Integer startCode;
    public Integer endCode;
    public String text;
    public EventListener config;

    public String getText() {
        return text;
    }

    /**
     * Parses the first six characters of `text` as an integer, for example "123456ab" gives
     * 123456. It throws if `text` is null, shorter than six characters, or has non-digits in that
     * span.
     */
    public int getPrefixNumber() {
        return Integer.parseInt(text.substring(0, 6));
    }

    public Integer getStartCode() {
        return startCode;
    }

    public Integer getEndCode() {
        return endCode;
    }
}
