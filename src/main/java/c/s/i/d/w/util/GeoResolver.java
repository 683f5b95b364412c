/*
 * Tokenizes text in one pass. ASCII letters and digits collect in a buffer that becomes one LATIN
 * token when another character arrives or the text ends. Each Han character becomes a PINYIN token
 * transliterated by ICU, whitespace is dropped, and every other character is an UNKNOWN token. One
 * lazily made instance holds the Transliterator.
 */
package c.s.i.d.w.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits a name into tokens: runs of Latin letters and digits (type 1), single Han characters
 * with their pinyin as target (type 2), anything else (type 3).
 */
public class GeoResolver {
    public static final int LATIN = 1, PINYIN = 2, UNKNOWN = 3;
    private static GeoResolver instance;
    /**
     * ICU chain: Han to Latin with name readings, then to plain ASCII, then to upper case.
     */
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper");

    public static synchronized GeoResolver getInstance() {
        if (instance == null) {
            instance = new GeoResolver();
        }
        return instance;
    }

    public ArrayList<AddressItem> resolve(String input) {
        ArrayList<AddressItem> items = new ArrayList<>();
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Non-ASCII letters such as é fail the c < 128 test and become single UNKNOWN tokens.
            if (c < 128 && Character.isLetterOrDigit(c)) {
                latin.append(c);
                continue;
            }
            // Example: "ab,c" gives LATIN "ab", UNKNOWN ",", LATIN "c". The run is flushed first
            // so that tokens keep input order.
            if (latin.length() > 0) {
                items.add(new AddressItem(LATIN, latin.toString(), latin.toString()));
                latin.setLength(0);
            }
            String s = String.valueOf(c);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                items.add(new AddressItem(PINYIN, s, transliterator.transliterate(s)));
            } else if (!Character.isWhitespace(c)) {
                items.add(new AddressItem(UNKNOWN, s, s));
            }
        }
        if (latin.length() > 0) {
            items.add(new AddressItem(LATIN, latin.toString(), latin.toString()));
        }
        return items;
    }

    public static class AddressItem {
        public final int type;
        public final String source;
        public final String target;

        public AddressItem(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }
}
