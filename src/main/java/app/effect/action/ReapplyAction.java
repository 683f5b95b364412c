/*
 * Holds its own clone of a clip model, taken at construction, and rewrites the effect through
 * SubEffectUtils.updateEffect only when the work type is redo. Any other work type succeeds
 * without touching the engine. If cloning throws in the constructor, the model stays null.
 */
package app.effect.action;

import com.dordeno.jallarix.temp.work.core.EngineWorkerImpl;

import app.clip.edit.EditEngine;
import app.clip.model2.MaterialClip;
import app.effect.sub.SubEffectUtils;
import app.engine.queue.EngineResult;

public class ReapplyAction extends BaseEffectOperation {
    private MaterialClip model;
    private int index;

    public ReapplyAction(EditEngine engine, int index, MaterialClip model) {
        super(engine);
        this.index = index;
        try {
            this.model = model.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public EngineResult createUndoWork() {
        // Undo is a TaggedEffectAction with CropAction.MODE_DEFAULT as its flags.
        return new TaggedEffectAction(getEditEngine(), index, model, CropAction.MODE_DEFAULT);
    }

    @Override
    public boolean doWork() {
        // only a redo has to write the effect again
        return (workType != EngineWorkerImpl.EngineWorkType.redo)
                || SubEffectUtils.updateEffect(getEditEngine().getStoryboard(), model, getEditEngine().getSize(), getEditEngine().getOutputSize()) == 0;
    }

    @Override
    public MaterialClip getDataModel() {
        try {
            return model.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getTrackId() {
        return model.trackId;
    }

    @Override
    public int getEngineIndex() {
        return index;
    }

    @Override
    public int getEffectType() {
        return 25;
    }
}
