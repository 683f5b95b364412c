package app.subtitle.engine;

import com.selterel.mobile.engine.Output;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.output.BubbleDataOutput;

import java.util.List;

/**
 * Adds and removes the FakeObjects; getObjects gives those shown now, getSortedObjects all of them
 * in time order, and refreshOutputs sends both lists to the outputs again.
 */
public interface BubbleManager {

    List<FakeObject> getObjects();

    void refreshOutputs();

    void addObject(FakeObject object);

    void removeObject(FakeObject object);

    List<FakeObject> getSortedObjects();

    Output<BubbleDataOutput> getOutput();
}
