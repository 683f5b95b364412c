package app.subtitle.engine;

import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;

import java.util.LinkedList;

/**
 * Drives the subtitle layer: source, editability, clip index, time offset, selection and
 * visibility. deleteSelected and setText take no subtitle argument, so the subtitle they act on is
 * held inside the implementation. setCurrentIndex takes a clip index, not a subtitle index.
 */
public interface SubtitleListener {
    /**
     * Set the data source for the subtitle listener.
     *
     * @param source the source
     */
    void setSource(String source);

    /**
     * Set editable
     */
    void setEditable(boolean isEditable);

    /**
     * Get the subtitles
     *
     * @return SubtitleFObject List
     */
    LinkedList<SubtitleFObject> getSubtitles();

    /**
     * Set clip
     *
     * @param clipIndex clip index
     */
    void setCurrentIndex(int clipIndex);

    /**
     * delete the selected subtitle.
     */
    void deleteSelected();

    /**
     * add the subtitle on the timeline.
     *
     * @param text this subtitle
     */
    void addSubtitle(SubtitleFObject text);

    /**
     * remove the subtitle on the timeline.
     *
     * @param subtitle this subtitle
     */
    void removeSubtitle(SubtitleFObject subtitle);

    /**
     * set the time offset.
     *
     * @param timeOffset the time offset
     */
    void setTimeOffset(float timeOffset);

    /**
     * select the specified subtitle.
     *
     * @param objectToSelect this subtitle
     */
    void selectSubtitle(SubtitleFObject objectToSelect);

    /**
     * clear the selection
     */
    void clearSelection();

    /**
     * show or hide all the subtitles.
     *
     * @param visible whether to display.
     * @param selected the selected subtitle
     */
    void setSubtitleVisible(boolean visible, SubtitleFObject selected);

    /**
     * set the content of the subtitle
     *
     * @param text the content
     */
    void setText(String text);

    /**
     * reset the subtitles
     */
    void reset();
}
