/*
 * Computes frame sizes for video export and storyboard streams. fitToExportType maps the export
 * type in ComposeParams to a square box and a longest-edge cap, then passes them to fitWithin.
 * fitWithin scales the short side with computeAlignedFit and falls back to scaleToFit when an edge
 * is still too long. alignSize then snaps both sides to the engine's alignment.
 * snapToStandardRatio, getLimitSize, scaleToFit and computeStreamSize are also called from
 * StoryboardUtil. alignSize and fitToExportType change the _LocalSize passed to them in place, so
 * callers share those objects.
 */
package app.video.util;

import com.sdk.compose.base.helper.EngineUtil;
import viva.mid.ve.userdata.DeviceInfo;

import com.dordeno.mobile.component.localcompose.ComposeParams;
import com.dordeno.mobile.component.localcompose.entity._LocalSize;

public class ExportSizeUtil {
    public static final int REF_WIDTH = 640;
    public static final int REF_HEIGHT = 480;

    // Aspect ratio constants
    private static final float RATIO_1_TO_1 = 1.0f;
    private static final float RATIO_3_TO_4 = 3.0f / 4.0f;
    private static final float RATIO_4_TO_3 = 4.0f / 3.0f;
    private static final float RATIO_4_TO_5 = 4.0f / 5.0f;
    private static final float RATIO_16_TO_9 = 16.0f / 9.0f;
    private static final float RATIO_9_TO_16 = 9.0f / 16.0f;
    private static final float RATIO_2_TO_1 = 2.0f;
    private static final float RATIO_CINEMA = 2.35f;

    public static final _LocalSize DEFAULT_SIZE = new _LocalSize(REF_WIDTH, REF_HEIGHT);
    public static final _LocalSize SMALL_SIZE = new _LocalSize(REF_WIDTH / 2, REF_HEIGHT / 2);

    /**
     * Rounds each side to the nearest multiple of 4 or 16, depending on the engine flag, writes
     * the result back into the same object and returns it; null goes back as null. For example, a
     * width of 1082 with factor 16 gives (1082 + 8) / 16 = 68, so 1088.
     */
    public static _LocalSize alignSize(_LocalSize size) {
        if (size != null) {
            size.width = _roundToMultiple(size.width, EngineUtil.useFourAlignment() ? 4 : 16);
            size.height = _roundToMultiple(size.height, EngineUtil.useFourAlignment() ? 4 : 16);
        }
        return size;
    }

    /**
     * Adds half the factor before integer division, so non-negative values round to the nearest
     * multiple with halves going up: 718 with factor 4 gives 720 / 4 = 180, so 720. A factor of
     * zero or less returns the value unchanged.
     */
    public static int _roundToMultiple(int value, int factor) {
        if (factor > 0) {
            return factor * ((value + (factor / 2)) / factor);
        }
        return value;
    }

    /**
     * Returns null for a null videoSize; parms must be non-null.
     */
    public static _LocalSize fitToExportType(ComposeParams parms, _LocalSize videoSize) {

        if (videoSize == null) {
            return null;
        }
        _LocalSize size = null;
        // A 368 by 640 input, in either orientation, has its 368 side changed to 360 on the
        // caller's object before fitting.
        if (videoSize.width == 368 && videoSize.height == 640) {
            videoSize.width = 360;
        } else if (videoSize.height == 368 && videoSize.width == 640) {
            videoSize.height = 360;
        }

        // Any export type not listed falls to the last branch, which uses a 360 box with a 640
        // cap.
        int expType = parms.expType;
        if (expType == ComposeParams.VIDEO_EXP_TYPE_720P) {
            size = fitWithin(videoSize, 720, 1280);
        } else if (expType == ComposeParams.VIDEO_EXP_TYPE_1080P) {
            size = fitWithin(videoSize, 1080, 1920);
        } else if (expType == ComposeParams.VIDEO_EXP_TYPE_2KHD) {
            size = fitWithin(videoSize, 1600, 2560);
        } else if (expType == ComposeParams.VIDEO_EXP_TYPE_4KHD) {
            size = fitWithin(videoSize, 2160, 3840);
        } else {
            size = fitWithin(videoSize, 360, 640);
        }
        return alignSize(size);
    }

    public static _LocalSize createDefaultSize() {
        _LocalSize size = new _LocalSize();
        size.width = REF_WIDTH;
        size.height = REF_HEIGHT;
        return size;
    }


