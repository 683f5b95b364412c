/*
 * Converts between dp, px and sp and reads screen, status-bar and navigation-bar sizes. Density
 * and the screen width and height are cached in static fields, filled on first use from the
 * Application held by ApplicationHolder, so that must be set first. adjustNavigationBar refreshes
 * the size cache.
 */
package app.system.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class ScreenUtils {
    /**
     * -1 marks the density as not yet read; screenWidth and screenHeight use 0 the same way.
     */
    private static float density = -1;
    private static int screenWidth;
    private static int screenHeight;

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     *
     * @param dpValue dpValue
     * @return px
     */
    public static float dpToPx(float dpValue) {
        // The result is truncated to a whole pixel before being returned as a float; example: 10dp
        // at density 2.75 gives 27.5, returned as 27.0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, ApplicationHolder.getApplication().getResources().getDisplayMetrics());
    }

    public static int dpToPxInt(float dpValue) {
        final float density = getDensity();
        // Adding 0.5 before the cast rounds to the nearest pixel; example: 10dp at density 2.75
        // gives 27.5 + 0.5, cast to 28.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Returns the real display height minus the height available to apps, so 2400 real and 2280
     * usable pixels give 120. Before API 17 both heights come from getMetrics, giving 0.
     */
    public static int getNavBarHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            d.getRealMetrics(realDisplayMetrics);
        } else {
            d.getMetrics(realDisplayMetrics);
        }

        int realHeight = realDisplayMetrics.heightPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;

        return realHeight - displayHeight;
    }

    /**
     * 获得屏幕密度
     *
     * @return 屏幕密度
     */
    public static float getDensity() {
        if (density != -1) {
            return density;
        }
        Context context = ApplicationHolder.getApplication();
        density = context.getResources().getDisplayMetrics().density;
        return density;
    }

    /**
     * 获取屏幕高度
     *
     * @return 屏幕高度
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return -1;
        }
        // Uses real metrics where available, so the height includes system bars, unlike
        // getScreenWidth(Context), which reads resource display metrics.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            d.getRealMetrics(dm);
        } else {
            d.getMetrics(dm);
        }
        return dm.heightPixels;
    }

    public static int getCachedScreenHeight() {
        // Zero means not computed yet, so a computed height of zero triggers initScreenSize again
        // on every call.
        if (screenHeight != 0) {
            return screenHeight;
        }
        initScreenSize();
        return screenHeight;
    }

    /**
     * 获取状态栏高度
     *
     * @param context Android上下文，获取APP相关的环境
     * @return 该Activity的状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension; 0 is returned when the identifier
        // is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getCachedScreenWidth() {
        if (screenWidth != 0) {
            return screenWidth;
        }
        initScreenSize();
        return screenWidth;
    }

    private static void initScreenSize() {
        Context context = ApplicationHolder.getApplication();
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;

        // When NavigationBarUtils reports a navigation bar, the value from getStatusBarHeight is
        // subtracted from the cached height.
        if (NavigationBarUtils.hasNavigationBar(context)) {
            screenHeight -= ScreenUtils.getStatusBarHeight(context);
        }

        screenWidth = dm.widthPixels;
    }

    /**
     * dp 转  px
     *
     * @param dp dp
     * @return px
     */
    public static float dpToPxFloat(float dp) {
        // Returns the unrounded value plus 0.5, so a caller casting to int gets the rounded pixel
        // count.
        return dp * getDensity() + 0.5f;
    }

    /**
     * Get the sizes of the text converted from px
     *
     * @param pxValue px值
     * @return Text sizes
     */
    public static int pxToSp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Divides by the font-scaled density and rounds; example: 42px at scaledDensity 3 gives
        // 14sp.
        return (int) (pxValue / fontScale + 0.5f);
    }

    /** Width of the display in pixels; -1 for a null context. */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth() {
        return getCachedScreenWidth();
    }

    public static int getScreenHeight() {
        return getCachedScreenHeight();
    }

    /** Re-reads the cached screen size, after the navigation bar was shown or hidden. */
    public static void adjustNavigationBar(Context context) {
        // Overwrites both cached sizes with values read again from the Application's display
        // metrics.
        initScreenSize();
    }

    /** Dark status bar icons (for a light background) when dark is true, light ones otherwise. */
    public static void setStatusBarDark(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so older versions and a null
        // activity return without change.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Reads the current flags and toggles only the light-status-bar bit, so other system UI
        // flags are kept.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
