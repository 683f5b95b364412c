/*
 * Repeats resource ids from the app's R class under nested classes that use R's own group names
 * (anim, layout, id), so callers in this package can name them in one place. Each constant simply
 * equals the R field of the same name, so a resource renamed in R must be renamed here too.
 */
package app.module.tool.camera.core.main;

import com.privatra.status.video.edit.R;

/**
 * Resource ids of the camera panels under the names their callers use.
 */
public final class CameraResIds {
    /**
     * Slide animations for a panel entering or leaving from either side.
     */
    public static final class anim {
        public static final int slide_in_from_left = R.anim.slide_in_from_left;
        public static final int slide_in_from_right = R.anim.slide_in_from_right;
        public static final int slide_out_to_left = R.anim.slide_out_to_left;
        public static final int slide_out_to_right = R.anim.slide_out_to_right;
    }

    /**
     * The layout of the beauty panel.
     */
    public static final class layout {
        public static final int panel_beauty = R.layout.panel_beauty;
    }

    /**
     * Grouped by name: a level layout with five level labels and the none and custom highlights,
     * then a custom layout holding a value label and a seek bar each for white, smooth and slim.
     */
    public static final class id {
        public static final int layout_level = R.id.layout_level;
        public static final int highlight_none = R.id.highlight_none;
        public static final int highlight_custom = R.id.highlight_custom;
        public static final int text_level_one = R.id.text_level_one;
        public static final int text_level_two = R.id.text_level_two;
        public static final int text_level_three = R.id.text_level_three;
        public static final int text_level_four = R.id.text_level_four;
        public static final int text_level_five = R.id.text_level_five;
        public static final int layout_custom = R.id.layout_custom;
        public static final int text_white_value = R.id.text_white_value;
        public static final int text_smooth_value = R.id.text_smooth_value;
        public static final int text_slim_value = R.id.text_slim_value;
        public static final int seek_bar_white = R.id.seek_bar_white;
        public static final int seek_bar_smooth = R.id.seek_bar_smooth;
        public static final int seek_bar_slim = R.id.seek_bar_slim;
    }
}
