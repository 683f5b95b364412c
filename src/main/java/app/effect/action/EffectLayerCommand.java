/*
 * Moves one effect to a new layer in the engine and mirrors the change on the model. The undo
 * command swaps newLayer and oldLayer.
 */
package app.effect.action;

import app.clip.edit.EditEngine;
import app.effect.sub.SubEffectUtils;
import app.clip.model2.MaterialClip;
import app.engine.queue.EngineResult;

public class EffectLayerCommand extends BaseEffectOperation {
    private int effectIndex;
    private MaterialClip editorState;
    private int newLayer;
    private int oldLayer;

    public EffectLayerCommand(EditEngine editEngine, int effectIndex, MaterialClip dataModel, int newLayer, int oldLayer) {
        super(editEngine);
        this.effectIndex = effectIndex;
        this.editorState = dataModel;
        this.newLayer = newLayer;
        this.oldLayer = oldLayer;
    }

    public int getOldLayer() {
        return oldLayer;
    }

    public int getNewLayer() {
        return newLayer;
    }

    @Override
    public EngineResult createUndoWork() {
        // The two layers are swapped, so undoing moves the effect back to oldLayer.
        return new EffectLayerCommand(getEditEngine(), effectIndex, editorState, oldLayer, newLayer);
    }

    @Override
    public boolean doWork() {
        // The model's layer changes only when the engine call succeeds, which keeps the two in
        // step.
        boolean result = SubEffectUtils.setEffectLayer(getEditEngine().getStoryboard(), getTrackId(), effectIndex, newLayer);
        if (result) {
            editorState.layer = newLayer;
        }
        return result;
    }

    @Override
    public boolean needsCopy() {
        // A negative oldLayer makes needsCopy false.
        return oldLayer >= 0;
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
    public @LayerIdAnnotation
    int getTrackId() {
        return editorState.trackId;
    }

    @Override
    public int getEngineIndex() {
        return effectIndex;
    }

    @Override
    public int getEffectType() {
        return 4;
    }

    public boolean isMergeable() {
        return false;
    }

    @Override
    public boolean supportsUndo() {
        return true;
    }

}
