/*
 * Groups the file explorer's resource ids from the app's R class into nested holders by kind of
 * resource. Every constant equals the R field of the same name, so renaming a resource in R means
 * renaming it here as well. The outer class and each holder have private constructors, so only the
 * constants are used and no instance is ever made.
 */
package app.module.tool.file.explorer.core;

import app.R;

/**
 * Resource ids of the file explorer screens.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    /**
     * Icons for a generic file and for music, picture and video files.
     */
    public static final class DrawableIds {
        public static final int jallarix_com_file_explorer_file_icon = R.drawable.jallarix_com_file_explorer_file_icon;
        public static final int jallarix_com_file_explorer_music_icon = R.drawable.jallarix_com_file_explorer_music_icon;
        public static final int jallarix_com_file_explorer_pic_icon = R.drawable.jallarix_com_file_explorer_pic_icon;
        public static final int jallarix_com_file_explorer_video_icon = R.drawable.jallarix_com_file_explorer_video_icon;

        private DrawableIds() {
        }
    }

    /**
     * Layouts for the explorer activity, its fragment, the explorer screen and a single list row;
     * file_explorer_list_item is the row layout that FileListAdapter inflates for each entry.
     */
    public static final class LayoutIds {
        public static final int activity_file_activity = R.layout.activity_file_activity;
        public static final int fragment_file_all = R.layout.fragment_file_all;
        public static final int jallarix_com_file_explorer_layout = R.layout.jallarix_com_file_explorer_layout;
        public static final int file_explorer_list_item = R.layout.file_explorer_list_item;

        private LayoutIds() {
        }
    }

    /**
     * Texts for a denied permission and for the pick action, plus scan titles for music, photo,
     * video and video-with-photo.
     */
    public static final class StringIds {
        public static final int jallarix_str_com_permission_deny_tip = R.string.jallarix_str_com_permission_deny_tip;
        public static final int jallarix_str_ve_gallery_file_pick = R.string.jallarix_str_ve_gallery_file_pick;
        public static final int jallarix_str_ve_gallery_scan_music_title = R.string.jallarix_str_ve_gallery_scan_music_title;
        public static final int jallarix_str_ve_gallery_scan_photo_title = R.string.jallarix_str_ve_gallery_scan_photo_title;
        public static final int jallarix_str_ve_gallery_scan_video_photo_title = R.string.jallarix_str_ve_gallery_scan_video_photo_title;
        public static final int jallarix_str_ve_gallery_scan_video_title = R.string.jallarix_str_ve_gallery_scan_video_title;

        private StringIds() {
        }
    }

    /**
     * View ids of the explorer screens; the last three are the icon, the name and the check box
     * that FileListAdapter looks up in each row it binds.
     */
    public static final class ViewIds {
        public static final int back_file_icon = R.id.back_file_icon;
        public static final int back_file_name = R.id.back_file_name;
        public static final int btn_scan = R.id.btn_scan;
        public static final int file_listview = R.id.file_listview;
        public static final int fragment = R.id.fragment;
        public static final int jallarix_com_btn_left = R.id.jallarix_com_btn_left;
        public static final int layout_back_item = R.id.layout_back_item;
        public static final int select_all = R.id.select_all;
        public static final int title = R.id.title;
        public static final int file_item_icon = R.id.file_item_icon;
        public static final int file_item_name = R.id.file_item_name;
        public static final int file_item_check = R.id.file_item_check;

        private ViewIds() {
        }
    }
}
