/*
 * Writes newValue to a float property of the clip at clipIndex, and builds an inverse operation
 * that writes oldValue back.
 */
package app.clip.edit;

import app.clip.effects.QEffectOps;
import app.engine.queue.EngineResult;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

/**
 * 透明度调整.
 *
 */
public class ClipOpacityOperation extends EditOperation {
    private int clipIndex;
    /**
     * A negative oldValue marks an operation with no prior value to copy, which is how needsCopy
     * tells undo operations apart.
     */
    private float newValue, oldValue;

    public ClipOpacityOperation(
            EditEngine context,
            int clipIndex,
            float newValue,
            float oldValue
    ){
        super(context);
        this.clipIndex = clipIndex;
        this.newValue = newValue;
        this.oldValue = oldValue;
    }

    @Override
    public EngineResult createUndoWork() {
        // The undo receives -1 as its old value, so its needsCopy is false. For example, new 0.5
        // and old 0.8 undo to new 0.8 and old -1.
        return new ClipOpacityOperation(getContext(), clipIndex, oldValue, -1.0f);
    }

    @Override
    public boolean doWork() {
        QStoryboard storyboard = getContext().getStoryboard();
        if(storyboard == null)
            return false;
        QClip clip = QEffectOps.getClip(storyboard, clipIndex);
        if(clip == null)
            return false;
        // Returns true only when the engine call returns 0. A missing storyboard or clip fails
        // before anything is written.
        return clip.setProperty(12315, Float.valueOf(newValue)) == 0;
    }

    @Override
    public boolean needsCopy() {
        return oldValue >= 0.0f;
    }

    @Override
    public int getClipIndex() {
        return clipIndex;
    }

    public float getNewValue() {
        return newValue;
    }

    @Override
    public int getOpType() {
        return 12;
    }
}
