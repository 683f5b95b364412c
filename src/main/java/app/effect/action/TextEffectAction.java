/*
 * Applies a text-related change to one effect of a track, with the mode choosing what happens.
 * Mode -1 only sets property 4197 to true on the effect. Every other mode passes the cloned model,
 * the edit engine's size and its output size to SubEffectUtils.applyText, and a zero code means
 * success. Undo builds the same kind of action from sourceModel and carries over the label and the
 * start and end references.
 */
package app.effect.action;

import jallarix.engine.clip.QEffect;

import app.clip.model.EffectRef;
import app.clip.edit.EditEngine;
import app.effect.sub.SubEffectUtils;
import app.clip.model2.MaterialClip;
import app.clip.effects.QEffectOps;
import app.engine.queue.EngineResult;

public class TextEffectAction extends BaseEffectOperation {
    private EffectRef startRef;
    private EffectRef endRef;
    private int effectIndex;
    private MaterialClip model;
    private MaterialClip sourceModel;
    private int mode;
    private boolean singleStep;
    private String label;
    private int subType;

    public TextEffectAction(EditEngine editEngine, int index, MaterialClip sourceModel, MaterialClip clip, int mode, int subType, boolean singleStep) {
        super(editEngine);
        effectIndex = index;
        this.mode = mode;
        this.subType = subType;
        this.singleStep = singleStep;
        try {
            // The action works on its own clone of clip rather than the caller's instance. A
            // failed clone leaves model null, while a null clip throws here because only
            // CloneNotSupportedException is caught.
            model = clip.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        this.sourceModel = sourceModel;
    }

    public int getSubType() {
        return subType;
    }

    public EffectRef getEnd() {
        return endRef;
    }

    public EffectRef getStart() {
        return startRef;
    }

    public int getMode() {
        return mode;
    }

    public String getLabel() {
        // A null label is replaced by an empty string on first read, so createUndoWork never
        // copies a null label.
        if (label == null) {
            label = "";
        }
        return label;
    }

    public void setEnd(EffectRef end) {
        endRef = end;
    }

    public void setStart(EffectRef start) {
        startRef = start;
    }

    public void setLabel(String s) {
        label = s;
    }

    @Override
    public boolean supportsUndo() {
        return true;
    }

    @Override
    public EngineResult createUndoWork() {
        // The undo action gets null as sourceModel and false as singleStep, so its needsCopy
        // returns false. It clones sourceModel in its constructor, so sourceModel must be non-null
        // here.
        TextEffectAction action = new TextEffectAction(getEditEngine(), effectIndex, null, sourceModel, mode, subType, false);
        action.setLabel(getLabel());
        action.setStart(getStart());
        action.setEnd(getEnd());
        return action;
    }

    @Override
    public boolean doWork() {
        if (mode == -1) {
            QEffect effect = QEffectOps.getEffect(getEditEngine().getStoryboard(), model.trackId, effectIndex);
            if (effect != null) {
                // Only a zero return code from the property write counts as success.
                return effect.setProperty(4197, true) == 0;
            }
            return false;
        }
        return SubEffectUtils.applyText(getEditEngine().getStoryboard(), model, effectIndex, getEditEngine().getSize(), getEditEngine().getOutputSize(), mode) == 0;
    }

    @Override
    public boolean needsCopy() {
        // A copy is requested only for modes other than KIND_1, for actions that are not
        // single-step, and when a source model is present.
        return mode != KIND_1 && !singleStep && sourceModel != null;
    }

    @Override
    public MaterialClip getDataModel() {
        try {
            // Each call returns a fresh clone, so callers cannot change the model this action
            // applies.
            return model.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    @LayerIdAnnotation
    public int getTrackId() {
        return model.trackId;
    }

    @Override
    public int getEngineIndex() {
        return effectIndex;
    }

    @Override
    public int getEffectType() {
        return 2;
    }

    /**
     * Values for mode; only KIND_1 is referenced in this class.
     */
    public static final int KIND_0 = 0;
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;
    public static final int KIND_4 = 4;
    public static final int KIND_5 = 5;
    public static final int KIND_6 = 6;
    public static final int KIND_7 = 7;
    public static final int KIND_8 = 8;
    public static final int KIND_9 = 9;
    public static final int KIND_10 = 10;
    public static final int KIND_11 = 11;
    public static final int KIND_12 = 12;
    public static final int KIND_13 = 13;
    public static final int KIND_14 = 14;
    public static final int KIND_15 = 15;
    public static final int KIND_16 = 16;
    public static final int KIND_17 = 17;
    public static final int KIND_18 = 18;
    public static final int KIND_19 = 19;
    public static final int KIND_20 = 20;
    public static final int KIND_21 = 21;
    public static final int KIND_22 = 22;
    public static final int KIND_23 = 23;
}
