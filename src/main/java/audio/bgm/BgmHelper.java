/*
 * Reads an audio file's length from its container metadata with Android's MediaMetadataRetriever
 * rather than through the engine argument.
 */
package audio.bgm;

import android.media.MediaMetadataRetriever;

import jallarix.engine.QEngine;

/**
 * Background music facts.
 */
public final class BgmHelper {

    private BgmHelper() {
    }

    /** Length of the audio file in ms, or 0 when it can't be read. */
    public static int getAudioDuration(QEngine engine, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration key holds a decimal string. A missing value, an unreadable source or a
            // non-numeric string all give 0, since NumberFormatException is a RuntimeException.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // Release is always attempted, and its own failure is swallowed so it cannot
                // replace the result already chosen.
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }
}
