/*
 * Holds integer constants in two nested holders, one named for strings and one for colors, read as
 * ResourceIds.StringRes2.name or ResourceIds.ColorRes2.name. Every field is a static final int
 * with a literal value, so Java copies it into each caller at compile time, and a changed value
 * reaches only recompiled code. None of the three classes can be instantiated. Within each holder
 * every value is distinct and values rise in declaration order, and every StringRes2 value is
 * larger than every ColorRes2 value, so the two sets never share a number.
 */
package app.resource;

/**
 * description：ResourceIds
 */
public final class ResourceIds {
    /**
     * The private constructor makes the class only a namespace for the nested holders.
     */
    private ResourceIds() {
    }

    /**
     * Because these are compile-time constants they can serve as switch case labels, and since all
     * of them are distinct, no two labels would clash.
     */
    public static final class StringRes2 {
        /**
         * Private, so the holder is only reached through its static fields.
         */
        private StringRes2() {
        }

        /**
         * Lowest value in this holder; every later constant here is greater.
         */
        public static final int app_name = 2131755036;
        /**
         * These fifteen constants take the consecutive values 2131755162 through 2131755176. Names
         * follow ASCII order, which is why skip_Cancel, with its uppercase C, comes before
         * skip_next.
         */
        public static final int module_tool_music_next = 2131755162;
        public static final int module_tool_music_no_music_tittle = 2131755163;
        public static final int module_tool_music_no_music_tittle_2_gone = 2131755164;
        public static final int module_tool_music_no_music_tittle_reload = 2131755165;
        public static final int module_tool_music_scan_finish = 2131755166;
        public static final int module_tool_music_search_blank_tittle = 2131755167;
        public static final int module_tool_music_skip_Cancel = 2131755168;
        public static final int module_tool_music_skip_next = 2131755169;
        public static final int module_tool_music_skip_no_ask = 2131755170;
        public static final int module_tool_music_skip_tittle = 2131755171;
        public static final int module_tool_music_str_67 = 2131755172;
        public static final int module_tool_music_str_69 = 2131755173;
        public static final int module_tool_music_str_79 = 2131755174;
        public static final int module_tool_music_str_80 = 2131755175;
        public static final int module_tool_music_tittle = 2131755176;
        /**
         * Values jump by 69 here (2131755245 minus 2131755176) and then rise with gaps, so no
         * value can be computed from a neighbour by adding an offset.
         */
        public static final int str_add_text = 2131755245;
        public static final int str_add_video_description = 2131755246;
        public static final int str_allow = 2131755249;
        public static final int str_camera_effect = 2131755254;
        /**
         * Names sort as text, so str_camera_speed precedes str_camera_speed_fast, and values rise
         * with that order.
         */
        public static final int str_camera_speed = 2131755258;
        public static final int str_camera_speed_fast = 2131755259;
        public static final int str_camera_speed_normal = 2131755260;
        public static final int str_camera_speed_slow = 2131755261;
        public static final int str_camera_tips_face_lose = 2131755264;
        public static final int str_camera_tips_freeze_face = 2131755265;
        public static final int str_camera_tips_unfreeze_face = 2131755270;
        public static final int str_cancel = 2131755275;
        public static final int str_clear_cache = 2131755300;
        public static final int str_click_to_share_with_your_friends = 2131755303;
        public static final int str_delete = 2131755320;
        public static final int str_draft = 2131755322;
        public static final int str_editor_cover = 2131755323;
        public static final int str_editor_done = 2131755324;
        public static final int str_editor_music = 2131755325;
        public static final int str_editor_sticker_add_subtitle = 2131755326;
        public static final int str_editor_subtitle = 2131755327;
        public static final int str_editor_theme = 2131755328;
        public static final int str_export_ing = 2131755335;
        public static final int str_favorite = 2131755340;
        public static final int str_feedback = 2131755341;
        public static final int str_gallery_item_illegal = 2131755348;
        public static final int str_gallery_max_tip = 2131755350;
        public static final int str_history = 2131755360;
        public static final int str_library = 2131755369;
        public static final int str_local = 2131755371;
        public static final int str_lyrics_video = 2131755373;
        public static final int str_module_tool_theme_view_tips = 2131755379;
        public static final int str_more = 2131755383;
        public static final int str_music_select_use = 2131755386;
        public static final int str_my_whatsapp_status = 2131755387;
        public static final int str_new = 2131755390;
        public static final int str_new_en = 2131755391;
        public static final int str_no_history_des = 2131755399;
        public static final int str_no_network_tips = 2131755402;
        public static final int str_not_found_any_whatsapp_status_video = 2131755407;
        public static final int str_ok = 2131755409;
        public static final int str_only_me = 2131755411;
        public static final int str_open_your_whatsapp = 2131755413;
        public static final int str_permission_splash_title = 2131755425;
        public static final int str_permission_storage_des_secondary = 2131755426;
        public static final int str_public = 2131755442;
        public static final int str_random = 2131755445;
        public static final int str_recommend = 2131755448;
        public static final int str_refuse = 2131755450;
        public static final int str_reload = 2131755451;
        public static final int str_retry = 2131755459;
        public static final int str_save_to_galley = 2131755462;
        public static final int str_save_to_phone = 2131755463;
        /**
         * str_save_to_phone and str_save_to_phone2 are separate constants with adjacent values
         * 2131755463 and 2131755464, so one cannot stand in for the other.
         */
        public static final int str_save_to_phone2 = 2131755464;
        public static final int str_saved_failed = 2131755465;
        public static final int str_saved_success = 2131755466;
        public static final int str_select_1_N_photo = 2131755473;
        public static final int str_select_max_photo_tip = 2131755476;
        public static final int str_select_photo_first = 2131755477;
        public static final int str_setting_share = 2131755483;
        public static final int str_share_failed_no_whatsapp = 2131755488;
        public static final int str_share_success = 2131755489;
        public static final int str_share_whatsapp_title = 2131755491;
        public static final int str_skip_waiting = 2131755492;
        public static final int str_submit = 2131755499;
        public static final int str_suggest_you_refresh_the_application = 2131755512;
        public static final int str_suggestion_commit_error = 2131755513;
        public static final int str_suggestion_commit_success = 2131755514;
        public static final int str_suggestion_contact_error = 2131755515;
        public static final int str_suggestion_content_empty = 2131755516;
        public static final int str_sure_to_quit_editing = 2131755517;
        /**
         * From here through str_tools_record_too_short, twelve constants take the consecutive
         * values 2131755529 through 2131755540.
         */
        public static final int str_tool_enter_gallery = 2131755529;
        public static final int str_tool_entrance_title = 2131755530;
        public static final int str_tool_sticker = 2131755531;
        public static final int str_tool_trim = 2131755532;
        public static final int str_tool_trim_tips = 2131755533;
        public static final int str_tools_back_remove_cancel = 2131755534;
        public static final int str_tools_back_remove_enter = 2131755535;
        public static final int str_tools_back_remove_music = 2131755536;
        public static final int str_tools_back_remove_video = 2131755537;
        public static final int str_tools_camera_trim_tab = 2131755538;
        public static final int str_tools_edit = 2131755539;
        public static final int str_tools_record_too_short = 2131755540;
        public static final int str_upload = 2131755551;
        public static final int str_ve_clip_add_msg_invalid_file = 2131755557;
        public static final int tip_for_making_a_perfect_video = 2131755580;
        /**
         * From here the names no longer follow the text order used above, since they sort before
         * tip_ yet come after it, while the values keep rising; a constant's place cannot be
         * inferred from its name.
         */
        public static final int selterel_tool_trim_duration_tip2 = 2131755587;
        public static final int selterel_tool_trim_low_diskspace_warning = 2131755588;
        public static final int selterel_tool_trim_video_or_prj_export_failed = 2131755589;
        public static final int dorritro_editor_tab_filter = 2131755590;
        public static final int dorritro_home_back_to_exit_tip = 2131755591;
        /**
         * Highest value in this holder; it is 15728045 below Integer.MAX_VALUE of 2147483647, so
         * it fits in an int.
         */
        public static final int jallarix_str_select_music_default_tips = 2131755602;
    }