    /**
     * Scales videoSize so its shorter side equals boxSize, then caps the longer side at maxEdge.
     * For example, 1920x1080 with box 720 gives 1280x720, which is within a 1280 cap and is
     * returned as is.
     */
    private static _LocalSize fitWithin(_LocalSize videoSize, int boxSize, int maxEdge) {
        _LocalSize question = new _LocalSize(boxSize, boxSize);

        // Scale so that the shorter side matches boxSize, aligned to 4
        _LocalSize vSize = computeAlignedFit(videoSize, question);

        // An edge at most 7 over the cap is clamped to the cap, which absorbs the overshoot from
        // rounding to 4; the other edge is left as it is.
        if (vSize.height < maxEdge + 8 && vSize.height > maxEdge) {
            vSize.height = maxEdge;
        }
        int width = vSize.width;
        if (width < maxEdge + 8 && width > maxEdge) {
            vSize.width = maxEdge;
        }

        // An edge still over the cap refits the original size into a maxEdge square. For example,
        // 3000x1000 with box 720 first gives 2160x720; it is then refit into 1280x1280 as
        // 1280x426.
        if (vSize.width > maxEdge || vSize.height > maxEdge) {
            vSize = scaleToFit(videoSize, new _LocalSize(maxEdge, maxEdge));
        }

        return vSize;

    }

    /**
     * Picks a square limit by checking which preset equals the reference size. If DEFAULT_SIZE
     * still holds REF_WIDTH by REF_HEIGHT, as its declaration passes them, the result is 480 by
     * 480.
     */
    public static _LocalSize createLimitSize() {
        _LocalSize size = new _LocalSize();
        boolean smallIsReference = (REF_WIDTH == SMALL_SIZE.width) && (REF_HEIGHT == SMALL_SIZE.height);
        boolean defaultIsReference = (REF_WIDTH == DEFAULT_SIZE.width) && (REF_HEIGHT == DEFAULT_SIZE.height);
        if (smallIsReference) {
            size.width = 240;
            size.height = 240;
        } else if (defaultIsReference) {
            size.width = 480;
            size.height = 480;
        } else {
            size.width = 720;
            size.height = 720;
        }
        return size;
    }

    /**
     * A null srcSize or dstSize returns srcSize unchanged, possibly null. Any side of zero or less
     * returns a new 640x480. Otherwise the result keeps the source ratio and fits inside dst: it
     * first tries dst's full height and, if that makes it too wide, uses dst's full width. Integer
     * division truncates. For example, 1920x1080 into 1280x1280 tries a width of 2275, which is
     * too wide, so it gives 1280x720.
     */
    public static _LocalSize scaleToFit(_LocalSize srcSize, _LocalSize dstSize) {
        if (srcSize == null || dstSize == null) {
            return srcSize;
        }
        if (isInvalidSize(srcSize) || isInvalidSize(dstSize)) {
            return new _LocalSize(DEFAULT_SIZE.width, DEFAULT_SIZE.height);
        }

        int resultHeight = dstSize.height;
        int resultWidth = (srcSize.width * resultHeight) / srcSize.height;
        if (resultWidth > dstSize.width) {
            resultHeight = (srcSize.height * dstSize.width) / srcSize.width;
            resultWidth = dstSize.width;
        }
        return new _LocalSize(resultWidth, resultHeight);
    }

    /**
     * dstSize is the size being scaled and srcSize is the box. The side whose ratio to the box is
     * smaller is set to the box side, the other side scales with it, and both are rounded to 4. An
     * invalid input returns the box object itself.
     */
    private static _LocalSize computeAlignedFit(_LocalSize dstSize, _LocalSize srcSize) {
        _LocalSize sourceSize = null;
        if (!(isInvalidSize(dstSize) || isInvalidSize(srcSize))) {
            float scaleWidth = ((float) dstSize.width) / ((float) srcSize.width);
            float scaleHeight = ((float) dstSize.height) / ((float) srcSize.height);
            int desiredWidth, desiredHeight;
            if (scaleWidth > scaleHeight) {
                desiredWidth = (int) (((float) dstSize.width) / scaleHeight);
                desiredHeight = srcSize.height;
            } else {
                desiredHeight = (int) (((float) dstSize.height) / scaleWidth);
                desiredWidth = srcSize.width;
            }
            desiredWidth = _roundToMultiple(desiredWidth, 4);
            desiredHeight = _roundToMultiple(desiredHeight, 4);
            sourceSize = new _LocalSize(desiredWidth, desiredHeight);
        }
        if (sourceSize != null) {
            return sourceSize;
        }
        return srcSize;
    }

