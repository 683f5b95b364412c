package app.subtitle.engine;

import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;

import java.util.LinkedList;

/**
 * Edits the subtitles: the current one's template, animation, colour, size and text, and the
 * edit of one subtitle (its state is kept when the edit starts, put back when it is cancelled and
 * dropped when it finishes). updateText and changeTemplate take no subtitle argument, so the
 * subtitle they act on is the current one, held inside the implementation.
 */
public interface SubtitleListener {
    /**
     * Set the template of the current subtitle.
     *
     * @param path the template file
     */
    void changeTemplate(String path);

    /**
     * Switch the current subtitle's animation on or off
     */
    void setOpenAnim(boolean openAnim);

    /**
     * Get the subtitles
     *
     * @return SubtitleFObject List
     */
    LinkedList<SubtitleFObject> getSubtitles();

    /**
     * Set the current subtitle's text colour
     *
     * @param color the colour
     */
    void setColor(int color);

    /**
     * drop the kept state of every subtitle.
     */
    void clearAll();

    /**
     * start editing the subtitle: its state is kept.
     *
     * @param text this subtitle
     */
    void startEdit(SubtitleFObject text);

    /**
     * finish editing the subtitle: its kept state is dropped.
     *
     * @param subtitle this subtitle
     */
    void finishEdit(SubtitleFObject subtitle);

    /**
     * set the current subtitle's size.
     *
     * @param size the size
     */
    void setSize(float size);

    /**
     * cancel editing the subtitle: its kept state is put back.
     *
     * @param subtitle this subtitle
     */
    void cancelEdit(SubtitleFObject subtitle);

    /**
     * keep the state of every subtitle
     */
    void saveAll();

    /**
     * switch the subtitle's animation on or off.
     *
     * @param openAnim whether it is animated.
     * @param subtitle the subtitle
     */
    void refreshSubtitle(boolean openAnim, SubtitleFObject subtitle);

    /**
     * set the content of the current subtitle
     *
     * @param text the content
     */
    void updateText(String text);

    /**
     * put back the kept state of every subtitle
     */
    void restoreAll();
}
