/*
 * Camera and preview helpers: integer clamping and rounding, fitting an aspect ratio inside a
 * frame, choosing reduced preview sizes from CPU count and orientation, mapping face rectangles
 * into view coordinates, and building save and record folder paths. getPreviewSize routes portrait
 * requests to getPortraitPreviewSize and the rest to getLowEndPreviewSize.
 */
package app.editor.media;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

import app.asset.AudioConfig;
import app.asset.CodecConfig;
import app.asset.KeyValueStore;
import app.utils.AspectRatioUtils;

import com.privatra.jallarix.common.MSize;

import java.io.File;

public class CameraUtils {

    public static int clampInt(int val, int minVal, int maxVal) {
        // The upper bound is tested first, so if minVal exceeds maxVal a value above maxVal
        // returns maxVal and any other returns minVal.
        if (val > maxVal) {
            return maxVal;
        }
        if (val < minVal) {
            return minVal;
        }
        return val;
    }

    /**
     * calc resolution with the given aspect ratio inside the original resolution
     * <p>
     * 1.width derived from origHeight, capped at origWidth
     * 2.height derived from origWidth, capped at origHeight
     *
     * @param origWidth   - origin picture width
     * @param origHeight  - origin picture height
     * @param ratioWidth  - the aspect ratio which want to calc
     * @param ratioHeight - the aspect ratio which want to calc
     */
    public static MSize calcAspectSize(int origWidth, int origHeight,
                                       int ratioWidth,
                                       int ratioHeight) {

        // Multiplies before dividing to keep integer precision, then caps each side at the
        // original: 1920x1080 at 4:3 gives 1440 and 1440, so 1440x1080; at 1:1 it gives 1080x1080.
        // A zero ratio term throws ArithmeticException.
        int newWidth = origHeight * ratioWidth / ratioHeight;
        int newHeight = ratioHeight * origWidth / ratioWidth;
        int fitWidth = newWidth <= origWidth ? newWidth : origWidth;
        int fitHeight = newHeight <= origHeight ? newHeight : origHeight;

        return new MSize(fitWidth, fitHeight);
    }

    /**
     * align the value up to the destAlign
     * for example
     * 1.alignUpToMultiple(90,10) return 90
     * 2.alignUpToMultiple(95,10) return 100
     * 3.alignUpToMultiple(99,10) return 100
     */
    public static int roundToMultiple(int val, int destAlign) {
        int temp = val;
        if (destAlign > 0) {
            // Same nearest-multiple rounding as EffectUtils.alignUpToMultiple: 94 with step 10
            // becomes 99, then 90.
            int offset = destAlign / 2;
            temp = val + offset;
            int factor = temp / destAlign;
            temp = factor * destAlign;
        }
        return temp;
    }

    public static int getEncodeBufferSize() {
        KeyValueStore mPrefs = KeyValueStore.getInstance();
        // 1024 only when the pref_encode flag is set and CodecConfig.isJellyBeanMr2OrLater is
        // true; 512 in every other case.
        boolean ret = mPrefs.getBoolean("pref_encode", false);
        if (ret) {
            return CodecConfig.isJellyBeanMr2OrLater ? 1024 : 512;
        }
        return 512;
    }

    public static MSize getLowEndPreviewSize(int cpuNum, MSize sizeSupportByCamera) {
        MSize previewSize = new MSize();
        int width = sizeSupportByCamera.width;
        int height = sizeSupportByCamera.height;
        // Two or more CPUs: any size of at least 640x360 pixels in area becomes exactly 640x360,
        // whatever its shape; smaller sizes pass through unchanged.
        if (cpuNum >= 2) {
            if (width * height >= (640 * 360)) {
                width = 640;
                height = 360;
            }
        } else {
            if (width * height >= (320 * 240)) {
                // One CPU: sizes of at least 320x240 in area get width 320, with height 180 only
                // for an exact 16:9 frame such as 1280x720 (1280*9 = 720*16 = 11520), else 240.
                if (width * 9 == height * 16) {
                    height = 180;
                } else {
                    height = 240;
                }
                width = 320;
            }
        }
        previewSize.width = width;
        previewSize.height = height;

        return previewSize;
    }

