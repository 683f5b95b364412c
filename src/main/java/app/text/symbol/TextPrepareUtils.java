/*
 * The base for text rewriting steps; SymbolTransformer implements prepare for symbol markers.
 */
package app.text.symbol;

/**
 * Prepares a text before the engine draws it.
 */
public abstract class TextPrepareUtils {

    public abstract String prepare(String text);
}
