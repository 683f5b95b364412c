/*
 * Makes the activity's status bar translucent on API 19 and later, then tries to switch the status
 * bar text between dark and light through a vendor window API found by reflection.
 */
package c.s.f.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    public static void setLightStatusBar(Activity activity) {
        if (isSupported()) {
            // Light here means dark is false, so the dark-text flag is cleared.
            applyStatusBar(activity, true, false);
        }
    }

    public static void setStatusBarMode(Activity activity, boolean dark) {
        if (isSupported()) {
            applyStatusBar(activity, true, dark);
        }
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void applyStatusBar(Activity activity, boolean translucent, boolean dark) {
        Window      window  = activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        int                        bits     = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (translucent) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // setAttributes is needed for the changed flags to reach the window.
        window.setAttributes(winParams);
        //修改miui状态栏字体颜色
        Class clazz = window.getClass();
        try {
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask, so passing the flag as the mask sets it when
            // dark and clears it otherwise. On devices without that class, field or method, the
            // throwable is swallowed and only the translucent flag applies.
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Throwable e) {

        }
    }

}
