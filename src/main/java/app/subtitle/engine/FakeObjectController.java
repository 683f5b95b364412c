package app.subtitle.engine;

import com.selterel.mobile.engine.Output;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import app.subtitle.SubtitleChangeListener;

/**
 * Keeps focused, hovered and selected as three separate FakeObject states. hitTest and
 * hitTestRotate take the same touch coordinates, so a caller can check the rotation control area
 * apart from the object body.
 */
public interface FakeObjectController {

    /**
     * get the focused FakeObject
     *
     * @return FakeObject
     */
    FakeObject getFocusedObject();

    /**
     * get the hovered FakeObject
     *
     * @return FakeObject
     */
    FakeObject getHoveredObject();

    /**
     * get the selected FakeObject after clicking the specified FakeObject
     *
     * @return FakeObject
     */
    FakeObject getSelectedObject();

    /**
     * set the selected FakeObject
     *
     * @param object FakeObject
     */
    void setSelectedObject(FakeObject object);

    /**
     * deselect the selected FakeObject
     */
    void deselect();

    /**
     * whether the position hits an object
     *
     * @param x The x coordinate of the touch position
     * @param y The y coordinate of the touch position
     * @return return true if so or return false
     */
    boolean hitTest(float x, float y);

    /**
     * whether the position belongs to the rotation control area
     *
     * @param x The x coordinate of the touch position
     * @param y The y coordinate of the touch position
     * @return return true if so or return false
     */
    boolean hitTestRotate(float x, float y);

    Output<SubtitleChangeListener> getOutput();
}
