package app.subtitle.engine;

import com.selterel.mobile.engine.Output;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import app.subtitle.SubtitleChangeListener;

/**
 * Selects among the FakeObjects: by touch (the subtitle or the sticker shown under it), by
 * object, or by stepping to the next or previous one; selection changes go to the output.
 */
public interface FakeObjectController {

    /**
     * get the FakeObject after the selected one
     *
     * @return FakeObject
     */
    FakeObject getNextObject();

    /**
     * get the FakeObject before the selected one
     *
     * @return FakeObject
     */
    FakeObject getPreviousObject();

    /**
     * get the selected FakeObject
     *
     * @return FakeObject
     */
    FakeObject getSelected();

    /**
     * select the specified FakeObject
     *
     * @param object FakeObject
     */
    void select(FakeObject object);

    /**
     * deselect the selected FakeObject
     */
    void clearSelection();

    /**
     * select the subtitle shown at the touch position
     *
     * @param x The x coordinate of the touch position
     * @param y The y coordinate of the touch position
     * @return return true if one was found
     */
    boolean selectSubtitleAt(float x, float y);

    /**
     * select the sticker shown at the touch position
     *
     * @param x The x coordinate of the touch position
     * @param y The y coordinate of the touch position
     * @return return true if one was found
     */
    boolean selectStickerAt(float x, float y);

    Output<SubtitleChangeListener> getOutput();
}
