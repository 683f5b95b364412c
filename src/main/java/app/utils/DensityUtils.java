/*
 * Converts dp and sp to whole pixels with TypedValue. All dp variants funnel into dpToPx(Context,
 * float), and both units share res() to pick the context's resources or the system ones.
 */
package app.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp and sp to pixels, rounded to the nearest pixel. Without a context the system display
 * metrics are used.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * A null context is allowed and uses the system display metrics, which ignore any per-context
     * configuration.
     */
    private static Resources res(Context context) {
        return context != null ? context.getResources() : Resources.getSystem();
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res(context).getDisplayMetrics()));
    }

    public static int dpToPx(float dp) {
        return dpToPx(null, dp);
    }

    public static int dp(float dp) {
        return dpToPx(null, dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(null, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPixel(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // sp also applies the user's font scale, so 14 sp at density 2 and font scale 1.3 is 36.4
        // and rounds to 36.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, res(context).getDisplayMetrics()));
    }
}
