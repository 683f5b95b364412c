/*
 * Turns a template file path into its numeric template id by reading the hex digits after "0x" in
 * the file name. It then asks the engine's template id utilities for the type and subtype packed
 * in that id.
 */
package app.video.sdk.editor.code;

import java.io.File;

import jallarix.engine.base.QStyle;

/**
 * Reads the template id from a template file name ("0x4B0000000000000C.xyt") and its type fields.
 */
public class TemplateCodeUtils {

    public static class TemplateCode {
        public long templateId;
        public int type;
        public int subType;
    }

    /** null when the file name holds no hex template id. */
    public static TemplateCode parseTemplateCode(String path) {
        if (path == null) {
            return null;
        }
        // Only the file name counts, and it is cut at its first dot. For example "/t/0x4B.xyt"
        // gives "0x4B". A name that starts with a dot is kept whole, since dot must be above 0.
        String name = new File(path).getName();
        int dot = name.indexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        if (!name.startsWith("0x") && !name.startsWith("0X")) {
            return null;
        }
        try {
            TemplateCode code = new TemplateCode();
            // parseUnsignedLong takes all 16 hex digits, so ids with the top bit set still parse.
            // An empty or non-hex rest throws and gives null.
            code.templateId = Long.parseUnsignedLong(name.substring(2), 16);
            code.type = QStyle.QTemplateIDUtils.getTemplateType(code.templateId);
            code.subType = QStyle.QTemplateIDUtils.getTemplateSubType(code.templateId);
            return code;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
