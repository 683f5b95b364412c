/*
 * Converts rectangles between coordinates measured in units of 1/10000 of a frame and pixel
 * coordinates. It also remaps a rectangle for a rotation of 0, 90, 180 or 270 degrees inside a
 * given frame size.
 */
package viva.mid.ve.userdata;

import android.graphics.Rect;
import android.graphics.RectF;

import jallarix.utils.QRect;

public class RectUtils {

    /**
     * 将以万分比表示的 QRect 换算为指定宽高下的 Rect
     *
     * @param rect
     * @param outWidth
     * @param outHeight
     * @return
     */
    public static Rect toScaledRect(QRect rect, int outWidth, int outHeight) {
        if (rect != null && outWidth > 0 && outHeight > 0) {
            Rect newRect = new Rect();

            // Example: left 2500 with outWidth 1080 gives round(2500 * 1080 / 10000) = 270; the
            // horizontal edges use the width and the vertical edges use the height.
            newRect.left = scaleValue(rect.left, outWidth, 10000);
            newRect.right = scaleValue(rect.right, outWidth, 10000);
            newRect.top = scaleValue(rect.top, outHeight, 10000);
            newRect.bottom = scaleValue(rect.bottom, outHeight, 10000);

            return newRect;
        }
        return null;
    }

    public static int scaleValue(float value, int scale, int base) {
        return Math.round(value * scale / base);
    }

    /**
     * RectF 转 Rect
     *
     * @param rect
     * @param inWidth
     * @param inHeight
     * @return
     */
    public static Rect rectFToRect(RectF rect, int inWidth, int inHeight) {
        if (rect != null && inWidth > 0 && inHeight > 0) {
            Rect newRect = new Rect();

            // This reverses toScaledRect: a pixel left of 270 in a 1080-wide frame gives round(270
            // * 10000 / 1080) = 2500.
            newRect.left = unscaleValue(rect.left, inWidth, 10000);
            newRect.top = unscaleValue(rect.top, inHeight, 10000);
            newRect.right = unscaleValue(rect.right, inWidth, 10000);
            newRect.bottom = unscaleValue(rect.bottom, inHeight, 10000);

            return newRect;
        }

        return null;
    }

    public static int unscaleValue(float value, int scale, int base) {
        // A zero scale returns 0 instead of dividing; rectFToRect already rejects non-positive
        // sizes before calling this.
        if (scale == 0) {
            return 0;
        }
        return Math.round(value * base / scale);
    }

    /**
     * 根据旋转角度，转换矩形的区域
     *
     * @param rect
     * @param rotate
     * @param pWidth
     * @param pHeight
     * @return
     */
    public static QRect rotateRect(QRect rect, int rotate, int pWidth, int pHeight) {
        if (rect == null) {
            return null;
        }

        QRect dstRect = new QRect();

        switch (rotate) {
            case 90:
                // Example at 90 degrees with a 100 by 200 frame: (10, 20, 30, 40) becomes (160,
                // 10, 180, 30), whose x values now run across pHeight.
                dstRect.set(pHeight - rect.bottom, rect.left, pHeight - rect.top, rect.right);
                break;
            case 180:
                dstRect.set(pWidth - rect.right, pHeight - rect.bottom, pWidth - rect.left, pHeight - rect.top);
                break;
            case 270:
                dstRect.set(rect.top, pWidth - rect.right, rect.bottom, pWidth - rect.left);
                break;
            case 0:
            default:
                // Any other angle, such as -90 or 360, copies the rectangle unchanged.
                dstRect.set(rect.left, rect.top, rect.right, rect.bottom);
                break;
        }
        return dstRect;
    }
}
