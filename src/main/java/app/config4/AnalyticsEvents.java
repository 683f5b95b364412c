/*
 * Gathers the names of user-interface and app-lifecycle events (shows, clicks, exposures,
 * downloads, operation results, launch steps) as public static final String constants, with no
 * methods and no mutable state. Referring to a field instead of retyping the literal keeps each
 * name spelled in one place. Each field is a compile-time constant, so javac copies its value into
 * every class that reads it, and a changed value reaches only callers that are recompiled. The
 * values follow no single casing or suffix scheme, and a few values are repeated under a second
 * field name.
 */
package app.config4;

/**
 * Only constants live here, so no instance is needed to use the class. Reading one of its fields
 * does not even initialize the class, because a read of a compile-time constant is replaced by the
 * value itself.
 */
public class AnalyticsEvents {

   /**
    * Field order carries no meaning, and related names are interleaved. The Template_Beats_*
    * values appear here, at the three TEMPLATE_BEATS_MATERIAL_* fields and at TEMPLATE_BEATS_CLICK
    * near the end, so find siblings by searching for the prefix rather than by reading
    * neighbouring lines.
    */
   public static final String TEMPLATE_BEATS_OPERATION_RESULT = "Template_Beats_Operation_Result";
   public static final String SETTING_ABOUTUS_CLICK = "Setting_Aboutus_Click";
   public static final String LYRICS_EDIT_OPERATION_RESULT = "Lyrics_Edit_Operation_Result";
   public static final String SHOOTING_FILTER_SHOW = "Shooting_Filter_Show";
   /**
    * AD_REQUEST_ALT at the end of the class repeats this value, so both fields hold "Ad_Request".
    * String.equals cannot tell which field a caller used, and editing only one of the two makes
    * them hold different strings.
    */
   public static final String AD_REQUEST = "Ad_Request";
   public static final String AD_EXPOSURE = "Ad_Exposure";
   public static final String REMOVE_ADS_POP_SHOW = "Remove_Ads_Pop_Show";
   /**
    * Keep the value exactly as written, because the literal, not the field name, is the
    * identifier, and any change to its letters yields a different string. The same holds for the
    * other unusual spellings in this class, such as TEMPLATE_MAGIC_MATERIAL_EXPOUSE and
    * MUSIC_CATEGORY_EXPOSUE.
    */
   public static final String TEMPLATE_BEATS_MATERIAL_EXPOUSE = "Template_Beats_Material_Expouse";
   public static final String SETTING_RATEUS_CLICK = "Setting_Rateus_Click";
   /**
    * Normaledit_* names are split by feature (Theme, Sticker, Subtitle, Filter, MovieSub, Title,
    * Middle/Mid) and by step (Show, Download, Preview, Confirm, Download_Fail). A new step for one
    * feature needs its own constant, because the class has no code that builds names from parts.
    */
   public static final String NORMALEDIT_OPERATION = "Normaledit_Operation";
   public static final String SHOOTING_FILTER_DOWNLOAD = "Shooting_Filter_Download";
   public static final String AD_PLAY = "Ad_Play";
   public static final String AD_CLICK = "Ad_Click";
   public static final String REMOVE_ADS_POP_CLICK = "Remove_Ads_Pop_Click";
   public static final String TEMPLATE_BEATS_MATERIAL_CLICK = "Template_Beats_Material_Click";
   public static final String SETTING_RENCOMMENDUS = "Setting_Rencommendus";
   public static final String NORMALEDIT_OPERATION_RESULT = "Normaledit_Operation_Result";
   public static final String SHOOTING_FILTER_PREVIEW = "Shooting_Filter_Preview";
   /**
    * This field holds "Ad_Click", the same value as AD_CLICK. If AD_CLICK were changed to, say,
    * "Ad_Click_New", callers using AD_CLICK_ALT would still pass "Ad_Click", and the two names
    * would then stand for different strings.
    */
   public static final String AD_CLICK_ALT = "Ad_Click";
   public static final String POPUP_EXPOSURE = "Popup_Exposure";
   public static final String TEMPLATE_BEATS_MATERIAL_EXPORT = "Template_Beats_Material_Export";
   public static final String HOME_CREATION_CLICK = "Home_Creation_Click";
   public static final String NORMALEDIT_THEME_OPERATION = "Normaledit_Theme_Operation";
   public static final String SHOOTING_FILTER_CONFIRM = "Shooting_Filter_Confirm";
   public static final String REMOVE_LOGO_SHOW = "Remove_Logo_Show";
   public static final String POPUP_CLICK = "Popup_Click";
   public static final String TEMPLATE_VIDEO_EXPORT = "Template_Video_Export";
   public static final String VIDEO_EXPORT_START_CLICK = "Video_Export_Start_Click";
   public static final String NORMALEDIT_TITLE_EDIT_RESULT = "Normaledit_Title_Edit_Result";
   /**
    * Outcomes are named in two styles here. Some use paired names, such as
    * Video_Upload_Success_Operation and Video_Upload_Fail_Operation; Template_Export_Success/Fail
    * and the Cloud_ and Local_ template export pairs work the same way. Others use a single
    * *_Result or *_Operation_Result name, such as Template_Export_Result. The field a caller picks
    * decides which string it passes.
    */
   public static final String VIDEO_UPLOAD_SUCCESS_OPERATION = "Video_Upload_Success_Operation";
   public static final String REMOVE_LOGO_CLOSE_CLICK = "Remove_Logo_Close_Click";
   public static final String POPUP_OPERATION_RESULT = "Popup_Operation_Result";
   public static final String TEMPLATE_EXPORT_RESULT = "Template_Export_Result";
   /**
    * The three App_UpadateWin_* values have a capital W inside "UpadateWin". The all-capitals
    * field names hide this, so the exact casing can only be read from the literal.
    */
   public static final String APP_UPADATEWIN_SHOW = "App_UpadateWin_Show";
   public static final String NORMALEDIT_STICKER_OPERATION = "Normaledit_Sticker_Operation";
   public static final String VIDEO_UPLOAD_FAIL_OPERATION = "Video_Upload_Fail_Operation";
   public static final String REMOVE_LOGO_POPUP_SHOW = "Remove_Logo_Popup_Show";
   /**
    * The home_* family (home_start, home_tab_request, home_tab_show, home_template_request,
    * home_template_show) is entirely lower case, unlike most values here. Java string comparison
    * is case-sensitive, so "home_start" and "Home_Start" are different strings.
    */
   public static final String HOME_START = "home_start";
   public static final String TEMPLATE_EXPORT_FAIL = "Template_Export_Fail";
   public static final String APP_UPADATEWIN_UPDATE = "App_UpadateWin_Update";
   public static final String NORMALEDIT_THEME_SHOW = "Normaledit_Theme_Show";
   public static final String NORMALEDIT_SUBTITLE_OPERATION = "Normaledit_Subtitle_Operation";
   public static final String REMOVE_LOGO_POPUP_CLICK = "Remove_Logo_Popup_Click";
   public static final String HOME_TAB_REQUEST = "home_tab_request";
   public static final String TEMPLATE_EXPORT_SUCCESS = "Template_Export_Success";
   public static final String APP_UPADATEWIN_CLOSE = "App_UpadateWin_Close";
   public static final String NORMALEDIT_THEME_DOWNLOAD = "Normaledit_Theme_Download";
   /**
    * The Dev_ prefix is part of the value itself, not a separate category. DEV_PUSH_RECEIVE,
    * DEV_APP_CREATE_DURATION, DEV_EVT_SYS_CLASSNOTFOUND and DEV_EVT_SHARE_VIDEO_WITH_WATERMARK
    * carry it too, mixed in among the other fields.
    */
   public static final String DEV_APPCONFIG_SIZE = "Dev_Appconfig_Size";
   public static final String REMOVE_LOGO_POPUP_RESULT = "Remove_Logo_Popup_Result";
   public static final String HOME_TAB_SHOW = "home_tab_show";
   public static final String CLOUD_TEMPLATE_EXPORT_SUCCESS = "Cloud_Template_Export_Success";
   public static final String APP_PUSH_NOTIFICATION_RECIVE = "App_Push_Notification_Recive";
   public static final String NORMALEDIT_THEME_PREVIEW = "Normaledit_Theme_Preview";
   /**
    * Here the value is the field name itself in upper case, as with EVENT_DEVICE_CLASS and
    * EVENT_APP_INFO. Other EVENT_ fields hold mixed case, though: EVENT_UTM is "Event_Utm" and
    * EVENT_SPLASH_BUCKET is "Event_Splash_Bucket". When renaming an upper-case field, leave the
    * literal alone, or the value changes along with the name.
    */
   public static final String EVENT_LOCAL_NOTIFICAITON_SHOW = "EVENT_LOCAL_NOTIFICAITON_SHOW";
   public static final String EVENT_REMOVE_LOGO_AD_OPEN = "Event_Remove_Logo_Ad_Open";
   public static final String HOME_TEMPLATE_REQUEST = "home_template_request";
   public static final String TEMPLATE_SHARE_PAGE_ENTER = "Template_Share_Page_Enter";
   public static final String APP_PUSH_NOTIFICATION_SHOW = "App_Push_Notification_Show";
   public static final String NORMALEDIT_THEME_DOWNLOAD_FAIL = "Normaledit_Theme_Download_Fail";
   public static final String EVENT_LOCAL_NOTIFICAITON_CLICK = "EVENT_LOCAL_NOTIFICAITON_CLICK";
   public static final String EVENT_REMOVE_LOGO_AD_CLICK = "Event_Remove_Logo_Ad_Click";
   public static final String HOME_TEMPLATE_SHOW = "home_template_show";
   public static final String TEMPLATE_VIDEO_SHARE = "Template_Video_Share";
   public static final String REC_DIALOG_SHOW = "Rec_Dialog_Show";
   public static final String NORMALEDIT_FILTER_SHOW = "Normaledit_Filter_Show";
   public static final String EVENT_LOCAL_NOTIFICAITON_CANCEL = "EVENT_LOCAL_NOTIFICAITON_CANCEL";
   public static final String EVENT_REMOVE_LOGO_AD_CLOSE = "Event_Remove_Logo_Ad_Close";
   /**
    * The Mainpage_Shr_* values end in a lower-case word (exposure, click, shared), while most
    * neighbours capitalize every word. Copying a neighbour's casing when adding a sibling would
    * produce a string that matches none of these.
    */
   public static final String MAINPAGE_SHR_EXPOSURE = "Mainpage_Shr_exposure";
   public static final String TEMPLATE_SHARE_OPERATION_RESULT = "Template_Share_Operation_Result";
   public static final String REC_DIALOG_CLICK = "Rec_Dialog_Click";
   public static final String NORMALEDIT_FILTER_DOWNLOAD = "Normaledit_Filter_Download";
   public static final String EVENT_SHOOTING_STICKER_CLICK = "EVENT_SHOOTING_STICKER_CLICK";
   public static final String REMOVE_AD_ICON_CLICK = "Remove_Ad_Icon_Click";
   public static final String MAINPAGE_SHR_CLICK = "Mainpage_Shr_click";
   public static final String PROFILE_PAGE_ENTER = "Profile_Page_Enter";
   public static final String POSTPAGE_POST_CLICK = "PostPage_Post_Click";
   public static final String NORMALEDIT_FILTER_PREVIEW = "Normaledit_Filter_Preview";
   public static final String SHOOTING_MUSIC_NAME_CLICK = "Shooting_Music_Name_Click";
   public static final String REMOVE_AD_BUTTON_CLICK = "Remove_Ad_button_Click";
   public static final String MAINPAGE_SHR_SHARED = "Mainpage_Shr_shared";
   public static final String PROFILE_PAGE_OPERATION_RESULT = "Profile_Page_Operation_Result";
   public static final String MODEPAGE_LRYCIS_SKIPMUSIC = "Modepage_lrycis_Skipmusic";
   public static final String NORMALEDIT_STICKER_SHOW = "Normaledit_Sticker_Show";
   public static final String SHOOTING_TRIM_ENTER = "Shooting_Trim_Enter";
   public static final String REMOVE_AD_POPUP_CLOSE = "Remove_Ad_Popup_Close";
   /**
    * Subscribe_Enter, SubscribePage_Enter and Subscribe_Pop_Enter are three different strings.
    * Each has its own Purchase_Click and Purchase_Result siblings, so choose by the full value
    * rather than by the nearest field.
    */
   public static final String SUBSCRIBE_ENTER = "Subscribe_Enter";
   public static final String PROFILE_PLAYPAGE_ENTER = "Profile_Playpage_Enter";
   /**
    * "Trim_Enter" is distinct from "Shooting_Trim_Enter" and "Music_Online_Trim_Enter". Ending
    * with the same words does not make the values equal, and each has its own Operation or
    * Operation_Result siblings only where a constant is declared.
    */
   public static final String TRIM_ENTER = "Trim_Enter";
   public static final String NORMALEDIT_STICKER_DOWNLOAD = "Normaledit_Sticker_Download";
   public static final String SHOOTING_TRIM_OPERATION = "Shooting_Trim_Operation";
   /**
    * A versioned value is a separate string from any unversioned sibling, and the suffix form
    * varies. It is "_V_1_0_0" here, "_V1_1_0" in TEMPLATE_SEARCH_TAG_CLICK_V1_1_0, "_V2_0_0" in
    * TEMPLATES_PREVIEW_PAGE_SHARE_V2_0_0, and "V1_0_0" with no separator in
    * NEEDTRANSCODEFAILV1_0_0.
    */
   public static final String TEMPLATE_LIST_GUIDE_EXPOSURE_V_1_0_0 = "Template_List_Guide_Exposure_V_1_0_0";
   public static final String SUBSCRIBE_PURCHASE_CLICK = "Subscribe_Purchase_Click";
   public static final String PROFILE_PLAYPAGE_OPERATION_RESULT = "Profile_Playpage_Operation_Result";
   public static final String LYRICS_ENTER = "Lyrics_Enter";
   public static final String NORMALEDIT_STICKER_PREVIEW = "Normaledit_Sticker_Preview";
   public static final String SHOOTING_TRIM_OPERATION_RESULT = "Shooting_Trim_Operation_Result";
   public static final String EDIT_ADD_PICS_GUIDE_EXPOSURE_V_1_0_0 = "Edit_Add_Pics_Guide_Exposure_V_1_0_0";
   public static final String SUBSCRIBE_PURCHASE_RESULT = "Subscribe_Purchase_Result";
   public static final String PROFILE_PLAYPAGE_SHARE = "Profile_Playpage_Share";
   public static final String WHATSAPP_STATUSPLAY_ENTER = "Whatsapp_Statusplay_Enter";
   public static final String NORMALEDIT_STICKER_DOWNLOAD_FAIL = "Normaledit_Sticker_Download_Fail";
   public static final String SHOOTING_TIME_ENTER = "Shooting_Time_Enter";
   public static final String SHARE_GUIDE_EXPOSURE_V_1_0_0 = "Share_Guide_Exposure_V_1_0_0";
   public static final String APP_INTRODUCE_SLIDE_SKIP = "App_Introduce_Slide_Skip";
   public static final String TEMPLATES_PREVIEW_PAGE_SHARE_V2_0_0 = "Templates_Preview_Page_Share_V2_0_0";
   /**
    * This value has a lower-case "notification". "App_Push_Notification_Show" and
    * "App_Push_Notification_Recive" capitalize that word, so the three are not one consistent
    * family when compared as strings.
    */
   public static final String APP_PUSH_NOTIFICATION_CLICK = "App_Push_notification_Click";
   public static final String NORMALEDIT_MOVIESUB_SHOW = "Normaledit_MovieSub_Show";
   public static final String SHOOTING_TIME_OPERATION = "Shooting_Time_Operation";
   public static final String BACK_TEMPLATE_AD_REQUEST_V_1_0_0 = "Back_Template_Ad_Request_V_1_0_0";
   public static final String APP_INTRODUCE_SLIDE_ENTER_BTN_CLICK = "App_Introduce_Slide_Enter_Btn_Click";
   public static final String PROFILE_VIDEO_DELETE = "Profile_Video_delete";
   public static final String APP_PUSH_TAG_FAIL = "App_Push_Tag_Fail";
   public static final String NORMALEDIT_MOVIESUB_DOWNLOAD = "Normaledit_MovieSub_Download";
   public static final String SHOOTING_TIME_OPERATION_RESULT = "Shooting_Time_Operation_Result";
   public static final String BACK_TEMPLATE_AD_EXPOSURE_V_1_0_0 = "Back_Template_Ad_Exposure_V_1_0_0";
   public static final String CREATOR_BUTTON_EXPOSURE = "Creator_Button_Exposure";
   public static final String TEMPLATE_SEARCH_PAGE_ENTER = "Template_Search_Page_Enter";
   /**
    * "APP_Splash_Enter" and "APP_First_Open_Daily" begin with upper-case "APP", while most
    * app-level values begin with "App_". For example,
    * "APP_Splash_Enter".equals("App_Splash_Enter") is false.
    */
   public static final String APP_SPLASH_ENTER = "APP_Splash_Enter";
   public static final String NORMALEDIT_MOVIESUB_PREVIEW = "Normaledit_MovieSub_Preview";
   public static final String COVER_TITLE_EDIT_OPERATION = "Cover_Title_Edit_Operation";
   public static final String BACK_TEMPLATE_AD_CLICK_V_1_0_0 = "Back_Template_Ad_Click_V_1_0_0";
   public static final String CREATOR_BUTTON_CLICK = "Creator_Button_Click";
   public static final String TEMPLATE_SEARCH_TAG_EXPOSURE = "Template_Search_Tag_Exposure";
   /**
    * This value and SETTING_COMMUNITY_ENTER_V1_2_8 are separate strings, as are
    * SETTING_COMMUNITY_CONFIRM and SETTING_COMMUNITY_CLICK_V1_2_8. Switching a caller from one to
    * the other changes the name it passes.
    */
   public static final String SETTING_COMMUNITY_ENTER = "Setting_Community_Enter";
   public static final String LYRICS_THEME_SHOW = "Lyrics_Theme_Show";
   public static final String COVER_TITLE_DOWNLOAD = "Cover_Title_Download";
   public static final String TEMPLATE_EXPOSURE = "Template_Exposure";
   public static final String CREATOR_HOMEPAGE_ENTER = "Creator_Homepage_Enter";
   public static final String TEMPLATE_SEARCH_TAG_CLICK_V1_1_0 = "Template_Search_Tag_Click_V1_1_0";
   public static final String SETTING_COMMUNITY_CONFIRM = "Setting_Community_Confirm";
   public static final String LYRICS_THEME_DOWNLOAD = "Lyrics_Theme_Download";
   public static final String COVER_TITLE_SHOW = "Cover_Title_Show";
   public static final String TEMPLATES_PREVIEW_PAGE_ENTER = "Templates_Preview_Page_Enter";
   public static final String CREATOR_HOMEPAGE_OPERATION_RESULT = "Creator_Homepage_Operation_Result";
   public static final String TEMPLATE_SEARCH_RESULT_ENTER = "Template_Search_Result_Enter";
   public static final String SETTING_DEFAULTCOMMUNITY_OPS = "Setting_DefaultCommunity_Ops";
   public static final String LYRICS_THEME_PREVIEW = "Lyrics_Theme_Preview";
   public static final String COVER_TITLE_PREVIEW = "Cover_Title_Preview";
   public static final String TEMPLATES_PREVIEW_PAGE_SLIDE = "Templates_Preview_Page_Slide";
   /**
    * The release and debug variants differ in case as well as in prefix: "RELEASE_DEV_CONFIG" is
    * upper case, while DEBUG_DEV_CONFIG holds lower-case "debug_dev_config".
    */
   public static final String RELEASE_DEV_CONFIG = "RELEASE_DEV_CONFIG";
   public static final String TEMPLATE_SEARCH_TEMPLATE_EXPOSURE = "Template_Search_Template_Exposure";
   public static final String TRIM_OPERATION = "Trim_Operation";
   public static final String LYRICS_THEME_DOWNLOAD_FAIL = "Lyrics_Theme_Download_Fail";
   public static final String COVER_TITLE_CONFIRM = "Cover_Title_Confirm";
   public static final String TEMPLATES_ALBUM_SELECTION_ENTER = "Templates_Album_Selection_Enter";
   public static final String DEBUG_DEV_CONFIG = "debug_dev_config";
   public static final String TEMPLATE_SEARCH_TEMPLATE_CLICK = "Template_Search_Template_Click";
   public static final String TRIM_OPERATION_RESULT = "Trim_Operation_Result";
   public static final String SETTING_COMMUNITY_ENTER_V1_2_8 = "Setting_Community_Enter_V1_2_8";
   public static final String EVENT_LOCAL_NOTIFICAITON_BUTTON_CLOSE = "EVENT_LOCAL_NOTIFICAITON_BUTTON_CLOSE";
   public static final String TEMPLATES_LIST_ENTER = "Templates_List_Enter";
   public static final String EVENT_DEVICE_CLASS = "EVENT_DEVICE_CLASS";
   public static final String MUSIC_LIBRARY_ENTER = "Music_Library_Enter";
   public static final String APP_PUSH_COMMUNITY_TAG = "App_Push_Community_Tag";
   public static final String SETTING_COMMUNITY_CLICK_V1_2_8 = "Setting_Community_Click_V1_2_8";
   /**
    * This field holds the same "App_Push_Notification_Show" as APP_PUSH_NOTIFICATION_SHOW. Because
    * the two are indistinguishable by value, an edit to either one should be made to both, or they
    * diverge.
    */
   public static final String APP_PUSH_NOTIFICATION_SHOW_ALT = "App_Push_Notification_Show";
   public static final String TEMPLATES_CATEGORY_LIST_ENTER = "Templates_Category_List_Enter";
   public static final String EVENT_APP_START_COST = "EVENT_APP_START_COST";
   public static final String APP_OPEN = "App_Open";
   public static final String MUSIC_CATEGORY_EXPOSUE = "Music_Category_Exposue";
   public static final String APP_PUSH_CLICK = "App_Push_Click";
   public static final String NORMALEDIT_THEME_CONFIRM = "Normaledit_Theme_Confirm";
   public static final String TEST_WORK_MANAGER_START = "Test_Work_Manager_Start";
   public static final String PRO_TEMPLATE_EXPOSURE = "Pro_Template_Exposure";
   public static final String EVENT_APP_START_STEP = "EVENT_APP_START_STEP";
   public static final String APP_LAUNCH = "App_Launch";
   public static final String MUSIC_CATEGORY_CLICK = "Music_Category_Click";
   public static final String MUSIC_ONLINE_DOWNLOAD_OPERATION = "Music_Online_Download_Operation";
   public static final String NORMALEDIT_STICKER_CONFIRM = "Normaledit_Sticker_Confirm";
   public static final String TEST_WORK_MANAGER_DO_IT = "Test_Work_Manager_Do_It";
   public static final String PRO_TEMPLATE_CLICK = "Pro_Template_Click";
   public static final String EVENT_APP_START_MODE_V1_2_1 = "EVENT_APP_START_MODE_V1_2_1";
   public static final String APP_RATING_EXPOSURE = "App_Rating_Exposure";
   public static final String MUSIC_EXPOSUE = "Music_Exposue";
   public static final String MUSIC_ONLINE_DOWNLOAD_RESULT = "Music_Online_Download_Result";
   public static final String NORMALEDIT_MOVIESUB_CONFIRM = "Normaledit_MovieSub_Confirm";
   public static final String SEARCH_HISTORY_CLICK = "Search_History_Click";
   public static final String PRO_TEMPLATE_POPUP_SHOW = "Pro_Template_Popup_Show";
   public static final String TEMPLATE_CROP_ADJUST_ENTER = "Template_Crop_Adjust_Enter";
   public static final String APP_RATING_RESULT = "App_Rating_Result";
   public static final String MUSIC_CLICK = "Music_Click";
   public static final String APP_PERMISSION_OPERATION = "App_Permission_Operation";
   public static final String NORMALEDIT_FILTER_CONFIRM = "Normaledit_Filter_Confirm";
   public static final String SEARCH_HISTORY_DELETE = "Search_History_Delete";
   public static final String PRO_TEMPLATE_POPUP_CLICK = "Pro_Template_Popup_Click";
   public static final String TEMPLATE_CROP_ADJUST_OPERATION = "Template_Crop_Adjust_Operation";
   public static final String STARTUP_BANNER_EXPOSURE = "Startup_Banner_Exposure";
   public static final String MUSIC_USE = "Music_Use";
   public static final String APP_PERMISSION_ALERT_SHOW = "App_Permission_Alert_Show";
   public static final String LYRICS_THEME_CONFIRM = "Lyrics_Theme_Confirm";
   public static final String EVENT_APP_PUSH_TAG_REFRESH = "Event_App_Push_Tag_Refresh";
   public static final String PRO_TEMPLATE_UNLOCK = "Pro_Template_Unlock";
   public static final String TEMPLATE_EDIT_ENTER = "Template_Edit_Enter";
   public static final String STARTUP_BANNER_CLICK = "Startup_Banner_Click";
   public static final String MUSIC_SEARCH_PAGE_ENTER = "Music_Search_Page_Enter";
   public static final String APP_DEEPLLINK_JUMP = "App_Deepllink_Jump";
   public static final String VIDEO_UPLOAD_VIDEO_STATUS = "Video_Upload_Video_Status";
   public static final String MATERIAL_EXPOSURE = "Material_Exposure";
   public static final String TAB_EXPOSURE = "Tab_Exposure";
   /**
    * The Launch_* values use a lower-case "on" followed by camelCase ("onCreate", "onResume",
    * "onAfterInject", "onAfterInject_End"). These values mix two casing styles inside one string.
    */
   public static final String LAUNCH_SPLASH_ONCREATE = "Launch_Splash_onCreate";
   public static final String HOMEPAGE_BANNER_EXPOSURE = "Homepage_Banner_Exposure";
   public static final String MUSIC_SEARCH_RESULT_ENTER = "Music_Search_Result_Enter";
   /**
    * This value is camelCase with no separators between words ("needTranscodeFail"), and its
    * version suffix has no leading underscore. The field name inserts no underscores, so the
    * literal is the only guide to the spelling.
    */
   public static final String NEEDTRANSCODEFAILV1_0_0 = "needTranscodeFailV1_0_0";
   public static final String LYRICS_EDIT_ENTER = "Lyrics_Edit_Enter";
   public static final String MATERIAL_CLICK = "Material_Click";
   public static final String TEMPLATE_SEARCH_CLICK = "Template_Search_Click";
   public static final String LAUNCH_SPLASH_ONRESUME = "Launch_Splash_onResume";
   public static final String HOMEPAGE_BANNER_CLICK = "Homepage_Banner_Click";
   public static final String MUSIC_LIBRARY_OPERATION_RESULT = "Music_Library_Operation_Result";
   public static final String POST_ACTIVITY_LIST_ENTER = "Post_Activity_List_Enter";
   public static final String NET_ERROR_PAGE_SHOW = "Net_Error_Page_Show";
   public static final String MATERIAL_PREVIEW = "Material_Preview";
   public static final String CLOUD_TEMPLATE_EXPORT_FAIL = "Cloud_Template_Export_Fail";
   public static final String LAUNCH_MAIN_ONCREATE = "Launch_Main_onCreate";
   public static final String TEMPLATE_CATEGORY_EXPOSURE = "Template_Category_Exposure";
   public static final String TEMPLATE_EDIT_OPERATION = "Template_Edit_Operation";
   public static final String POST_ACTIVITY_LIST_OPERATION = "Post_Activity_List_Operation";
   public static final String NET_ERROR_BUTTON_CLICK = "Net_Error_Button_Click";
   public static final String MATERIAL_CONFIRM = "Material_Confirm";
   public static final String LOCAL_TEMPLATE_EXPORT_SUCCESS = "Local_Template_Export_Success";
   public static final String LAUNCH_MAIN_ONAFTERINJECT = "Launch_Main_onAfterInject";
   public static final String TEMPLATE_CATEGORY_CLICK = "Template_Category_Click";
   public static final String HOMEPAGE_OPERATION = "Homepage_Operation";
   public static final String POST_ACTIVITY_JOIN = "Post_Activity_Join";
   public static final String MUSIC_ONLINE_LIBRARY_ENTER = "Music_Online_Library_Enter";
   public static final String LOCAL_PUSH_MSG_LIST = "Local_Push_Msg_List";
   public static final String LOCAL_TEMPLATE_EXPORT_FAIL = "Local_Template_Export_Fail";
   public static final String LAUNCH_MAIN_ONAFTERINJECT_END = "Launch_Main_onAfterInject_End";
   /**
    * This field holds "Template_Exposure", identical to TEMPLATE_EXPOSURE. Values equal under
    * String.equals cannot be told apart after the fact, whichever field supplied them.
    */
   public static final String TEMPLATE_EXPOSURE_ALT = "Template_Exposure";
   public static final String GUIDE_FOR_SEARCH_EXPOSURE = "Guide_for_Search_Exposure";
   public static final String APP_NETWORK_ERROR = "App_Network_Error";
   public static final String MUSIC_ONLINE_TAB_CLICK = "Music_Online_Tab_Click";
   public static final String LOCAL_PUSH_TASK = "Local_Push_Task";
   public static final String POST_CONVERT_POPUP_EXPOSURE = "Post_Convert_Popup_Exposure";
   public static final String TEMPLATE_UPDATE_EXPOSURE = "Template_Update_Exposure";
   /**
    * This value differs from TEMPLATES_PREVIEW_PAGE_ENTER only by the missing "s" in "Template".
    * The two are distinct strings, so picking one over the other changes the name a caller passes.
    */
   public static final String TEMPLATE_PREVIEW_PAGE_ENTER = "Template_Preview_Page_Enter";
   public static final String GUIDE_FOR_SEARCH_CLICK = "Guide_for_Search_Click";
   public static final String APP_RXJAVA_CALL_ERROR = "App_RxJava_Call_Error";
   public static final String MUSIC_ONLINE_USE = "Music_Online_Use";
   public static final String SHOOTING_SPEED_RESULT = "Shooting_Speed_Result";
   public static final String POST_CONVERT_POPUP_CLICK = "Post_Convert_Popup_Click";
   public static final String TEMPLATE_UPDATE_CLICK = "Template_Update_Click";
   public static final String TEMPLATES_PREVIEW_PAGE_RESULT = "Templates_Preview_Page_Result";
   /**
    * The middle word is lower case in "Search_feedback_Exposure" and "Search_feedback_Click",
    * unlike "Template_Feedback_Exposure" and "Template_Feedback_Click".
    */
   public static final String SEARCH_FEEDBACK_EXPOSURE = "Search_feedback_Exposure";
   public static final String APP_JUMP_TODOCODE = "App_Jump_TodoCode";
   public static final String MUSIC_ONLINE_TRIM_ENTER = "Music_Online_Trim_Enter";
   public static final String XCRASH_CALLBACK = "XCrash_Callback";
   public static final String SKIP_WAITING_BUTTON_EXPOSURE = "Skip_Waiting_Button_Exposure";
   public static final String TEMPLATE_UPDATE_OPERATION_RESULT = "Template_Update_Operation_Result";
   public static final String TEMPLATE_ALBUM_PAGE_ENTER = "Template_Album_Page_Enter";
   public static final String SEARCH_FEEDBACK_CLICK = "Search_feedback_Click";
   public static final String HOME_SHAREAPP_CLICK = "Home_ShareAPP_Click";
   public static final String APP_BADGE_SHOW = "App_Badge_Show";
   public static final String CATCH_JAVA_CRASH = "Catch_Java_Crash";
   public static final String SKIP_WAITING_BUTTON_CLICK = "Skip_Waiting_Button_Click";
   public static final String EVENT_DEVICE_CONTRY = "EVENT_DEVICE_CONTRY";
   public static final String TEMPLATE_ALBUM_FACE_LIST_ENTER = "Template_Album_Face_List_Enter";
   public static final String TEMPLATE_SHARE_PAGE_COPY_CLICK = "Template_Share_Page_Copy_Click";
   public static final String HOME_SHAREAPP_OPERATION = "Home_ShareAPP_Operation";
   public static final String APP_BADGE_CLEAN = "App_Badge_Clean";
   public static final String NET_TRACE_ROUTE = "Net_Trace_Route";
   public static final String EXPORT_RESULT_POPUP_EXPOSURE = "Export_Result_Popup_Exposure";
   public static final String EVENT_LOCAL_MAKE_ERROR = "EVENT_LOCAL_MAKE_ERROR";
   public static final String TEMPLATE_ALBUM_FACE_IDENTIFY = "Template_Album_Face_Identify";
   public static final String TEMPLATE_SHARE_PAGE_PROFILE = "Template_Share_Page_Profile";
   public static final String HOME_WHATSAPPAPK_RESULT = "Home_WhatsAppApk_Result";
   public static final String EVENT_SPLASH_BUCKET = "Event_Splash_Bucket";
   public static final String SHORT_LINK_ACTION = "Short_Link_Action";
   public static final String EXPORT_RESULT_POPUP_OPERATION = "Export_Result_Popup_Operation";
   public static final String CUT_EDIT_EXPOSURE = "Cut_Edit_Exposure";
   public static final String TEMPLATE_ALBUM_FACE_PIC_CLICK = "Template_Album_Face_Pic_Click";
   public static final String TEMPLATE_SHARE_PAGE_SUGGEST_EXPOSURE = "Template_Share_Page_Suggest_Exposure";
   public static final String EVENT_UTM = "Event_Utm";
   public static final String SHOOTING_OPERATION = "Shooting_Operation";
   public static final String DEV_PUSH_RECEIVE = "Dev_Push_Receive";
   /**
    * "SubscribePage" keeps a capital P inside one word, and "PostPage" in POSTPAGE_POST_CLICK does
    * the same. The all-capitals field names do not show this.
    */
   public static final String SUBSCRIBEPAGE_ENTER = "SubscribePage_Enter";
   public static final String CUT_EDIT_CLICK = "Cut_Edit_Click";
   public static final String TEMPLATE_ALBUM_FACE_PIC_CONFIRM = "Template_Album_Face_Pic_Confirm";
   /**
    * The trailing digit is part of both the field name and the value, so
    * "Template_Share_Page_Suggest_Click8" is not equal to the same text without it.
    */
   public static final String TEMPLATE_SHARE_PAGE_SUGGEST_CLICK8 = "Template_Share_Page_Suggest_Click8";
   public static final String BOMB_WINDOW_CLICK = "Bomb_Window_Click";
   public static final String SHOOTING_OPERATION_RESULT = "Shooting_Operation_Result";
   public static final String SHOOTING_BEAUTY_OPERATION_RESULT = "Shooting_Beauty_Operation_Result";
   public static final String SUBSCRIBEPAGE_PURCHASE_CLICK = "SubscribePage_Purchase_Click";
   public static final String CUT_EDIT_RULE_EXPOSURE = "Cut_Edit_Rule_Exposure";
   public static final String TEMPLATE_ALBUM_OPERATION_RESULT = "Template_Album_Operation_Result";
   public static final String TEMPLATES_PREVIEW_VIDEO_PLAY = "Templates_Preview_Video_Play";
   public static final String GOOGLE_PLAY_REFER = "Google_Play_Refer";
   public static final String NORMALEDIT_ENTER = "Normaledit_Enter";
   public static final String SHOOTING_BEAUTY_ENTER = "Shooting_Beauty_Enter";
   public static final String SUBSCRIBEPAGE_PURCHASE_RESULT = "SubscribePage_Purchase_Result";
   /**
    * The last word here is lower case ("operation"), while its sibling CUT_EDIT_RULE_EXPOSURE
    * holds "Cut_Edit_Rule_Exposure". Both must be spelled as written.
    */
   public static final String CUT_EDIT_RULE_OPERATION = "Cut_Edit_Rule_operation";
   public static final String TEMPLATE_EDIT_PAGE_ENTER = "Template_Edit_Page_Enter";
   public static final String TEMPLATE_EDIT_OPERATION_RESULT = "Template_Edit_Operation_Result";
   public static final String APP_FIRST_OPEN_DAILY = "APP_First_Open_Daily";
   public static final String SHOOTING_CLICK_MUSIC_NAME_OPERATION = "Shooting_Click_Music_Name_Operation";
   public static final String DEV_APP_CREATE_DURATION = "Dev_App_Create_Duration";
   public static final String TEMPLATE_FEEDBACK_EXPOSURE = "Template_Feedback_Exposure";
   public static final String EVENT_APP_INFO = "EVENT_APP_INFO";
   public static final String TEMPLATE_MAGIC_CLICK = "Template_Magic_Click";
   public static final String TEMPLATE_SHARE_RESULT = "Template_Share_Result";
   public static final String APP_PUSH_STATUS_CHECK = "App_Push_Status_Check";
   public static final String SHOOTING_ENTER = "Shooting_Enter";
   public static final String RECORD_PERFORMANCE = "Record_Performance";
   public static final String TEMPLATE_FEEDBACK_CLICK = "Template_Feedback_Click";
   public static final String AD_TRIGGER = "Ad_Trigger";
   public static final String TEMPLATE_MAGIC_OPERATION_RESULT = "Template_Magic_Operation_Result";
   public static final String TEMPLATE_SHARE_SUCCESS = "Template_Share_Success";
   public static final String CREATION_MODETAB_OPERATION = "Creation_ModeTab_Operation";
   public static final String FACIAL_STICKER_SHOW = "Facial_Sticker_Show";
   public static final String INSTALL_FROM_APK = "Install_From_Apk";
   public static final String SUBSCRIBE_POP_ENTER = "Subscribe_Pop_Enter";
   /**
    * "On_low_Memory" has a lower-case middle word, while ON_TRIM_MEMORY holds "On_Trim_Memory".
    * The pair is not uniform in casing.
    */
   public static final String ON_LOW_MEMORY = "On_low_Memory";
   public static final String TEMPLATE_MAGIC_MATERIAL_EXPOUSE = "Template_Magic_Material_Expouse";
   public static final String TEMPLATE_SHARE_FAIL = "Template_Share_Fail";
   public static final String NORMALEDIT_MIDDLE_ENTER = "Normaledit_Middle_Enter";
   public static final String FACIAL_STICKER_DOWNLOAD = "Facial_Sticker_Download";
   public static final String DUET_SHOOTING = "Duet_Shooting";
   public static final String SUBSCRIBE_POP_PURCHASE_CLICK = "Subscribe_Pop_Purchase_Click";
   public static final String ON_TRIM_MEMORY = "On_Trim_Memory";
   public static final String TEMPLATE_MAGIC_MATERIAL_CLICK = "Template_Magic_Material_Click";
   public static final String SETTING_CACHECLEAN_CLICK = "Setting_CacheClean_Click";
   public static final String NORMALEDIT_MID_OPERATION_RESULT = "Normaledit_Mid_Operation_Result";
   public static final String FACIAL_STICKER_PREVIEW = "Facial_Sticker_Preview";
   public static final String DUET_SHOOTING_RESULT = "Duet_Shooting_Result";
   public static final String SUBSCRIBE_POP_PURCHASE_RESULT = "Subscribe_Pop_Purchase_Result";
   public static final String DEV_EVT_SYS_CLASSNOTFOUND = "Dev_Evt_Sys_ClassNotFound";
   public static final String TEMPLATE_MAGIC_MATERIAL_EXPORT = "Template_Magic_Material_Export";
   public static final String SETTING_CACHECLEAN_CONFIRM = "Setting_CacheClean_Confirm";
   public static final String NORMALEDIT_MIDDLE_ROTATE_RESULT = "Normaledit_Middle_Rotate_Result";
   public static final String FACIAL_STICKER_DOWNLOAD_FAIL = "Facial_Sticker_Download_Fail";
   public static final String EDIT_RELEASE_PAGE_ENTER = "Edit_Release_Page_Enter";
   /**
    * "App_Media_share" ends in lower case, unlike "Template_Video_Share" and similar share values.
    */
   public static final String APP_MEDIA_SHARE = "App_Media_share";
   public static final String DEV_EVT_SHARE_VIDEO_WITH_WATERMARK = "Dev_Evt_Share_Video_With_WaterMark";
   public static final String TEMPLATE_BEATS_CLICK = "Template_Beats_Click";
   public static final String SETTING_LANGUAGE_CONFIRM = "Setting_Language_Confirm";
   public static final String LYRICS_EDIT_OPERATION = "Lyrics_Edit_Operation";
   public static final String FACIAL_STICKER_CONFIRM = "Facial_Sticker_Confirm";
   public static final String EDIT_RELEASE_PAGE_OPERATE_RESULT = "Edit_Release_Page_Operate_Result";
   /**
    * This repeats AD_REQUEST's "Ad_Request". Either field yields the same string, so code
    * comparing values cannot separate the two.
    */
   public static final String AD_REQUEST_ALT = "Ad_Request";
   /**
    * The "_V1_2_8" suffix has the same form as the SETTING_COMMUNITY_*_V1_2_8 pair, not the
    * "_V_1_0_0" form. Match the exact form when searching for the value.
    */
   public static final String VVC_EXPORT_PROFESSIONAL_EVENT_V1_2_8 = "Vvc_Export_Professional_Event_V1_2_8";
}
