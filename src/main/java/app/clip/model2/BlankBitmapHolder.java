/*
 * Holds one blank bitmap in the 32-bit A8R8G8B8 colour space together with the width and height it
 * was created for. The constructor allocates it immediately. resize allocates a replacement only
 * when the size actually changes. recycle and setBitmap replace the held reference without
 * touching the stored dimensions.
 */
package app.clip.model2;

import jallarix.utils.QBitmap;
import jallarix.utils.QBitmapFactory;
import jallarix.utils.QColorSpace;

public class BlankBitmapHolder {
    private QBitmap bitmap = null;
    private int width = 0;
    private int height = 0;

    public BlankBitmapHolder(int w, int h) {
        this.width = w;
        this.height = h;
        QBitmap bitmap = QBitmapFactory.createQBitmapBlank(w, h,
                QColorSpace.QPAF_RGB32_A8R8G8B8);
        this.bitmap = bitmap;
    }

    /**
     * Returns true only when a new bitmap was allocated, so callers can tell whether the previous
     * reference is stale; the old bitmap is simply dropped, not released explicitly.
     */
    public boolean resize(int w, int h) {
        // Same size; no need to allocate a new bitmap.
        if (w == this.width && h == this.height) {
            return false;
        }
        if (this.bitmap != null) {
            this.bitmap = null;
        }
        this.width = w;
        this.height = h;
        QBitmap bitmap = QBitmapFactory.createQBitmapBlank(w, h,
                QColorSpace.QPAF_RGB32_A8R8G8B8);
        this.bitmap = bitmap;
        return true;
    }

    public QBitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap = null;
        }
    }

    /**
     * The stored width and height are not updated here, so a later resize compares against the
     * size from the last constructor or resize call.
     */
    public void setBitmap(QBitmap bitmap) {
        this.bitmap = bitmap;
    }
}
