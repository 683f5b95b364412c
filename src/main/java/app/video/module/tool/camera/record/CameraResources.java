/*
 * Exposes the resource ids of the camera recording screen as int constants in nested holders,
 * under the names used by the camera, countdown, speed, filter, music and sticker code. Each
 * constant equals the generated R id of the same name, so renaming or deleting the resource breaks
 * compilation here. One resource type is spread over several differently named holders, and one
 * holder also keeps an id of another type. The holder's name therefore does not always tell which
 * R class a constant comes from.
 */
package app.video.module.tool.camera.record;

import com.privatra.status.video.edit.R;

/**
 * Resource ids of the camera screen, its panels and sticker pages under the names their callers use.
 */
public final class CameraResources {
    /**
     * Holds the same animation id as AnimRes, so code using either holder loads the one
     * downloading animation.
     */
    public static final class AnimIds {
        public static final int downloading = R.anim.downloading;
    }
    /**
     * The second holder of the downloading animation id, so changing that resource changes both
     * holders.
     */
    public static final class AnimRes {
        public static final int downloading = R.anim.downloading;
    }
    /**
     * The two dimension ids of the music icon border, the plain one and the default one.
     */
    public static final class Dimens {
        public static final int music_icon_border = R.dimen.music_icon_border;
        public static final int music_icon_border_default = R.dimen.music_icon_border_default;
    }
    /**
     * Most entries are drawables: the filter default image, the countdown 3, 5 and off icons, and
     * the sticker download flag. One entry is an id from R.color.
     */
    public static final class DrawableIds {
        /**
         * This id comes from R.color, not R.drawable, although it sits among the drawable ids.
         */
        public static final int color_332b223d = R.color.color_332b223d;
        public static final int module_tool_sticker_editor_filter_default_image_n = R.drawable.module_tool_sticker_editor_filter_default_image_n;
        public static final int vid_camera_countdown_3_n = R.drawable.vid_camera_countdown_3_n;
        public static final int vid_camera_countdown_5_n = R.drawable.vid_camera_countdown_5_n;
        public static final int vid_camera_countdown_off_n = R.drawable.vid_camera_countdown_off_n;
        public static final int vid_sticker_item_flag_download = R.drawable.vid_sticker_item_flag_download;
    }
    /**
     * Holds only the music icon drawable, kept apart from DrawableIds.
     */
    public static final class Drawables {
        public static final int vid_camer_music_icon = R.drawable.vid_camer_music_icon;
    }
    /**
     * Layout ids of the camera view, the sticker page fragment and one sticker adapter item.
     */
    public static final class LayoutIds {
        public static final int dorritro_camera_view = R.layout.dorritro_camera_view;
        public static final int vid_camera_sticker_adapter = R.layout.vid_camera_sticker_adapter;
        public static final int vid_camera_sticker_fragment = R.layout.vid_camera_sticker_fragment;
    }
    /**
     * View ids inside the camera layouts. Short names such as alv, ctv, dtv, mapv, mcv, rb, rpv,
     * rttv, rtv, ssv and vliv are kept exactly as the layouts define them.
     */
    public static final class ResIds {
        public static final int alv = R.id.alv;
        public static final int cameraview = R.id.cameraview;
        public static final int ctv = R.id.ctv;
        public static final int dtv = R.id.dtv;
        public static final int iv_countdown = R.id.iv_countdown;
        public static final int iv_countdown_close = R.id.iv_countdown_close;
        public static final int iv_face_sticker = R.id.iv_face_sticker;
        public static final int iv_filter_close = R.id.iv_filter_close;
        public static final int iv_flag = R.id.iv_flag;
        public static final int iv_music = R.id.iv_music;
        public static final int iv_music_close = R.id.iv_music_close;
        public static final int iv_music_cover = R.id.iv_music_cover;
        public static final int iv_music_delete = R.id.iv_music_delete;
        public static final int iv_music_reselect = R.id.iv_music_reselect;
        public static final int iv_music_title_info = R.id.iv_music_title_info;
        public static final int iv_progress = R.id.iv_progress;
        public static final int iv_select = R.id.iv_select;
        public static final int iv_sticker_close = R.id.iv_sticker_close;
        public static final int iv_sticker_loading = R.id.iv_sticker_loading;
        public static final int iv_sticker_no_network = R.id.iv_sticker_no_network;
        public static final int iv_sticker_none = R.id.iv_sticker_none;
        public static final int ll_back = R.id.ll_back;
        public static final int ll_beauty = R.id.ll_beauty;
        public static final int ll_complete = R.id.ll_complete;
        public static final int ll_countdown = R.id.ll_countdown;
        public static final int ll_delete = R.id.ll_delete;
        public static final int ll_face_sticker = R.id.ll_face_sticker;
        public static final int ll_filter = R.id.ll_filter;
        public static final int ll_music = R.id.ll_music;
        public static final int ll_music_title = R.id.ll_music_title;
        public static final int ll_speed = R.id.ll_speed;
        public static final int ll_swap_camera = R.id.ll_swap_camera;
        public static final int ll_test = R.id.ll_test;
        public static final int mapv = R.id.mapv;
        public static final int mcv = R.id.mcv;
        public static final int rb = R.id.rb;
        public static final int rl_buttons = R.id.rl_buttons;
        public static final int rl_camera_bottom = R.id.rl_camera_bottom;
        public static final int rl_countdown = R.id.rl_countdown;
        public static final int rl_filter = R.id.rl_filter;
        public static final int rl_speed = R.id.rl_speed;
        public static final int rl_speed2 = R.id.rl_speed2;
        public static final int rl_sticker = R.id.rl_sticker;
        public static final int rl_sticker_loading = R.id.rl_sticker_loading;
        public static final int rl_trim = R.id.rl_trim;
        public static final int rpv = R.id.rpv;
        public static final int rttv = R.id.rttv;
        public static final int rtv = R.id.rtv;
        public static final int rv_filter = R.id.rv_filter;
        public static final int rv_sticker = R.id.rv_sticker;
        public static final int ssv = R.id.ssv;
        public static final int stickerViewPagerMain = R.id.stickerViewPagerMain;
        public static final int tv_auto_pause = R.id.tv_auto_pause;
        /**
         * The three countdown choices (3, 5 and off) each have a text id here and a point view id
         * further down, named v_countdown_3_point, v_countdown_5_point and v_countdown_off_point.
         */
        public static final int tv_countdown_3 = R.id.tv_countdown_3;
        public static final int tv_countdown_5 = R.id.tv_countdown_5;
        public static final int tv_countdown_off = R.id.tv_countdown_off;
        public static final int tv_creator = R.id.tv_creator;
        public static final int tv_music = R.id.tv_music;
        public static final int tv_music_title_info = R.id.tv_music_title_info;
        /**
         * Ids of the slow, normal and fast speed choices.
         */
        public static final int tv_speed_fast = R.id.tv_speed_fast;
        public static final int tv_speed_normal = R.id.tv_speed_normal;
        public static final int tv_speed_slow = R.id.tv_speed_slow;
        public static final int tv_sticker_tips = R.id.tv_sticker_tips;
        public static final int tv_tips = R.id.tv_tips;
        public static final int tv_trim_artist_name = R.id.tv_trim_artist_name;
        public static final int tv_trim_music_name = R.id.tv_trim_music_name;
        public static final int v_buttons_center = R.id.v_buttons_center;
        /**
         * Each countdown point id pairs with the countdown text id of the same choice listed
         * above.
         */
        public static final int v_countdown_3_point = R.id.v_countdown_3_point;
        public static final int v_countdown_5_point = R.id.v_countdown_5_point;
        public static final int v_countdown_off_point = R.id.v_countdown_off_point;
        public static final int viewPagerMainTitleStrip = R.id.viewPagerMainTitleStrip;
        public static final int vliv = R.id.vliv;
    }
    /**
     * String ids of the camera screen: the music label, the default add title, str_new_en, the
     * no-network tip, the edit label, and the back-remove prompt texts (cancel, enter, music and
     * video).
     */
    public static final class StringResources {
        public static final int str_camera_music = R.string.str_camera_music;
        public static final int str_camera_title_add_default = R.string.str_camera_title_add_default;
        public static final int str_new_en = R.string.str_new_en;
        public static final int str_no_network_tips = R.string.str_no_network_tips;
        public static final int str_tools_back_remove_cancel = R.string.str_tools_back_remove_cancel;
        public static final int str_tools_back_remove_enter = R.string.str_tools_back_remove_enter;
        public static final int str_tools_back_remove_music = R.string.str_tools_back_remove_music;
        public static final int str_tools_back_remove_video = R.string.str_tools_back_remove_video;
        public static final int str_tools_edit = R.string.str_tools_edit;
    }
    /**
     * A third drawable holder besides DrawableIds and Drawables. It holds the auto-pause line and
     * unrecord markers, the exposure icon and the left and right trim lines.
     */
    public static final class drawable {
        public static final int vid_camera_auto_pause_line = R.drawable.vid_camera_auto_pause_line;
        public static final int vid_camera_auto_puase_unrecord = R.drawable.vid_camera_auto_puase_unrecord;
        public static final int vid_camera_exposure = R.drawable.vid_camera_exposure;
        public static final int vid_camera_trim_leftline = R.drawable.vid_camera_trim_leftline;
        public static final int vid_camera_trim_rightline = R.drawable.vid_camera_trim_rightline;
    }
    /**
     * A fourth drawable holder: the sticker magic icon and the unknow music cover drawable.
     */
    public static final class DrawableRes2 {
        public static final int lorlavia_camera_sticker_magic_n = R.drawable.lorlavia_camera_sticker_magic_n;
        public static final int vid_camera_music_cover_unknow = R.drawable.vid_camera_music_cover_unknow;
    }
}
