/*
 * An undoable edit-engine operation that writes an array of chroma values into one effect, found
 * by track and index. doWork sets the values one by one as effect properties. createUndoWork
 * builds the mirror operation, which writes the old array instead. getDataModel, getTrackId and
 * getEngineIndex describe the target to the engine, all taken from the clip and index given at
 * construction.
 */
package com.dordeno.jallarix.sdk.editor.effect;

import app.clip.edit.EditEngine;
import app.clip.effects.QEffectOps;
import app.clip.model2.MaterialClip;
import app.effect.action.BaseEffectOperation;
import app.engine.queue.EngineResult;

import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QEffect;

/**
 * Sets the chroma key colour values of one effect: each value goes to the effect as parameter
 * i (4129). Undo writes the old values back. first and last mark the start and end of a drag.
 */
public class EffectOperateUpdateChromaColor extends BaseEffectOperation {
    /** The chroma key settings an edit starts from or goes to. */
    public static class ChromaState {
    }

    private final int index;
    private final MaterialClip clip;
    /**
     * Both arrays are held as passed, not copied.
     */
    private final int[] oldColors;
    private final int[] newColors;
    private final ChromaState state;
    private final boolean first;
    private final boolean last;

    public EffectOperateUpdateChromaColor(EditEngine engine, int index, MaterialClip clip, int[] oldColors, int[] newColors,
                                          ChromaState state, boolean first, boolean last) {
        super(engine);
        this.index = index;
        this.clip = clip;
        this.oldColors = oldColors;
        this.newColors = newColors;
        this.state = state;
        this.first = first;
        this.last = last;
    }

    @Override
    public EngineResult createUndoWork() {
        // The undo operation writes oldColors and has no old values of its own, so its needsCopy
        // returns false.
        return new EffectOperateUpdateChromaColor(getEditEngine(), index, clip, null, oldColors, state, first, last);
    }

    @Override
    public boolean doWork() {
        QEffect effect = QEffectOps.getEffect(getEditEngine().getStoryboard(), getTrackId(), index);
        // With no effect found or no values, nothing is written and the operation fails.
        if (effect == null || newColors == null) {
            return false;
        }
        for (int i = 0; i < newColors.length; i++) {
            QStyle.QEffectPropertyData data = new QStyle.QEffectPropertyData();
            // Entry i goes to property id i, so {a, b, c} sets ids 0, 1 and 2.
            data.mID = i;
            data.mValue = newColors[i];
            // A nonzero return stops the loop, and the entries already written stay written.
            if (effect.setProperty(4129, data) != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean needsCopy() {
        return oldColors != null;
    }

    @Override
    public boolean supportsUndo() {
        return true;
    }

    @Override
    public MaterialClip getDataModel() {
        try {
            // Returns a clone, not the held clip; returns null when cloning isn't supported.
            return clip.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public int getTrackId() {
        return clip.trackId;
    }

    @Override
    public int getEngineIndex() {
        return index;
    }

    @Override
    public int getEffectType() {
        return 13;
    }
}
