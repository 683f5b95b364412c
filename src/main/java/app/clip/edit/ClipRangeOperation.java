/*
 * Sets a layer value on one storyboard clip as an undoable edit. doWork looks up the clip by index
 * and passes newValue to QEffectOps.setLayer. It returns false if the session, storyboard or clip
 * is missing.
 */
package app.clip.edit;

import app.clip.effects.QEffectOps;
import app.engine.queue.EngineResult;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

public class ClipRangeOperation extends EditOperation {

    private int clipIndex;
    private int newValue;
    private int originalValue;
    private int layer;

    public ClipRangeOperation(EditEngine session, int clipIndex, int newValue, int layer) {
        super(session);
        this.clipIndex = clipIndex;
        this.newValue = newValue;
        // originalValue starts equal to newValue; only the undo operation built in createUndoWork
        // overwrites it.
        this.originalValue = newValue;
        this.layer = layer;
    }

    @Override
    public EngineResult createUndoWork() {
        // The undo op takes this op's layer as the value it applies and -1 as its layer, so its
        // needsCopy returns false; its originalValue is then set to this op's newValue.
        ClipRangeOperation op = new ClipRangeOperation(getSession(), clipIndex, layer, -1);
        op.originalValue = newValue;
        return op;
    }

    @Override
    public boolean doWork() {
        if (getSession() == null) {
            return false;
        }
        QStoryboard storyboard = getSession().getStoryboard();
        if (storyboard == null) {
            return false;
        }
        QClip clip = QEffectOps.getClip(storyboard, clipIndex);
        if (clip == null) {
            return false;
        }
        return QEffectOps.setLayer(clip, newValue);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public boolean needsCopy() {
        return !(layer < 0);
    }

    @Override
    public boolean supportsUndo() {
        return true;
    }

    @Override
    public int getClipIndex() {
        return clipIndex;
    }

    public int getOriginalValue() {
        return originalValue;
    }

    public int getNewValue() {
        return newValue;
    }

    @Override
    public int getOpType() {
        return 20;
    }
}
