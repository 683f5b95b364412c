/*
 * Reads a media file's duration from MediaMetadataRetriever's duration key, which is in
 * milliseconds. It returns 0 when the source cannot be opened or the value is missing or not
 * numeric. The retriever is released in finally on both paths.
 */
package app.media.metadata;

import android.media.MediaMetadataRetriever;

public class MediaDuration {
	public static long getDuration(String filePath){
	    	
	        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
	        long duration = -1;
		    try {
		        mmr.setDataSource(filePath);
		        // extractMetadata returns null when the key is absent; Long.parseLong(null) then
		        // throws, and the catch turns this into 0.
		        duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		    } catch (Exception ex) {
		    	duration = 0;
		    } finally {
		        try { mmr.release(); } catch (java.io.IOException ignored) { }
		        mmr = null;
		    }

		    return duration;
	    }
}
