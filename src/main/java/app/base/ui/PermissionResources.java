package app.base.ui;

import com.privatra.status.video.edit.R;

/**
 * Resource ids of the base UI library under the names its callers use (aapt gives every R package
 * the same ids). Holds only the ids that callers read.
 */
public final class PermissionResources {

    public static final class IdRes {
        public static final int ll_dialog = R.id.ll_dialog;
        public static final int lottie_arrow = R.id.lottie_arrow;
        public static final int btn_ok = R.id.btn_ok;
        public static final int tv_dismiss = R.id.tv_dismiss;
        public static final int loadingview = R.id.loadingview;
        public static final int snackbar_text = R.id.snackbar_text;
        public static final int tv_title = R.id.tv_title;
    }

    public static final class LayoutRes2 {
        public static final int library_remove_ads_dialog = R.layout.library_remove_ads_dialog;
        public static final int dialog_common_loading = R.layout.dialog_common_loading;
        public static final int lorlavia_debug_btn = R.layout.lorlavia_debug_btn;
        public static final int dorritro_base_nav_menu_item = R.layout.dorritro_base_nav_menu_item;
    }

    public static final class StyleRes {
        public static final int LoadingDialog = R.style.LoadingDialog;
    }

    public static final class StringRes2 {
        public static final int str_watermark_remove_failed = R.string.str_watermark_remove_failed;
        public static final int str_home_reward_ad_success = R.string.str_home_reward_ad_success;
    }

    public static final class drawable {
        public static final int lorlavia_user_personal_default_gender_male = R.drawable.lorlavia_user_personal_default_gender_male;
        public static final int lorlavia_user_personal_default_gender_female = R.drawable.lorlavia_user_personal_default_gender_female;
        public static final int lorlavia_user_personal_default_no_gender = R.drawable.lorlavia_user_personal_default_no_gender;
    }

    public static final class DrawableRes {
        public static final int dorritro_base_nav_complain = R.drawable.dorritro_base_nav_complain;
        public static final int dorritro_base_nav_share = R.drawable.dorritro_base_nav_share;
        public static final int lorlavia_comments_more_options_n = R.drawable.lorlavia_comments_more_options_n;
    }
}
