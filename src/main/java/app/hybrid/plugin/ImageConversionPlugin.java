/*
 * Turns an image file named by the page into Base64 text. handleEvent first checks that the path
 * names a file. It then probes the header to confirm the file decodes as an image. Finally it
 * reads the raw bytes and replies with their encoding, or with an error event.
 */
package app.hybrid.plugin;

import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "imageToBase64" {path}: the image file at path as a Base64 data string {base64}.
 */
@H5ActionFilterAnnotation(actions = {"imageToBase64"})
public class ImageConversionPlugin implements H5Plugin {

    @Override
    public void getFilter(H5ActionFilter filter) {

    }

    @Override
    public boolean interceptEvent(H5Event event) throws JSONException {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        String path = event.getParam() == null ? "" : event.getParam().optString("path");
        File file = new File(path);
        // An empty path, a missing file and a directory all fail the same way, with INVALID_PARAM.
        if (path.isEmpty() || !file.isFile()) {
            event.sendError(H5Event.Error.INVALID_PARAM);
            return true;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Bounds-only decoding reads just the header, so the probe allocates no pixel memory.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        // The out sizes stay non-positive when the file can't be decoded, so non-image files are
        // rejected before any bytes are read.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            event.sendError(H5Event.Error.INVALID_PARAM);
            return true;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; each pass copies only
            // the n bytes actually read.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // Encodes the file's own bytes, not a re-compressed bitmap, with no line breaks and no
            // data URI prefix. A 3,000,000 byte file gives a 4,000,000 character string, and all
            // of it is held in memory.
            event.sendBack("base64", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            event.sendError(H5Event.Error.UNKNOWN_ERROR);
        }
        return true;
    }

    @Override
    public void onRelease() {

    }
}
