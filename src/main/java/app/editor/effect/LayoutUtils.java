/*
 * Stateless geometry helpers that turn sizes into centered rectangles in ten-thousandths of a
 * view, fit sizes to an aspect ratio, and fill transform parameters.
 */
package app.editor.effect;

import android.graphics.Rect;

import com.privatra.jallarix.common.MSize;

import jallarix.utils.QTransformPara;

public class LayoutUtils {
    /**
     * For example, a view width of 1000 and a move width of 500 give left (500*10000/2)/1000 =
     * 2500 and right 2500 + 5000 = 7500. A zero view dimension leaves that axis at 0.
     */
    public static Rect computeCenteredRect(MSize moveRect, MSize viewRect) {
        int mWidth = moveRect.width;
        int vWidth = viewRect.width;
        int mHeight = moveRect.height;
        int vHeight = viewRect.height;

        Rect rect = new Rect();
        if (vWidth != 0)
        {
            rect.left = ((vWidth - mWidth) * 10000 / 2) / vWidth;
            rect.right = rect.left + mWidth * 10000 / vWidth;
        }
        if (vHeight != 0)
        {
            rect.top = ((vHeight - mHeight) * 10000 / 2) / vHeight;

            rect.bottom = rect.top + mHeight * 10000 / vHeight;
        }
        return rect;
    }

    /**
     * Returns the largest size of the given width/height ratio inside size. For example, 1920x1080
     * with ratio 1 gives fitHeight 1920 > 1080, so the width becomes 1080 and the result is
     * 1080x1080. A null size or a ratio of zero or less returns the input object itself.
     */
    public static MSize fitSizeToRatio(MSize size, float ratio) {
        if (size == null || ratio <= 0) {
            return size;
        }
        int width = size.width;
        int height = size.height;
        int fitHeight = (int) (width / ratio);
        if (fitHeight > height)
        {
            width = (int) (height * ratio);
        }
        else
        {
            height = fitHeight;
        }
        return new MSize(width, height);
    }

    /**
     * Overwrites every listed field of transformPara and returns the same object, with the clear
     * colour fixed to opaque black.
     */
    public static QTransformPara fillTransformPara(QTransformPara transformPara,
                                                   float scaleX, float scaleY, int angleZ,
                                                   float shiftX, float shiftY,
                                                   float left, float top, float right, float bottom) {
        transformPara.mScaleX = scaleX;
        transformPara.mScaleY = scaleY;
        transformPara.mAngleZ = angleZ;

        transformPara.mShiftX = shiftX;
        transformPara.mShiftY = shiftY;

        transformPara.mRectL = left;
        transformPara.mRectT = top;
        transformPara.mRectR = right;
        transformPara.mRectB = bottom;

        transformPara.mClearR = 0;
        transformPara.mClearG = 0;
        transformPara.mClearB = 0;
        transformPara.mClearA = 255;
        return transformPara;
    }
}
