/*
 * Builds engine display contexts whose source and destination rectangles are the same QRect, and
 * attaches the given surface object to each one. The content is placed either at the origin with a
 * fixed size or centered in a viewport. Every factory returns null for non-positive content sizes
 * instead of building a context.
 */
package viva.mid.ve.userdata;

import com.dordeno.jallarix.sdk.utils.VeMSize;

import app.clip.model2.ClipMediaInfo;
import jallarix.engine.base.QDisplayContext;
import jallarix.utils.QRect;

/**
 * DisplayContext 工厂类（按分辨率/适配策略创建显示上下文）。
 */

public class DisplayContexts {
    /**
     * 创建在视窗中居中的 DisplayContext。
     *
     * - 剪辑信息标记为横置时交换原始帧的宽高；
     * - 视窗与原始帧的宽高均不相同时，按缩放后的尺寸计算偏移。
     * - 旋转角度取自传入的剪辑信息 `ClipMediaInfo`。
     */
    public static QDisplayContext createFittedDisplayContext(VeMSize viewPortSize, VeMSize oriFrameSize,
            int streamType, Object surfaceView, ClipMediaInfo magicRequestInfo) {
        // Works on a copy, so the width/height swap below never changes the caller's oriFrameSize.
        final VeMSize newOriFrameSize = new VeMSize(oriFrameSize.width, oriFrameSize.height);

        if (viewPortSize.width <= 0 || viewPortSize.height <= 0
                || newOriFrameSize.width <= 0 || newOriFrameSize.height <= 0) {
            return null;
        }

        if(magicRequestInfo.isSideways()) {
            // XOR swap of width and height, e.g. 1920x1080 becomes 1080x1920.
            newOriFrameSize.width = newOriFrameSize.width ^ newOriFrameSize.height;
            newOriFrameSize.height = newOriFrameSize.height ^ newOriFrameSize.width;
            newOriFrameSize.width = newOriFrameSize.width ^ newOriFrameSize.height;
        }

        int left;
        int top;
        int rectWidth = newOriFrameSize.width;
        int rectHeight = newOriFrameSize.height;
        // If any viewport side equals any frame side, the frame is centered at its own size, and
        // the offsets go negative when the frame is larger. For example, viewport 1080x1200 with
        // frame 1080x1920 gives left 0 and top (1200-1920)/2 = -360.
        if(viewPortSize.width == newOriFrameSize.width
                || viewPortSize.width == newOriFrameSize.height
                || viewPortSize.height == newOriFrameSize.width
                || viewPortSize.height == newOriFrameSize.height) {
            left = (viewPortSize.width - newOriFrameSize.width) / 2;
            top = (viewPortSize.height - newOriFrameSize.height) / 2;
        } else {
            VeMSize realFrameSize = AlignUtil.scaleToFit(new VeMSize(newOriFrameSize.width, newOriFrameSize.height), viewPortSize);// 根据原始数据的视窗比,在编辑窗口内缩放
            left = (viewPortSize.width - realFrameSize.width) / 2;
            top = (viewPortSize.height - realFrameSize.height) / 2;
            rectWidth = realFrameSize.width;
            rectHeight = realFrameSize.height;
        }
        // The rectangle has the unscaled frame size, except in the else branch where both its
        // offsets and its size come from the scaled size.
        final QRect srcRect = new QRect(left, top, left + rectWidth,
                top + rectHeight);

        final QDisplayContext displayContext = new QDisplayContext(srcRect, srcRect, 0,
                magicRequestInfo.getRotation(), 0, 3, streamType);
        displayContext.setSurfaceHolder(surfaceView);

        return displayContext;
    }

    /**
     * 创建固定宽高的 DisplayContext（warpping 为 true）。
     */
    public static QDisplayContext createDisplayContext(int width, int height, int streamType, Object surfaceView) {
        // Delegates with warpping set to true, which selects the 65537 mode value in
        // createDisplayContextWithMode.
        return createDisplayContextWithMode(width, height, streamType, surfaceView, true);
    }

    /**
     * 创建指定渲染模式的 DisplayContext。
     */
    public static QDisplayContext createDisplayContextWithMode(int width, int height, int streamType, Object surfaceView, boolean warpping) {
        if (width <= 0 || height <= 0) {
            return null;
        }

        final QRect srcRect = new QRect(0, 0, width, height);

        QDisplayContext displayContext = null;
        // The two branches differ only in the mode value: 65537 when warpping is true and 65538
        // otherwise. The rectangle always starts at the origin.
        if (warpping) {
            displayContext = new QDisplayContext(srcRect, srcRect, 0, 0, 0,
                    65537, streamType);
        } else {
            displayContext = new QDisplayContext(srcRect, srcRect, 0, 0, 0,
                    65538, streamType);
        }

        displayContext.setSurfaceHolder(surfaceView);

        return displayContext;
    }

    /**
     * 在视窗中居中放置给定尺寸的 DisplayContext。
     */
    public static QDisplayContext createCenteredDisplayContext(int clipWidth, int clipHeight, VeMSize viewportSize, int streamType, Object surfaceView) {
        if (clipWidth <= 0 || clipHeight <= 0) {
            return null;
        }

        // The viewport size is not checked, and a clip larger than the viewport gives negative
        // offsets. For example, viewport 720x1280 with clip 720x405 gives left 0 and top
        // (1280-405)/2 = 437.
        int top = (viewportSize.height - clipHeight) / 2;
        int left = (viewportSize.width - clipWidth) / 2;

        final QRect srcRect = new QRect(left, top, left + clipWidth, top + clipHeight);
        final QDisplayContext displayContext = new QDisplayContext(srcRect, srcRect, 0, 0, 0,
                65537, streamType);
        displayContext.setSurfaceHolder(surfaceView);

        return displayContext;
    }
}
