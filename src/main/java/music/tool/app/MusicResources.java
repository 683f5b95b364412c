/*
 * Collects the music picker's resource ids in nested classes grouped by kind. Each field copies
 * its id from R when its nested class is first used, and callers use these fields in place of R.
 * Renaming or removing a resource therefore breaks compilation here. The ids are build outputs and
 * can change between builds, so they should not be saved across runs.
 */
package music.tool.app;

/**
 * Resource ids of the music picker screens, grouped by kind.
 */
public final class MusicResources {

    /**
     * Layout ids, passed to LayoutInflater.inflate or setContentView. Each inflate builds a fresh
     * view tree, so views found in one tree are not those of another.
     */
    public static final class MusicLayoutIds {
        public static final int activity_empty_fragment = R.layout.activity_empty_fragment;
        public static final int dorritro_base_no_more_footer = R.layout.dorritro_base_no_more_footer;
        public static final int fragment_banner_item = R.layout.fragment_banner_item;
        public static final int fragment_music_recommend_trim = R.layout.fragment_music_recommend_trim;
        public static final int music_fragment = R.layout.music_fragment;
        public static final int music_fragment_header = R.layout.music_fragment_header;
        public static final int music_play_pop = R.layout.music_play_pop;
        public static final int search_music_history_item_footer = R.layout.search_music_history_item_footer;
        public static final int search_music_history_item_normal = R.layout.search_music_history_item_normal;
        public static final int top_music_item = R.layout.top_music_item;
        public static final int window_music_recommend = R.layout.window_music_recommend;
    }

    /**
     * View ids for findViewById on a view inflated from these layouts. The lookup returns null
     * when the id is absent from that tree, and an id used in several layouts resolves within
     * whichever tree is searched.
     */
    public static final class MusicIdRes {
        /**
         * In a shared click listener, compare View.getId() with these fields to tell views apart;
         * a view without an id reports View.NO_ID.
         */
        public static final int btnFavorite = R.id.btnFavorite;
        public static final int btnTrimMusic = R.id.btnTrimMusic;
        public static final int cancelSearch = R.id.cancelSearch;
        public static final int deleteInputStr = R.id.deleteInputStr;
        public static final int div_cover = R.id.div_cover;
        public static final int download_progress = R.id.download_progress;
        public static final int dtv_next = R.id.dtv_next;
        public static final int et_search = R.id.et_search;
        public static final int fragment = R.id.fragment;
        public static final int group_title = R.id.group_title;
        public static final int hotLoadingView = R.id.hotLoadingView;
        public static final int image = R.id.image;
        public static final int image_cancel = R.id.image_cancel;
        public static final int image_clear = R.id.image_clear;
        public static final int image_cover = R.id.image_cover;
        public static final int image_play = R.id.image_play;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_cancel = R.id.iv_cancel;
        public static final int iv_cover = R.id.iv_cover;
        public static final int iv_default = R.id.iv_default;
        public static final int iv_delete_search_history_item = R.id.iv_delete_search_history_item;
        public static final int iv_lrc = R.id.iv_lrc;
        public static final int iv_more = R.id.iv_more;
        public static final int iv_play = R.id.iv_play;
        public static final int iv_scan = R.id.iv_scan;
        public static final int iv_search = R.id.iv_search;
        public static final int iv_search_null = R.id.iv_search_null;
        public static final int iv_sort = R.id.iv_sort;
        public static final int ll_clear_all = R.id.ll_clear_all;
        public static final int ll_edit = R.id.ll_edit;
        public static final int ll_music_name = R.id.ll_music_name;
        public static final int lv = R.id.lv;
        public static final int lyricCoverPlay = R.id.lyricCoverPlay;
        public static final int mcv_clip = R.id.mcv_clip;
        public static final int msts_top = R.id.msts_top;
        public static final int music_searchHistoryPage = R.id.music_searchHistoryPage;
        public static final int post_view = R.id.post_view;
        public static final int progress_loading = R.id.progress_loading;
        public static final int radio_collection = R.id.radio_collection;
        public static final int radio_recommend = R.id.radio_recommend;
        public static final int recycler_view = R.id.recycler_view;
        public static final int rl_canvas = R.id.rl_canvas;
        public static final int rl_covers = R.id.rl_covers;
        public static final int rl_local_layout = R.id.rl_local_layout;
        public static final int rl_local_title = R.id.rl_local_title;
        public static final int rl_music_info = R.id.rl_music_info;
        public static final int rl_no_music = R.id.rl_no_music;
        /**
         * rl_no_music and rl_no_music2 are separate ids, so each needs its own lookup.
         */
        public static final int rl_no_music2 = R.id.rl_no_music2;
        public static final int rl_root = R.id.rl_root;
        public static final int rl_search = R.id.rl_search;
        public static final int rl_search_canvas = R.id.rl_search_canvas;
        public static final int rl_search_result = R.id.rl_search_result;
        public static final int rl_tittleview = R.id.rl_tittleview;
        public static final int rl_top_root = R.id.rl_top_root;
        public static final int rv_local_music_list = R.id.rv_local_music_list;
        public static final int rv_music_list_top = R.id.rv_music_list_top;
        public static final int rv_search_local = R.id.rv_search_local;
        public static final int rv_search_top = R.id.rv_search_top;
        /**
         * R.id.sttv_search_Local keeps the exact case of its resource name, because resource names
         * are case-sensitive.
         */
        public static final int sttv_search_Local = R.id.sttv_search_Local;
        public static final int sttv_search_top = R.id.sttv_search_top;
        public static final int text_artist = R.id.text_artist;
        public static final int text_need_download = R.id.text_need_download;
        public static final int text_title = R.id.text_title;
        public static final int tmiv_cover = R.id.tmiv_cover;
        public static final int tv_artist_name = R.id.tv_artist_name;
        public static final int tv_info = R.id.tv_info;
        public static final int tv_local_number = R.id.tv_local_number;
        public static final int tv_music_name = R.id.tv_music_name;
        public static final int tv_need_download = R.id.tv_need_download;
        public static final int tv_nomusic_reload = R.id.tv_nomusic_reload;
        public static final int tv_search_history_item = R.id.tv_search_history_item;
        public static final int tv_search_null = R.id.tv_search_null;
        public static final int tv_use = R.id.tv_use;
        public static final int v_location_local = R.id.v_location_local;
        public static final int v_location_top = R.id.v_location_top;
        public static final int view_hot = R.id.view_hot;
    }

