/*
 * Holds template-related int codes, map keys and kind strings, with several values derived from
 * KIND_1 or STAGE_1 instead of written out. Changing either base value shifts every constant built
 * on it.
 */
package app.editor.constants;

public class TemplateConstants {

    public final static int STATE_ENABLED = 1;
    @Deprecated
    public final static int STATE_LEGACY = 0x2;

    public final static int FLAG_FOUR = 0x4;

    public final static int TYPE_NONE = 0;
    public final static int TYPE_DEFAULT = 1;
    /**
     * TYPE_FIRST is an alias, so it always equals TYPE_DEFAULT (1).
     */
    public final static int TYPE_FIRST = TYPE_DEFAULT;

    public final static String TEMPLATE_PATH_KEY = "template_path";
    public final static String VIEW_TYPE_KEY = "view_type";
    public final static int VIEW_NORMAL = 0x0;
    public final static int VIEW_PRO = 0x1;

    public final static String FUNNY_TEMPLATE_KIND = "viva_template_funny";

    public final static String COVER_STICKER_KIND = "cover_sticker";
    public final static String COVER_TEXT_KIND = "cover_text";
    public final static String FACE_STICKER_KIND = "camera_facedetectsticker";

    public final static int KIND_1 = 1;
    /**
     * KIND_1 + 1 is 2.
     */
    public final static int KIND_2 = KIND_1 + 1;
    public final static int KIND_3 = 3;
    public final static int KIND_4 = 4;
    public final static int KIND_5 = 5;
    public final static int KIND_6 = 6;

    /**
     * Each CODE_ string is the decimal text of an int built from KIND_1 (1); for example CODE_8 is
     * "8" and CODE_101 is 100 * 1 + 1, "101". The suffix in each name matches its value only while
     * KIND_1 stays 1.
     */
    public final static String CODE_1  = String.valueOf(KIND_1);
    public final static String CODE_4  = String.valueOf(KIND_4);
    public final static String CODE_3  = String.valueOf(KIND_3);
    public final static String CODE_8  = String.valueOf(KIND_1 * 8);
    public final static String CODE_9  = String.valueOf(KIND_1 * 9);
    public final static String CODE_7  = String.valueOf(KIND_1 * 7);
    public final static String CODE_6  = String.valueOf(KIND_1 * 6);
    public final static String CODE_5  = String.valueOf(KIND_1 * 5);
    public final static String CODE_101  = String.valueOf(KIND_1 * 100 + 1);
    public final static String CODE_17  = String.valueOf(KIND_1 * 17);
    public final static String STATE_KEY = "state";
    public final static String PREVIEW_URL_KEY = "preview_url";

    /**
     * STAGE_1 through STAGE_8 run consecutively from 1 to 8, each as an offset from STAGE_1.
     */
    public final static int STAGE_1 = 1;
    public final static int STAGE_2 = STAGE_1 + 1;
    public final static int STAGE_3 = STAGE_1 + 2;
    public final static int STAGE_4 = STAGE_1 + 3;
    public final static int STAGE_5 = STAGE_1 + 4;
    public final static int STAGE_6 = STAGE_1 + 5;
    public final static int STAGE_7 = STAGE_1 + 6;
    public final static int STAGE_8 = STAGE_1 + 7;
}
