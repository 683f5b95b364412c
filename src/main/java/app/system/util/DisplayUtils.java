/*
 * A static helper. For example, 16 dp at density 2.625 gives 42 px, and 1 dp at density 1.5 gives
 * 1.5, which rounds to 2.
 */
package app.system.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp to pixels for the context's display, rounded to the nearest pixel.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
