/*
 * Mutable values describing one exported clip; a new instance has every flag false, customCode
 * zero and splitKey null.
 */
package app.mid.ve.model.export;

/**
 * How an exported clip came to be, read by LanguageCodeUtils to pick the code written into it:
 * the first cut of a source, a cut at a split point (with its key), or one of a pair of cuts; a
 * first cut may carry the user's own code.
 */
public class ExportParams {
    public boolean isFirst;
    public long customCode;
    public boolean isSplit;
    public String splitKey;
    public boolean isPair;
}
