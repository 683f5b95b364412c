/*
 * Recording view: animated or plain visibility, plus the music waveform, clip range, auto-pause
 * time, music and record positions, an LrcRow effect list and its selected entry.
 */
package camera.filter.adapter;

import lrc.LrcRow;
import com.lorlavia.mobile.tools.service.editor.MediaItem;

import java.util.List;

public interface CameraRecordView {
    void setVisibleAnimated(boolean isVisible, Runnable endAction);

    boolean isVisible();

    void setVisible(boolean isVisible);

    void setWaveform(Float[] signals);

    void setMusicRange(MediaItem audioItem, int start, int totalDuration);

    void setAutoPauseTime(int autoPauseTime);

    void setMusicProgress(int duration);

    void setRecordPosition(int position);

    void setAutoPauseEnabled(boolean available);

    void setEffects(int selectedIndex, List<LrcRow> lrcRows);

    void setSelectedEffect(int selectedPosition);
}
