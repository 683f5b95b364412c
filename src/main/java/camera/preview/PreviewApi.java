/*
 * Declares preview control: the frame size, the preview mode that toggles between TOGGLE_ON and
 * TOGGLE_OFF, and the preview state. PreviewRequest supplies the presenter that refreshes the
 * preview and the camera controller.
 */
package camera.preview;

import app.camera.CameraCallback;
import app.camera.CameraMgr;
import app.camera.presenter.CameraPresenter;

import com.selterel.moblle.camera.api.ICameraMgr;
import com.selterel.moblle.camera.api.preview.CameraFrameSize;

public interface PreviewApi extends CameraCallback {

    /**
     * BeautyApiImpl.takePhoto passes true to the engine only while the mode equals TOGGLE_ON.
     */
    int TOGGLE_ON = 1;
    int TOGGLE_OFF = 0;

    /**
     * 应用预览流大小
     */
    void applyFrameSize(CameraFrameSize size);

    /**
     * 获取当前预览流模式
     *
     * @return 当前预览流模式
     * @see PreviewApi#TOGGLE_ON
     * @see PreviewApi#TOGGLE_OFF
     */
    int getPreviewMode();

    /**
     * 切换预览流模式
     *
     * @return 是否切换成功
     */
    boolean togglePreviewMode();

    /**
     * 获取当前预览流的状态
     */
    ICameraMgr.PreviewState getPreviewState();

    void setFrameSize(CameraFrameSize size);

    /**
     * 获取当前预览流大小
     */
    CameraFrameSize getFrameSize();

    interface PreviewRequest extends CameraContext {
        CameraPresenter getBasicApi();

        CameraMgr getController();
    }
}
