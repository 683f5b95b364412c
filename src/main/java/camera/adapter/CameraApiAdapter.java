/*
 * Implements the camera preview listener so that each of its five callbacks only writes one log
 * entry under a shared tag, with no other effect on camera state.
 */
package camera.adapter;

import app.camera.presenter.CameraPresenter;
import app.log.Logger;

public class CameraApiAdapter implements CameraPresenter.CameraPreviewListener {
    private static final String TAG = "CameraAPIAdapter";
    @Override
    public void onStart() {
        Logger.log(TAG,"[onConnect]");
    }

    @Override
    public void onStop() {
        Logger.log(TAG,"[onStopPreview]");
    }

    @Override
    public void onRelease() {
        Logger.log(TAG,"[onDisconnect]");
    }

    @Override
    public void onRestart() {
        Logger.log(TAG,"[onStartPreview]");
    }

    @Override
    public void onPreviewSizeUpdate() {
        Logger.log(TAG,"[onPreviewSizeUpdate]");
    }
}
