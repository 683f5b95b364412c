/*
 * Camera callback contract for picture-in-picture: callers set a template id, a canvas size and
 * the clip sources to show.
 */
package pip.api;

import app.camera.CameraCallback;

import camera.clips.PipClipInfo;

import java.util.Collection;

public interface PipAPI extends CameraCallback {

    interface PipRequest extends CameraCallback.CameraContext {

    }

    void setTemplateId(long templateId);

    void setPipSources(Collection<PipClipInfo> pipSources);

    void setCanvasSize(int width,int height);

}
