/*
 * Formats millisecond durations as clock text and extracts a media file's embedded picture as a
 * scaled-down bitmap.
 */
package media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import app.bitmap.BitmapUtils;

public class MediaUtils {
    /**
     * The millisecond remainder is dropped; under an hour the result is mm:ss, so 125000 gives
     * "02:05", and otherwise it is h:mm:ss, so 3725000 gives "1:02:05".
     */
    public static String formatDuration(long duration) {
        long second = duration / 1000;
        if (second < 3600) {
            return String.format("%1$02d:%2$02d", second / 60, second % 60);
        } else
            return String.format("%1$d:%2$02d:%3$02d", second / 3600, second % 3600 / 60, second % 60);
    }

    /**
     * Returns the file's embedded picture, not a decoded video frame, or null when there is no
     * picture or any step fails.
     */
    public static Bitmap getVideoThumbnail(String videoPath, int widthR, int heightR) {
        long time = System.currentTimeMillis();
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            retriever.setDataSource(videoPath);
            byte[] bytes = retriever.getEmbeddedPicture();
            if (bytes != null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();            //若为true则表示不返回位图,只返回这个图片的长宽
                // The first decode only fills in the dimensions, which BitmapUtils uses with
                // widthR and heightR to pick the sample size for the real decode.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
                opts.inSampleSize = BitmapUtils.calculateInSampleSize(opts, widthR, heightR);
                opts.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs in finally, so the retriever is released on failure as well.
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }
}
