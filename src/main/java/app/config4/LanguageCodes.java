/*
 * Maps readable names to lower-case language tags. These are two-letter ISO 639-1 codes such as
 * "en" and "hi", plus three-letter values formed by appending "e" to a two-letter code, as in "te"
 * + "e" = "tee" for TELUGU_ENGLISH.
 */
package app.config4;

public class LanguageCodes {
    public static final String ENGLISH = "en";
    public static final String CHINESE = "zh";
    public static final String HINDI = "hi";
    public static final String MARATHI = "mr";
    public static final String GUJARATI = "gu";
    public static final String BENGALI = "bn";
    public static final String TAMIL = "ta";
    public static final String MALAYALAM = "ml";
    public static final String PUNJABI = "pa";
    public static final String KANNADA = "kn";
    public static final String TELUGU = "te";
    public static final String HINGLISH = "hie";
    public static final String TELUGU_ENGLISH = "tee";
    public static final String TAMIL_ENGLISH = "tae";
    public static final String MALAYALAM_ENGLISH = "mle";
}
