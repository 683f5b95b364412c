/*
 * Copies one app R string id into a nested holder, so engine API code can refer to it through this
 * class.
 */
package engineapi.config;

import com.privatra.status.video.edit.R;

/**
 * Resource ids of the engine API module under the names its callers use (aapt gives every R
 * package the same ids). Holds only the ids that callers read.
 */
public final class AppRes {

    public static final class StringRes2 {
        public static final int jallarix_str_ve_msg_duration_limit_video_export_to_gallery = R.string.jallarix_str_ve_msg_duration_limit_video_export_to_gallery;
    }
}
