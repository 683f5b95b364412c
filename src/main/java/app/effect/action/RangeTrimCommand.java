/*
 * Applies a pair of ranges to one effect and stores originalRange on the model when the engine
 * accepts them. The constructor snapshots the model's current range and trim range. The undo
 * command reapplies that snapshot as its own pair.
 */
package app.effect.action;

import com.dordeno.jallarix.sdk.model.VeRange;

import app.clip.edit.EditEngine;
import app.effect.sub.SubEffectUtils;
import app.clip.model2.MaterialClip;
import app.engine.queue.EngineResult;

public class RangeTrimCommand extends BaseEffectOperation {
    private int effectIndex;
    private MaterialClip editorState;
    private VeRange originalRange;
    private VeRange newRange;
    private VeRange savedRange;
    private VeRange savedNewRange;

    public RangeTrimCommand(EditEngine editEngine, int effectIndex, MaterialClip dataModel, VeRange originalRange, VeRange newRange) {
        super(editEngine);
        this.effectIndex = effectIndex;
        this.originalRange = originalRange;
        this.newRange = newRange;
        this.editorState = dataModel;

        // The snapshot is taken at construction, before any doWork, so undoing restores what the
        // model held when the command was built.
        savedRange = new VeRange(dataModel.getRange());
        savedNewRange = new VeRange(dataModel.getTrimRange());
    }

    public VeRange getOriginalRange() {
        // Getters return fresh copies so callers cannot change the stored ranges.
        return new VeRange(originalRange.getmPosition(), originalRange.getmTimeLength());
    }

    public VeRange getNewRange() {
        return new VeRange(newRange.getmPosition(), newRange.getmTimeLength());
    }

    public boolean isSameLength() {
        // Compares the requested original length with the model's length at construction.
        return originalRange.getmTimeLength() == savedRange.getmTimeLength();
    }

    public boolean isMergeable() {
        return false;
    }

    @Override
    public EngineResult createUndoWork() {
        return new RangeTrimCommand(getEditEngine(), effectIndex, editorState, savedRange, savedNewRange);
    }

    @Override
    public boolean doWork() {
        // The engine call and the model get their own range instances rather than the command's
        // fields.
        VeRange originalRange = new VeRange(this.originalRange.getmPosition(), this.originalRange.getmTimeLength());
        VeRange newRange = new VeRange(this.newRange.getmPosition(), this.newRange.getmTimeLength());

        int result = SubEffectUtils.applyRange(getEditEngine().getStoryboard(), getTrackId(), effectIndex, originalRange, newRange, false);

        boolean hasEffect = result == 0;
        if (hasEffect) {
            // Only on success does the model take originalRange; newRange is not stored on the
            // model.
            editorState.setRange(originalRange);
        }
        return hasEffect;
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
        return 6;
    }
}
