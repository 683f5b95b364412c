/*
 * Declares photo capture for the camera, either keeping the applied effects or saving the plain
 * camera image; BeautyRequest supplies the controller and the preview API.
 */
package camera.beauty;

import app.camera.CameraCallback;
import app.camera.CameraMgr;
import camera.preview.PreviewApi;

public interface BeautyApi extends CameraCallback {

    /**
     * 拍摄的照片将带有特效
     */
    void captureWithEffects(ShootListener listener);

    /**
     * 拍摄原相机的原始照片
     */
    void takePhoto(ShootListener listener);

    interface BeautyRequest extends CameraContext {
        CameraMgr getController();

        PreviewApi getPreviewApi();
    }
}
