/*
 * Turns the editor guide resources into int constants, with one nested holder class for each
 * resource type. Each constant equals the generated R id of the same name, so renaming or deleting
 * the resource in the XML breaks compilation here.
 */
package app.video.editor.tool.common.module;

import com.privatra.status.video.edit.R;

/**
 * Resource ids of the editor guides (swipe guide popup, the fake layer's handles).
 */
public final class ModuleResource {

    /**
     * The private constructor keeps this constants-only class from being instantiated.
     */
    private ModuleResource() {
    }

    public static final class Layout2 {
        public static final int wheel_guide_popup_view = R.layout.wheel_guide_popup_view;
    }

    public static final class Id {
        public static final int iv_guide = R.id.iv_guide;
    }

    public static final class Drawable2 {
        public static final int anim_swipe = R.drawable.anim_swipe;
        public static final int vid_edit_fake_layer_rotate = R.drawable.vid_edit_fake_layer_rotate;
        public static final int vid_edit_fake_layer_scale = R.drawable.vid_edit_fake_layer_scale;
    }

    public static final class Dimen {
        public static final int image_object_stroke_width = R.dimen.image_object_stroke_width;
        public static final int image_object_round = R.dimen.image_object_round;
        public static final int image_object_xu_xian = R.dimen.image_object_xu_xian;
        public static final int image_object_jian_ge = R.dimen.image_object_jian_ge;
    }
}
