/*
 * Holds the integer codes and string keys that tell apart the callers of the editor, and turns a
 * code into a short readable name. Codes 0 to 10 are the business types; the key strings and the
 * remaining constants are plain values with no behaviour attached here.
 */
package c.q.c.a.a.editor;

/*
* 区分使用editor的地方
* */
public class BizTypes {

    public static final String EDITOR_TYPE_KEY 				= "editor_type";
    public static final String EDITOR_TEMPLATE_IDS_KEY 		= "editor_template_ids";
    public static final int VERSION_4						= 4;

    public static final String BIZ_TYPE_KEY                             = "bizType";

    /**
     * Each code below has a matching case in getBizTypeName, so a new code added without a case
     * gets the default name.
     */
    public static final int BIZ_TYPE_NOTIFICATIONS 			= 0;
    public static final int BIZ_TYPE_POST                                 = 1;
    public static final int BIZ_TYPE_DRAFT                               = 2;
    public static final int BIZ_TYPE_FEEDBACK                            = 3;
    public static final int BIZ_TYPE_SETTINGS                            = 4;
    public static final int BIZ_TYPE_STATUS_SAVER                         = 5;
    public static final int BIZ_TYPE_CAPTURE                              = 6;
    public static final int BIZ_TYPE_LYRICS_VIDEO                         = 7;
    public static final int BIZ_TYPE_CLIP                                 = 8;
    public static final int BIZ_TYPE_GALLERY                              = 9;
    public static final int BIZ_TYPE_H5_TEMP                               = 10;

    public static final int CODE_1001                                     = 1001;
    public static final int CODE_1002                                     = 1002;

    /**
     * Maps a code to its name through a switch; for example 7 gives lyricsVideo and 0 gives
     * notifications. Codes outside 0 to 10, including 1001 and 1002, reach the default.
     */
    public static final String getBizTypeName(int type){
        String bizTypeName;
        switch (type){
            case BIZ_TYPE_POST:
                bizTypeName="post";
                break;
            case BIZ_TYPE_DRAFT:
                bizTypeName="draft";
                break;
            case BIZ_TYPE_FEEDBACK:
                bizTypeName="feedback";
                break;
            case BIZ_TYPE_SETTINGS:
                bizTypeName="settings";
                break;
            case BIZ_TYPE_STATUS_SAVER:
                bizTypeName="statusSaver";
                break;
            case BIZ_TYPE_CAPTURE:
                bizTypeName="capture";
                break;
            case BIZ_TYPE_LYRICS_VIDEO:
                bizTypeName="lyricsVideo";
                break;
            case BIZ_TYPE_CLIP:
                bizTypeName="clip";
                break;
            case BIZ_TYPE_GALLERY:
                bizTypeName="gallery";
                break;
            case BIZ_TYPE_H5_TEMP:
                bizTypeName="h5temp";
                break;
            case BIZ_TYPE_NOTIFICATIONS:
                bizTypeName="notifications";
                break;
            // Any unmatched code, negative or large, returns the fixed string unknow rather than
            // null, so callers never need a null check.
            default:
                bizTypeName="unknow";
        }
        return bizTypeName;
    }
}
