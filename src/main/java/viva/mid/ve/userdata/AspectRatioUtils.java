/*
 * Maps video sizes to standard aspect ratios and ratios to canvas sizes, with the sizes depending
 * on DeviceCapability.isHighPerformance. snapAspectRatio returns either one of the target
 * constants or the raw ratio, and getSizeForRatio turns a ratio into a size whose short side is
 * 480 or 720.
 */
package viva.mid.ve.userdata;

import com.dordeno.jallarix.sdk.utils.VeMSize;

/**
 * 新版画幅工具类<br>
 */
public class AspectRatioUtils {

    /**
     * 1:1
     */
    private static final float RATIO_1_1 = 1.0f;

    /**
     * 3:4
     */
    private static final float RATIO_3_4 = 3.0f / 4.0f;

    /**
     * 4:3
     */
    private static final float RATIO_4_3 = 4.0f / 3.0f;

    /**
     * 4:5
     */
    private static final float RATIO_4_5 = 4.0f / 5.0f;

    /**
     * 16:9
     */
    private static final float RATIO_16_9 = 16.0f / 9.0f;

    /**
     * 9:16
     */
    private static final float RATIO_9_16 = 9.0f / 16.0f;

    /**
     * 2:1
     */
    private static final float RATIO_2_1 = 2.0f;

    /**
     * 2.35:1
     */
    private static final float RATIO_CINEMA = 2.35f;

    /**
     * 将宽高比对齐到最接近的常用画幅，都不接近时返回原比例，尺寸为空时返回 -1
     *
     * @param videoSize
     * @return
     */
    public static float snapAspectRatio(VeMSize videoSize) {
        if (videoSize == null) {
            return -1f;
        }
        // Float division: 1920x1080 gives 1.7778, which is within 0.04 of RATIO_16_9 and snaps to
        // it; a zero height yields Infinity or NaN instead of throwing.
        float videoRatio = videoSize.width * 1.0f / videoSize.height;
        float equalRatio = 0.04f;

        // The checks run in order, so a ratio that matches two targets takes the first one listed.
        if (AlignUtil.approxEquals(videoRatio, RATIO_1_1, equalRatio)) {
            return RATIO_1_1;
        } else if (AlignUtil.approxEquals(videoRatio, RATIO_3_4, equalRatio)) {
            return RATIO_3_4;
        } else if (AlignUtil.approxEquals(videoRatio, RATIO_4_3, equalRatio)) {
            return RATIO_4_3;
        } else if (AlignUtil.approxEquals(videoRatio, RATIO_4_5, equalRatio)) {
            return RATIO_4_5;
        } else if (AlignUtil.approxEquals(videoRatio, RATIO_16_9, equalRatio)) {
            return RATIO_16_9;
        } else if (AlignUtil.approxEquals(videoRatio, RATIO_9_16, equalRatio)) {
            return RATIO_9_16;
        } else if (AlignUtil.approxEquals(videoRatio, RATIO_2_1, equalRatio)) {
            return RATIO_2_1;
        } else if (AlignUtil.approxEquals(videoRatio, RATIO_CINEMA, equalRatio)) {
            // 如果是电影画幅，就变成 2.35:1，也就是 RATIO_CINEMA
            return RATIO_CINEMA;
        } else {
            return videoRatio;
        }
    }

    /**
     * 获取最大画布尺寸
     *
     * @return
     */
    public static VeMSize getMaxCanvasSize() {
        return (!DeviceCapability.isHighPerformance())
                ? new VeMSize(1080, 1080) : new VeMSize(1920, 1920);
    }

    public static VeMSize getSizeForRatio(float ratio) {
        // Ratios up to 1 in magnitude fix the width at the short side, and wider ones fix the
        // height. On a high-performance device 16:9 gives (int)(720 * 1.7778) = 1280 by 720;
        // otherwise 9:16 gives 480 by (int)(480 / 0.5625) = 853. The -1 that snapAspectRatio
        // returns for null therefore yields a square size here.
        if (Math.abs(ratio) <= 1) {
            if (!DeviceCapability.isHighPerformance()) {
                return new VeMSize(480, (int) (480 / Math.abs(ratio)));
            } else {
                return new VeMSize(720, (int) (720 / Math.abs(ratio)));
            }
        } else {
            if (!DeviceCapability.isHighPerformance()) {
                return new VeMSize((int) (480 * Math.abs(ratio)), 480);
            } else {
                return new VeMSize((int) (720 * Math.abs(ratio)), 720);
            }
        }
    }

}
