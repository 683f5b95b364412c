/*
 * Static helpers that map a Locale to an engine language ID and turn a QTitleInfo's text start and
 * end into a Range.
 */
package app.text.symbol;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.privatra.jallarix.common.model.Range;

import java.util.Locale;

import jallarix.engine.cover.QTitleInfo;

public class TitleUtils {

    // 1033 for English (the default), 4 for Chinese
    public static int getLanguageId(Locale loc) {
        int lang = 1033;
        if (loc != null) {
            // Only "zh" changes the result. Every other language, and a null locale, yields 1033.
            String localeLang = loc.getLanguage();
            if (TextUtils.equals(localeLang, "zh")) {
                lang = 4;
            } else if (TextUtils.equals(localeLang, "en")) {
                lang = 1033;
            }
        }
        return lang;
    }


    @NonNull
    public static Range toRange(QTitleInfo infos) {
        Range range = new Range();
        if (infos == null) {
            return range;
        }
        range.setmPosition(infos.textstart);
        // The length is end minus start: a start of 2 and an end of 7 give position 2 and length
        // 5. A null info gives an empty Range instead.
        range.setmTimeLength(infos.textend - infos.textstart);
        return range;
    }
}
