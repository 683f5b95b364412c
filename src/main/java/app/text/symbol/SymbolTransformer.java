/*
 * Applies the entries in the order added, each as a literal replace of every match. A value that
 * contains a later marker is therefore replaced too: with a=%b% added before b=x, "%a%" becomes
 * "x".
 */
package app.text.symbol;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces each known "%symbol%" in a text with the symbol's value.
 */
public class SymbolTransformer extends TextPrepareUtils {

    private final List<SymbolTable.Entry> entries = new ArrayList<>();

    public void addEntry(SymbolTable.Entry entry) {
        entries.add(entry);
    }

    @Override
    public String prepare(String text) {
        if (text == null) {
            // Null passes through unchanged.
            return null;
        }
        String result = text;
        for (SymbolTable.Entry entry : entries) {
            result = result.replace("%" + entry.symbol + "%", entry.value);
        }
        return result;
    }
}
