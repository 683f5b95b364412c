/*
 * Reads and writes four integer counters stored through SpUtils, each under its own fixed key.
 * Getters return 0 when a key was never stored. Setters overwrite the stored value, so to
 * increment a counter the caller must get the value and then set it.
 */
package app.rate.tracking;

import android.content.Context;

import app.utils.SpUtils;

/**
 * 埋点数据存储
 */
public class PraisePrefs {

    /**
     * These keys are the stored names, so changing one leaves earlier saved counts unread and the
     * getter falls back to 0.
     */
    private static final String PLAY_VIDEO_KEY = "MODULE_BASE_PRAISE_PLAY_VIDEO";

    private static final String LIKES_KEY = "MODULE_BASE_PRAISE_LIKES";

    private static final String DOWNLOAD_KEY = "MODULE_BASE_PRAISE_DOWNLOAD";

    private static final String POST_KEY = "MODULE_BASE_PRAISE_POST";

    public static int getDownloadCount(Context context) {
        return SpUtils.getInt(context, DOWNLOAD_KEY, 0);
    }

    public static int getLikesCount(Context context) {
        return SpUtils.getInt(context, LIKES_KEY, 0);
    }

    public static int getPlayVideoCount(Context context) {
        return SpUtils.getInt(context, PLAY_VIDEO_KEY, 0);
    }

    public static int getPostCount(Context context) {
        return SpUtils.getInt(context, POST_KEY, 0);
    }

    public static void setDownloadCount(Context context, int value) {
        SpUtils.putInt(context, DOWNLOAD_KEY, value);
    }

    public static void setLikesCount(Context context, int value) {
        SpUtils.putInt(context, LIKES_KEY, value);
    }

    public static void setPlayVideoCount(Context context, int value) {
        SpUtils.putInt(context, PLAY_VIDEO_KEY, value);
    }

    public static void setPostCount(Context context, int value) {
        SpUtils.putInt(context, POST_KEY, value);
    }
}
