/*
 * Replaces the keyframe list on the model without calling the engine. The command carries two
 * lists, and its undo swaps them. The track id is pinned to 1 both when the model is written and
 * when it is reported.
 */
package app.effect.action;

import com.dordeno.jallarix.temp.work.core.EngineWorkerImpl;

import app.clip.edit.EditEngine;
import app.clip.model2.MaterialClip;
import app.engine.queue.EngineResult;

import java.util.ArrayList;

public class KeyframeListCommand extends BaseEffectOperation {
    private MaterialClip editorState;
    private ArrayList<Long> keyframes;
    private ArrayList<Long> redoKeyframes;

    public KeyframeListCommand(EditEngine editEngine, MaterialClip dataModel, ArrayList<Long> keyframes, ArrayList<Long> redoKeyframes) {
        super(editEngine);
        this.editorState = dataModel;
        this.keyframes = keyframes;
        this.redoKeyframes = redoKeyframes;
    }

    /**
     * isAddOp is true when keyframes is longer than redoKeyframes, or, when either list is null,
     * exactly when redoKeyframes is null. For example, sizes 3 and 2 give true, which stays true
     * for a normal run and becomes false during undo.
     */
    public boolean isUndoState() {
        boolean isUndo = this.workType == EngineWorkerImpl.EngineWorkType.undo;
        boolean isAddOp = ((keyframes != null && redoKeyframes != null) ? (keyframes.size() > redoKeyframes.size()) : (redoKeyframes == null));
        return isUndo ^ isAddOp;
    }

    public ArrayList<Long> getKeyframes() {
        return keyframes;
    }

    @Override
    public EngineResult createUndoWork() {
        // Swapping the lists makes undoing restore the list held as redoKeyframes.
        return new KeyframeListCommand(getEditEngine(), editorState, redoKeyframes, keyframes);
    }

    @Override
    public boolean doWork() {
        // The model's track id is forced to 1, matching getTrackId.
        editorState.trackId = 1;
        editorState.keyframes = keyframes;
        return true;
    }

    @Override
    public boolean needsCopy() {
        // A null redo list, such as an undo built from a command with null keyframes, makes
        // needsCopy false.
        return redoKeyframes != null;
    }

    @Override
    public MaterialClip getDataModel() {
        try {
            return editorState.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getEngineIndex() {
        return 0;
    }

    @Override
    public @LayerIdAnnotation
    int getTrackId() {
        return 1;
    }

    @Override
    public int getEffectType() {
        return 23;
    }
}
