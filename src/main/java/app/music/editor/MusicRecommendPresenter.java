/*
 * Declares operations for a recommendation list that tracks a selected position, a title and a
 * timeline of audio and media items, where addMediaItem places an item at a start time.
 */
package app.music.editor;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;

import java.util.List;

public interface MusicRecommendPresenter {
    int getItemIndex(int position);

    void setPosition(int position, boolean select);

    void setTitle(String text);

    void addAudio(AudioBean audioBean);

    void removeAudio(AudioBean audioBean);

    AudioBean pickAudio(List<AudioBean> audioBeanList);

    void clearTimeline();

    void notifyChanged();

    boolean isEmpty();

    int addMediaItem(MediaItem mediaItem, int startTime);

    void resetTimeline();

    long getDuration();
}
