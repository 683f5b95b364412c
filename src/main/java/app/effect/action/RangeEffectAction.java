/*
 * Moves or resizes one effect of a track by setting a new time range on the engine effect under
 * property 4098. It then mirrors that range into the clip model and re-lays the keyframes for it.
 * The constructor records the clip's current range as originalRange and clones src as
 * secondaryModel. createUndoWork builds the reverse action from these, restoring the old start and
 * length. Clips on track 20 with fileType 1 also get the range written under property 4108.
 */
package app.effect.action;

import com.dordeno.jallarix.sdk.editor.cache.keyframe.EffectKeyFrameCollection;
import com.dordeno.jallarix.sdk.model.VeRange;

import java.util.List;

import jallarix.engine.base.QRange;
import jallarix.engine.clip.QEffect;

import app.clip.edit.EditEngine;
import app.clip.model2.MaterialClip;
import app.clip.effects.KeyFrameHelper;
import app.clip.effects.QEffectOps;
import app.engine.queue.EngineResult;

public class RangeEffectAction extends BaseEffectOperation {
    private int index;
    private MaterialClip model;
    private VeRange originalRange;
    private VeRange range;
    private MaterialClip secondaryModel;
    private boolean linked;
    private boolean repeat;

    public RangeEffectAction(EditEngine editEngine, int effectIndex, MaterialClip clip, MaterialClip src, int start, int length, boolean isRepeat, boolean linked) {
        super(editEngine);
        index = effectIndex;
        model = clip;
        this.linked = linked;
        try {
            // The undo action passes null as src, so this clone throws and is caught, leaving
            // secondaryModel null. needsCopy then returns false for that action.
            this.secondaryModel = src.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        range = new VeRange(start, length);
        // The snapshot is taken before doWork changes the model, so undo restores the range the
        // clip had when this action was built.
        originalRange = new VeRange(clip.getRangeCopy());
        repeat = isRepeat;
    }

    private boolean applyRange() {
        // Reads the range back from the model, which doWork has just set, so the same start and
        // length are written as under 4098.
        QEffect effect = QEffectOps.getEffect(getEditEngine().getStoryboard(), model.trackId, index);
        if (effect == null) {
            return false;
        }
        VeRange range = model.getRange();
        QRange qRange = new QRange(range.getmPosition(), range.getmTimeLength());
        return effect.setProperty(4108, qRange) == 0;
    }

    public EffectKeyFrameCollection getKeyFrames() {
        return model.keyFrameCollection;
    }

    public String getLabel() {
        // A null model gives an empty label.
        return model == null ? "" : model.getUniqueId();
    }

    public boolean isRepeat() {
        return repeat;
    }

    @Override
    public EngineResult createUndoWork() {
        return new RangeEffectAction(getEditEngine(), index, secondaryModel, null, originalRange.getmPosition(), originalRange.getmTimeLength(), repeat, linked);
    }

    @Override
    public boolean doWork() {
        List<MaterialClip> sessionClips = getEditEngine().getSession().getClipList(model.trackId);
        int size = sessionClips == null ? 0 : sessionClips.size();
        boolean ret = false;
        // The index is checked against the session's clip list for the track. A null list counts
        // as size 0, so the action returns false without touching the engine.
        if (index >= 0 && index < size && range != null) {
            QEffect qEffect = QEffectOps.getEffect(getEditEngine().getStoryboard(), model.trackId, index);
            if (qEffect == null) {
                return false;
            }
            QRange qRange = new QRange(range.getmPosition(), range.getmTimeLength());
            // The range before the change is kept so that sub-item keyframes can be shifted from
            // the old range to the new one.
            QRange oldRange = (QRange) qEffect.getProperty(4098);
            int ex = qEffect.setProperty(4098, qRange);
            if (ex == 0) {
                ret = true;
            }
            if (ret) {
                // The model takes the new range only after the engine accepts it, keeping the two
                // in step.
                model.setRange(range);
            }
            if (ret && model.trackId == 20 && model.fileType == 1) {
                // If this second property write fails, ret becomes false and no keyframes are
                // re-laid, although the model already holds the new range.
                ret = applyRange();
            }
            if (ret) {
                // The repeat flag goes to both helpers: first the collection is applied over the
                // new range, then the sub-item keyframes are shifted.
                KeyFrameHelper.applyKeyFrameCollection(range, model.keyFrameCollection, repeat, getEditEngine().getStoryboard(), getTrackId(), index);
                KeyFrameHelper.shiftSubItemKeyFrames(oldRange, range, repeat, getEditEngine().getStoryboard(), model.trackId, index);
            }
        }
        return ret;
    }

    @Override
    public boolean needsCopy() {
        return linked && secondaryModel != null;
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
    @LayerIdAnnotation
    public int getTrackId() {
        return model.trackId;
    }

    @Override
    public int getEngineIndex() {
        return index;
    }

    @Override
    public int getEffectType() {
        return 3;
    }
}
