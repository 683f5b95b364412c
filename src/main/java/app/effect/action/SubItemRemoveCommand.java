/*
 * Removes one sub item from an effect found by track id and effect index. The constructor keeps
 * two separate clones of the caller's model: one is used for lookups and one serves as the backup.
 * Undo is a SubItemRangeAction given the backup, null and true.
 */
package app.effect.action;

import jallarix.engine.clip.QEffect;

import app.clip.edit.EditEngine;
import app.clip.effects.QEffectOps;
import app.clip.model2.MaterialClip;
import app.engine.queue.EngineResult;

public class SubItemRemoveCommand extends BaseEffectOperation {

    private int effectIndex;
    private MaterialClip editorState;
    private int subItemIndex;
    private MaterialClip backupState;


    public SubItemRemoveCommand(EditEngine editEngine,
                                int effectIndex,
                                MaterialClip dataModel,
                                int subItemIndex) {
        super(editEngine);
        this.effectIndex = effectIndex;
        // On CloneNotSupportedException the field stays null.
        try {
            this.editorState = dataModel.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        try {
            this.backupState = dataModel.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        this.subItemIndex = subItemIndex;
    }

    public int getSubItemIndex() {
        return subItemIndex;
    }

    @Override
    public EngineResult createUndoWork() {
        return new SubItemRangeAction(getEditEngine(), effectIndex, backupState, null, true);
    }

    @Override
    public boolean doWork() {
        QEffect effect = QEffectOps.findEffectInStoryboard(getEditEngine().getStoryboard(), getTrackId(), effectIndex);
        if (effect == null) {
            return false;
        }
        // The result of the removal is not checked, so doWork returns true once the effect is
        // found.
        effect.destorySubItemEffect(subItemIndex, 0.0F);
        return true;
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
        return 14;
    }

    @Override
    public boolean needsRefresh() {
        // Returns false, unlike the other commands, which do not override this method.
        return false;
    }
}
