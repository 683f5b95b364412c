/*
 * Declares what a helper must do to play background music alongside camera preview and recording:
 * hold music parameters and video size, control playback (play with a loop flag, pause, resume,
 * stop, seek), start and stop recording, and tear down. It reports its current PlayState and
 * supplies a RecordListener for click and trim events. The nested PresentRequest groups the
 * activity, preview view, camera, record control and countdown that a presenter reads.
 */
package com.selterel.garvotia.module.tool.camera.record2.present;

import androidx.fragment.app.FragmentActivity;

import app.camera.present.CameraPreviewContract;
import app.camera.present.RecordControl;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;
import com.selterel.moblle.camera.api.ICameraPro;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

public interface IMusicPresentHelper {

    MusicOutParams getMusicParams();

    void setMusicParams(MusicOutParams params);

    enum PlayState {
        None, Preview, Record, AutoPause
    }

    interface PresentRequest {
        FragmentActivity getActivity();

        ICameraPreviewView getPreviewView();

        ICameraPro getCameraPro();

        RecordControl getRecordControl();

        CameraPreviewContract getCountDown();
    }
    void setVideoSize(int width, int height);
    public void reset();
    public void release();
    int[] getRecordSize();
    void seekTo(int msc);
    MediaItem getMediaItem();
    public PlayState getPlayState();
    public boolean hasMusic();
    /**
     * Trim callbacks pass the current start and end of the trim range, and setFinal distinguishes
     * a settled value from an intermediate one.
     */
    interface RecordListener {
        void onClick(ICameraPreviewView.ClickTarget target, Object param1, Object param2);

        void onTrimEnter();

        void onTrimStartChanged(int start, int end, boolean setFinal);

        void onTrimFinish();

        void onTrimEndChanged(int start, int end, boolean setFinal);
    }

    public RecordListener getRecordListener();
    /**
     * StickerPresenter calls this with a null path and loop false when a sticker has no audio, so
     * implementations must accept a null musicPath.
     */
    public void playMusic(final String musicPath, boolean loop);
    public void pausePlayback();
    public void resumePlayback();
    public void stopPlayback();
    public void startRecord();
    void onSizeChanged(int viewWidth, int viewHeight);
    void onDestroy();
    void stopRecord();

}
