/*
 * Writes an alpha value into sub item 1 of an effect and can build its own inverse for undo.
 * doWork finds the effect by track id and effect index, takes that sub item, scales alpha by 100
 * into a reused property record and writes it. A missing effect, a missing sub item or a nonzero
 * engine code makes it return false. The undo command carries oldAlpha as its alpha and -1 as its
 * old value.
 */
package app.effect.action;

import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QEffect;

import app.clip.edit.EditEngine;
import app.clip.effects.QEffectOps;
import app.clip.model2.MaterialClip;
import app.engine.queue.EngineResult;

public class EffectAlphaCommand extends BaseEffectOperation {
    private int effectIndex;
    private MaterialClip editorState;
    private float alpha;
    private float oldAlpha;
    private QStyle.QEffectPropertyData propertyData;

    public EffectAlphaCommand(EditEngine editEngine, int effectIndex, MaterialClip dataModel, float alpha, float oldAlpha) {
        super(editEngine);
        this.effectIndex = effectIndex;
        this.editorState = dataModel;
        this.alpha = alpha;
        this.oldAlpha = oldAlpha;
    }

    public float getAlpha() {
        return alpha;
    }

    @Override
    public EngineResult createUndoWork() {
        return new EffectAlphaCommand(getEditEngine(), effectIndex, editorState, oldAlpha, -1);
    }

    @Override
    public boolean doWork() {
        QEffect effect = QEffectOps.findEffectInStoryboard(getEditEngine().getStoryboard(), getTrackId(), effectIndex);
        if (effect == null) {
            return false;
        }
        QEffect subItemEffect = effect.getSubItemEffect(1, 0.0F);
        if (subItemEffect == null) {
            return false;
        }
        // The property record is created on the first run and reused by later runs of this
        // command.
        if (propertyData == null) {
            propertyData = new QStyle.QEffectPropertyData();
        }
        propertyData.mID = 4;

        // The cast truncates toward zero, so alpha 0.5 gives 50 and alpha 0.257 gives 25.
        propertyData.mValue = (int) (100 * alpha);

        int result = subItemEffect.setProperty(4129, propertyData);

        return result == 0;
    }

    @Override
    public boolean needsCopy() {
        // Undo commands are built with -1 as their old value, so this returns false for them.
        return oldAlpha >= 0;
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
        return 12;
    }

    @Override
    public boolean supportsUndo() {
        return true;
    }
}
