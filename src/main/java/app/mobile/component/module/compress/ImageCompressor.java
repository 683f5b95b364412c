/*
 * Builds a compression job step by step: with() takes the application context, load, setThreshold
 * and setQuality set the job's fields, and get() runs compress on each path in turn on the calling
 * thread. Each call to with() starts a new job with a threshold of 100 KB and a quality of 60.
 * Results are new files in the cache folder, or the source file itself when it is small enough.
 */
package app.mobile.component.module.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses images to JPEG files in the cache folder: an image no larger than the threshold (in
 * KB) is kept as it is; a larger one is scaled down by powers of two to at most 1280 px on its
 * longer side and written with the given quality. get() answers one file per path, in order.
 */
public class ImageCompressor {
    /**
     * The longest side, in pixels, that the sampling loop must bring the decoded image down to or
     * below.
     */
    private static final int MAX_SIDE = 1280;

    private final Context context;
    private List<String> paths = new ArrayList<>();
    private int threshold = 100;
    private int quality = 60;

    private ImageCompressor(Context context) {
        // Keeps the application context rather than the one passed in; only its cache folder is
        // used.
        this.context = context.getApplicationContext();
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(List<String> paths) {
        this.paths = paths;
        return this;
    }

    public ImageCompressor setThreshold(int threshold) {
        this.threshold = threshold;
        return this;
    }

    public ImageCompressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public List<File> get() throws IOException {
        List<File> result = new ArrayList<>();
        // An IOException from any image ends the loop and propagates, so no list is returned,
        // although files already written stay in the cache folder.
        for (String path : paths) {
            result.add(compress(new File(path)));
        }
        return result;
    }

    private File compress(File source) throws IOException {
        // The threshold is in KB, and 1024L makes the product a long so that it cannot overflow
        // int; with a threshold of 100, files up to 102400 bytes are returned unchanged.
        if (source.length() <= threshold * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the width and height into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        int sample = 1;
        // Doubles the sample until the longer side divided by it is at most 1280; for a 4000x3000
        // image, 4000 gives 2000 at sample 2 and 1000 at sample 4, so the image is decoded at
        // about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        // decodeFile returns null when the file cannot be decoded as an image.
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        // System.nanoTime gives each output file a new name, so results of earlier calls are not
        // written over.
        File target = new File(context.getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            // The bitmap is recycled whether or not writing succeeded, which frees its pixels
            // right after the JPEG is written.
            bitmap.recycle();
        }
        return target;
    }
}
