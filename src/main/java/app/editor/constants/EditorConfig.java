/*
 * Holds editor-wide constants, two mutable static defaults and one lazily cached engine query.
 * getHwDecodeCap asks the engine from EngineHolder for its hardware decode capability once, then
 * serves the stored answer on later calls.
 */
package app.editor.constants;

import java.util.Locale;

import jallarix.engine.QEngine;
import jallarix.engine.base.QUtils;

import app.clip.effects.EngineHolder;

public class EditorConfig {

    public static final long FLAGS_DEFAULT = 0x00020008;

    public static final int CODEC_ID_B = 0x0B;
    public static final int CODEC_ID_C = 0x0D;
    public static final int CODEC_ID_D = 0x01;
    public static final int CODEC_ID_E = 0x07;
    public static final int CODEC_ID_F = 0x09;
    public static final int CODEC_ID_G = 0x0A;
    public static final int CODEC_ID_H = 0x0C;

    public static final String ZIP_EXT = ".zip";
    public static final String XYT_EXT = ".xyt";
    /**
     * Joins both project extensions with a semicolon, giving ".xyt;.zip".
     */
    public static final String PROJECT_EXTS = XYT_EXT + ";" + ZIP_EXT;
    public static final String JPG_EXT = ".jpg";

    public static float defaultScale = 1.0f;

    public static final int MAX_SIZE = 3000;

    //20MB
    public static final long MAX_BYTES = 20 * 1024 * 1024;

    public static final int MAX_SECONDS = 60;

    public static final String PHOTO_MV_NAME = "PhotoMV";
    public static final String EDIT_NAME = "Edit";
    public static final String MATERIAL_CENTER_NAME = "Material_center";

    public static Locale defaultLocale = Locale.CHINESE;

    /**
     * Null means no successful query yet, so each call retries the engine until one query stores a
     * value.
     */
    private static Integer cachedHwDecodeCap = null;

    /**
     * Queries the hardware decoding capability for 1080 * 1920 once and caches it;
     * returns 3 when the engine is missing or the query failed.
     */
    public static int getHwDecodeCap() {
        if (cachedHwDecodeCap != null) {
            return cachedHwDecodeCap;
        }

        QEngine engine = EngineHolder.getInstance().getEngine();
        // Returns early without caching, so a later call made once the engine exists still
        // performs the query.
        if (engine == null) {
            return 3;
        }

        // Catching Throwable lets Errors as well as exceptions fall through to the fallback value
        // 3.
        try {
            cachedHwDecodeCap = QUtils.QueryHWDecCap(engine, 4, 1080, 1920, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (cachedHwDecodeCap == null) {
            return 3;
        }

        return cachedHwDecodeCap;
    }
}
