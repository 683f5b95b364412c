/*
 * Opens decoding streams over a clip or a storyboard, and resets a clip's time range.
 * openClipStream and openStoryboardStream pass a fixed type (2 and 1) and a zero frame size into
 * openSessionStream. That method adds an fps of 0 and calls openSessionStreamWithParams, which
 * fills a QSessionStreamOpenParam and opens the stream.
 */
package viva.mid.ve.userdata;

import jallarix.engine.base.QRange;
import jallarix.engine.base.QSession;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.base.QSessionStreamOpenParam;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

/**
 * SessionStream 工具
 */

public class SessionStreamUtils {

    // region 打开SessionStream
    public static QSessionStream openClipStream(QClip clip, QRect renderRect, int resampleMode, int rotation, int usageType) {
        if (clip == null) {
            return null;
        }
        return openSessionStream(2, clip, 0, 0, renderRect, resampleMode, rotation, usageType);
    }

    public static QSessionStream openStoryboardStream(QStoryboard storyboard, QRect renderRect, int resampleMode, int rotation, int usageType) {
        if (storyboard == null) {
            return null;
        }
        return openSessionStream(1, storyboard, 0, 0, renderRect, resampleMode, rotation, usageType);
    }

    public static QSessionStream openSessionStream(int type, QSession session, int frameWidth, int frameHeight, QRect renderRect, int resampleMode, int rotation, int usageType) {
        return openSessionStreamWithParams(type, session, frameWidth, frameHeight, renderRect, resampleMode, rotation, usageType, 0);
    }

    /**
     * 打开SessionStream
     *
     * @param type
     * @param session
     * @param frameWidth
     * @param frameHeight
     * @param renderRect
     * @param mResampleMode
     * @param mRotation
     * @param mDecoderUsageType
     * @param mFps
     * @return
     */
    public static QSessionStream openSessionStreamWithParams(int type, QSession session, int frameWidth, int frameHeight, QRect renderRect, int mResampleMode, int mRotation, int mDecoderUsageType, int mFps) {
        if (session == null) {
            return null;
        }
        int ret = -1;

        QSessionStream sessionStream = new QSessionStream();
        // The frame dimensions pass through AlignUtil.align with 2 before being written into the
        // param's frame size.
        int width = AlignUtil.align(frameWidth, 2);
        int height = AlignUtil.align(frameHeight, 2);
        QSessionStreamOpenParam param = new QSessionStreamOpenParam();
        param.mDecoderUsageType = mDecoderUsageType;
        QSize frameSize = param.mFrameSize;
        frameSize.mWidth = width;
        frameSize.mHeight = height;
        QSize renderTargetSize = param.mRenderTargetSize;
        // renderRect must be non-null, because only session is checked. The render target takes
        // the rectangle's width and height, so (0, 0, 1280, 720) gives 1280 by 720.
        renderTargetSize.mWidth = renderRect.right - renderRect.left;
        renderTargetSize.mHeight = renderRect.bottom - renderRect.top;
        param.mResampleMode = mResampleMode;
        param.mRotation = mRotation;
        param.mFps = mFps;
        // Only a return of 0 from open yields the stream; any other code gives null.
        if (0 == sessionStream.open(type, session, param)) {
            ret = 0;
        }
        if (0 == ret) {
            return sessionStream;
        }
        return null;
    }
    // endregion

    // region 编辑操作

    /**
     * 重置时间线
     *
     * @param clip
     */
    public static void resetClipRange(QClip clip) {
        if (clip == null) {
            return;
        }

        // Reads the clip's range property, zeroes slot 0 and puts getRealVideoDuration into slot
        // 1; RangeConverter reads these two slots as start and end.
        QRange qRange = (QRange) clip.getProperty(12292);
        if (qRange != null) {
            qRange.set(0, 0);
            int duration = clip.getRealVideoDuration();
            // With a zero duration the method returns before setProperty, so the clip is not given
            // the modified range.
            if (duration == 0) {
                return;
            }
            qRange.set(1, duration);
            clip.setProperty(12292, qRange);
        }
    }
    // endregion
}
