// Stand-in for the native video engine's utilities: media info is read with Android's
// MediaMetadataRetriever / BitmapFactory; no hardware codec, no transcoding, nothing is drawn.
package jallarix.engine.base;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import jallarix.engine.QEngine;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QBitmap;
import jallarix.utils.QPoint;
import jallarix.utils.QSize;

public class QUtils {
    public static class QVideoImportFormat {
        public int mWidth, mHeight, mVideoFormat;
    }

    public static class Geo {
        public int x, y, width, height, headWidth;
        public QPoint jaw = new QPoint();
    }

    public static class PreprocessArgs {
        public int type, targetWidth, targetHeight, targetHeadSize;
        public Geo geo = new Geo();
        public QPoint anchor = new QPoint();
    }

    /** Reads what the file itself says; null when it can't be read. */
    public static QVideoInfo getVideoInfo(QEngine engine, String path) {
        if (path == null || !new File(path).isFile()) return null;
        QVideoInfo info = new QVideoInfo();
        if (isImage(path)) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            info.set(3, Math.max(o.outWidth, 0));
            info.set(4, Math.max(o.outHeight, 0));
            return info;
        }
        MediaMetadataRetriever r;
        try {
            r = new MediaMetadataRetriever();
        } catch (LinkageError e) {
            return null;
        }
        try {
            r.setDataSource(path);
            boolean video = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) != null;
            boolean audio = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) != null;
            info.set(2, video ? (audio ? 6 : 4) : (audio ? 14 : 0));
            info.set(3, num(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            info.set(4, num(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            info.set(5, num(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            info.set(6, audio ? 1 : 0);
            info.set(9, num(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
            info.set(10, num(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)));
            info.set(11, num(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_SAMPLERATE)));
        } catch (RuntimeException e) {
            return null;
        } finally {
            try { r.release(); } catch (Exception ignored) { }
        }
        return info;
    }

    /** JPEG, PNG, GIF, BMP, WEBP or HEIF, by the file's first bytes. */
    private static boolean isImage(String path) {
        byte[] h = new byte[12];
        int n;
        try (InputStream in = new FileInputStream(path)) { n = in.read(h); } catch (Exception e) { return false; }
        if (n < 4) return false;
        String s = new String(h, 0, n, java.nio.charset.StandardCharsets.ISO_8859_1);
        return (h[0] & 0xFF) == 0xFF && (h[1] & 0xFF) == 0xD8 || s.startsWith("\u0089PNG") || s.startsWith("GIF8")
                || s.startsWith("BM") || (s.startsWith("RIFF") && s.startsWith("WEBP", 8))
                || (n >= 12 && s.startsWith("ftyp", 4) && (s.startsWith("heic", 8) || s.startsWith("heif", 8) || s.startsWith("mif1", 8)));
    }

    private static int num(String s) {
        try { return s == null ? 0 : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    public static int geGPURender(byte[] buf, int[] len) {
        if (len != null && len.length > 0) len[0] = 0;
        return 0;
    }

    public static QStyle.QAnimatedFrameTemplateInfo getAnimatedFrameInfo(QEngine engine, String path, QSize size) {
        return null;
    }

    public static int getAnimatedFrameBitmap(QEngine engine, String path, int position, QBitmap bitmap) {
        return 1;
    }

    /** No hardware decoder in the stand-in: 0 decoders. */
    public static int QueryHWDecCap(QEngine engine, int codec, int width, int height, boolean strict) {
        return 0;
    }

    public static boolean QueryHWEncCap(QEngine engine, int codec, int width, int height) {
        return false;
    }

    /** Reads nothing: no capability file is parsed; 0 = OK with every count left as given. */
    public static int getHWCodecCap(String file, int[] decCount, boolean[] encCap, int[] importFormatCount,
                                    byte[] gpuType, int[] length, boolean[] betaTested) {
        return file != null && new File(file).isFile() ? 0 : 1;
    }

    public static int IsSupportHD(QEngine engine) { return 0; }

    public static boolean IsNeedTranscode(QEngine engine, QVideoImportParam param, int[] importFormat) {
        if (importFormat != null && importFormat.length > 0) importFormat[0] = 0;
        return false;
    }

    public static int IsNeedTranscodeWithReason(QEngine engine, QVideoImportParam param, int[] importFormat, int[] reason) {
        if (reason != null && reason.length > 0) reason[0] = 0;
        return 0;
    }

    public static int GetGopTime(QEngine engine, String path) { return 0; }

    public static QVideoImportFormat TransformVImportFormat(int format) {
        return null;
    }

    /** 1 = landscape, 2 = portrait, 4 = square. */
    public static int getLayoutMode(int width, int height) {
        return width == height ? 4 : (width > height ? 1 : 2);
    }

    /** 0 when the file exists and can be read. */
    public static int isFileEditable(QEngine engine, String path, int flags) {
        return path != null && new File(path).canRead() ? 0 : 2;
    }

    /** Semitones -> pitch delta, as the engine defines it (the shift itself is not applied). */
    public static float getAudioDeltaPitch(float semitones) {
        return semitones;
    }

    /** Converts a source length to play time at the given speed (or back when toSource). */
    public static int convertPosition(int position, float speed, boolean toSource) {
        if (speed <= 0) return position;
        return Math.round(toSource ? position * speed : position / speed);
    }

    public static int caculateVideoBitrate(QEngine engine, int codec, int fps, int width, int height,
                                           int profile, int quality, int mode) {
        long bits = (long) width * height * Math.max(fps, 1000) / 1000 * 3 / 20 * Math.max(quality, 1);
        return (int) Math.min(Integer.MAX_VALUE, bits);
    }

    public static int calStoryboardFps(QStoryboard storyboard, int defaultFps) {
        return defaultFps;
    }

    /** No image processing in the stand-in: the source is copied to the target unchanged. */
    public static int preprocessImg(QEngine engine, String src, String dst, PreprocessArgs args) {
        if (src == null || dst == null || !new File(src).isFile()) return 2;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return 0;
        } catch (Exception e) {
            return 1;
        }
    }
}
