/*
 * Derives pixel sizes for a QStoryboard from the engine's clip and storyboard properties.
 * getClipResolution reads a clip's source size and applies its crop and rotation.
 * getStoryboardResolution uses the theme's export size when the theme id carries the stream flag.
 * Otherwise it snaps the first clip's ratio, caps it to the device limit from ExportSizeUtil and
 * aligns it. getDisplaySize returns the size stored in property 16395, or computes it and stores
 * it through setStoryboardResolution, so later calls read the stored value.
 */
package app.video.util;

import android.graphics.Rect;

import com.sdk.compose.base.helper.EngineUtil;

import com.dordeno.mobile.component.localcompose.CLogger;
import com.dordeno.mobile.component.localcompose.entity._LocalSize;

import jallarix.engine.base.QStyle;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QSceneClip;
import jallarix.engine.cover.QCover;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

public class StoryboardUtil {
    public static final String TAG = "QEStoryboardUtil";
    /**
     * Bit 41 of a theme id, tested by hasThemeSizeFlag.
     */
    private static final Long FLAG_THEME_SIZE_BIT = (1L) << 41;
    /**
     * Bit 56. Theme ids at or below this value are treated as no theme by getThemeId and
     * hasThemeStreamFlag.
     */
    private static final Long FLAG_SCENE_BIT = (1L) << 56;



    /**
     * Returns null when the clip has no crop property. A value of any type other than QRect would
     * throw ClassCastException at the cast.
     */
    private static Rect getCropRect(QClip qClip) {
        Rect rect = new Rect();
        Object property = qClip.getProperty(12314);

        if (property == null) {
            return null;
        }
        QRect qRect = (QRect) property;
        rect.set(qRect.left, qRect.top, qRect.right, qRect.bottom);
        return rect;
    }

