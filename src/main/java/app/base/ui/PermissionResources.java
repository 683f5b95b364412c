/*
 * Collects resource ids from the app's R class into nested holder classes grouped by kind: view
 * ids, layouts, drawables, colours, a style, strings and the attributes of a title view. Each
 * field is a static final copy of its R value, taken when the holder class is first loaded, so
 * callers read these names instead of R directly. Adding a resource means adding a field here that
 * reads the matching R entry. A renamed or removed resource stops the build at that field.
 */
package app.base.ui;

import com.privatra.status.video.edit.R;

/**
 * Resource ids of the base UI library under the names its callers use (aapt gives every R package
 * the same ids). Holds only the ids that callers read.
 */
public final class PermissionResources {

    /**
     * View ids, to pass to findViewById or to compare against a clicked view's id.
     */
    public static final class IdRes {
        public static final int ll_dialog = R.id.ll_dialog;
        public static final int lottie_arrow = R.id.lottie_arrow;
        public static final int btn_ok = R.id.btn_ok;
        public static final int tv_dismiss = R.id.tv_dismiss;
        public static final int loadingview = R.id.loadingview;
        public static final int snackbar_text = R.id.snackbar_text;
        public static final int tv_title = R.id.tv_title;
        public static final int et_content_dialog = R.id.et_content_dialog;
        public static final int tv_left_dialog = R.id.tv_left_dialog;
        public static final int tv_right_dialog = R.id.tv_right_dialog;
        public static final int title_view_root = R.id.title_view_root;
        public static final int title_view_title = R.id.title_view_title;
        public static final int title_view_right_icon = R.id.title_view_right_icon;
        public static final int title_view_left_icon_1 = R.id.title_view_left_icon_1;
        public static final int title_view_left_icon_2 = R.id.title_view_left_icon_2;
        public static final int title_view_right_follow = R.id.title_view_right_follow;
        public static final int title_view_bottom_line = R.id.title_view_bottom_line;
        public static final int title_view_right_content_view = R.id.title_view_right_content_view;
    }

    /**
     * Layout ids, to pass to an inflater or to setContentView.
     */
    public static final class LayoutRes2 {
        public static final int library_remove_ads_dialog = R.layout.library_remove_ads_dialog;
        public static final int dialog_common_loading = R.layout.dialog_common_loading;
        public static final int lorlavia_debug_btn = R.layout.lorlavia_debug_btn;
        public static final int dorritro_base_nav_menu_item = R.layout.dorritro_base_nav_menu_item;
        public static final int vid_edit_dialog_simple = R.layout.vid_edit_dialog_simple;
        public static final int dorritro_base_titile_view = R.layout.dorritro_base_titile_view;
    }

    /**
     * A single drawable id, kept apart from the other drawable holders further down.
     */
    public static final class DrawableResources {
        public static final int mast_general_back = R.drawable.mast_general_back;
    }

    /**
     * Colour ids; resolve them through a Context or Resources to get the colour value itself.
     */
    public static final class ColorRes {
        public static final int white = R.color.white;
        public static final int color_title_bg = R.color.color_title_bg;
    }

    /**
     * The attribute array of the title view and the index of each attribute within it. The array
     * is passed to obtainStyledAttributes, and each index is passed to the getters of the returned
     * TypedArray. The array field refers to the same array object as R, not to a copy.
     */
    public static final class StyleableRes {
        public static final int[] DorriTroTitleView = R.styleable.DorriTroTitleView;
        public static final int DorriTroTitleView_showLeftIcon1 = R.styleable.DorriTroTitleView_showLeftIcon1;
        public static final int DorriTroTitleView_showLeftIcon2 = R.styleable.DorriTroTitleView_showLeftIcon2;
        public static final int DorriTroTitleView_roundAsCircleLeftIcon1 = R.styleable.DorriTroTitleView_roundAsCircleLeftIcon1;
        public static final int DorriTroTitleView_roundAsCircleLeftIcon2 = R.styleable.DorriTroTitleView_roundAsCircleLeftIcon2;
        public static final int DorriTroTitleView_showRightIcon = R.styleable.DorriTroTitleView_showRightIcon;
        public static final int DorriTroTitleView_isShowRightView = R.styleable.DorriTroTitleView_isShowRightView;
        public static final int DorriTroTitleView_isShowBottomDivider = R.styleable.DorriTroTitleView_isShowBottomDivider;
        public static final int DorriTroTitleView_showTitle = R.styleable.DorriTroTitleView_showTitle;
        public static final int DorriTroTitleView_title = R.styleable.DorriTroTitleView_title;
        public static final int DorriTroTitleView_leftIconSrc1 = R.styleable.DorriTroTitleView_leftIconSrc1;
        public static final int DorriTroTitleView_leftIconSrc2 = R.styleable.DorriTroTitleView_leftIconSrc2;
        public static final int DorriTroTitleView_rightIconSrc = R.styleable.DorriTroTitleView_rightIconSrc;
        public static final int DorriTroTitleView_titleTextCenter = R.styleable.DorriTroTitleView_titleTextCenter;
        public static final int DorriTroTitleView_titleColor = R.styleable.DorriTroTitleView_titleColor;
        public static final int DorriTroTitleView_barBackground = R.styleable.DorriTroTitleView_barBackground;
        public static final int DorriTroTitleView_titleTextSize = R.styleable.DorriTroTitleView_titleTextSize;
        public static final int DorriTroTitleView_useDefaultBackground = R.styleable.DorriTroTitleView_useDefaultBackground;
    }

    /**
     * A style id, for places that expect a style or theme resource.
     */
    public static final class StyleRes {
        public static final int LoadingDialog = R.style.LoadingDialog;
    }

    /**
     * String ids; resolve them with getString on a Context.
     */
    public static final class StringRes2 {
        public static final int str_watermark_remove_failed = R.string.str_watermark_remove_failed;
        public static final int str_home_reward_ad_success = R.string.str_home_reward_ad_success;
    }

    /**
     * Drawable ids in a holder with a lower-case name; a separate group from DrawableResources and
     * DrawableRes.
     */
    public static final class drawable {
        public static final int lorlavia_user_personal_default_gender_male = R.drawable.lorlavia_user_personal_default_gender_male;
        public static final int lorlavia_user_personal_default_gender_female = R.drawable.lorlavia_user_personal_default_gender_female;
        public static final int lorlavia_user_personal_default_no_gender = R.drawable.lorlavia_user_personal_default_no_gender;
    }

    /**
     * Further drawable ids, read the same way as the other drawable holders.
     */
    public static final class DrawableRes {
        public static final int dorritro_base_nav_complain = R.drawable.dorritro_base_nav_complain;
        public static final int dorritro_base_nav_share = R.drawable.dorritro_base_nav_share;
        public static final int lorlavia_comments_more_options_n = R.drawable.lorlavia_comments_more_options_n;
    }
}
