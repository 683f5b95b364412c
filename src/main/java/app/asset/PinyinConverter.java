/*
 * Tokenizes text in one left-to-right pass over code points, so characters outside the BMP stay
 * whole. Only Han characters are transliterated, through one lazily built, shared ICU
 * Transliterator.
 */
package app.asset;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits a text into tokens and gives the pinyin of each Chinese character (with ICU's Han-Latin
 * transliteration). Token types: 1 Latin, 2 pinyin, 3 other.
 */
public final class PinyinConverter {

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private static final PinyinConverter INSTANCE = new PinyinConverter();

    private Transliterator transliterator;

    private PinyinConverter() {
    }

    public static PinyinConverter getInstance() {
        return INSTANCE;
    }

    private synchronized Transliterator transliterator() {
        if (transliterator == null) {
            // Built on first use, and only once, under the lock. The chain gives name readings of
            // Han text, then folds them to ASCII and upper-cases them, so targets come out without
            // tone marks.
            transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Any-Upper");
        }
        return transliterator;
    }

    /** One token per Chinese character; runs of other characters become one token each. */
    public ArrayList<Token> getTokens(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        // runType 0 is never emitted, because the run is empty until a non-Han character sets its
        // type.
        int runType = 0;
        for (int i = 0; i < input.length(); ) {
            int cp = input.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            i += Character.charCount(cp);
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                // An open run is flushed first, so tokens keep the input's order.
                if (run.length() > 0) {
                    tokens.add(new Token(runType, run.toString(), run.toString()));
                    run.setLength(0);
                }
                tokens.add(new Token(Token.PINYIN, ch, transliterator().transliterate(ch)));
            } else {
                // Letters and digits below U+0250 (through Latin Extended-B) are LATIN; everything
                // else that is not Han, such as spaces and punctuation, is UNKNOWN. For example,
                // "ab中1!" gives "ab" LATIN, "中" PINYIN, "1" LATIN and "!" UNKNOWN.
                int type = cp < 0x250 && Character.isLetterOrDigit(cp) ? Token.LATIN : Token.UNKNOWN;
                // A change of type closes the run, so each token has one type.
                if (run.length() > 0 && type != runType) {
                    tokens.add(new Token(runType, run.toString(), run.toString()));
                    run.setLength(0);
                }
                runType = type;
                run.append(ch);
            }
        }
        if (run.length() > 0) {
            tokens.add(new Token(runType, run.toString(), run.toString()));
        }
        return tokens;
    }
}
