/*
 * Shared editor constants: file extensions, resolution and layer numbers, timing values, metadata
 * and role keys, event name strings, plus a few mutable static switches and a dp-to-pixel helper
 * that scales by a global factor.
 */
package app.editor.common;

import java.util.Locale;

public class EditorConstants {

    public static final boolean FLAG_C0_DISABLED = false;

    /**
     * Extension strings include the leading dot and can be appended straight to a base name;
     * TYPE_GIF and TYPE_VIDEO further down are bare words without a dot.
     */
    public static final String EXT_DAT1 = ".dat1";
    public static final String EXT_DAT2 = ".dat2";
    public static final String EXT_DAT = ".dat";
    public static final int MODE_SINGLE = 1;
    /**
     * 2560 by 1440 is also the QPoint that EngineManager sets as engine property 9 during setup.
     */
    public static final int WIDTH_2560 = 2560;
    public static final int HEIGHT_1440 = 1440;
    public static final int WIDTH_1280 = 1280;
    public static final int WIDTH_720 = 720;
    public static final int WIDTH_1920 = 1920;
    public static final int HEIGHT_1088 = 1088;
    public static final int LCID_EN_US = 1033;
    public static final int LAYER_G = 7;
    public static final int LAYER_H = 9;
    public static final int LAYER_I = 10;
    public static final int LAYER_J = 11;
    public static final int LAYER_K = 12;
    public static final int LAYER_L = 13;
    public static final int OFFSET_NEG_3 = -3;
    public static final int OFFSET_NEG_12 = -12;
    public static final int DELAY_MS = 3000;
    public static final int COUNT_V3 = 3;
    public static final int COUNT_W5 = 5;
    public static final int COUNT_X8 = 8;
    public static final int COUNT_Y9 = 9;
    public static final int COUNT_T4 = 4;
    public static final int COUNT_U2 = 2;
    public static final int INDEX_ONE = 1;
    public static final int SIZE_35 = 35;
    public static final int SIZE_4 = 4;
    public static final int SIZE_2200 = 2200;
    public static final int SAMPLE_COUNT_E = 4;
    public static final int DURATION_600_MS = 600;
    public static final int DURATION_1000_MS = 1000;
    public static final int INDEX_NONE = 0;
    public static final int INDEX_FIRST = 1;
    public static final int MS_PER_SECOND = 1000;
    public static final long FLAG_MASK = 0x20008L;
    /**
     * Not final: it starts at 1, so dpToPx only rounds its input until another value is assigned
     * here.
     */
    public static float DENSITY_SCALE = 1;
    public static final String EXT_JPG = ".jpg";
    public static final String EXT_PACKAGE = ".pkg";
    public static final String TYPE_GIF = "gif";
    public static final String EXT_MP4 = ".mp4";
    public static final String TYPE_VIDEO = "video";

    public static final String EXT_PROJECT = ".prj";
    public static final String EXT_XYT = ".xyt";
    public static final String DUMMY_AUDIO_PATH = "/ini/dummy.mp3";
    public static final String EXT_TMP_PROJECT = ".tmpprj";
    /**
     * 20 * 1024 * 1024 is evaluated in int arithmetic, giving 20,971,520, well inside int range,
     * then widened to long.
     */
    public static final long CACHE_LIMIT_BYTES = 20 * 1024 * 1024;
    /**
     * Lowercase metadata keys; the capitalised location keys further down (PS, Country, City and
     * so on) are a separate set with different spelling.
     */
    public static final String KEY_LOCATION = "location";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_FILM_NAME = "filmname";
    public static final String KEY_WEATHER = "weather";
    public static final String KEY_SELF_DEF = "selfdef";

    public static final String ROLE_FILMMAKER = "filmmaker";
    public static final String ROLE_DIRECTOR = "director";
    public static final String ROLE_SCREENWRITER = "screenwriter";
    public static final String ROLE_PHOTOGRAPHER = "photographer";
    public static final String ROLE_ACTOR = "actor";
    public static final String ROLE_EDITOR = "editor";

    /**
     * Event name strings; the later OP_ names use a different, mixed-case style and must be
     * matched exactly as written.
     */
    public static final String EVENT_APP_ENTER = "app_enter";
    public static final String EVENT_VE_ENTER = "ve_enter";
    public static final String EVENT_PRJ_LOAD = "prj_load";
    public static final String EVENT_STORYBOARD_LOAD = "storyboard_load";
    public static final String EVENT_CLIP_MODEL_LOAD = "clipmodel_load";
    public static final String EVENT_ADD_BGM = "add_bgm";

    /**
     * Non-final switches that start true and can be changed at run time by any caller.
     */
    public static boolean ENABLE_FLAG_D = true;
    public static boolean ENABLE_FLAG_C = true;

    public static final String KEY_PS = "PS";
    public static final String KEY_COUNTRY = "Country";
    public static final String KEY_CITY = "City";
    public static final String KEY_EN_CITY = "EnCity";
    public static final String KEY_POI = "POI";
    public static final String KEY_PROVINCE = "Province";
    public static final String EVENT_BGK_TASK_DONE = "app_bgk_task_done";
    public static final String EVENT_CLIP_STREAM_CREATE = "OP_Clip_Stream_Create";
    public static final String EVENT_UPDATE_CACHE_LIST = "OP_Update_CacheList";
    public static final String EVENT_PLAYER_KEYFRAME_SEEK = "OP_Player_Keyframe_Seek";
    public static final String EVENT_EFFECT_APPLY = "OP_Effect_apply";
    public static final float EPSILON = 0.0001f;
    public static final int ENGINE_TIMEOUT_MS = 35000;
    public static final Integer BOXED_LIMIT_2000 = 2000;
    /**
     * Non-final, so code reading it sees whatever locale was last assigned.
     */
    public static Locale DEFAULT_LOCALE = Locale.CHINESE;

    /**
     * Multiplies by DENSITY_SCALE and adds 0.5 before the int cast, rounding halves up for
     * non-negative input: 10 at scale 1.5 gives 15.5, then 16. The cast truncates toward zero, so
     * -10 at scale 1.5 gives -14.5, then -14.
     */
    public static int dpToPx(float value) {
        return (int) (value * DENSITY_SCALE + 0.5);
    }
}