    /**
     * High-end devices get a 1920 square (1080 * 16 / 9), all others a 1080 square.
     */
    public static _LocalSize getLimitSize() {
        if (DeviceInfo.isHighEndDevice()) {

            return new _LocalSize(1080 * 16 / 9, 1080 * 16 / 9);
        }
        return new _LocalSize(1080, 1080);

    }

    /**
     * Snap source size to a standard supported ratio.
     *
     * @param srcSize input source size
     * @return snapped size
     */
    public static _LocalSize snapToStandardRatio(_LocalSize srcSize) {
        // When srcSize is null, v stays -1 and Math.abs makes it 1, so a null input yields a 720
        // or 480 square. The ratios are tested in order and the first one within 0.04 wins, so
        // 1280x720 (1.778) becomes exactly 16:9; a ratio near none of them is kept as it is.
        float v = -1;
        if (null != srcSize) {
            float srcRatio = 1.0f * srcSize.width / srcSize.height;
            float deltaRatio = 0.04f;

            if (isRatioClose(srcRatio, RATIO_1_TO_1, deltaRatio)) {
                v = RATIO_1_TO_1;
            } else if (isRatioClose(srcRatio, RATIO_3_TO_4, deltaRatio)) {
                v = RATIO_3_TO_4;
            } else if (isRatioClose(srcRatio, RATIO_4_TO_3, deltaRatio)) {
                v = RATIO_4_TO_3;
            } else if (isRatioClose(srcRatio, RATIO_4_TO_5, deltaRatio)) {
                v = RATIO_4_TO_5;
            } else if (isRatioClose(srcRatio, RATIO_16_TO_9, deltaRatio)) {
                v = RATIO_16_TO_9;
            } else if (isRatioClose(srcRatio, RATIO_9_TO_16, deltaRatio)) {
                v = RATIO_9_TO_16;
            } else if (isRatioClose(srcRatio, RATIO_2_TO_1, deltaRatio)) {
                v = RATIO_2_TO_1;
            } else if (isRatioClose(srcRatio, RATIO_CINEMA, deltaRatio)) {
                v = RATIO_CINEMA;
            } else {
                v = srcRatio;
            }
        }
        v = Math.abs(v);
        // Ratios of 1 or less fix the width and derive the height: 9:16 on a high-end device gives
        // 720 by 720 / 0.5625 = 1280. Wider ratios fix the height instead, so 16:9 on other
        // devices gives (int) (1.7778 * 480) = 853 by 480.
        if (v <= 1.0f) {
            if(DeviceInfo.isHighEndDevice())
                return new _LocalSize(720, (int) (720.0f / v));
            return new _LocalSize(480, (int) (480.0f / v));
        }

        if(DeviceInfo.isHighEndDevice())
                return new _LocalSize((int) (v * 720.0f), 720);

            return new _LocalSize((int) (v * 480.0f), 480);

    }

    /**
     * Compute stream export size by source aspect ratio.
     *
     * @param srcSize   source render/export size
     * @param limitSize max output size
     * @return stream size
     */
    public static _LocalSize computeStreamSize(_LocalSize srcSize, _LocalSize limitSize) {

        // Returns null for a null srcSize. The size is turned to landscape, fitted into limitSize,
        // aligned, and swapped back for portrait or square input. For example, 1080x1920 with a
        // 1920 limit is fitted as 1920x1080 and returned as 1080x1920. A repeat call to alignSize
        // leaves already-aligned sides unchanged.
        if (srcSize == null) {
            return null;
        }

        boolean isLandscape = srcSize.width > srcSize.height;
        int longEdge = isLandscape ? srcSize.width : srcSize.height;
        int shortEdge = isLandscape ? srcSize.height : srcSize.width;
        _LocalSize exportSize = scaleToFit(new _LocalSize(longEdge, shortEdge), limitSize);
        alignSize(exportSize);
        exportSize = alignSize(exportSize);
        if(!isLandscape && exportSize != null){
            int width = exportSize.width;
            exportSize.width = exportSize.height;
            exportSize.height = width;
        }
        return exportSize;
    }

    /**
     * The comparison is strict, so a difference of exactly e does not count as close.
     */
    private static boolean isRatioClose(float ratio, float target, float e) {
        return Math.abs(ratio - target) < e;
    }


    /**
     * A null size, or one with a zero or negative side, is treated as invalid; scaleToFit and
     * computeAlignedFit test for this before they divide by a side.
     */
    public static boolean isInvalidSize(_LocalSize size) {
        return size == null || size.width <= 0 || size.height <= 0;
    }
}
