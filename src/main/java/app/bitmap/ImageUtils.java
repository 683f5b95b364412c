/*
 * Static helpers for media files. They decode an image file into a Bitmap, read the rotation
 * stored in an image's EXIF orientation tag, sort a path into image or video by its lowercase
 * extension, and report usable disk space. getExifRotation calls isVideoFile so that it never
 * parses EXIF data for a video path. Each failure is caught and returned as null, 0 or false
 * instead of being thrown.
 */
package app.bitmap;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;

import app.asset.AudioConfig;
import app.asset.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class ImageUtils {
    /**
     * 256 * 1024 = 262,144 bytes.
     */
    public static final int BUFFER_SIZE = 256 * 1024;

    /** Decoding config used for non-PNG images, takes less memory. */
    private static final Bitmap.Config PREFERRED_CONFIG = Bitmap.Config.RGB_565;

    /**
     * The private constructor stops the class from being instantiated, since every member is
     * static.
     */
    private ImageUtils() {
    }

    /***
     * Get Bitmap from image file. If the incoming file is not a picture file,
     * Then return NULL..
     */
    public static Bitmap decodeFile(String strFilePath) {
        // A null Options lets decodeFileWithOptions build its own Options for non-PNG files; for a
        // PNG, null goes straight to BitmapFactory and its defaults apply.
        return decodeFileWithOptions(strFilePath, null);
    }

    public static Bitmap decodeFileWithOptions(String strFilePath, BitmapFactory.Options opt) {
        Bitmap bitmap = null;
        InputStream inold = null;
        try {
            // The check ignores case because the name is uppercased with Locale.US, so "a.png" and
            // "A.Png" both keep the default config, which can hold alpha. Any other name,
            // including one with no extension, is decoded as RGB_565. A null path throws here, the
            // catch below takes it, and the method returns null.
            if (!strFilePath.toUpperCase(Locale.US).endsWith(".PNG")) {
                if(opt == null) {
                    opt = new BitmapFactory.Options();
                }
                // When the caller passes its own opt, its inPreferredConfig and inDither are
                // overwritten in place.
                opt.inPreferredConfig = PREFERRED_CONFIG; // 设置图片格式，占用内存小。
                opt.inDither = true;
            }

            File file = new File(strFilePath);
            inold = new FileInputStream(file);
            // decodeStream returns null for data it cannot decode. A missing file throws
            // FileNotFoundException on the line above, which is caught, so both cases return null.
            bitmap = BitmapFactory.decodeStream(inold, null, opt);
        } catch (Throwable e) {
            // decoding failures return null
        } finally {
            // The stream is closed in finally so that it is released on both success and failure;
            // an error while closing is ignored.
            if (null != inold) {
                try {
                    inold.close();
                    inold = null;
                } catch (IOException e1) {
                    inold = null;
                }
            }
        }
        return bitmap;
    }

    /**
     * Get image cache directory
     */
    public static File getCacheDir(Context context) {
        String imageCachePath = AudioConfig.getImageCachePath();
        return new File(imageCachePath);
    }

    /**
     * @param path
     * @return Space available
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static long getAvailableSpace(File path) {
        // From API 9 the File call is used directly. Older devices multiply StatFs counts instead:
        // for example, 1,000 available blocks of 4,096 bytes give 4,096,000 bytes. Both factors
        // are long, so the product does not overflow as an int would.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return path.getUsableSpace();
        } else {
            StatFs stat = new StatFs(path.getPath());
            @SuppressWarnings("deprecation")
            long blockSize = stat.getBlockSize();
            @SuppressWarnings("deprecation")
            long availableBlocks = stat.getAvailableBlocks();
            return (availableBlocks * blockSize);
        }
    }

    /**
     *
     * @param path
     * @return the rotation of image and video
     */
    public static int getExifRotation(String path) {


        // A null path means no rotation, so the method returns 0.
        if (path == null)
            return 0;

        ExifInterface exif = null;

        int orientation = 0;

        // For a video path, or when ExifInterface cannot read the file, exif stays null and the
        // result is 0.
        if (!isVideoFile(path) ) {
            try {
                exif = new ExifInterface(path);
            } catch (IOException ignore) {
            }

        }

        if (exif != null) {
            // A missing tag reads as -1. Only the three rotate values are mapped, e.g.
            // ORIENTATION_ROTATE_90 gives 90; NORMAL, the flip and transpose values, and anything
            // else all leave 0.
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (ori != -1) {
                switch (ori) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        orientation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        orientation = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        orientation = 180;
                        break;
                }
            }
        }

        return orientation;
    }

    public static boolean isImageFile(String mediaPath) {
        if (mediaPath == null)
            return false;
        // A name with no extension gives a null or empty string, which TextUtils.isEmpty catches,
        // so it returns false. Only jpg, png, bmp, jpeg and gif count, in any case.
        String extension = FileUtils.getFileExtension(mediaPath);
        if (!TextUtils.isEmpty(extension)) {
            extension = extension.toLowerCase(Locale.US);
            if ("jpg".equals(extension) || "png".equals(extension)
                    || "bmp".equals(extension) || "jpeg".equals(extension)
                    || "gif".equals(extension)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVideoFile(String mediaPath) {
        if (mediaPath == null)
            return false;
        // Same extension test as isImageFile, with nine video extensions; the result depends on
        // the name only, never on the file's content.
        String extension = FileUtils.getFileExtension(mediaPath);
        if (!TextUtils.isEmpty(extension)) {
            extension = extension.toLowerCase(Locale.US);
            if ("mp4".equals(extension) || "3gp".equals(extension)
                    || "3g2".equals(extension) || "3gpp".equals(extension)
                    || "mov".equals(extension) || "avi".equals(extension)
                    || "wmv".equals(extension) || "rm".equals(extension)
                    || "rmvb".equals(extension)) {
                return true;
            }
        }
        return false;
    }
}
