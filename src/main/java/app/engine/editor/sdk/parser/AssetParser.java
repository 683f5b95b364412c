/*
 * Opens a template file with the engine's QStyle, reads its id, template type and name, and
 * destroys the style again. Only filePath, code, type, name and size of the result are filled.
 */
package app.engine.editor.sdk.parser;

import java.io.File;

import jallarix.engine.base.QStyle;

/**
 * Reads a template file's header through the engine's style parser.
 */
public class AssetParser {

    /**
     * parse never sets width, height, duration, thumbPath, iconPath or extra, so they keep 0 or
     * null.
     */
    public static class AssetInfo {
        public String filePath;
        public String name;
        public long code;
        public String thumbPath;
        public String iconPath;
        public long size;
        public int width;
        public int height;
        public int duration;
        public int type;
        public String extra;
    }

    /**
     * Null when the engine cannot open the file.
     */
    public static AssetInfo parse(String path) {
        QStyle style = new QStyle();
        // Any non-zero return from create counts as failure.
        if (style.create(path, null, 0) != 0) {
            return null;
        }
        AssetInfo info = new AssetInfo();
        info.filePath = path;
        info.code = style.getID();
        info.type = QStyle.QTemplateIDUtils.getTemplateType(info.code);
        info.name = style.getTemplateName(0);
        File file = new File(path);
        // Falls back to the file's own name. For example, a template at /x/t1 with no stored name
        // is named t1.
        if (info.name == null) {
            info.name = file.getName();
        }
        // File.length returns 0 when the path is not a regular file on disk.
        info.size = file.length();
        style.destroy();
        return info;
    }
}
