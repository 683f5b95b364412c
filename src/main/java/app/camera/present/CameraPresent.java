/*
 * Declares the top-level camera presenter: fragment and preview-view attachment, activity results,
 * pause, resume and release, plus access to the panel listener and the sticker PresentRequest.
 */
package app.camera.present;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

public interface CameraPresent {

    void release();

    void attachFragment(Fragment fragment);

    ICameraPreviewView.CameraPreviewListener getPanelListener();

    void attachView(ICameraPreviewView view);

    StickerPresent.PresentRequest getRequest();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onPause();

    void onResume();
}