    private static int toNormalizedCoord(float c) {
        // Rounds, then clamps to -1000..1000, so 1000.6 becomes 1000 and -1500 becomes -1000.
        int p = Math.round(c);
        if (p < -1000) {
            return -1000;
        }
        if (p > 1000) {
            return 1000;
        }
        return p;
    }

    public static void toRect(RectF src, Rect desc) {
        desc.left = toNormalizedCoord(src.left);
        desc.top = toNormalizedCoord(src.top);
        desc.right = toNormalizedCoord(src.right);
        desc.bottom = toNormalizedCoord(src.bottom);
    }

    public static void setFaceMatrix(Matrix matrix, boolean mirror, int displayOrientation, int viewWidth, int viewHeight) {
        // Each post call applies after the previous step, so the order is mirror, rotate, scale,
        // move. Without mirror or rotation, x = 1000 in a 1080-wide view becomes 1000 * 0.54 + 540
        // = 1080, and -1000 becomes 0.
        matrix.setScale(mirror ? -1 : 1, 1);

        matrix.postRotate(displayOrientation);

        // For scale up/down our matrix to match our view size
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);

        // Move the origin to the view center
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }

    public static MSize getPreviewSize(int cpuNum, MSize sizeSupportByCamera,
                                       boolean isPortrait, EngineManager mgr) {
        MSize previewSize;
        if (isPortrait) {
            previewSize = getPortraitPreviewSize(cpuNum, sizeSupportByCamera, mgr);
        } else {
            previewSize = getLowEndPreviewSize(cpuNum, sizeSupportByCamera);
        }
        return previewSize;
    }

    public static MSize getPortraitPreviewSize(int cpuNum, MSize sizeSupportByCamera, EngineManager mgr) {
        MSize previewSize = new MSize();
        // Width and height are swapped from the camera size before any checks, so the rules below
        // work on the portrait values.
        int width = sizeSupportByCamera.height;
        int height = sizeSupportByCamera.width;
        if (cpuNum >= 2) {
            // HD
            if (HwCodecUtil.isHdSupported(mgr)
                    && (width * height) >= (1280 * 720)) {
                // Frames wider than 720:1280 get height 1280 and a width scaled by the camera
                // ratio, others width 720 and a scaled height, each passed through
                // AspectRatioUtils.alignTo with 16; a 1280x960 camera gives 1280 * 960/1280 = 960
                // before alignment.
                if (width * 1.0f / height > 720f * 1.0f / 1280.0f) {

                    width = (int) (1280f * (sizeSupportByCamera.height * 1.0f / sizeSupportByCamera.width));
                    width = AspectRatioUtils.alignTo(width, 16);
                    height = 1280;
                } else {

                    height = (int) (720f / (sizeSupportByCamera.height * 1.0f / sizeSupportByCamera.width));
                    height = AspectRatioUtils.alignTo(height, 16);
                    width = 720;
                }
            } else {
                // Without HD support or enough area, a multi-core device always gets 480x640.
                width = 480;
                height = 640;
            }

        } else {
            // One CPU: height becomes 320, and width 180 when the swapped width*9 equals
            // height*16, else 240; smaller areas pass through.
            if (width * height >= (320 * 240)) {
                if (width * 9 == height * 16) {
                    width = 180;
                } else {
                    width = 240;
                }
                height = 320;
            }
        }
        previewSize.width = width;
        previewSize.height = height;
        return previewSize;
    }

    public static String getCameraSavePath() {
        String savePath = AudioConfig.getCustomSavePath();
        // A null or empty custom path falls back to the storage root plus the DCIM subfolder from
        // getDcimDir.
        if (savePath == null || savePath.isEmpty()) {
            return AudioConfig.getRootDir() + File.separator + getDcimDir();
        }
        return savePath;
    }

    public static String getDcimDir() {
        return "DCIM/LorlaViaCamera/";
    }

    public static String getCameraDirectory() {
        String strDCIMDir = Environment.DIRECTORY_DCIM;
        return AudioConfig.getRootDir() + File.separator + strDCIMDir
                + File.separator + "Camera";
    }

    public static String getRecordFolder() {
        // No separator is added between the root and RECORD_SUBDIR, so one of them must carry it.
        String recFolder = AudioConfig.getRootDir()
                + AudioConfig.RECORD_SUBDIR;

        return recFolder;
    }
}
