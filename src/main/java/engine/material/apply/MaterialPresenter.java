/*
 * Connects an EditHistory to a ListenerRegistry. The constructor registers a WorkCallback that
 * forwards only BaseMaterialEvent results to listeners under key 2, so listeners added through
 * addEvent hear only material events. The submit methods wrap their inputs, together with the
 * shared EditEngine, in applier objects and pass them to the history through applyWork.
 */
package engine.material.apply;

import android.util.SparseArray;

import app.clip.edit.EditEngine;
import app.clip.model2.ClipModel;
import app.clip.model2.MaterialClip;
import app.engine.listener.FinishListener;
import app.engine.listener.ListenerRegistry;
import app.engine.queue.EngineResult;
import app.engine.task.EditHistory;
import app.engine.task.WorkCallback;

import com.dordeno.jallarix.sdk.editor.MaterialType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MaterialPresenter implements MaterialCallback {
    private ListenerRegistry dispatcher;
    private EditHistory host;
    private EditEngine materialContext;

    public MaterialPresenter(EditEngine editorContext, ListenerRegistry notifier, EditHistory dataModel) {
        this.dispatcher = notifier;
        this.materialContext = editorContext;
        this.host = dataModel;

        // Registration happens in the constructor, so dataModel must be non-null and events are
        // forwarded from construction on.
        this.host.addWork(
                new WorkCallback() {
                    @Override
                    public void onWorkFinished(EngineResult event) {
                        // Other results finishing on the same history are ignored here.
                        if (event instanceof BaseMaterialEvent == false) {
                            return;
                        }
                        MaterialPresenter.this.forwardEvent(event);
                    }
                }
        );
    }

    private void forwardEvent(EngineResult  event) {
        // Key 2 must match addEvent, removeEvent and BaseMaterialEvent.getWorkId, or listeners
        // miss these events.
        this.dispatcher.notify(2, event);
    }

    public void addEvent(FinishListener  callback) {
        this.dispatcher.register(2, callback);
    }

    public void submitMaterials(HashMap<MaterialType, ArrayList<Integer>> templateMap, HashMap<MaterialType, SparseArray<SparseArray<ArrayList<Integer>>>> articleEffectInfo) {
        // The applier gets the same EditEngine this presenter was built with.
        this.host.applyWork(new MaterialEffectApplier(templateMap, articleEffectInfo, this.materialContext));
    }

    @Override
    public void submitEffects(HashMap<Integer, ClipModel> clipModels, HashMap<Integer, MaterialClip> materialClips, Map<String, Boolean> templateMaps) {
        this.host.applyWork(new ClipEffectApplier(clipModels, materialClips, templateMaps, this.materialContext));
    }

    public void removeEvent(FinishListener  callback) {
        this.dispatcher.unregister(2, callback);
    }

    @Override
    public void onDestroy() {

    }
}
