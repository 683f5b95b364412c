// Stand-in for the native video engine's bridge between its bitmaps and android.graphics.Bitmap.
package jallarix.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class QAndroidBitmapFactory {
    /** Copies the engine bitmap into the given Android bitmap, scaled to its size; 0 = OK. */
    public static int transformQBitmapIntoBitmap(QBitmap src, Bitmap dst) {
        if (src == null || src.isRecycled() || dst == null || dst.isRecycled() || !dst.isMutable()) return 2;
        dst.eraseColor(0);
        if (src.pixels != null) new Canvas(dst).drawBitmap(src.pixels, null, new Rect(0, 0, dst.getWidth(), dst.getHeight()), null);
        return 0;
    }

    public static Bitmap createBitmapFromQBitmap(QBitmap src, boolean recycleSrc) {
        if (src == null || src.isRecycled()) return null;
        Bitmap out = src.pixels != null ? src.pixels.copy(Bitmap.Config.ARGB_8888, true)
                : Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888);
        if (recycleSrc) src.recycle();
        return out;
    }
}
