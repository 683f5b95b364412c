/*
 * Locale.getDefault() is read once, when the class loads, not on each use.
 */
package app.video.sdk.editor.config;

import java.util.Locale;

/**
 * The locale the editor shows template texts in.
 */
public class LocaleConfig {
    public static Locale currentLocale = Locale.getDefault();
}
