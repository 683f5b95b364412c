/*
 * Keeps string keys in one place so that each reader and writer uses the same literal. Casing
 * varies: "sp_key_double_back_flag" is lower case, while "SP_KEY_DEVICE_LEVEL_INFO" is upper case.
 * A key differing only in case is a different key.
 */
package app.config4;

public class PreferenceKeys {
    public static final String SYSTEM_LANGUAGE_KEY = "system_language";
    public static final String SYSTEM_COUNTRY_KEY = "system_country";
    public static final String SIM_COUNTRY_DEBUG_KEY = "sp_key_system_country_sim_debug";
    /**
     * This key differs from SYSTEM_COMMUNITY_KEY only by the trailing "_en". SIM_COUNTRY_DEBUG_KEY
     * contains "system_country" but is likewise a separate key.
     */
    public static final String SYSTEM_COMMUNITY_EN_KEY = "system_select_community_en";
    public static final String SYSTEM_COMMUNITY_KEY = "system_select_community";
    public static final String USER_FROM_TYPE_KEY = "sp_key_user_from_type_key";
    public static final String USE_LOCAL_ENGLISH_KEY = "use_local_english_flag";
    public static final String PUSH_LOCAL_VIDEO_THUMBNAIL_KEY = "sp_push_local_video_thumbnail";
    public static final String PUSH_LOCAL_VIDEO_ID_KEY = "sp_push_local_video_id";
    public static final String DOUBLE_BACK_FLAG_KEY = "sp_key_double_back_flag";
    public static final String PULL_DEVICE_LEVEL_TIME_KEY = "SP_KEY_PULL_DEVICE_LEVEL_TIME";
    public static final String DEVICE_LEVEL_INFO_KEY = "SP_KEY_DEVICE_LEVEL_INFO";
    public static final String TAB_TODAY_SHOW_KEY = "tab_today_show";
    public static final String HOME_TAB_GUIDE_SHOW_KEY= "home_tab_guide_show";
}
