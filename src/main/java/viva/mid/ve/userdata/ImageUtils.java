/*
 * Shrinks large images, and PNGs when keepFormat is set, into an output directory, and saves
 * bitmaps to files. compressImage checks the file and uses isLargeImage to decide whether work is
 * needed. It then names the output with buildOutputPath, decodes a downscaled bitmap with
 * decodeScaledBitmap, and writes PNG or JPEG, copying the source's EXIF rotation into JPEG output.
 * saveBitmap is a separate helper that picks the format from the file name.
 */
package viva.mid.ve.userdata;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.dordeno.jallarix.common.bitmapfun.util.ImageResizer;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * 图片压缩与保存
 */

public class ImageUtils {

    /**
     * PNG图片的后缀名.
     */
    public static final String PNG_EXTENSION = ".png";

    /**
     * Pixel-count threshold for isLargeImage: 640*480 = 307200.
     */
    private static final int MAX_PIXELS = 640 * 480;

    public static final VeMSize MAX_SIZE_LANDSCAPE = new VeMSize(960, 720);

    public static final VeMSize DEFAULT_SIZE = new VeMSize(640, 480);

    /**
     * 如果输入的图片分辨率很大，则压缩到指定分辨率。
     *
     * @param filePath     输入图片文件路径
     * @param outImagePath 导出图片所在目录
     * @param keepFormat   为false时PNG输入导出为PNG; 为true时PNG输入也会被处理并导出为JPG
     * @return 压缩后的图片路径。返回null表示失败;返回输入的filePath表示未压缩处理;
     * 返回导出目录下的新文件路径表示图片压缩/转换处理成功。
     */
    public static String compressImage(String filePath, String outImagePath,
            boolean keepFormat) {
        if (outImagePath == null) {
            return null;
        }

        String outFilePath;
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            }

            int type = MediaFileUtils.getFileType(filePath);
            boolean isPng = (303 == type) ? true : false;
            //只处理大于640 * 480 分辨率的图片
            if (!isLargeImage(filePath) && !(isPng && keepFormat)) {
                // Small non-PNG inputs, and small PNGs when keepFormat is false, come back as the
                // unchanged input path. A PNG with keepFormat true is always re-encoded, even when
                // small.
                return filePath;
            }

            //判定导出图片路径
            if (isPng && !keepFormat) {
                // Only a PNG with keepFormat false stays PNG under a .png name; every other case
                // is written as JPEG under a .jpg name.
                outFilePath = buildOutputPath(outImagePath, filePath, PNG_EXTENSION);
            } else {
                outFilePath = buildOutputPath(outImagePath, filePath, ".jpg");
            }
            if (outFilePath == null) {
                return null;
            }

            VeMSize outFrameSize = DEFAULT_SIZE;
            // The target bound is 960x720 on high-resolution devices, otherwise 640x480.
            if (DeviceCapability.isHighResolutionSupported()) {
                outFrameSize = MAX_SIZE_LANDSCAPE;
            }

            //压缩到指定分辨率，此处使用双线性压缩
            Bitmap bitmap = decodeScaledBitmap(filePath, outFrameSize);
            if (bitmap == null) {
                return null;
            }

            if (!UrlUtils.exists(outImagePath)) {
                UrlUtils.createDirectory(outImagePath);
            }
            file = new File(outFilePath);
            if (file.exists()) {
                file.delete();
            }

            fileOutputStream = new FileOutputStream(new File(outFilePath));
            if (isPng && !keepFormat) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

                //保存图片角度值到jpg图片中
                int degree = app.bitmap.ImageUtils.getExifRotation(filePath);
                ExifInterface exitInterface = new ExifInterface(outFilePath);
                // The rotation is stored as text in the Model tag, e.g. a 90-degree source is
                // written as "@90".
                exitInterface.setAttribute(ExifInterface.TAG_MODEL, "@" + degree);
                exitInterface.saveAttributes();
            }
        } catch (Exception e) {
            // Any exception, including EXIF failures after the JPEG has been written, makes the
            // method return null; the stream is still closed in finally.
            return null;
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return outFilePath;
    }


    /**
     * 在输出目录下生成与原文件名相同、带序号且不重名的文件路径.
     *
     * @param outPath  输出目录
     * @param filePath 原文件路径
     * @param ext      指定文件后缀名, 如果为null则使用原文件的后缀
     * @return 文件路径, 原文件无后缀时为null
     */
    public static String buildOutputPath(String outPath, String filePath,
            String ext) {
        // outPath is joined with no separator, so it must end with one. For example, outPath
        // "/out/", filePath "/a/photo.jpeg" and ext ".jpg" give "/out/photo_1.jpg", then "_2" if
        // that file exists.
        int index = filePath.lastIndexOf('.');
        if (index < 0) {
            return null;
        }
        String fileName = filePath.substring(filePath.lastIndexOf('/') + 1, index);

        //如果未指定后缀，使用原文件后缀
        if (ext == null) {
            ext = filePath.substring(index);
        }

        File destFile = null;
        int count = 0;
        // The counter starts at 1, and only an existing regular file makes it move on; a directory
        // with the candidate name does not.
        do {
            count++;
            String filename = outPath + fileName + "_" + count + ext;
            destFile = new File(filename);
        } while (destFile.isFile() && destFile.exists());

        return destFile.getAbsolutePath();
    }

    /**
     * @param path  图片路径
     * @param outFrameSize 输出分辨率
     *
     * 此处使用双线性压缩
     */
    private static Bitmap decodeScaledBitmap(String path, VeMSize outFrameSize) {
        Bitmap bitmap = null;
        /*第一次解析将inJustDecodeBounds设置为true，来获取图片大小*/
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Downscaling toward the target width and height is left to ImageResizer's bilinear
        // decoder; compressImage treats a null result as failure.
        bitmap = ImageResizer.bilinearDecodeBitmapFromImageFile(path, outFrameSize.width, outFrameSize.height, true);
        return bitmap;
    }



    /**
     * @param path 图片路径
     *
     * 判断图片是否大于640 * 480， 若大于，则进行压缩处理
     */
    private static boolean isLargeImage(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        // The test is strictly greater: 640x480 is not large, while 800x600 (480000 pixels) is.
        // When the bounds decode fails, Android sets both sizes to -1, the product is 1, and the
        // image counts as small.
        return (imageHeight * imageWidth > MAX_PIXELS);
    }

    public static void saveBitmap(String fileName, Bitmap bitmap, int quality) {
        if (fileName == null || bitmap == null) {
            return;
        }

        File saveFile = new File(fileName);
        try {
            // Failure to create the file or to open the stream returns silently without writing
            // anything.
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }
        } catch (IOException e) {
            return;
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(saveFile);
        } catch (FileNotFoundException e) {
            return;
        }

        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        // The extension test ignores case, so .png and .PNG both pick PNG, for which Android
        // ignores quality; any other name is written as JPEG.
        if (fileName.toUpperCase(Locale.US).endsWith(".PNG")) {
            format = Bitmap.CompressFormat.PNG;
        }
        bitmap.compress(format, quality, fOut);
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
        }
    }
}
