/*
 * Gathers the gallery core module's resource ids under one class, grouped the way an R class is:
 * anim, color, dimen, drawable, id and layout. Each field takes the value of the field with the
 * same name in the imported R, so renaming or removing a resource there breaks this class when it
 * compiles. The outer class and every nested class have private constructors and hold only
 * constants, so none of them is ever instantiated.
 */
package gallery.config;

import lib.module.gallery.core.R;

/**
 * Resource ids of the gallery's grids, previews and panels.
 */
public final class GalleryResIds {

    private GalleryResIds() {
    }

    /**
     * Animations for bringing a panel in and taking it out again.
     */
    public static final class anim {
        public static final int panel_dismiss = R.anim.panel_dismiss;
        public static final int panel_show = R.anim.panel_show;

        private anim() {
        }
    }

    /**
     * Foreground backgrounds of a gallery item, one for the selected state and one for the
     * unselected state.
     */
    public static final class color {
        public static final int library_gallery_item_fore_select_bg = R.color.library_gallery_item_fore_select_bg;
        public static final int library_gallery_item_fore_unselect_bg = R.color.library_gallery_item_fore_unselect_bg;

        private color() {
        }
    }

    /**
     * Height of the gallery's placeholder.
     */
    public static final class dimen {
        public static final int vid_gallery_placeholder_height = R.dimen.vid_gallery_placeholder_height;

        private dimen() {
        }
    }

    /**
     * The preview placeholder, the error image, and the selected and unselected marks of a gallery
     * cell.
     */
    public static final class drawable {
        public static final int library_gallery_image_preview_placeholder = R.drawable.library_gallery_image_preview_placeholder;
        public static final int vid_gallery_error = R.drawable.vid_gallery_error;
        public static final int vid_gallery_select = R.drawable.vid_gallery_select;
        public static final int vid_gallery_unselect = R.drawable.vid_gallery_unselect;

        private drawable() {
        }
    }

    /**
     * View ids that the gallery's layouts define for findViewById. Short ids such as iv are kept
     * exactly as they stand in R.
     */
    public static final class id {
        public static final int fl_delete_container = R.id.fl_delete_container;
        public static final int fl_foreground_shade = R.id.fl_foreground_shade;
        public static final int iv = R.id.iv;
        public static final int iv_add_photo = R.id.iv_add_photo;
        public static final int iv_capture_view = R.id.iv_capture_view;
        public static final int iv_delete_img = R.id.iv_delete_img;
        public static final int iv_preview_crop = R.id.iv_preview_crop;
        public static final int iv_preview_img = R.id.iv_preview_img;
        public static final int panel_title = R.id.panel_title;
        public static final int tv_gallery_title = R.id.tv_gallery_title;
        public static final int tv_no_face_tip = R.id.tv_no_face_tip;
        public static final int tv_select = R.id.tv_select;
        public static final int tv_select_no = R.id.tv_select_no;
        public static final int tv_time = R.id.tv_time;

        private id() {
        }
    }

    /**
     * Layouts of the gallery's cells (capture, image, time and video), of a preview page and of
     * the title view.
     */
    public static final class layout {
        public static final int vid_gallery_capture_view = R.layout.vid_gallery_capture_view;
        public static final int vid_gallery_item_image = R.layout.vid_gallery_item_image;
        public static final int vid_gallery_item_time = R.layout.vid_gallery_item_time;
        public static final int vid_gallery_item_video = R.layout.vid_gallery_item_video;
        public static final int vid_gallery_preview_item = R.layout.vid_gallery_preview_item;
        public static final int vid_gallery_title_view = R.layout.vid_gallery_title_view;

        private layout() {
        }
    }
}
