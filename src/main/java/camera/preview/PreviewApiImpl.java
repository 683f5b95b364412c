/*
 * Keeps the preview mode and frame size locally, starting at TOGGLE_ON and p9_16_Full, and pushes
 * changes to the camera controller.
 */
package camera.preview;

import app.camera.BaseStickerAPI;

import com.selterel.moblle.camera.api.ICameraMgr;
import com.selterel.moblle.camera.api.preview.CameraFrameSize;

public class PreviewApiImpl extends BaseStickerAPI implements PreviewApi {
    private static final String TAG = "PreviewAPIImpl";

    private PreviewRequest request;
    private int toggleState = TOGGLE_ON;
    private CameraFrameSize frameSize = CameraFrameSize.p9_16_Full;

    public PreviewApiImpl(PreviewRequest request) {
        this.request = request;
    }


    @Override
    public void applyFrameSize(CameraFrameSize size) {
        // setFrameSize first stores the size and forwards it to the controller; updatePreviewSize
        // then applies it, with false as its second argument.
        setFrameSize(size);
        request.getController().updatePreviewSize(frameSize, false);
    }


    @Override
    public int getPreviewMode() {
        return toggleState;
    }

    @Override
    public boolean togglePreviewMode() {
        // Returns false without changing the mode while the controller is not ready.
        if (!request.getController().isReady()) {
            return false;
        }

        // Incrementing and then taking modulo 2 flips the mode: 1 becomes 2 and then 0, and 0
        // becomes 1.
        toggleState++;
        toggleState %= 2;
        request.getBasicApi().refreshPreview();

        return true;
    }

    @Override
    public ICameraMgr.PreviewState getPreviewState() {
        return request.getController().getPreviewState();
    }

    @Override
    public void setFrameSize(CameraFrameSize size) {
        frameSize = size;
        request.getController().setFrameSize(size);
    }

    @Override
    public CameraFrameSize getFrameSize() {
        return frameSize;
    }


}
