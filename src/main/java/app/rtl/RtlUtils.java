/*
 * Reports whether layouts should run right-to-left: true only on API 17 or newer, with an
 * application available from ApplicationHolder, the manifest's supportsRtl flag set, and a default
 * locale whose layout direction is RTL. An Arabic locale without supportsRtl still gives false.
 */
package app.rtl;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import app.system.util.ApplicationHolder;

import java.util.Locale;

/**
 * 是否处于RTL
 */
public class RtlUtils {

    public static boolean isRtl() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        Application application = ApplicationHolder.getApplication();
        if (application == null) {
            return false;
        }
        boolean isSystemRtl = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL) == ApplicationInfo.FLAG_SUPPORTS_RTL;
        if (!isSystemRtl) {
            return false;
        }
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

}
