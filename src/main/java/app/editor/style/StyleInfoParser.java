/*
 * Opens a style package at a path through the engine's QStyle and copies its ids, supported
 * layouts, sub-paster ids, export size, configure count and dummy flag into a plain StyleInfo,
 * plus two JSON strings: the external file list and up to three template names. The QStyle is
 * destroyed on every exit path, so callers only ever hold copied values; a null result means
 * create failed or some step threw.
 */
package app.editor.style;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jallarix.engine.base.QStyle;
import jallarix.utils.QSize;

public class StyleInfoParser {

    /**
     * These ids are passed to getTemplateName, and their decimal strings become the keys of the
     * template-name JSON.
     */
    private static final int TEMPLATE_KEY_MAIN = 4;
    private static final int TEMPLATE_KEY_SUB = 1025;
    private static final int TEMPLATE_KEY_EXTRA = 1033;

    public static class StyleInfo {
        public int templateType;
        public long templateId;
        public String templateNamesJson;
        public int layoutFlags;
        public long[] subPasterIds;
        public String externalFilesJson;
        public int exportWidth;
        public int exportHeight;
        public int configureCount;
        public boolean dummyFlag;
        public int extraFlags;
        public int categoryId;
    }

    public static StyleInfo parseStyle(String themePath) {
        QStyle style = null;
        StyleInfo info = new StyleInfo();
        try {
            style = new QStyle();
            // A non-zero create code counts as failure: the style is destroyed and null is
            // returned rather than a partly filled StyleInfo.
            int code = style.create(themePath, null, 1);
            if (code != 0) {
                style.destroy();
                return null;
            }

            info.externalFilesJson = buildExternalFilesJson(style.getExternalFileInfos());
            info.templateId = style.getID();
            info.categoryId = style.getCategroyID();
            info.subPasterIds = style.getSubPasterID();
            info.layoutFlags = style.getSupportedLayouts();
            // The type is derived from the id by the engine utility, so templateId has to be
            // assigned first.
            info.templateType = QStyle.QTemplateIDUtils.getTemplateType(info.templateId);
            info.templateNamesJson = buildTemplateJson(style);


            QSize resolution = new QSize();
            // Export size is copied only on a zero return; otherwise exportWidth and exportHeight
            // stay 0.
            if (style.getThemeExportSize(resolution) == 0) {
                info.exportWidth = resolution.mWidth;
                info.exportHeight = resolution.mHeight;
            }

            info.configureCount = style.getConfigureCount();
            info.dummyFlag = style.getDummyFlag();
        } catch (Throwable throwable) {
            if (null != style) {
                style.destroy();
            }
            return null;
        }

        style.destroy();
        return info;
    }

    @Nullable
    private static String buildExternalFilesJson(QStyle.QExternalFileInfo[] externalInfos) {
        // A null or empty array gives null rather than an empty JSON array, so callers must handle
        // a missing externalFilesJson.
        if (null == externalInfos || externalInfos.length == 0) {
            return null;
        }
        // Each entry becomes one object with fileID, subTemplateID and fileName; any JSON failure
        // makes the whole result null.
        try {
            String outputJson = null;
            JSONArray outputArray = new JSONArray();
            for (QStyle.QExternalFileInfo info : externalInfos) {
                JSONObject outputObject = new JSONObject();
                outputObject.put("fileID", info.fileID);
                outputObject.put("subTemplateID", info.subTemplateID);
                outputObject.put("fileName", info.fileName);
                outputArray.put(outputObject);
            }

            outputJson = outputArray.toString();
            return outputJson;
        }catch (Exception e){
            return null;
        }
    }

    private static String buildTemplateJson(QStyle themeInfo) {

        try {

            JSONObject resultObject = new JSONObject();

            String keyMainName = themeInfo.getTemplateName(TEMPLATE_KEY_MAIN);
            // Null or empty names are left out, so with all three missing the result is "{}", not
            // null; only a main name "Intro" gives {"4":"Intro"}.
            if (!TextUtils.isEmpty(keyMainName)) {
                resultObject.put(String.valueOf(TEMPLATE_KEY_MAIN), keyMainName);
            }

            String extraName = themeInfo.getTemplateName(TEMPLATE_KEY_EXTRA);
            if (!TextUtils.isEmpty(extraName)) {
                resultObject.put(String.valueOf(TEMPLATE_KEY_EXTRA), extraName);
            }

            String subName = themeInfo.getTemplateName(TEMPLATE_KEY_SUB);
            if (!TextUtils.isEmpty(subName)) {
                resultObject.put(String.valueOf(TEMPLATE_KEY_SUB), subName);
            }

            return resultObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
