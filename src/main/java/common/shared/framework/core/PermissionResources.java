/*
 * Re-exports resource ids of the permission rationale dialog as int constants. The constants are
 * grouped by resource kind in nested classes that mirror R's id, layout and string groups. Each
 * constant is copied from the matching field of the imported R class, so callers can use these
 * names instead of R directly.
 */
package common.shared.framework.core;

import com.privatra.status.video.edit.R;

/**
 * Resource ids of the permission rationale dialog under the names its callers use.
 */
public final class PermissionResources {

    /**
     * Cannot be instantiated; only the nested constants are meant to be used.
     */
    private PermissionResources() {
    }

    /**
     * View ids from the dialog layout.
     */
    public static final class IdRes {
        public static final int tv_perms_title2 = R.id.tv_perms_title2;
        public static final int tv_perms_des2 = R.id.tv_perms_des2;
    }

    /**
     * The dialog's layout resource.
     */
    public static final class LayoutRes {
        public static final int layout_permission_rational_dialog = R.layout.layout_permission_rational_dialog;
    }

    /**
     * String resources used by the dialog and its callers.
     */
    public static final class StringRes {
        public static final int str_permission_splash_title = R.string.str_permission_splash_title;
        public static final int str_permission_no_perms_title = R.string.str_permission_no_perms_title;
        public static final int str_permission_splash_des = R.string.str_permission_splash_des;
        public static final int str_permission_media_des = R.string.str_permission_media_des;
        public static final int str_permission_record_des = R.string.str_permission_record_des;
        public static final int str_permission_save_des = R.string.str_permission_save_des;
        public static final int str_permission_profile_des = R.string.str_permission_profile_des;
        public static final int str_permission_title_storage = R.string.str_permission_title_storage;
        public static final int str_permission_title_camera = R.string.str_permission_title_camera;
        public static final int str_permission_title_microphone = R.string.str_permission_title_microphone;
        public static final int str_allow = R.string.str_allow;
        public static final int str_refuse = R.string.str_refuse;
    }
}
