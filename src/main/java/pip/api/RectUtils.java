/*
 * Geometry helpers for picture-in-picture elements. They fit a size to an aspect ratio, express a
 * centred child as edges in ten-thousandths of its container, and fill a transform parameter
 * object.
 */
package pip.api;

import android.graphics.Rect;

import com.privatra.jallarix.common.MSize;

import jallarix.utils.QTransformPara;

public class RectUtils {

    /**
     * 以childSize为大小 将其放置在wrapSize的中心
     */
    public static Rect computeCenteredRect(MSize childSize, MSize wrapSize) {

        int dataWidth = childSize.width;
        int clientWidth = wrapSize.width;

        int dataHeight = childSize.height;
        int clientHeight = wrapSize.height;

        // Edges are in units of 1/10000 of the container. A 400 by 200 child in a 400 by 400
        // container gives left 0, right 10000, top 2500, bottom 7500. When a container dimension
        // is zero, both edges on that axis stay 0.
        Rect zoomRect = new Rect();
        if (clientWidth != 0) {
            int width = (clientWidth - dataWidth) * 10000 / 2 / clientWidth;
            zoomRect.left = width;
            zoomRect.right = width + dataWidth * 10000 / clientWidth;
        }

        if (clientHeight != 0) {
            int height = (clientHeight - dataHeight) * 10000 / 2 / clientHeight;
            zoomRect.top = height;
            zoomRect.bottom = height + dataHeight * 10000 / clientHeight;
        }

        return zoomRect;
    }

    /**
     * 适应指定的宽高比,宽和高,选择短边适应
     */
    public static MSize fitToRatio(MSize size, float ratio) {
        // A null size or a non-positive ratio returns the input object unchanged.
        if (size == null || ratio <= 0) {
            return size;
        }

        int wrapW;
        int wrapH;
        wrapW = size.width;
        wrapH = size.height;

        // This is the height needed at full width. If it exceeds the available height, the height
        // is kept and the width derived from it. So 400 by 400 with ratio 2.0 gives 400 by 200,
        // while ratio 0.5 gives 200 by 400.
        int curWidth = (int) (wrapW / ratio);
        int curHeight;

        if (curWidth > wrapH) {
            // 高度衡量
            curHeight = wrapH;
            curWidth = (int) (wrapH * ratio);
        } else {
            // 宽度衡量
            curHeight = curWidth;
            curWidth = wrapW;
        }

        return new MSize(curWidth, curHeight);
    }

    public static QTransformPara setTransformPara(QTransformPara transformPara, float scaleX, float scaleY, int angleZ,
            float shiftX, float shiftY, float rectL, float rectT, float rectR, float rectB) {
        transformPara.mScaleX = scaleX;
        transformPara.mScaleY = scaleY;
        transformPara.mAngleZ = angleZ;
        transformPara.mShiftX = shiftX;
        transformPara.mShiftY = shiftY;
        transformPara.mRectL = rectL;
        transformPara.mRectT = rectT;
        transformPara.mRectR = rectR;
        transformPara.mRectB = rectB;
        // The clear colour is set to opaque black whatever the arguments are, and the object
        // passed in is modified and returned.
        transformPara.mClearR = 0;
        transformPara.mClearG = 0;
        transformPara.mClearB = 0;
        transformPara.mClearA = 255;
        return transformPara;
    }

}
