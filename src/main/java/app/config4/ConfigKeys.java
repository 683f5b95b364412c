/*
 * Holds compile-time string constants in two static nested holders: one with fixed template page
 * links and a share message, and one with feature-switch key names. Nothing here reads or
 * evaluates a switch; the strings are only keys for other code to look up. Most switches come as a
 * pair of a lowercase debug key and an uppercase release key, and each value is spelled like its
 * constant name.
 */
package app.config4;

/**
 * 功能开关 key、模板链接等配置
 */
public class ConfigKeys {

    /**
     * Full links and text used exactly as written; nothing in this holder builds or changes them
     * at run time.
     */
    public static class TemplateUrls {
        /**
         * The three page links share the same host, path pattern and language setting; only the
         * identifier segment picks the page.
         */
        public static final String TEMPLATE_PAGE_1_URL = "https://templates.example/web/h5template/f98bcf01-8ac6-42e0-ad04-d6f4449d1b0d-language=en/dist/index.html";
        public static final String TEMPLATE_PAGE_2_URL = "https://templates.example/web/h5template/b69607d3-d0d6-4852-bceb-162c9d675e5e-language=en/dist/index.html";
        public static final String TEMPLATE_PAGE_3_URL = "https://templates.example/web/h5template/f33a20bb-e69b-451b-8a3a-f45e926452e3-language=en/dist/index.html";
        /**
         * A finished message with the download link already appended, so a caller can pass it on
         * without adding a link of its own.
         */
        public static final String SHARE_TEXT = "More status videos on Vidora! Get it for free ! https://app.example/get";
    }

    /**
     * These are static final String literals, so javac copies each value into every class that
     * uses it, and changing a value means rebuilding those classes too. Any lookup uses the value,
     * not the constant name, so renaming a constant leaves the key as it was, but editing a value
     * changes the key itself.
     */
    public static class FeatureFlags {
        /**
         * These three debug keys have their release partners at the bottom of the class, not next
         * to them.
         */
        public static final String DEBUG_KAKA_DOMAIN_V_4_4_7 = "debug_kaka_domain_v_4_4_7";
        public static final String DEBUG_ALIYUN_UPHOST_HTTP_V_3_4_2 = "debug_aliyun_uphost_http_v_3_4_2";
        public static final String DEBUG_TEST_WORK_MANAGER_PLAN_V_3_4_0 = "debug_test_work_manager_plan_v_3_4_0";

        /**
         * A debug value is its constant name in lower case, and a release value repeats its
         * constant name exactly, as this pair shows.
         */
        public static final String DEBUG_REMOTE_HOST_CONFIG_V_3_0_1 = "debug_remote_host_config_v_3_0_1";
        public static final String RELEASE_REMOTE_HOST_CONFIG_V_3_0_1 = "RELEASE_REMOTE_HOST_CONFIG_V_3_0_1";

        public static final String DEBUG_HOME_PAGE_COUNT_V_1_2_2 = "debug_home_page_count_v_1_2_2";
        public static final String RELEASE_HOME_PAGE_COUNT_V_1_2_2 = "RELEASE_HOME_PAGE_COUNT_V_1_2_2";

        /**
         * This key and the next one have no debug partner declared in this class.
         */
        public static final String RELEASE_APP_SHARE_URL_V2_1_0 = "RELEASE_APP_SHARE_URL_V2_1_0";

        public static final String RELEASE_MARKET_APP_ID_V_2_0 = "RELEASE_MARKET_APP_ID_V_2_0";

        /**
         * From here the pairs sit next to each other, debug first, until the group of template
         * keys below.
         */
        public static final String DEBUG_TAB_NEW_TIP_V_1_2_2 = "debug_tab_new_tip_v_1_2_2";
        public static final String RELEASE_TAB_NEW_TIP_V_1_2_2 = "RELEASE_TAB_NEW_TIP_V_1_2_2";
        public static final String DEBUG_LOCAL_PUSH_CONFIG_V_3_4_8 = "debug_local_push_config_v_3_4_8";
        public static final String RELEASE_LOCAL_PUSH_CONFIG_V_3_4_8 = "RELEASE_LOCAL_PUSH_CONFIG_V_3_4_8";
        public static final String DEBUG_OPEN_TOP_MUSIC_V2_8_1 = "debug_open_top_music_v2_8_1";
        public static final String RELEASE_OPEN_TOP_MUSIC_V2_8_1 = "RELEASE_OPEN_TOP_MUSIC_V2_8_1";

