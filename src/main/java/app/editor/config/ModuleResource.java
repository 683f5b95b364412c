/*
 * Each nested class copies the R fields of one resource kind as public static final ints, so
 * callers read ModuleResource.Id or Layout2 instead of the R class itself.
 */
package app.editor.config;

import com.privatra.status.video.edit.R;

/**
 * Resource ids of the editor module under the names its callers use (aapt gives every R package
 * the same ids). Holds only the ids that callers read.
 */
public final class ModuleResource {

    /**
     * View ids, each equal to the R.id field of the same name; a name not listed here has to be
     * added before a caller can use it through this class.
     */
    public static final class Id {
        public static final int iv_template_preview_image = R.id.iv_template_preview_image;
        public static final int iv_placeholder = R.id.iv_placeholder;
        public static final int bg_layout = R.id.bg_layout;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_submit = R.id.tv_submit;
        public static final int tv_bottom_hint = R.id.tv_bottom_hint;
        public static final int iv_close = R.id.iv_close;
        public static final int card_view = R.id.card_view;
        public static final int iv_thumb = R.id.iv_thumb;
        public static final int iv_preview = R.id.iv_preview;
        public static final int native_ad_container = R.id.native_ad_container;
        public static final int mv_native_ad_media = R.id.mv_native_ad_media;
        public static final int tv_app_name = R.id.tv_app_name;
        public static final int tv_ad_desc = R.id.tv_ad_desc;
        public static final int ad_app_icon = R.id.ad_app_icon;
        public static final int viewAdTag = R.id.viewAdTag;
        public static final int layoutBottom = R.id.layoutBottom;
        public static final int ad_call_to_action = R.id.ad_call_to_action;
    }

    /**
     * Layout ids under the names of their R.layout fields; the class is Layout2, not Layout, and
     * callers use that name.
     */
    public static final class Layout2 {
        public static final int module_tool_editor_template_preview_item = R.layout.module_tool_editor_template_preview_item;
        public static final int module_tool_editor_native_ad_layout = R.layout.module_tool_editor_native_ad_layout;
        public static final int module_tool_editor_template_wheel_item = R.layout.module_tool_editor_template_wheel_item;
        public static final int module_tool_editor_template_wheel_item_1_1 = R.layout.module_tool_editor_template_wheel_item_1_1;
        public static final int sticker_fake_layer = R.layout.sticker_fake_layer;
        public static final int module_tool_editor_matting_preview_item = R.layout.module_tool_editor_matting_preview_item;
        public static final int module_tool_dialog_goto_cut_edit = R.layout.module_tool_dialog_goto_cut_edit;
    }

    /**
     * Both Drawable and Drawable2 hold R.drawable ids; which one holds an id matters only for the
     * name callers write.
     */
    public static final class Drawable {
        public static final int bg_mast_common = R.drawable.bg_mast_common;
        public static final int transparent = R.drawable.transparent;
    }

    public static final class Drawable2 {
        public static final int corners_stroke_white_bg = R.drawable.corners_stroke_white_bg;
    }

    /**
     * Style ids copied from R.style under the same name.
     */
    public static final class Style {
        public static final int FullscreenDialog = R.style.FullscreenDialog;
    }
}
