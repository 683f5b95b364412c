/*
 * Sets whether one effect is enabled, both on the model and in the engine storyboard. The undo
 * command holds the negated flag rather than a stored prior value. This assumes the effect was in
 * the opposite state before the command ran.
 */
package app.effect.action;

import app.clip.edit.EditEngine;
import app.effect.sub.SubEffectUtils;
import app.clip.model2.MaterialClip;
import app.engine.queue.EngineResult;

public class EffectEnableCommand extends BaseEffectOperation {
    private int effectIndex;
    private MaterialClip editorState;
    private boolean enabled;

    public EffectEnableCommand(EditEngine editEngine, int effectIndex, MaterialClip dataModel, boolean enabled) {
        super(editEngine);
        this.effectIndex = effectIndex;
        this.editorState = dataModel;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public EngineResult createUndoWork() {
        return new EffectEnableCommand(getEditEngine(), effectIndex, editorState, !enabled);
    }

    @Override
    public boolean doWork() {
        // The model flag is set before the engine call, so it changes even when that call returns
        // false.
        editorState.enabled = enabled;
        return SubEffectUtils.setEffectEnabled(getEditEngine().getStoryboard(), getTrackId(), effectIndex, enabled);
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
    public int getTrackId() {
        return editorState.trackId;
    }

    @Override
    public int getEngineIndex() {
        return effectIndex;
    }

    @Override
    public int getEffectType() {
        return 22;
    }

    public boolean isMergeable() {
        return false;
    }
}
