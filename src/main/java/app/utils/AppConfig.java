/*
 * Holds process-wide settings as static members: string keys under which values are saved to and
 * read from shared preferences (SP), a one-week interval in milliseconds, and mutable build flags
 * and identifiers. debug, qa and logEnabled start with fixed defaults, while flavor and appKey
 * start null, so anything reading them before their setters run sees those defaults. The class
 * keeps no instance state, and each setter overwrites its shared field.
 */
package app.utils;

/**
 * 应用配置与 SP 键常量
 */
public class AppConfig {

    /**
     * 7 days × 24 h × 60 min × 60 s × 1000 ms = 604,800,000, which is below the int maximum of
     * about 2.1 billion, so this int arithmetic does not overflow.
     */
    public static final int ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000; // 1周

    public static final String SP_LAST_UPLOAD_APP_INFO_TIMESTAMP = "APP_LAST_UPLOAD_APP_INFO_TIMESTAMP";

    public static final String SP_SPLASH_AD_DATA = "DC_KEY_SPLASH_AD_DATA";
    public static final String SP_MUSIC_LIST_INDEX = "APP_MUSIC_LIST_INDEX";

    public static final String SP_IS_CREATED_TEMPLATE = "sp_key_is_created_template";
    public static final String SP_TEMPLATE_FIRST_GUIDE = "sp_key_template_first_guide";
    public static final String SP_TEMPLATE_TEXT_CHANGE_GUIDE = "sp_key_template_text_change_guide";

    // 首次扫描人脸
    public static final String SP_FIRST_SCAN_FACE_IMAGE = "sp_key_first_scan_face_image";
    // 导出模板个数
    public static final String SP_EXPORT_TEMPLATE_NUM = "sp_key_export_template_num";

    // 节拍模板引导
    public static final String SP_TEMPLATE_BEATS_TAB_GUIDE = "sp_key_template_beats_tab_guide";
    public static final String SP_VIDEO_SHARE_GUIDE = "sp_key_video_share_guide";
    public static final String SP_HOME_ALREADY_SEARCH = "sp_key_home_already_search";
    public static final String SP_LOCAL_EXPORTED_SUCCESS_TIP = "sp_key_local_exported_success_tip";

    // 记录APP由于 Crash 引起的重启次数
    private static int appCrashRestartTimes = 0;

    /**
     * The count is a plain static field, so it is 0 whenever the process starts unless a caller
     * sets it from stored data.
     */
    public static int getAppCrashRestartTimes() {
        return appCrashRestartTimes;
    }

    public static void setAppCrashRestartTimes(int appCrashCauseRestartTimes) {
        appCrashRestartTimes = appCrashCauseRestartTimes;
    }

    // 记录APP最近一次 启动耗时
    public static final String SP_LAST_START_COST_TIME = "sp_key_last_start_cost_timev118";
    /**
     * Stored entries are found only by these exact strings, suffixes included; changing a key
     * leaves values saved under the old string unreachable.
     */
    public static final String SP_LAST_START_MODE = "sp_key_last_start_mode_118";
    public static final String SP_LAST_START_STEP = "sp_key_last_start_step"; // 启动步骤编号

    public static final String SP_REFRESH_TEMPLATE_TIME_FROM_LEAVE_APP = "sp_key_refresh_template_time_from_leave_app";
    /**
     * Unlike the SP_ constants, this is a value rather than a storage key.
     */
    public static final String APP_VERSION_TAG = "54";

    public static final String SP_GUIDE_SHOWN_INT = "key_guide_shown_int";
    public static final String SP_SUBS_JUMP = "key_subs_jump";

    public static final String SP_DEVICE_ID = "device_id";
    public static final String SP_DEVICE_ID_NOT_DIGEST = "device_id_not_digest";
    public static final String SP_SELECT_COMMUNITY_FLAG = "select_community_flag";
    public static final String SP_ABTEST_DATA = "vcm_abtest_data";
    public static final String SP_APP_FIRST_OPEN_DATE = "app_first_open_date";

    public static final String SP_LANGUAGE_TAG = "sp_key_lan_tag";
    public static final String SP_ONLY_LYRICS_SONGS = "only_lyrics_songs";

    public static final String SP_SHOW_MUSIC_GUIDE_DIALOG = "show_music_guide_dialog";

    public static final String SP_PUSH_STYLE = "SP_KEY_PUSH_STYLE";
    public static final String SP_SHOW_INS_FEED_COPY = "SP_SHOW_INS_FEED_COPY";

    // 推广来源信息
    public static final String SP_GOOGLE_PLAY_REFER = "googlePlayRefer";
    public static final String SP_GOOGLE_PLAY_REFER2 = "googlePlayRefer2";
    public static final String SP_APK_REFER = "apkRefer";
    public static final String SP_DEEPLINK_URI_QUERY = "deeplink_uri_query";

    public static final String SP_PRE_REFERRER_INVITED_ID = "pre_referrer_invited_id";
    public static final String SP_PRE_REFERRER_INVITED_RESTART = "pre_referrer_invited_restart";
    public static final String SP_PRE_REFERRER_SPIN_ID = "pre_referrer_spin_id";

    public static final String SP_BACKGROUND_BADGE_TIMES = "background_badgeTimes";
    public static final String SP_FCM_BADGE_TIMES = "fcm_badgeTimes";

    // whether is a debug build
    public static boolean debug = false;
    // whether is a qa build
    public static boolean qa = false;
    // whether show log output
    public static boolean logEnabled = true;

    /**
     * flavor and appKey are declared at the bottom of the class; only these setters assign them
     * here.
     */
    public static void setFlavor(String setFlavor) {
        flavor = setFlavor;
    }

    public static void setDebug(boolean setDebug) {
        debug = setDebug;
    }

    public static void setLogEnabled(boolean setLogEnabled) {
        logEnabled = setLogEnabled;
    }

    public static void setQa(boolean setQa) {
        qa = setQa;
    }

    public static void setAppKey(String setKey) {
        appKey = setKey;
    }

    /**
     * Both stay null until setFlavor or setAppKey has been called.
     */
    public static String flavor;
    public static String appKey;
}
