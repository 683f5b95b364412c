/*
 * Re-exports the app's R string id through a nested holder, so callers read it from this class.
 */
package app.feature.tool.edit.template.ui;

import com.privatra.status.video.edit.R;

/**
 * Resource ids of the template preview under the names its callers use (aapt gives every R
 * package the same ids). Holds only the ids that callers read.
 */
public final class ModuleResource {

    public static final class StringRes2 {
        public static final int str_pro_template_success_tip = R.string.str_pro_template_success_tip;
    }
}
