/*
 * Captures photos into the camera folder and names each one Viso_<milliseconds>.jpg. Each call
 * replaces the controller's shoot listener with one that reports the path chosen here, and then
 * asks the camera engine to capture. The effects path also has the saved file media-scanned.
 */
package camera.beauty;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.core.base.context.AppContext;
import c.q.d.a.a.store.AppStoragePaths;
import app.camera.BaseStickerAPI;
import camera.preview.PreviewApi;

import jallarix.utils.QCaptureParameters;

public class BeautyApiImpl extends BaseStickerAPI implements BeautyApi {
    private static final String TAG = "BeautyAPIImpl";
    /**
     * Read once when the class is initialized, whereas takePhoto reads the camera path again on
     * every call.
     */
    private static final String photoDir = AppStoragePaths.getCameraPath();
    private BeautyRequest request;

    public BeautyApiImpl(BeautyRequest request) {
        this.request = request;
    }

    @Override
    public void captureWithEffects(final ShootListener listener) {
        QCaptureParameters parameters = new QCaptureParameters();
        parameters.bCaptureFlag = true;
        parameters.bWithoutEffects = false;

        final String photoPath = photoDir + "/Viso_" + System.currentTimeMillis() + ".jpg";
        parameters.stringCaptureFile = photoPath;
        // Replaces any earlier listener, so only the caller of the most recent capture is
        // notified.
        request.getController().setShootListener(new ShootListener() {
            @Override
            public void onPictureSaved(String path) {
                // Reports the path built here rather than the one the engine passes in.
                listener.onPictureSaved(photoPath);

                // Scanning adds the new file to the media index so galleries can list it; the
                // completion callback does nothing.
                MediaScannerConnection.scanFile(AppContext.getContext(), new String[]{photoPath}, new String[]{"image/jpg"},
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String s, Uri uri) {
                            }
                        });
            }
        });

        request.getCamEngine().setConfig(12302, parameters);
    }

    @Override
    public void takePhoto(final ShootListener listener) {
        final String photoPath = AppStoragePaths.getCameraPath() + "/Viso_" + System.currentTimeMillis() + ".jpg";
        request.getController().setShootListener(new ShootListener() {
            @Override
            public void onPictureSaved(String path) {
                listener.onPictureSaved(photoPath);
            }
        });
        // The second argument is true only while the preview mode is TOGGLE_ON.
        request.getCamEngine().takePicture(photoPath, request.getPreviewApi().getPreviewMode() == PreviewApi.TOGGLE_ON);
    }
}
