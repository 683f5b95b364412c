/*
 * Clears property 4297 on one effect, then calls QEffectOps.applyAltType with the edit engine's
 * storyboard, the model's own engine storyboard and size, the index and the type flag. The track
 * comes from isAltType, 20 when set and 8 otherwise, not from the model. Undo builds the same
 * action with sourceModel as its model, keeping index and type.
 */
package app.effect.action;

import jallarix.engine.clip.QEffect;

import app.clip.edit.EditEngine;
import app.clip.model2.MaterialClip;
import app.clip.effects.QEffectOps;
import app.engine.queue.EngineResult;

public class ToggleEffectAction extends BaseEffectOperation {
    private int index;
    private MaterialClip model;
    private MaterialClip sourceModel;
    private boolean isAltType;

    public ToggleEffectAction(EditEngine editEngine, MaterialClip clip, MaterialClip src, int index, boolean isAltType) {
        super(editEngine);
        this.model = clip;
        this.index = index;
        this.sourceModel = src;
        this.isAltType = isAltType;
    }

    @Override
    public EngineResult createUndoWork() {
        // The undo action gets no source model, so its needsCopy depends only on sourceModel being
        // non-null.
        return new ToggleEffectAction(getEditEngine(), sourceModel, null, index, isAltType);
    }

    @Override
    public boolean doWork() {
        QEffect clip = QEffectOps.getEffect(getEditEngine().getStoryboard(), getTrackId(), index);
        if (clip == null) {
            return false;
        }
        if (!ensureBaseLayer(clip)) {
            return false;
        }
        // Any nonzero code from the property write stops the action before applyAltType runs.
        int ret = clip.setProperty(4297, false);
        if (ret != 0) {
            return false;
        }
        // The model must carry an edit engine, since the second storyboard and the size both come
        // from it.
        return QEffectOps.applyAltType(getEditEngine().getStoryboard(), model.editEngine.getStoryboard(), model.editEngine.getSize(), index, isAltType);
    }

    @Override
    public boolean needsCopy() {
        return model != null;
    }

    @Override
    public MaterialClip getDataModel() {
        try {
            return model.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getTrackId() {
        return isAltType ? 20 : 8;
    }

    @Override
    public int getEngineIndex() {
        return index;
    }

    @Override
    public int getEffectType() {
        return 49;
    }
}
