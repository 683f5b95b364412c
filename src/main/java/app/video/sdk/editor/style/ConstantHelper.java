/*
 * Wraps engine template look-ups so editor code gets plain answers. The bubble look-up opens and
 * destroys its own QStyle for each query, and its language id argument matches what getLanguageId
 * returns.
 */
package app.video.sdk.editor.style;

import android.text.TextUtils;

import java.util.Locale;

import app.video.sdk.editor.code.TemplateCodeUtils;

import com.dordeno.jallarix.sdk.model.VeRange;

import jallarix.engine.QEngine;
import jallarix.engine.base.QBubbleTemplateInfo;
import jallarix.engine.base.QStyle;
import jallarix.engine.cover.QTitleInfo;

/**
 * Template look-ups of the editor: bubble infos, the engine's language id
 * and title ranges.
 */
public class ConstantHelper {

    /** A text template without a template id (a plain text style) needs no bubble info. */
    public static boolean isSimpleTemplate(String templatePath) {
        // An empty path counts as simple. So does a path whose file name TemplateCodeUtils cannot
        // read as "0x" followed by hex.
        return TextUtils.isEmpty(templatePath) || TemplateCodeUtils.parseTemplateCode(templatePath) == null;
    }

    public static QBubbleTemplateInfo getBubbleTemplateInfo(QEngine engine, String path, int languageId, int width, int height) {
        QStyle style = new QStyle();
        // A non-zero result from create means the style could not be opened, and the method gives
        // null.
        if (style.create(path, null, 0) != 0) {
            return null;
        }
        QBubbleTemplateInfo info = style.getBubbleTemplateInfo(engine, languageId, width, height);
        // Destroyed right after the single query, so each call frees the native style it opened.
        style.destroy();
        return info;
    }

    /** The Windows language id the engine's templates use (1033 English when not listed). */
    public static int getLanguageId(Locale locale) {
        if (locale == null) {
            return 1033;
        }
        switch (locale.getLanguage()) {
            case "zh":
                // A Chinese locale with country TW or HK gives 1028, and every other Chinese
                // locale gives 2052. That includes zh with no country.
                return "TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry()) ? 1028 : 2052;
            case "ja":
                return 1041;
            case "ko":
                return 1042;
            default:
                return 1033;
        }
    }

    /** The title's time range; an empty range when there is no title info. */
    public static VeRange getTitleRange(QTitleInfo info) {
        // textend is an end position, so the length is end minus start. For example textstart 500
        // and textend 2000 give VeRange(500, 1500).
        return info == null ? new VeRange(0, 0) : new VeRange(info.textstart, info.textend - info.textstart);
    }
}
