/*
 * Sets stretch or reverse on an effect that is looked up in the storyboard's data clip rather than
 * the storyboard itself. The flag passed to the engine is the negation of isReverse, and only the
 * range's time length is used. The undo command keeps isStretch and the range and flips isReverse,
 * so undoing sends the opposite flag.
 */
package app.effect.action;

import com.dordeno.jallarix.sdk.model.VeRange;

import app.clip.edit.EditEngine;
import app.clip.effects.EffectUtils;
import app.clip.effects.QEffectOps;
import app.clip.model2.MaterialClip;
import app.engine.queue.EngineResult;
import jallarix.engine.clip.QEffect;

public class EffectTimeCommand extends BaseEffectOperation {
    private MaterialClip editorState;
    private VeRange range;
    private int effectIndex;
    private boolean isStretch;
    private boolean isReverse;

    public EffectTimeCommand(EditEngine editEngine, int effectIndex, MaterialClip dataModel, boolean isStretch, boolean isReverse, VeRange range) {
        super(editEngine);
        this.effectIndex = effectIndex;
        this.isStretch = isStretch;
        this.isReverse = isReverse;
        this.range = range;
        this.editorState = dataModel;
    }

    public boolean isReverse() {
        return isReverse;
    }

    public boolean isStretch() {
        return isStretch;
    }

    public boolean isMergeable() {
        return false;
    }

    @Override
    public EngineResult createUndoWork() {
        // Flipping isReverse is what makes the undo send the opposite flag to the engine.
        return new EffectTimeCommand(getEditEngine(), effectIndex, editorState, isStretch, !isReverse(), range);
    }

    @Override
    public boolean doWork() {
        if (getEditEngine().getStoryboard() == null)
            return false;

        // This lookup goes through the data clip, unlike the storyboard lookup used by the other
        // effect commands.
        QEffect effect = QEffectOps.findEffectInClip(getEditEngine().getStoryboard().getDataClip(), getTrackId(), effectIndex);
        if (effect == null) {
            return false;
        }

        int result;

        // isStretch picks which of the two helpers runs. Both get !isReverse, so isReverse false
        // sends true and its undo sends false.
        if (isStretch) {
            result = EffectUtils.setStretch(effect, !isReverse, range.getmTimeLength());
        } else {
            result = EffectUtils.setReverse(effect, !isReverse, range.getmTimeLength());
        }

        return result == 0;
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
        return 5;
    }
}
