/*
 * Resource ids for the editor screens, gathered under nested holders so that callers name one
 * class instead of the R class of a given package. Each field is copied from the matching R field
 * when its holder class is initialised, so it carries the same int as R and works wherever a
 * resource id is expected. The holders are grouped by resource type. Ids are added here only as
 * callers start to read them, so an id missing from a holder must be added in the holder matching
 * its R type before use.
 */
package com.selterel.garvotia.module.tool.editor;

import com.privatra.status.video.edit.R;

/**
 * Resource ids of the editor screens under the names their callers use (aapt gives every R
 * package the same ids). Holds only the ids that callers read.
 */
public final class ModuleResource {

    /**
     * String ids, to pass to getString or to a Toast or dialog that takes an id; the number suffix
     * on StringRes2 does not change how its ids are used.
     */
    public static final class StringRes {
        public static final int str_saved_success = R.string.str_saved_success;
        public static final int str_sure_to_quit_editing = R.string.str_sure_to_quit_editing;
        public static final int str_tools_back_remove_cancel = R.string.str_tools_back_remove_cancel;
        public static final int str_tools_back_remove_enter = R.string.str_tools_back_remove_enter;
    }

    /**
     * A second holder of string ids; a caller has to name whichever of the two holders declares
     * the id it wants.
     */
    public static final class StringRes2 {
        public static final int str_pro_template_success_tip = R.string.str_pro_template_success_tip;
        public static final int str_watermark_remove_failed = R.string.str_watermark_remove_failed;
        public static final int str_watermark_reward_dialog_title = R.string.str_watermark_reward_dialog_title;
        public static final int ve_msg_project_save_failed = R.string.ve_msg_project_save_failed;
        public static final int ve_sdcard_full_tip = R.string.ve_sdcard_full_tip;
    }

    /**
     * Drawable ids, to pass to setImageResource or ContextCompat.getDrawable rather than to use as
     * images directly.
     */
    public static final class Drawable2 {
        public static final int module_tool_editor_tab_photo_item = R.drawable.module_tool_editor_tab_photo_item;
        public static final int vid_edit_fake_layer_delete = R.drawable.vid_edit_fake_layer_delete;
        public static final int vid_edit_fake_layer_rotate = R.drawable.vid_edit_fake_layer_rotate;
        public static final int vid_edit_fake_layer_scale = R.drawable.vid_edit_fake_layer_scale;
        public static final int vid_edit_fake_layer_text = R.drawable.vid_edit_fake_layer_text;
    }

    /**
     * Colour resource ids rather than ARGB values, so they must be resolved, for example with
     * ContextCompat.getColor, before being given to a paint or a view.
     */
    public static final class Color2 {
        public static final int color_EEEEEE = R.color.color_EEEEEE;
        public static final int color_FEC426 = R.color.color_FEC426;
    }

    /**
     * Layout ids for setContentView or LayoutInflater.inflate.
     */
    public static final class Layout2 {
        public static final int activity_matting = R.layout.activity_matting;
        public static final int module_tool_editor_local_mast_fragment = R.layout.module_tool_editor_local_mast_fragment;
    }

    /**
     * Layout holder kept apart from Layout2; both hold plain layout ids.
     */
    public static final class Layout {
        public static final int module_tool_editor_panel_photo = R.layout.module_tool_editor_panel_photo;
    }

    /**
     * View ids to pass to findViewById on views inflated from the editor layouts; the lookup
     * returns null if the id is not in the inflated tree.
     */
    public static final class Id {
        public static final int rv_preview_image_list = R.id.rv_preview_image_list;
        public static final int tv_cut_edit = R.id.tv_cut_edit;
        public static final int btn_export = R.id.btn_export;
        public static final int btn_next = R.id.btn_next;
        public static final int btn_ok = R.id.btn_ok;
        public static final int btn_previous = R.id.btn_previous;
        public static final int fl_back_container = R.id.fl_back_container;
        public static final int fl_export_wrapper = R.id.fl_export_wrapper;
        public static final int fl_loading_container = R.id.fl_loading_container;
        public static final int fl_loading_view_container = R.id.fl_loading_view_container;
        public static final int fl_panel_container = R.id.fl_panel_container;
        public static final int iconCloseWatermark = R.id.iconCloseWatermark;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_reset = R.id.iv_reset;
        public static final int iv_right = R.id.iv_right;
        public static final int lav_export_view = R.id.lav_export_view;
        public static final int lav_loading_view = R.id.lav_loading_view;
        public static final int ll_export_loading_view = R.id.ll_export_loading_view;
        public static final int ll_menu_container = R.id.ll_menu_container;
        public static final int loading_view = R.id.loading_view;
        public static final int previewview = R.id.previewview;
        public static final int rl_engine_content = R.id.rl_engine_content;
        public static final int rv_photo = R.id.rv_photo;
        public static final int sar_layout = R.id.sar_layout;
        public static final int tv_copy = R.id.tv_copy;
        public static final int tv_export_hint = R.id.tv_export_hint;
        public static final int tv_export_progress = R.id.tv_export_progress;
        public static final int viewWatermark = R.id.viewWatermark;
    }
}
