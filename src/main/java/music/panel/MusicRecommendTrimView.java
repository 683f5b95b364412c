/*
 * Declares a trim view that receives playing and download progress, stop notices, a per-bean
 * reset, and waveform samples with a selection start.
 */
package music.panel;

import androidx.annotation.NonNull;

import com.selterel.garvotia.module.tool.music.bean.AudioBean;

public interface MusicRecommendTrimView {
    void updatePlayingProgress(long curMs);

    void updateDownloadProgress(long curMs);

    void onMusicStopped();

    void resetDownloadingViewState(@NonNull AudioBean audioBean);

    void setAudioWave(Float[] audioFloats, int selectStartTime);
}
