/*
 * Applies a placement to the session's clip helper as an undoable edit, either as a size with a
 * mode or as a single integer value. doWork runs a chain of null checks on the session,
 * storyboard, effect helper, new placement and engine before writing anything. The undo operation
 * is the same class with the new and old placements swapped, so undoing reapplies the old
 * placement through the same path.
 */
package app.clip.edit;

import com.dordeno.jallarix.sdk.utils.VeMSize;

import app.clip.effects.ClipFilter;
import app.clip.effects.EngineHolder;
import app.engine.queue.EngineResult;
import jallarix.engine.storyboard.QStoryboard;

public class AnimationOperation extends EditOperation {
    /**
     * Holds one of two forms: the size constructor stores a size and a mode, while the int
     * constructor sets intOnly and leaves size null, which is the combination isFlagOnly tests
     * for.
     */
    public static class PositionParam {
        public int mode;
        public int value;
        public boolean intOnly = false;
        public VeMSize size;
        public PositionParam(VeMSize size, int mode) {
            this.size = size;
            this.mode = mode;
        }

        public PositionParam(int value) {
            intOnly = true;
            this.value = value;
        }
    }

    private PositionParam oldPlacement;
    private int clipIndex;
    public PositionParam newPlacement;

    public AnimationOperation(EditEngine session, int clipIndex, PositionParam newPlacement, PositionParam oldPlacement) {
        super(session);
        this.clipIndex = clipIndex;
        this.newPlacement = newPlacement;
        this.oldPlacement = oldPlacement;
    }

    private boolean applyPlacement(int index) {
        if (getSession() == null) {
            return false;
        }
        QStoryboard storyboard = getSession().getStoryboard();
        if (storyboard == null) {
            return false;
        }
        EngineHolder session = getSession().getEffectHelper();
        if (session == null) {
            return false;
        }
        if (newPlacement == null) {
            return false;
        }
        if (session.getEngine() == null) {
            return false;
        }

        ClipFilter clipHelper = getSession().getClipHelper();
        // The int form goes to setPlacementValue; anything else, including an int-only param that
        // was later given a size, goes to setPlacementSize.
        if (isFlagOnly()) {
            clipHelper.setPlacementValue(newPlacement.value);
        }
        else {
            clipHelper.setPlacementSize(newPlacement.size, newPlacement.mode);
        }

        return true;
    }

    @Override
    public EngineResult createUndoWork() {
        // Swapping the two placements means that undoing this undo brings the new placement back.
        return new AnimationOperation(getSession(), clipIndex, oldPlacement, newPlacement);
    }

    @Override
    public boolean doWork() {
        return applyPlacement(clipIndex);
    }

    @Override
    public boolean needsCopy() {
        return oldPlacement != null;
    }

    @Override
    public int getClipIndex() {
        return clipIndex;
    }

    public int getValue() {
        if (newPlacement == null) {
            return 0;
        }
        return newPlacement.value;
    }

    public boolean isFlagOnly() {
        if (newPlacement == null) {
            return false;
        }
        return !(newPlacement.size != null) && newPlacement.intOnly;
    }

    @Override
    public boolean supportsUndo() {
        return true;
    }

    @Override
    public int getOpType() {
        return 27;
    }
}
