/*
 * Static helpers over the media engine's style and utility APIs that check whether files can be
 * edited, map locales and template ids to small integer codes, and read template metadata. Most
 * template readers follow one pattern: create a QStyle for a path with a layout mode, check the
 * create result, read one piece of data, then destroy the style. Checked failures come back as
 * null, false, 0 or -1, so callers must test the returned value.
 */
package engine.constants;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.engine.editor.sdk.AssetProvider;
import app.log.Logger;
import viva.mid.ve.userdata.UrlUtils;
import app.clip.effects.EngineHolder;

import com.dordeno.jallarix.sdk.model.VeRange;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import java.util.Locale;

import jallarix.engine.QEngine;
import jallarix.engine.base.QBubbleTemplateInfo;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.cover.QTitleInfo;
import jallarix.utils.QSize;

public class TemplateUtils {
    private static final String TAG = "TemplateUtils";

    public static final String LANG_ZH = "zh";
    public static final String LANG_EN = "en";
    public static final String LANG_AR = "ar";

    // Flag mask for sub-type check
    private static final Long SUB_TYPE_MASK = 2199023255552L;

    /**
     * Returns 7 for an empty path or a null engine without asking the engine; otherwise the engine
     * check with mode 1 maps 0 to 1, 4 to 11 and any other result to 13.
     */
    public static int getFileEditState(String filePath, QEngine engine) {
        if (TextUtils.isEmpty(filePath) || engine == null) {
            return 7;
        }
        int result = QUtils.isFileEditable(engine, filePath, 1);
        if (result == 0) {
            return 1;
        } else if (4 == result) {
            return 11;
        } else {
            return 13;
        }
    }

    /**
     * Unlike getFileEditState, this does not null-check the engine and runs the check with 65539;
     * results 0, 2, 3, 4 and 6 map to 1, 12, 10, 11 and 9, and anything else maps to 13.
     */
    public static int checkVideoEditable(String filePath, QEngine engine) {
        if (TextUtils.isEmpty(filePath)) {
            return 7;
        }
        Logger.d("TemplateUtils", "-----CheckVideoEditable: file = " + filePath);
        int result = QUtils.isFileEditable(engine, filePath, 65539);
        Logger.d("TemplateUtils", "------CheckVideoEditable: iRes = " + result);

        if (result == 0) {
            return 1;
        } else if (result == 2) {
            return 12;
        } else if (result == 3) {
            return 10;
        } else if (result == 4) {
            return 11;
        } else if (result == 6) {
            return 9;
        }
        return 13;
    }

    /**
     * Starts from 0x409 and changes it only for zh, en or ar, so a null locale or any other
     * language, such as fr, also yields 0x409; zh yields 4 and ar yields 0x401.
     */
    public static int getLcid(Locale locale) {
        int lcid = 0x409;
        if (locale != null) {
            String language = locale.getLanguage();
            if (TextUtils.equals(language, LANG_ZH)) {
                lcid = 4;
            } else if (TextUtils.equals(language, LANG_EN)) {
                lcid = 0x409;
            } else if (TextUtils.equals(language, LANG_AR)) {
                lcid = 0x401;
            }
        }
        return lcid;
    }

    /**
     * Layout mode is derived from the target width and height; returns null for an empty path, a
     * null size or a failed create.
     */
    public static QStyle.QAnimatedFrameTemplateInfo getAnimatedFrameInfo(String templatePath, VeMSize size) {
        if (TextUtils.isEmpty(templatePath) || size == null) {
            return null;
        }
        QStyle.QAnimatedFrameTemplateInfo info = null;
        QStyle qStyle = new QStyle();
        int layoutMode = QUtils.getLayoutMode(size.width, size.height);
        if (qStyle.create(templatePath, null, layoutMode) == 0) {
            info = qStyle.getAnimatedFrameTemplateInfo(size.width, size.height);
            qStyle.destroy();
        }
        return info;
    }

    @NonNull
    public static VeRange toTextRange(QTitleInfo qTitleInfo) {
        VeRange range = new VeRange();
        if (qTitleInfo != null) {
            range.setmPosition(qTitleInfo.textstart);
            range.setmTimeLength(qTitleInfo.textend - qTitleInfo.textstart);
        }
        return range;
    }

    /**
     * Uses the engine held by EngineHolder, not a passed one, and returns the id of the first
     * property whose name equals propertyName, or -1; propertyName must not be null because equals
     * is called on it.
     */
    public static int findEffectPropertyId(long templateId, String propertyName) {
        QStyle.QEffectPropertyInfo[] infos = QStyle.getIEPropertyInfo(EngineHolder.getInstance().getEngine(), templateId);
        if (infos != null && infos.length > 0) {
            for (QStyle.QEffectPropertyInfo info : infos) {
                if (propertyName.equals(info.name)) {
                    return info.id;
                }
            }
        }
        return -1;
    }

    /**
     * The style is destroyed on both the success and the failure path; only a null path returns
     * before one is created.
     */
    public static QBubbleTemplateInfo getBubbleInfo(QEngine engine, String templatePath, int bubbleId, int width, int height) {
        if (templatePath == null) {
            return null;
        }
        QStyle qStyle = new QStyle();
        int layoutMode = QUtils.getLayoutMode(width, height);
        int iRes = qStyle.create(templatePath, null, layoutMode);
        if (iRes == 0) {
            QBubbleTemplateInfo info = qStyle.getBubbleTemplateInfo(engine, bubbleId, width, height);
            qStyle.destroy();
            return info;
        }
        qStyle.destroy();
        return null;
    }

    /**
     * Uses layout mode 0 and reads the ids before destroy releases the style.
     */
    public static long[] getSubPasterIds(String templatePath) {
        QStyle qStyle = new QStyle();
        qStyle.create(templatePath, null, 0);
        long[] ids = qStyle.getSubPasterID();
        qStyle.destroy();
        return ids;
    }

