package app.subtitle.engine;

import com.selterel.mobile.engine.Output;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.output.BubbleDataOutput;

import java.util.List;

/**
 * Selection here is a List of FakeObjects, unlike FakeObjectController, which exposes a single
 * selected object.
 */
public interface BubbleManager {

    List<FakeObject> getObjects();

    void clear();

    void addObject(FakeObject object);

    void removeObject(FakeObject object);

    List<FakeObject> getSelectedObjects();

    Output<BubbleDataOutput> getOutput();
}