    /**
     * Like StringRes2, every value here is unique, and all of them lie below the smallest
     * StringRes2 value, 2131755036.
     */
    public static final class ColorRes2 {
        /**
         * Private, so this holder is never instantiated either.
         */
        private ColorRes2() {
        }

        /**
         * Names in this holder are in ASCII order throughout, with uppercase before underscore
         * before lowercase, and values rise with that order.
         */
        public static final int abc_input_method_navigation_guard = 2131099658;
        public static final int abc_search_url_text_normal = 2131099664;
        public static final int abc_search_url_text_pressed = 2131099665;
        public static final int abc_search_url_text_selected = 2131099666;
        public static final int accent_material_dark = 2131099675;
        public static final int accent_material_light = 2131099676;
        public static final int background_floating_material_dark = 2131099692;
        public static final int background_floating_material_light = 2131099693;
        public static final int background_material_dark = 2131099694;
        public static final int background_material_light = 2131099695;
        /**
         * These thirty constants share one prefix and take the consecutive values 2131099696
         * through 2131099725; they differ only by name suffix.
         */
        public static final int bg_feed_item_random_bccad7 = 2131099696;
        public static final int bg_feed_item_random_beced2 = 2131099697;
        public static final int bg_feed_item_random_c0ccde = 2131099698;
        public static final int bg_feed_item_random_c2d3ee = 2131099699;
        public static final int bg_feed_item_random_c7daca = 2131099700;
        public static final int bg_feed_item_random_c9d1e0 = 2131099701;
        public static final int bg_feed_item_random_cee4e6 = 2131099702;
        public static final int bg_feed_item_random_cfece6 = 2131099703;
        public static final int bg_feed_item_random_cfedf5 = 2131099704;
        public static final int bg_feed_item_random_d1eece = 2131099705;
        public static final int bg_feed_item_random_d2dcc6 = 2131099706;
        public static final int bg_feed_item_random_d3e4e6 = 2131099707;
        public static final int bg_feed_item_random_d4cada = 2131099708;
        public static final int bg_feed_item_random_d4ccdc = 2131099709;
        public static final int bg_feed_item_random_d5bfba = 2131099710;
        public static final int bg_feed_item_random_d5d8f4 = 2131099711;
        public static final int bg_feed_item_random_d6c5c2 = 2131099712;
        public static final int bg_feed_item_random_d6e5c2 = 2131099713;
        public static final int bg_feed_item_random_ddd9f4 = 2131099714;
        public static final int bg_feed_item_random_dec6c2 = 2131099715;
        public static final int bg_feed_item_random_e1d7cf = 2131099716;
        public static final int bg_feed_item_random_e4d4ec = 2131099717;
        public static final int bg_feed_item_random_e5d8c3 = 2131099718;
        public static final int bg_feed_item_random_e9cec2 = 2131099719;
        public static final int bg_feed_item_random_eed6c6 = 2131099720;
        public static final int bg_feed_item_random_efd5c9 = 2131099721;
        public static final int bg_feed_item_random_efeaca = 2131099722;
        public static final int bg_feed_item_random_f3d2d2 = 2131099723;
        public static final int bg_feed_item_random_f4d9ea = 2131099724;
        public static final int bg_feed_item_random_f7d4da = 2131099725;
        /**
         * black_5 follows black_40 because names sort as text, not as numbers, and the values
         * 2131099733 and 2131099734 keep that order; no constant here holds 2131099732.
         */
        public static final int black = 2131099729;
        public static final int black_10 = 2131099730;
        public static final int black_20 = 2131099731;
        public static final int black_40 = 2131099733;
        public static final int black_5 = 2131099734;
        public static final int black_50 = 2131099735;
        public static final int bright_foreground_disabled_material_dark = 2131099742;
        public static final int bright_foreground_disabled_material_light = 2131099743;
        public static final int bright_foreground_inverse_material_dark = 2131099744;
        public static final int bright_foreground_inverse_material_light = 2131099745;
        public static final int bright_foreground_material_dark = 2131099746;
        public static final int bright_foreground_material_light = 2131099747;
        public static final int button_material_dark = 2131099752;
        public static final int button_material_light = 2131099753;
        public static final int cardview_dark_background = 2131099754;
        public static final int cardview_light_background = 2131099755;
        public static final int cardview_shadow_end_color = 2131099756;
        public static final int cardview_shadow_start_color = 2131099757;
        /**
         * colorAccent, colorPrimary and colorPrimaryDark come before the color_ entries because
         * uppercase letters sort before the underscore.
         */
        public static final int colorAccent = 2131099758;
        public static final int colorPrimary = 2131099769;
        public static final int colorPrimaryDark = 2131099770;
        /**
         * Digit-led suffixes come before letter-led ones such as color_black_p10, again in ASCII
         * order.
         */
        public static final int color_00CC75 = 2131099776;
        public static final int color_212121 = 2131099785;
        public static final int color_2a223c = 2131099787;
        public static final int color_2a3b5a = 2131099788;
        public static final int color_999999 = 2131099809;
        public static final int color_black_p10 = 2131099817;
        public static final int color_black_p40 = 2131099818;
        public static final int color_e2e2e2 = 2131099822;
        public static final int color_e5e5e5 = 2131099823;
        public static final int color_f6f6f6 = 2131099824;
        public static final int color_ff00cc75 = 2131099827;
        public static final int color_ffc2c2c2 = 2131099831;
        public static final int color_ffd8d8d8 = 2131099832;
        public static final int color_ffeeeeee = 2131099833;
        public static final int color_fff2f2f2 = 2131099835;
        public static final int color_fff6f6f6 = 2131099836;
        public static final int dim_foreground_disabled_material_dark = 2131099891;
        public static final int dim_foreground_disabled_material_light = 2131099892;
        public static final int dim_foreground_material_dark = 2131099893;
        public static final int dim_foreground_material_light = 2131099894;
        public static final int foreground_material_dark = 2131099907;
        public static final int foreground_material_light = 2131099908;
        public static final int highlighted_text_material_dark = 2131099915;
        public static final int highlighted_text_material_light = 2131099916;
        /**
         * main_bg precedes the material_ entries because i sorts before t in the fourth letter.
         */
        public static final int main_bg = 2131099930;
        public static final int material_blue_grey_800 = 2131099931;
        public static final int material_blue_grey_900 = 2131099932;
        public static final int material_blue_grey_950 = 2131099933;
        public static final int material_deep_teal_200 = 2131099934;
        public static final int material_deep_teal_500 = 2131099935;
        public static final int material_grey_100 = 2131099936;
        public static final int material_grey_300 = 2131099937;
        public static final int material_grey_50 = 2131099938;
        public static final int material_grey_600 = 2131099939;
        public static final int material_grey_800 = 2131099940;
        public static final int material_grey_850 = 2131099941;
        public static final int material_grey_900 = 2131099942;
        public static final int primary_dark_material_dark = 2131099979;
        public static final int primary_dark_material_light = 2131099980;
        public static final int primary_material_dark = 2131099981;
        public static final int primary_material_light = 2131099982;
        public static final int primary_text_default_material_dark = 2131099983;
        public static final int primary_text_default_material_light = 2131099984;
        public static final int primary_text_disabled_material_dark = 2131099985;
        public static final int primary_text_disabled_material_light = 2131099986;
        public static final int red = 2131099988;
        /**
         * rippelColor is a constant separate from the two ripple_material entries; with e sorting
         * before l, it comes first.
         */
        public static final int rippelColor = 2131099989;
        public static final int ripple_material_dark = 2131099990;
        public static final int ripple_material_light = 2131099991;
        public static final int secondary_text_default_material_dark = 2131099993;
        public static final int secondary_text_default_material_light = 2131099994;
        public static final int secondary_text_disabled_material_dark = 2131099995;
        public static final int secondary_text_disabled_material_light = 2131099996;
        /**
         * The values cross from 2131099996 to 2131100005 here, so the leading digits change within
         * this holder; compare whole values, not prefixes. 2131100007 and 2131100008, between the
         * disabled and normal pairs, belong to no constant.
         */
        public static final int switch_thumb_disabled_material_dark = 2131100005;
        public static final int switch_thumb_disabled_material_light = 2131100006;
        public static final int switch_thumb_normal_material_dark = 2131100009;
        public static final int switch_thumb_normal_material_light = 2131100010;
        public static final int transparent = 2131100020;
        public static final int white = 2131100024;
        /**
         * white_10 through white_75 take eight consecutive values, 2131100025 through 2131100032,
         * in text order, which places white_5 between white_40 and white_50.
         */
        public static final int white_10 = 2131100025;
        public static final int white_20 = 2131100026;
        public static final int white_30 = 2131100027;
        public static final int white_40 = 2131100028;
        public static final int white_5 = 2131100029;
        public static final int white_50 = 2131100030;
        public static final int white_60 = 2131100031;
        /**
         * Highest value in this holder, still below every StringRes2 value.
         */
        public static final int white_75 = 2131100032;
    }
}