    /**
     * SUB_TYPE_MASK has only bit 41 set, so this is true whenever that bit of the id is set,
     * whatever the other bits hold.
     */
    public static boolean hasSubTypeFlag(long templateId) {
        return (templateId & SUB_TYPE_MASK) != 0;
    }

    public static int getTemplateSubType(long templateId) {
        return QStyle.QTemplateIDUtils.getTemplateSubType(templateId);
    }

    /**
     * Type 4 gives 1 and type 15 gives 5; every other type, including 5 and 6, gives 4.
     */
    public static int getTemplateCategory(long templateId) {
        int type = QStyle.QTemplateIDUtils.getTemplateType(templateId);
        if (type == 4) {
            return 1;
        }
        if (type == 5 || type == 6) {
            return 4;
        }
        return type == 15 ? 5 : 4;
    }

    /**
     * An empty path and a failed create both return 0, as does a stored position of 0.
     */
    public static int getThemeCoverPosition(String templatePath) {
        if (TextUtils.isEmpty(templatePath)) {
            return 0;
        }
        QStyle qStyle = new QStyle();
        int iRes = qStyle.create(templatePath, null, 1);
        if (iRes != 0) {
            qStyle.destroy();
            return 0;
        }
        int position = qStyle.getThemeCoverPosition();
        qStyle.destroy();
        return position;
    }

    /**
     * Returns null if either the create or the size query fails, destroying the style on every
     * path; there is no empty-path check here.
     */
    public static QSize getThemeExportSize(String templatePath) {
        QStyle qStyle = new QStyle();
        int iRes = qStyle.create(templatePath, null, 1);
        if (iRes != 0) {
            qStyle.destroy();
            return null;
        }
        QSize size = new QSize();
        iRes = qStyle.getThemeExportSize(size);
        if (iRes != 0) {
            qStyle.destroy();
            return null;
        }
        qStyle.destroy();
        return size;
    }

    /**
     * Returns null without calling the engine when the engine is null or the id is zero or
     * negative.
     */
    public static QStyle.QEffectPropertyInfo[] getEffectPropertyInfos(QEngine engine, long templateId) {
        if (engine == null) {
            return null;
        }
        if (templateId <= 0) {
            return null;
        }
        return QStyle.getIEPropertyInfo(engine, templateId);
    }

    public static boolean isSubTypeOne(long templateId) {
        return getTemplateSubType(templateId) == 1;
    }

    public static boolean isAssetsAndroidPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.startsWith("assets_android://");
    }

    /**
     * Reads field 2 of the video info and accepts only the values 4 and 6; a null info gives
     * false.
     */
    public static boolean isVideoFile(QEngine engine, String path) {
        if (TextUtils.isEmpty(path) || engine == null) {
            return false;
        }
        QVideoInfo info = QUtils.getVideoInfo(engine, path);
        if (info != null) {
            int mediaType = info.get(2);
            return 6 == mediaType || 4 == mediaType;
        }
        return false;
    }

    public static boolean isSubTypeTwo(long templateId) {
        return getTemplateSubType(templateId) == 2;
    }

    /**
     * Goes through getEffectPropertyInfos, so a null engine or a non-positive id gives false;
     * TextUtils.equals treats two nulls as equal, so a null propertyName matches a property with a
     * null name.
     */
    public static boolean hasEffectProperty(@Nullable QEngine engine, long templateId, String propertyName) {
        QStyle.QEffectPropertyInfo[] infos = getEffectPropertyInfos(engine, templateId);
        if (infos == null) {
            return false;
        }
        for (QStyle.QEffectPropertyInfo info : infos) {
            if (TextUtils.equals(info.name, propertyName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops at the first external file whose fileID is 1000; an empty path, a failed create or no
     * file infos gives false.
     */
    public static boolean hasDefaultExternalFile(String templatePath) {
        if (TextUtils.isEmpty(templatePath)) {
            return false;
        }
        QStyle qStyle = new QStyle();
        int iRes = qStyle.create(templatePath, null, 1);
        if (iRes != 0) {
            qStyle.destroy();
            return false;
        }
        boolean found = false;
        QStyle.QExternalFileInfo[] fileInfos = qStyle.getExternalFileInfos();
        if (fileInfos != null && fileInfos.length > 0) {
            for (QStyle.QExternalFileInfo info : fileInfos) {
                if (info.fileID == 1000) {
                    found = true;
                    break;
                }
            }
        }
        qStyle.destroy();
        return found;
    }

    /**
     * Paths with the assets prefix are checked against the asset list rather than the file system;
     * all other paths are checked by file existence.
     */
    public static boolean isValidTemplatePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("assets_android://")) {
            return AssetProvider.getAssetList().contains(path);
        }
        return UrlUtils.fileExists(path);
    }

    /**
     * Left-pads to 16 upper-case hex digits, so 255 becomes "FF" and then "0x00000000000000FF"; a
     * negative id already gives 16 digits from its two's-complement form. Any exception falls back
     * to the decimal text.
     */
    public static String toHexId(long templateId) {
        try {
            String hex = Long.toHexString(templateId).toUpperCase(Locale.US);
            int len = hex.length();
            for (int i = 0; i < 16 - len; i++) {
                hex = "0" + hex;
            }
            return "0x" + hex;
        } catch (Exception e) {
            return templateId + "";
        }
    }

    /**
     * True for exactly one value, the id with only bit 56 set, unlike hasSubTypeFlag, which tests
     * a single bit.
     */
    public static boolean isSpecialTemplateId(long templateId) {
        return 72057594037927936L == templateId;
    }
}
