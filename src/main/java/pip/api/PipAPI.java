package pip.api;

import app.camera.CameraCallback;

import camera.clips.ClipInfo2;

import java.util.Collection;

public interface PipAPI extends CameraCallback {

    interface PipRequest extends CameraCallback.CameraContext {

    }

    void setTemplateId(long templateId);

    void setPipSources(Collection<ClipInfo2> pipSources);

    /**
     * Used when PIP sources are next applied.
     */
    void setCanvasSize(int width,int height);

}
