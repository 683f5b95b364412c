/*
 * A holder that cannot be instantiated, for the immutable Entry pairs that SymbolTransformer uses
 * to replace %symbol% markers.
 */
package app.text.symbol;

/**
 * Text symbols that templates write as "%name%".
 */
public final class SymbolTable {

    private SymbolTable() {
    }

    /** A symbol and the text that replaces it. */
    public static class Entry {
        /**
         * The bare name without percent signs; SymbolTransformer adds them when matching.
         */
        public final String symbol;
        public final String value;

        public Entry(String symbol, String value) {
            this.symbol = symbol;
            this.value = value;
        }
    }
}