        public static final String DEBUG_BADGE_V_2_9_6 = "debug_badge_v_2_9_6";
        public static final String RELEASE_BADGE_V_2_9_6 = "RELEASE_BADGE_V_2_9_6";

        public static final String DEBUG_USE_LOCAL_ENGLISH_V_3_1_5 = "debug_use_local_english_v_3_1_5";
        public static final String RELEASE_USE_LOCAL_ENGLISH_V_3_1_5 = "RELEASE_USE_LOCAL_ENGLISH_V_3_1_5";

        public static final String DEBUG_SKIP_LOGIN_V_3_3_3 = "debug_skip_login_v_3_3_3";
        public static final String RELEASE_SKIP_LOGIN_V_3_3_3 = "RELEASE_SKIP_LOGIN_V_3_3_3";

        /**
         * The version digits in this pair's names and values have no leading V, unlike most
         * neighbours, so match keys by their full text.
         */
        public static final String DEBUG_LOCAL_NOTIFICATION_3_3_6 = "debug_local_notification_3_3_6";
        public static final String RELEASE_LOCAL_NOTIFICATION_3_3_6 = "RELEASE_LOCAL_NOTIFICATION_3_3_6";
        public static final String DEBUG_HOME_SHARE_V_4_3_9 = "debug_home_share_v_4_3_9";
        public static final String RELEASE_HOME_SHARE_V_4_3_9 = "RELEASE_HOME_SHARE_V_4_3_9";
        public static final String DEBUG_PUSH_SHOW_STYLE_1_1_1 = "debug_push_show_style_1_1_1";
        public static final String RELEASE_PUSH_SHOW_STYLE_1_1_1 = "RELEASE_PUSH_SHOW_STYLE_1_1_1";
        public static final String DEBUG_SHARE_CHANNEL_V_1_1_1 = "debug_share_channel_v_1_1_1";
        public static final String RELEASE_SHARE_CHANNEL_V_1_1_1 = "RELEASE_SHARE_CHANNEL_V_1_1_1";
        public static final String DEBUG_COPY_HASHTAG_V_1_2_1 = "debug_copy_hashtag_v_1_2_1";
        public static final String RELEASE_COPY_HASHTAG_V_1_2_1 = "RELEASE_COPY_HASHTAG_V_1_2_1";
        public static final String DEBUG_RATING_CONFIG_V_4_2_2 = "debug_rating_config_v_4_2_2";
        public static final String RELEASE_RATING_CONFIG_V_4_2_2 = "RELEASE_RATING_CONFIG_V_4_2_2";
        /**
         * Another release-only key with no debug partner in this class.
         */
        public static final String RELEASE_MUSIC_GUIDE_URL_V_2_9_4 = "RELEASE_MUSIC_GUIDE_URL_V_2_9_4";
        public static final String DEBUG_TEMPLATE_DOMAIN_V_4_2_2 = "debug_template_domain_v_4_2_2";
        public static final String RELEASE_TEMPLATE_DOMAIN_V_4_2_2 = "RELEASE_TEMPLATE_DOMAIN_V_4_2_2";
        /**
         * Both debug keys come before both release keys here, so pair keys up by name, not by
         * position.
         */
        public static final String DEBUG_DEFAULT_TEMP_GROUP_V_4_2_1 = "debug_default_temp_group_v_4_2_1";
        public static final String DEBUG_CREATOR_TO_TEMPLATE_V_4_2_1 = "debug_creator_to_template_v_4_2_1";
        public static final String RELEASE_DEFAULT_TEMP_GROUP_V_4_2_1 = "RELEASE_DEFAULT_TEMP_GROUP_V_4_2_1";
        public static final String RELEASE_CREATOR_TO_TEMPLATE_V_4_2_1 = "RELEASE_CREATOR_TO_TEMPLATE_V_4_2_1";
        public static final String DEBUG_TEMPLATE_TOPN_V_4_2_0 = "debug_template_topn_v_4_2_0";
        public static final String RELEASE_TEMPLATE_TOPN_V_4_2_0 = "RELEASE_TEMPLATE_TOPN_V_4_2_0";
        public static final String DEBUG_SHARE_WATER_V_4_0_5 = "debug_share_water_v_4_0_5";
        public static final String RELEASE_SHARE_WATER_V_4_0_5 = "RELEASE_SHARE_WATER_V_4_0_5";
        public static final String DEBUG_SHARE_WHATSAPP_CONFIG_V_4_3_2 = "debug_share_whatsapp_config_v_4_3_2";
        public static final String RELEASE_SHARE_WHATSAPP_CONFIG_V_4_3_2 = "RELEASE_SHARE_WHATSAPP_CONFIG_V_4_3_2";
        public static final String DEBUG_TEMPLATE_SHARE_CONFIG_V_4_3_2 = "debug_template_share_config_v_4_3_2";
        public static final String RELEASE_TEMPLATE_SHARE_CONFIG_V_4_3_2 = "RELEASE_TEMPLATE_SHARE_CONFIG_V_4_3_2";
        public static final String DEBUG_TEMPLATE_PREVIEW_SHARE_CONFIG_V_1_2_1 = "debug_template_preview_share_config_v_1_2_1";
        public static final String RELEASE_TEMPLATE_PREVIEW_SHARE_CONFIG_V_1_2_1 = "RELEASE_TEMPLATE_PREVIEW_SHARE_CONFIG_V_1_2_1";
        public static final String DEBUG_L_TEMP_SHARE_CONFIG_V_4_3_2 = "debug_l_temp_share_config_v_4_3_2";
        public static final String RELEASE_L_TEMP_SHARE_CONFIG_V_4_3_2 = "RELEASE_L_TEMP_SHARE_CONFIG_V_4_3_2";
        public static final String DEBUG_TEMPLATE_SEARCH_V_4_3_5 = "debug_template_search_v_4_3_5";
        public static final String RELEASE_TEMPLATE_SEARCH_V_4_3_5 = "RELEASE_TEMPLATE_SEARCH_V_4_3_5";
        public static final String DEBUG_AUTO_CROP_V_4_3_6 = "debug_auto_crop_v_4_3_6";
        public static final String RELEASE_AUTO_CROP_V_4_3_6 = "RELEASE_AUTO_CROP_V_4_3_6";
        public static final String DEBUG_SUPERSNAP_CONFIG_V_3_0_1 = "debug_supersnap_config_v_3_0_1";
        public static final String RELEASE_SUPERSNAP_CONFIG_V_3_0_1 = "RELEASE_SUPERSNAP_CONFIG_V_3_0_1";
        /**
         * The version suffix here has no separators between digits, and the release value uses the
         * same form.
         */
        public static final String DEBUG_SUBSCRIPTION_V_115 = "debug_subscription_v_115";
        public static final String RELEASE_SUBSCRIPTION_V_115 = "RELEASE_SUBSCRIPTION_V_115";
        public static final String DEBUG_CLOUD_BODY_SEGMENT_V_1_1_4 = "debug_cloud_body_segment_v_1_1_4";
        public static final String RELEASE_CLOUD_BODY_SEGMENT_V_1_1_4 = "RELEASE_CLOUD_BODY_SEGMENT_V_1_1_4";
        public static final String DEBUG_CLOUD_FORCE_MAKE_V_1_1_8 = "debug_cloud_force_make_v_1_1_8";
        public static final String RELEASE_CLOUD_FORCE_MAKE_V_1_1_8 = "RELEASE_CLOUD_FORCE_MAKE_V_1_1_8";
        /**
         * Release-only as well: no debug key with this name is declared.
         */
        public static final String RELEASE_NOTIFICATION_SHOW_FOREGROUND_V2_6_6 = "RELEASE_NOTIFICATION_SHOW_FOREGROUND_V2_6_6";
        public static final String DEBUG_NOTIFICATION_UNFOLD_V1_1_1 = "debug_notification_unfold_v1_1_1";
        public static final String RELEASE_NOTIFICATION_UNFOLD_V1_1_1 = "RELEASE_NOTIFICATION_UNFOLD_V1_1_1";
        public static final String DEBUG_NOTIFICATION_VIBRATION_V3_5_6 = "debug_notification_vibration_v3_5_6";
        public static final String RELEASE_NOTIFICATION_VIBRATION_V3_5_6 = "RELEASE_NOTIFICATION_VIBRATION_V3_5_6";
        public static final String DEBUG_WHATSAPP_SHARE_TRIM_V_1_1_5 = "debug_whatsapp_share_trim_v_1_1_5";
        public static final String RELEASE_WHATSAPP_SHARE_TRIM_V_1_1_5 = "RELEASE_WHATSAPP_SHARE_TRIM_V_1_1_5";
        public static final String DEBUG_STOP_J2_V_3_5_5 = "debug_stop_j2_v_3_5_5";
        public static final String RELEASE_STOP_J2_V_3_5_5 = "RELEASE_STOP_J2_V_3_5_5";
        public static final String DEBUG_MAST_SHARE_V_3_5_0 = "debug_mast_share_v_3_5_0";
        public static final String RELEASE_MAST_SHARE_V_3_5_0 = "RELEASE_MAST_SHARE_V_3_5_0";
        public static final String DEBUG_VVC_CROP_STYLE_V_1_1_9 = "debug_vvc_crop_style_v_1_1_9";
        public static final String RELEASE_VVC_CROP_STYLE_V_1_1_9 = "RELEASE_VVC_CROP_STYLE_V_1_1_9";
        public static final String DEBUG_FAIL_2_UP_LOG_V3_5_6 = "debug_fail_2_up_log_v3_5_6";
        public static final String RELEASE_FAIL_2_UP_LOG_V3_5_6 = "RELEASE_FAIL_2_UP_LOG_V3_5_6";
        /**
         * The debug and release names differ in suffix form (V3 versus V_3), and so do their
         * values. A partner key can't be made by switching prefix and case alone; look it up here.
         */
        public static final String DEBUG_CATCH_ALL_JAVA_CRASH_V3_5_0 = "debug_catch_all_java_crash_v3_5_0";
        public static final String RELEASE_CATCH_ALL_JAVA_CRASH_V_3_5_0 = "RELEASE_CATCH_ALL_JAVA_CRASH_V_3_5_0";
        public static final String DEBUG_EDIT_CUT_SHARE_V_1_2_2 = "debug_edit_cut_share_v_1_2_2";
        public static final String RELEASE_EDIT_CUT_SHARE_V_1_2_2 = "RELEASE_EDIT_CUT_SHARE_V_1_2_2";
        public static final String DEBUG_EDIT_CUT_DEEPLINK_V_1_2_2 = "debug_edit_cut_deeplink_v_1_2_2";
        public static final String RELEASE_EDIT_CUT_DEEPLINK_V_1_2_2 = "RELEASE_EDIT_CUT_DEEPLINK_V_1_2_2";
        public static final String DEBUG_EXPORT_LIMIT_V_1_1_8 = "debug_export_limit_v_1_1_8";
        public static final String RELEASE_EXPORT_LIMIT_V_1_1_8 = "RELEASE_EXPORT_LIMIT_V_1_1_8";
        public static final String DEBUG_EXPORT_ERROR_V1_1_3 = "debug_export_error_v1_1_3";
        public static final String RELEASE_EXPORT_ERROR_V1_1_3 = "RELEASE_EXPORT_ERROR_V1_1_3";
        public static final String DEBUG_PUSH_TOKEN_CHANGE_V_3_6_1 = "debug_push_token_change_v_3_6_1";
        public static final String RELEASE_PUSH_TOKEN_CHANGE_V_3_6_1 = "RELEASE_PUSH_TOKEN_CHANGE_V_3_6_1";
        /**
         * The debug and release suffixes differ in the same way as in the crash-catching pair
         * above.
         */
        public static final String DEBUG_AD_CONFIG_V1_0_8 = "debug_ad_config_v1_0_8";
        public static final String RELEASE_AD_CONFIG_V_1_0_8 = "RELEASE_AD_CONFIG_V_1_0_8";

        /**
         * Release partners of the three debug keys at the top of the class, matched by name.
         */
        public static final String RELEASE_KAKA_DOMAIN_V_4_4_7 = "RELEASE_KAKA_DOMAIN_V_4_4_7";
        public static final String RELEASE_ALIYUN_UPHOST_HTTP_V_3_4_2 = "RELEASE_ALIYUN_UPHOST_HTTP_V_3_4_2";
        public static final String RELEASE_TEST_WORK_MANAGER_PLAN_V_3_4_0 = "RELEASE_TEST_WORK_MANAGER_PLAN_V_3_4_0";
    }
}
