/*
 * Hides or shows one storyboard clip by index. doWork checks that the engine, storyboard and clip
 * exist, then sets visibility to the opposite of hidden. Undo is the same operation with hidden
 * flipped.
 */
package app.clip.edit;

import app.clip.effects.QEffectOps;
import app.engine.queue.EngineResult;

import jallarix.engine.storyboard.QStoryboard;

public class ClipVisibilityOperation extends EditOperation {
    private boolean hidden;
    private int index;

    @Override
    public int getOpType() {
        return 9;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    public ClipVisibilityOperation(EditEngine editEngine, int index, boolean hidden) {
        super(editEngine);
        this.index = index;
        this.hidden = hidden;
    }

    @Override
    public EngineResult createUndoWork() {
        // Runs the same index with hidden inverted, so a hide is undone by a show and the other
        // way round.
        return new ClipVisibilityOperation(getEngine(), this.index, !this.hidden);
    }

    @Override
    public boolean doWork() {
        return applyVisibility(this.index, this.hidden);
    }

    @Override
    public int getClipIndex() {
        return this.index;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    private boolean applyVisibility(int clipIndex, boolean hidden) {
        if (getEngine() == null) {
            return false;
        }
        QStoryboard storyboard = getEngine().getStoryboard();
        if (storyboard == null) {
            return false;
        }
        // A missing clip fails early instead of passing a bad index on to setClipVisible.
        if (QEffectOps.getClip(storyboard, clipIndex) == null) {
            return false;
        }
        return QEffectOps.setClipVisible(storyboard, clipIndex, !hidden);
    }
}
