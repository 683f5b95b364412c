/*
 * Decides whether an image URL names a WebP file with a case-insensitive substring test; the other
 * static methods take image sources, a context and a target ImageView for display.
 */
package app.overlay.text;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class NetImageUtils {
    private static  final String TAG = "NetImageUtils";
    public static boolean isWebp(String url)
    {
        if(TextUtils.isEmpty(url)){
            return false;
        }
        // Lower-cases first, so "A.WEBP" matches, and the test finds ".webp" anywhere in the
        // string, so "x.webp?size=2" also returns true.
        return url.toLowerCase().contains(".webp");
    }

    public static void init(){

    }
    public static void setup(final Context context) {

    }
    @Deprecated
    public static void displayImage(int resHolder, String url, ImageView imageView) {
    }

    public static void displayImageWithError(Context ctx, int resHolder, int resError,
                                             String url, ImageView imageView) {

    }

    public static void loadImageRes(Context ctx, int resId, @NonNull ImageView imageView) {
    }
}
