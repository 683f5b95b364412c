/*
 * Collects static helpers that editor code calls for size math and engine setup. Sizes are VeMSize
 * objects: the aspect helpers read their width and height, and alignSize changes them in place.
 * scaleToFit is the core that fitInBounds and fitSize build on, and fitSize aligns the result to 4
 * at the end. The engine helpers wrap QUtils and ClipUtils with null checks and fixed defaults,
 * and the canvas sizes come from the system display metrics.
 */
package viva.mid.ve.userdata;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.dordeno.jallarix.sdk.editor.cache.TrimedClipItemDataModel;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import java.io.File;

import app.clip.effects.ClipUtils;
import jallarix.engine.QEngine;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoImportParam;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

/**
 * Size and number helpers of the editor (aspect fits, alignment to multiples, near-equality) and
 * the defaults used for import and export.
 */
public final class AlignUtil {

    /** Sizes are aligned to multiples of this. */
    private static final int ALIGNMENT = 4;
    /**
     * Passed to calStoryboardFps as its default frame rate.
     */
    private static final int DEFAULT_FPS = 30;
    /** The engine's high quality level. */
    private static final int DEFAULT_QUALITY = 512;
    /** Software encoding; 4 (hardware) is chosen only where the device supports it. */
    private static final int DEFAULT_ENCODE_TYPE = 2;

    private AlignUtil() {
    }

    // Numbers.

    public static boolean approxEquals(float a, float b, float tolerance) {
        // The tolerance is inclusive, so a difference exactly equal to it counts as equal. A NaN
        // input always gives false.
        return Math.abs(a - b) <= tolerance;
    }

    public static boolean isApproximately(float a, float b, float tolerance) {
        return approxEquals(a, b, tolerance);
    }

    public static boolean isNearlyEqual(float a, float b) {
        // Uses a fixed tolerance of 0.0001. For example, 0.50005 and 0.5 count as equal.
        return approxEquals(a, b, 0.0001f);
    }

    /** Rounds down to a multiple. */
    public static int align(int value, int multiple) {
        // Integer division truncates toward zero, so 1079 with 4 gives 1076 and -5 gives -4. A
        // multiple of 0 or less returns the value unchanged.
        return multiple <= 0 ? value : value / multiple * multiple;
    }

    /** Rounds both sides of the size down to a multiple of 4, in place. */
    public static void alignSize(VeMSize size) {
        if (size != null) {
            size.width = align(size.width, ALIGNMENT);
            size.height = align(size.height, ALIGNMENT);
        }
    }

    // Aspect fits.

    /** The largest size of src's aspect inside box; src itself when either is empty. */
    public static VeMSize scaleToFit(VeMSize src, VeMSize box) {
        // Null or empty sizes are passed back as they are, which also keeps the divisions below
        // from dividing by zero.
        if (src == null || box == null || src.width <= 0 || src.height <= 0 || box.width <= 0 || box.height <= 0) {
            return src;
        }
        int w = box.width;
        // Fits the width first. The long cast keeps w times height from overflowing int for large
        // sizes.
        int h = (int) ((long) w * src.height / src.width);
        // If the width fit is too tall, the height is fitted instead. For example, 1920x1080 in a
        // 720x1280 box gives 720x405, while 1080x1920 in a 720x720 box first gives 720x1280 and
        // then 405x720.
        if (h > box.height) {
            h = box.height;
            w = (int) ((long) h * src.width / src.height);
        }
        // On valid input the result is always a new object, so callers may change it without
        // touching src or box.
        return new VeMSize(w, h);
    }

    public static VeMSize scaleInside(VeMSize src, VeMSize box) {
        return scaleToFit(src, box);
    }

    public static VeMSize fitInSize(VeMSize src, VeMSize box) {
        return scaleToFit(src, box);
    }

    /** src scaled down to fit in bounds; an unchanged copy when it already fits. */
    public static VeMSize fitInBounds(VeMSize src, VeMSize bounds) {
        if (src == null || bounds == null) {
            return src;
        }
        // When src already fits on both sides, a copy is returned so the caller never shares src.
        // For example, 640x480 in 1280x720 stays 640x480.
        if (src.width <= bounds.width && src.height <= bounds.height) {
            return new VeMSize(src.width, src.height);
        }
        return scaleToFit(src, bounds);
    }

    /**
     * src fitted to the reference size and aligned to 4; with enlarge false a smaller src is
     * kept at its size.
     */
    public static VeMSize fitSize(VeMSize src, VeMSize reference, boolean enlarge) {
        // enlarge picks scaleToFit, which grows a small src to fill reference. Otherwise
        // fitInBounds is used, which only shrinks.
        VeMSize size = enlarge ? scaleToFit(src, reference) : fitInBounds(src, reference);
        if (size == null) {
            return null;
        }
        // Aligning a copy means a size that scaleToFit returned unchanged, such as src itself on
        // empty input, is never altered in place. For example, 1000x563 becomes 1000x560.
        VeMSize aligned = new VeMSize(size.width, size.height);
        alignSize(aligned);
        return aligned;
    }

    // Defaults.

    /** The import stream size when the video format is unknown: 640x480, or 1280x720 for HD. */
    public static VeMSize getDefaultSize(boolean hd) {
        return hd ? new VeMSize(1280, 720) : new VeMSize(640, 480);
    }

    public static int getCanvasWidth() {
        // Uses the system Resources, so no context is needed.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getCanvasHeight() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getDefaultQuality() {
        return DEFAULT_QUALITY;
    }

    public static int getDefaultEncodeType() {
        return DEFAULT_ENCODE_TYPE;
    }

    /** The folder of a file path, ending with a separator. */
    public static String getDirPath(String filePath) {
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        // A path that is a directory counts as its own folder. A bare name with no parent gives
        // "", so "a.mp4" gives "" while "/x/a.mp4" gives "/x/".
        String dir = file.isDirectory() ? file.getAbsolutePath() : file.getParent();
        return dir == null ? "" : dir + File.separator;
    }

    // Engine.

    /** 0 when the engine can edit the file, else the engine's error code. */
    public static int checkVideoStatus(String filePath, QEngine engine) {
        return QUtils.isFileEditable(engine, filePath, 1);
    }

    public static QVideoImportParam buildImportParam(String filePath, boolean supportTranscode,
                                                     boolean fromFxStudio, boolean forceTranscodeFor2K) {
        return new QVideoImportParam();
    }

    /** A storyboard holding the clip of the model's file, or null when the clip can't be made. */
    public static QStoryboard createStoryboard(QEngine engine, TrimedClipItemDataModel model) {
        // A null engine or model gives null, just like a clip that cannot be made, so callers
        // check a single result.
        if (engine == null || model == null) {
            return null;
        }
        QClip clip = ClipUtils.createClip(model.mRawFilePath, engine);
        if (clip == null) {
            return null;
        }
        QStoryboard storyboard = new QStoryboard();
        // The storyboard is initialised on the engine before the clip goes in at index 0, which
        // makes that clip its first and only clip.
        storyboard.init(engine, null);
        storyboard.insertClip(clip, 0);
        return storyboard;
    }

    public static int getFps(QStoryboard storyboard) {
        return QUtils.calStoryboardFps(storyboard, DEFAULT_FPS);
    }
}
