/*
 * Applies a keyframed attribute spec to one sub-item of a track's effect in the storyboard, as an
 * undoable engine operation. doWork finds the effect by track id and index and ensures its base
 * layer. It then fetches the sub-item of the spec's sub type, writes an optional single property
 * value, and hands the spec's keyframe map to EffectUtils.applyAttributes. Undo replays the same
 * action with secondarySpec in place of spec.
 */
package app.effect.action;

import com.dordeno.jallarix.sdk.editor.cache.keyframe.AttributeKeyFrameModel;

import java.util.HashMap;
import java.util.List;

import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QEffect;

import app.clip.edit.EditEngine;
import app.clip.model2.MaterialClip;
import app.clip.effects.EffectUtils;
import app.clip.effects.QEffectOps;
import app.engine.queue.EngineResult;

public class AttributeEffectAction extends BaseEffectOperation {
    public int index;
    public MaterialClip model;
    public AttributeSpec spec;
    public AttributeSpec secondarySpec;

    public AttributeEffectAction(EditEngine editEngine, MaterialClip src, int index, AttributeSpec spec, AttributeSpec detailSpec) {
        super(editEngine);
        this.model = src;
        this.index = index;
        this.spec = spec;
        this.secondarySpec = detailSpec;
    }

    @Override
    public EngineResult createUndoWork() {
        // The undo action gets null as its secondary spec, so its needsCopy returns false and a
        // further undo of it would have no spec to apply.
        return new AttributeEffectAction(getEditEngine(), model, index, secondarySpec, null);
    }

    @Override
    public boolean doWork() {
        QEffect clip = QEffectOps.getEffect(getEditEngine().getStoryboard(), getTrackId(), index);
        // Proceeds only when EffectUtils.isValidSubType returns true for spec.subType.
        if (clip == null || spec == null || !EffectUtils.isValidSubType(spec.subType)) {
            return false;
        }
        if (!ensureBaseLayer(clip)) {
            return false;
        }
        // Only the first sub-item (position 0) of the spec's sub type is changed.
        QEffect effect = clip.getSubItemEffect(spec.subType, 0);
        if (effect == null) {
            return false;
        }
        // The property write comes before the keyframes. Its setProperty return code is not
        // checked, so the action's result comes only from applyAttributes.
        applySpec(effect);
        return EffectUtils.applyAttributes(spec.keyFrames, effect);
    }

    private void applySpec(QEffect clip) {
        // A propertyId of -1 skips the property write, so a spec can carry keyframes alone.
        if (spec.propertyId > -1) {
            QStyle.QEffectPropertyData data = new QStyle.QEffectPropertyData();
            data.mID = spec.propertyId;
            data.mValue = spec.value;
            clip.setProperty(4129, data);
        }
    }

    @Override
    public boolean needsCopy() {
        // Only an action built with a secondary spec asks for a copy.
        return secondarySpec != null;
    }

    @Override
    public MaterialClip getDataModel() {
        return model;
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
        return 38;
    }

    public static class AttributeSpec {
        public HashMap<String, List<AttributeKeyFrameModel>> keyFrames;
        public int subType = -1;
        public int propertyId = -1;
        public int value;

        public AttributeSpec(HashMap<String, List<AttributeKeyFrameModel>> keyFrames, int subType, int propertyId, int value) {
            this.subType = subType;
            this.keyFrames = keyFrames;
            this.propertyId = propertyId;
            this.value = value;
        }
    }
}
