// Stand-in for the native video engine's style (template file reader). It checks that the
// template file is there and keeps its path; it parses no template content beyond the server
// templates' header (id, export size, photo and text counts): the photo regions are one body
// scene of whole-frame regions, one per image, and the text count gives the slide show session's
// text slots. Every other "what does the template hold" question answers "nothing" (its id comes
// from the app's template adapter, or from the file name for a template the app does not know yet).
package jallarix.engine.base;

import java.io.File;
import jallarix.engine.QEngine;
import jallarix.utils.QBitmap;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

public class QStyle {
    public static class QEffectPropertyData {
        public int mID;
        public int mValue;
    }

    public static class QEffectPropertyInfo {
        public int id, cur_value, min_value, max_value;
        public String name;
    }

    public static class QSlideShowSceCfgItem {
        public int mSrcCount, mRevCount;
        public QRect[] mRegion;
        public QSize mViewSize;
    }

    public static class QSlideShowSceCfgInfo {
        public QSlideShowSceCfgItem[] mCoverItem, mBodyItem, mBackCoverItem;
    }

    public static class QExternalFileInfo {
        public int fileID, subTemplateID;
        public String fileName;
    }

    public static class QAnimatedFrameTemplateInfo {
        public QRect defaultRegion;
        public int duration;
    }

    public static class QPasteSwitchInfo {
        public static class QPasteSwitchGroupInfo {
            public int switchExpType;
            public int[] itemList;
        }
        public QPasteSwitchGroupInfo[] groupList;
    }

    /** Template id layout: bits 56..63 = type, 48..55 = sub type. */
    public static class QTemplateIDUtils {
        public static int getTemplateType(long id) { return (int) ((id >>> 56) & 0xFF); }
        public static int getTemplateSubType(long id) { return (int) ((id >>> 48) & 0xFF); }
    }

    private String path;

    /** 0 when the template file (or an asset path) is there. */
    public int create(String file, Object param, int layout) {
        if (file == null || !(file.startsWith("assets_android://") || new File(file).isFile())) return 2;
        path = file;
        return 0;
    }

    public int destroy() { path = null; return 0; }

    /**
     * The id the app's template adapter gives this file; a file it does not know yet (a built-in
     * template being installed) carries its id in its name, the hex ttid, or in its header.
     */
    public long getID() {
        IQTemplateAdapter a = QEngine.templateAdapter();
        long id = a == null || path == null ? 0 : a.getTemplateID(path);
        if (id <= 0 && path != null) {
            String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.[^.]*$", "");
            try {
                if (name.startsWith("0x")) id = Long.parseUnsignedLong(name.substring(2), 16);
            } catch (NumberFormatException e) {
                // not a ttid name
            }
        }
        if (id <= 0 && path != null && !path.startsWith("assets_android://")) id = headerID(path);
        return id;
    }

    /** The id a template file names in its own header (the server's templates: "templateCode":"0x..."), or 0. */
    private static long headerID(String file) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"templateCode\"\\s*:\\s*\"0x([0-9a-fA-F]{1,16})\"").matcher(header(file));
        return m.find() ? Long.parseUnsignedLong(m.group(1), 16) : 0;
    }

    /** The first 4 KB of a template file as text ("" when it can't be read). */
    private static String header(String file) {
        byte[] head = new byte[4096];
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            return new String(head, 0, Math.max(0, in.read(head)), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    public int getCategroyID() { return 0; }
    public long[] getSubPasterID() { return null; }
    public int getSupportedLayouts() { return 0; }
    /** The export size a template file names in its header (the server's templates: "width", "height"); 1 when it names none. */
    public int getThemeExportSize(QSize size) {
        if (path == null || path.startsWith("assets_android://")) return 1;
        String text = header(path);
        java.util.regex.Matcher w = java.util.regex.Pattern.compile("\"width\"\\s*:\\s*(\\d+)").matcher(text);
        java.util.regex.Matcher h = java.util.regex.Pattern.compile("\"height\"\\s*:\\s*(\\d+)").matcher(text);
        if (!w.find() || !h.find()) return 1;
        size.mWidth = Integer.parseInt(w.group(1));
        size.mHeight = Integer.parseInt(h.group(1));
        return 0;
    }
    public int getConfigureCount() { return 0; }
    public boolean getDummyFlag() { return false; }
    public String getTemplateName(int languageId) { return null; }
    public QExternalFileInfo[] getExternalFileInfos() { return null; }
    /** One body scene of whole-frame regions at the export size, one per image the header names ("templateImgLength"); null when it names none. */
    public QSlideShowSceCfgInfo getSlideShowSceCfgInfo() {
        QSlideShowSceCfgItem item = new QSlideShowSceCfgItem();
        item.mSrcCount = headerCount("templateImgLength");
        item.mViewSize = new QSize();
        if (item.mSrcCount <= 0 || getThemeExportSize(item.mViewSize) != 0) return null;
        item.mRegion = new QRect[item.mSrcCount];
        java.util.Arrays.fill(item.mRegion, new QRect(0, 0, 10000, 10000));
        QSlideShowSceCfgInfo info = new QSlideShowSceCfgInfo();
        info.mBodyItem = new QSlideShowSceCfgItem[]{item};
        return info;
    }
    /** The template's text slots: as many as its header names ("templateTextLength"). */
    public int getTextCount() { return headerCount("templateTextLength"); }

    /** A count a template file names in its header (the server's templates), 0 when it names none. */
    private int headerCount(String key) {
        if (path == null || path.startsWith("assets_android://")) return 0;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + key + "\"\\s*:\\s*(\\d+)").matcher(header(path));
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }
    public QAnimatedFrameTemplateInfo getAnimatedFrameTemplateInfo(int width, int height) { return null; }
    public int getThemeCoverPosition() { return 0; }
    public QPasteSwitchInfo getPasteSwitchInfo() { return null; }
    public int getPasterExpressionType() { return 0; }
    public int getThumbnail(QEngine engine, QBitmap bitmap) { return 1; }

    public QBubbleTemplateInfo getBubbleTemplateInfo(QEngine engine, int languageId, int width, int height) {
        return path == null ? null : new QBubbleTemplateInfo();
    }

    public static QEffectPropertyInfo[] getIEPropertyInfo(QEngine engine, long templateId) {
        return null;
    }

    public static QBubbleMeasureResult measureBubbleByTemplate(String templatePath, QSize size, String text, Object font) {
        return null;
    }

    public static QBubbleMeasureResult measureBubbleSourceByTemplate(String templatePath, QSize size, QBubbleTextSource source) {
        return null;
    }
}
