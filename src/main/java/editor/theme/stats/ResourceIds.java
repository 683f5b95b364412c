/*
 * Nested holder classes mirror app.R by resource kind, so the editor's list item code reads its
 * layouts, views, drawables, an animation and colours from one place.
 */
package editor.theme.stats;

import app.R;

/**
 * Resource ids of the theme, lyric theme, filter and theme title lists.
 */
public final class ResourceIds {

    /**
     * The private constructor keeps the outer class from being instantiated; the nested classes
     * are reached statically.
     */
    private ResourceIds() {
    }

    public static final class LayoutIds {
        /**
         * Each list kind pairs an item layout with a _none variant; theme_title_item is the only
         * layout without such a pair.
         */
        public static final int editor_theme_item = R.layout.editor_theme_item;
        public static final int editor_theme_item_none = R.layout.editor_theme_item_none;
        public static final int editor_lyrics_theme_item = R.layout.editor_lyrics_theme_item;
        public static final int editor_lyrics_theme_item_none = R.layout.editor_lyrics_theme_item_none;
        public static final int editor_filter_item = R.layout.editor_filter_item;
        public static final int editor_filter_item_none = R.layout.editor_filter_item_none;
        public static final int theme_title_item = R.layout.theme_title_item;
    }

    public static final class ViewIds {
        public static final int tv_name = R.id.tv_name;
        public static final int iv_cover = R.id.iv_cover;
        public static final int iv_download_flag = R.id.iv_download_flag;
        public static final int iv_downloading = R.id.iv_downloading;
        public static final int iv_select = R.id.iv_select;
        public static final int iv_theme_title = R.id.iv_theme_title;
        public static final int v_mask = R.id.v_mask;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_index = R.id.tv_index;
        public static final int iv_edit_theme_title = R.id.iv_edit_theme_title;
    }

    public static final class DrawableIds {
        /**
         * The two lorlavia_theme_none entries differ only by their suffix, _h and _n.
         */
        public static final int lorlavia_theme_none_h = R.drawable.lorlavia_theme_none_h;
        public static final int lorlavia_theme_none_n = R.drawable.lorlavia_theme_none_n;
        public static final int vid_theme_item_flag_download = R.drawable.vid_theme_item_flag_download;
        public static final int vid_filter_item_flag_download = R.drawable.vid_filter_item_flag_download;
        public static final int vid_filter_item_none = R.drawable.vid_filter_item_none;
    }

    public static final class AnimIds {
        /**
         * An anim resource id, which is loaded through AnimationUtils and not as a drawable.
         */
        public static final int downloading = R.anim.downloading;
    }

    public static final class ColorIds {
        /**
         * These are colour resource ids, not ARGB values, so they must be resolved through a
         * Context before use.
         */
        public static final int color_00CC75 = R.color.color_00CC75;
        public static final int white_40 = R.color.white_40;
    }
}