    /**
     * Drawable ids, resolved through Resources or ContextCompat.getDrawable.
     * BitmapUtils.decodeScaledBitmap also takes them, but it returns null for any that
     * BitmapFactory can't decode, such as an XML or vector drawable.
     */
    public static final class MusicDrawableResources {
        public static final int bg_music_recommend_indicator = R.drawable.bg_music_recommend_indicator;
        public static final int mast_music_edit_default = R.drawable.mast_music_edit_default;
        public static final int mast_music_edit_disable = R.drawable.mast_music_edit_disable;
        public static final int mast_music_edit_select = R.drawable.mast_music_edit_select;
        public static final int mast_music_edit_slider = R.drawable.mast_music_edit_slider;
        public static final int mast_music_favorite_h = R.drawable.mast_music_favorite_h;
        public static final int mast_music_favorite_n = R.drawable.mast_music_favorite_n;
        public static final int mast_music_lyric = R.drawable.mast_music_lyric;
        public static final int mast_music_lyric_on = R.drawable.mast_music_lyric_on;
        public static final int mast_music_progress_edit_line = R.drawable.mast_music_progress_edit_line;
        public static final int mast_play = R.drawable.mast_play;
        public static final int module_tool_music_dorritro_music_default_n = R.drawable.module_tool_music_dorritro_music_default_n;
        public static final int module_tool_music_edit_pause = R.drawable.module_tool_music_edit_pause;
        public static final int module_tool_search_title_sort_az = R.drawable.module_tool_search_title_sort_az;
        public static final int module_tool_search_title_sort_date = R.drawable.module_tool_search_title_sort_date;
    }

    /**
     * This is one of four classes holding R.string ids, along with MusicStringResources,
     * MusicStringIds and MusicStringRes. A string id must be taken from whichever of them declares
     * it.
     */
    public static final class StringResources {
        /**
         * The text comes from Context.getString, which picks the translation for the current
         * locale.
         */
        public static final int module_tool_music_scan_finish = R.string.module_tool_music_scan_finish;
        public static final int str_local = R.string.str_local;
        public static final int str_popular = R.string.str_popular;
    }

    public static final class MusicStringResources {
        public static final int str_original_sound = R.string.str_original_sound;
    }

    public static final class MusicStringIds {
        public static final int module_tool_music_str_79 = R.string.module_tool_music_str_79;
        public static final int str_lyrics_video = R.string.str_lyrics_video;
    }

    public static final class MusicStringRes {
        public static final int str_music_select_use = R.string.str_music_select_use;
    }

    /**
     * A dimen id, not a size: Resources.getDimensionPixelSize turns it into pixels for the current
     * screen density.
     */
    public static final class MusicDimenResources {
        public static final int music_recommend_dialog_height = R.dimen.music_recommend_dialog_height;
    }

    /**
     * A style id whose attributes are read only when it is applied, for example as a theme passed
     * to a dialog or view constructor.
     */
    public static final class MusicStyleResources {
        public static final int music_recommend_dialog = R.style.music_recommend_dialog;
    }
}
