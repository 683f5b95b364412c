// Stand-in for the droidninja FilePicker library's ImageCaptureManager (shrunk to d.a.e; the
// library is not served here): makes the camera intent that writes a new photo file and adds the
// photo to the media store afterwards.
package d.a.e;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

public class ImageCaptureManager {

    private Context context;
    private String currentPhotoPath;

    public ImageCaptureManager(Context context) {
        this.context = context;
    }

    /** The capture intent writing to a new file, or null when no camera app takes it. */
    public Intent createCaptureIntent(Context context) throws IOException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            throw new IOException("no picture folder");
        }
        File file = File.createTempFile("JPEG_" + System.currentTimeMillis() + "_", ".jpg", dir);
        currentPhotoPath = file.getAbsolutePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    /** Scans the last captured photo into the media store. */
    public void addImageToGallery() {
        if (context != null && currentPhotoPath != null) {
            MediaScannerConnection.scanFile(context, new String[]{currentPhotoPath}, null, null);
        }
    }

    public void release() {
        context = null;
    }
}