    /**
     * Returns null for a null storyboard, an index out of range, a null clip, or a clip with no
     * video info.
     */
    public static _LocalSize getClipResolution(QStoryboard qStoryboard, int index) {
        _LocalSize qESize = null;
        int rotation = 0;
        if (!(qStoryboard == null || index >= qStoryboard.getClipCount() || index < 0)) {
            QClip qClip = qStoryboard.getClip(index);
            if (qClip == null) {
                return null;
            }

            // Rotation is read only for clips that are neither QSceneClip nor QCover. If reading
            // it fails, the error is logged and rotation stays 0.
            if (!(qClip instanceof QSceneClip) && !(qClip instanceof QCover)) {
                try {
                    rotation = (Integer) qClip.getProperty(12315);

                    // The rotation is brought into range: -90 becomes 270 and 450 becomes 90.
                    // Multiples of 360 end up at 0 or 360, and neither swaps the sides.
                    if(rotation < 0){
                        rotation = rotation % 360 + 360;
                    }else if(rotation > 360){
                        rotation = rotation % 360;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CLogger.logNormal(TAG, "getClipResolution exception:" + e.getMessage());
                }
            }

            QVideoInfo qVideoInfo = (QVideoInfo) qClip.getProperty(12291);
            if (qVideoInfo != null) {
                int width = qVideoInfo.get(3);
                int height = qVideoInfo.get(4);
                Rect cropRect;
                // Crop rect values are in units of 1/10000 of the full frame
                if ((cropRect = getCropRect(qClip)) != null) {
                    // For example, a 1920-wide frame with a crop from 0 to 5000 gives 1920 * 5000
                    // / 10000 = 960.
                    width = width * (cropRect.right - cropRect.left) / 10000;
                    height = height * (cropRect.bottom - cropRect.top) / 10000;
                }
                qESize = new _LocalSize(width, height);
            }
            // A quarter turn swaps width and height, so a rotated 1080x1920 clip reports
            // 1920x1080.
            if (null != qESize && (rotation == 90 || rotation == 270)) {
                int swap = qESize.height;
                qESize.height = qESize.width;
                qESize.width = swap;
            }
        }
        return qESize;
    }

    /**
     * Returns null when the storyboard is null or its first clip has no resolution.
     */
    public static _LocalSize getStoryboardResolution(QStoryboard qStoryboard) {

        if (qStoryboard == null) {
            return null;
        }
        boolean hasThemeStream = hasThemeStreamFlag(qStoryboard);
        if (hasThemeStream) {
            long themeId = getThemeId(qStoryboard);
            // The theme's own export size takes priority. If it cannot be loaded, a theme id with
            // bit 41 set falls back to 640x480, and any other theme id falls through to the
            // clip-based size.
            if (themeId > 0 && !isEmptyThemeId(themeId)) {
                _LocalSize themeStreamSize = getThemeStreamSize(EngineUtil.getThemePath(themeId));
                if (themeStreamSize != null) {
                    return themeStreamSize;
                }
                if (hasThemeSizeFlag(themeId)) {
                    return ExportSizeUtil.createDefaultSize();
                }
            }
        }
        _LocalSize streamOrigSize = getClipResolution(qStoryboard, 0);
        if (streamOrigSize == null) {
            return null;
        }
        _LocalSize limitSize = ExportSizeUtil.getLimitSize();

        // The snapped size has a 720 or 480 short side. For example, 1920x1080 on a high-end
        // device becomes 1280x720.
        _LocalSize srcStoryboardSize = ExportSizeUtil.snapToStandardRatio(streamOrigSize);
        boolean isSrcLandscape = srcStoryboardSize.width > srcStoryboardSize.height;
        // The size is too big if its area exceeds the limit's area, or if either edge exceeds the
        // limit once both are compared in landscape form. With a 1080 square limit, 1280x720 fails
        // on its 1280 width even though its area is smaller.
        boolean istoBig = (srcStoryboardSize.width * srcStoryboardSize.height > limitSize.width * limitSize.height)
                || (isSrcLandscape ? (srcStoryboardSize.width > limitSize.width || srcStoryboardSize.height > limitSize.height) : (srcStoryboardSize.height > limitSize.width || srcStoryboardSize.width > limitSize.height)
        );
        if (istoBig) {
            // Portrait sizes are turned to landscape for scaleToFit and turned back afterwards, so
            // the limit always applies to the long edge first.
            if (!isSrcLandscape) {
                srcStoryboardSize = new _LocalSize(srcStoryboardSize.height, srcStoryboardSize.width);
            }
            srcStoryboardSize = ExportSizeUtil.scaleToFit(srcStoryboardSize, limitSize);
            if (!isSrcLandscape) {
                srcStoryboardSize = new _LocalSize(srcStoryboardSize.height, srcStoryboardSize.width);
            }
        }
        // With the theme stream flag set, one side is widened so the size takes the limit's aspect
        // ratio. With a square limit, 1280x720 becomes 1280x1280.
        if (hasThemeStream) {
            _LocalSize realLimit = isSrcLandscape ? new _LocalSize(limitSize.width, limitSize.height) : new _LocalSize(limitSize.height, limitSize.width);
            int desiredWidth = (srcStoryboardSize.height * realLimit.width) / realLimit.height;
            int desiredHeight;

            if (desiredWidth < srcStoryboardSize.width) {
                desiredHeight = (realLimit.height * srcStoryboardSize.width) / realLimit.width;
                desiredWidth = srcStoryboardSize.width;
            } else {
                desiredHeight = srcStoryboardSize.height;
            }
            srcStoryboardSize = new _LocalSize(desiredWidth, desiredHeight);
        }
        // alignSize changes srcStoryboardSize in place and returns that same object.
        _LocalSize desiredSize = ExportSizeUtil.alignSize(srcStoryboardSize);
        // For a portrait result whose first clip's property 12289 equals 2, the size is replaced
        // by the square from createLimitSize.
        if (desiredSize.width < desiredSize.height) {
            QClip qClip = qStoryboard.getClip(0);
            if (qClip != null && (((Integer) qClip.getProperty(12289)).intValue() == 2)) {
                _LocalSize limitSizeV = ExportSizeUtil.createLimitSize();
                if (!ExportSizeUtil.isInvalidSize(limitSizeV)) {
                    desiredSize.width = limitSizeV.width;
                    desiredSize.height = limitSizeV.height;
                }
            }
        }
        return desiredSize;
    }

    /**
     * A stored QPoint in property 16395 is returned as the size. Otherwise the size is computed
     * and stored only when both sides are positive, so a failed computation is retried on the next
     * call.
     */
    public static _LocalSize getDisplaySize(QStoryboard qStoryboard) {
        QPoint point;

        if (qStoryboard == null) {
            return null;
        }
        Object property = qStoryboard.getProperty(16395);

        if (property == null || !(property instanceof QPoint)) {
            _LocalSize storyboardResolution = getStoryboardResolution(qStoryboard);
            if (storyboardResolution == null || storyboardResolution.height <= 0 || storyboardResolution.width <= 0) {
                return storyboardResolution;
            }
            setStoryboardResolution(qStoryboard, storyboardResolution);
            return storyboardResolution;
        }
        point = (QPoint) property;
        return new _LocalSize(point.x, point.y);
    }

    /**
     * Returns the raw property value only when it exceeds the bit-56 flag, otherwise 0. A value of
     * any type other than Long would throw at the cast.
     */
    private static long getThemeId(QStoryboard qStoryboard) {
        if (qStoryboard == null) {
            return 0;
        }
        Long value = (Long) qStoryboard.getProperty(16394);

        if (value == null) {
            return 0;
        }
        if (value > FLAG_SCENE_BIT) {
            return value;
        }
        return 0;
    }

    /**
     * Returns null unless the storyboard has a data clip and property 12291 is set.
     */
    public static QVideoInfo getVideoInfo(QStoryboard qStoryboard) {
        QVideoInfo videoInfo;

        if (qStoryboard == null) {
            return null;
        }
        if (qStoryboard.getDataClip() == null) {
            return null;
        }
        Object property = qStoryboard.getProperty(12291);

        if (property == null) {
            return null;
        }
        videoInfo = (QVideoInfo) property;
        return videoInfo;
    }

    /**
     * Returns null when the theme cannot be loaded or reports a zero or negative size. Otherwise
     * the theme size is fitted to the device limit by computeStreamSize, keeping its orientation.
     */
    public static _LocalSize getThemeStreamSize(String themePath) {
        QSize loadThemeExportSize = loadThemeExportSize(themePath);
        if (loadThemeExportSize != null && loadThemeExportSize.mWidth > 0 && loadThemeExportSize.mHeight > 0) {
            _LocalSize limitSize = ExportSizeUtil.getLimitSize();
            _LocalSize streamSize = ExportSizeUtil.computeStreamSize(new _LocalSize(loadThemeExportSize.mWidth, loadThemeExportSize.mHeight), limitSize);
            CLogger.logTrace(TAG, "getThemeStreamSize resultSize=" + streamSize);
            CLogger.logTrace(TAG, "getThemeStreamSize limitSize=" + limitSize);
            CLogger.logTrace(TAG, "getThemeStreamSize xytSize=" + loadThemeExportSize.mWidth + "," + loadThemeExportSize.mHeight);
            return streamSize;
        }
        return null;
    }

    /**
     * Any non-zero result from create or getThemeExportSize is treated as failure. destroy is
     * called on every path, so the QStyle is never left open.
     */
    public static QSize loadThemeExportSize(String themePath) {
        QStyle qStyle = new QStyle();
        if (qStyle.create(themePath, null, 1) != 0) {
            qStyle.destroy();
            return null;
        }
        QSize qSize = new QSize();
        if (qStyle.getThemeExportSize(qSize) != 0) {
            qStyle.destroy();
            return null;
        }
        qStyle.destroy();
        return qSize;
    }

    private static boolean hasThemeSizeFlag(long flag) {
        return (FLAG_THEME_SIZE_BIT & flag) != 0;
    }

    private static boolean hasThemeStreamFlag(QStoryboard qStoryboard) {
        return getThemeId(qStoryboard) > FLAG_SCENE_BIT;
    }

    /**
     * Writes the size as a QPoint, which getDisplaySize reads back on later calls. A null argument
     * writes nothing and returns false.
     */
    public static boolean setStoryboardResolution(QStoryboard qStoryboard, _LocalSize size) {
        CLogger.logTrace(TAG, "setStoryboardResolution size=" + size);
        if (size == null || qStoryboard == null) {
            return false;
        }
        qStoryboard.setProperty(16395, new QPoint(size.width, size.height));
        return true;
    }

    /**
     * Both 0 and exactly the bit-56 value count as no theme.
     */
    private static boolean isEmptyThemeId(long themeId) {
        return FLAG_SCENE_BIT.longValue() == themeId || themeId == 0;
    }
}
