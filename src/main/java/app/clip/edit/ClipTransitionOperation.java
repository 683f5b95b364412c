/*
 * Runs a clip split and then a move-list operation as one step, reporting success only when both
 * succeed. The results of each can be read back afterwards through the two getters.
 */
package app.clip.edit;

import android.util.SparseArray;

import app.clip.model2.ClipModel;

public class ClipTransitionOperation extends EditOperation {
    private int clipIndex;
    private ClipSplitOp firstCommand;
    private ClipMoveListOperation secondCommand;

    public ClipTransitionOperation(EditEngine session, int clipIndex, ClipSplitOp firstCommand, ClipMoveListOperation secondCommand) {
        super(session);
        this.clipIndex = clipIndex;
        this.firstCommand = firstCommand;
        this.secondCommand = secondCommand;
    }

    @Override
    public boolean doWork() {
        // The split runs first, and if it fails the move-list never runs. If the split succeeds
        // but the second command is null, the split stays applied while false is returned.
        if (firstCommand == null || !firstCommand.doWork()) {
            return false;
        }
        if (secondCommand == null) {
            return false;
        }
        return secondCommand.doWork();
    }

    @Override
    public int getClipIndex() {
        return clipIndex;
    }

    public SparseArray<ClipModel.TransitionInfo> getSecondClipResults() {
        return secondCommand.getClipResults();
    }

    public SparseArray<ClipModel.TransitionInfo> getFirstClipResults() {
        return firstCommand.getResults();
    }

    @Override
    public boolean needsStoryboard() {
        return true;
    }

    @Override
    public int getOpType() {
        return 22;
    }
}
