// Stand-in for the native video engine's bitmap: a blank ARGB picture of a fixed size (the engine draws nothing into it).
package jallarix.utils;

import android.graphics.Bitmap;

public class QBitmap {
    final int width, height, colorSpace;
    Bitmap pixels;
    private boolean recycled;

    QBitmap(int width, int height, int colorSpace) {
        this.width = width; this.height = height; this.colorSpace = colorSpace;
    }

    public boolean isRecycled() { return recycled; }

    public void recycle() {
        recycled = true;
        if (pixels != null) { pixels.recycle(); pixels = null; }
    }
}
