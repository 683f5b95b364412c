/*
 * Moves the clip at clipIndex to the layer position targetIndex, then refreshes transitions and
 * keeps their results for callers. Undo is the same operation with source and target swapped.
 * getClipIndex reports -1 instead of either index.
 */
package app.clip.edit;

import android.util.SparseArray;

import app.clip.effects.QEffectOps;
import app.clip.model2.ClipModel;
import app.engine.queue.EngineResult;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

/**
 * Clip上下层移动
 *
 */
public class ClipLayerOperation extends EditOperation {
    private int clipIndex;
    private int targetIndex;

    /**
     * Filled by applyLayerChange from the transition batch results, and empty until doWork runs.
     */
    private SparseArray<ClipModel.TransitionInfo> keyFrameSnapshots = new SparseArray<>();

    public ClipLayerOperation(EditEngine context, int clipIndex, int targetIndex){
        super(context);
        this.clipIndex = clipIndex;
        this.targetIndex = targetIndex;
    }

    /**
     * Succeeds only when the clip exists and changeLayer returns 0. The transition batch runs and
     * replaces the snapshots whether or not the move succeeded.
     */
    private boolean applyLayerChange() {
        QStoryboard storyboard = getContext().getStoryboard();
        QClip clip = QEffectOps.getClip(storyboard, clipIndex);
        int ret = -1;
        if(clip != null && QEffectOps.changeLayer(storyboard, clip, targetIndex) == 0){
            ret = 0;
        }
        TransitionBatchOp tranOp = new TransitionBatchOp(getContext());
        tranOp.doWork();
        keyFrameSnapshots = tranOp.results;
        return ret == 0;
    }

    public int getSourceClipIndex() {
        return clipIndex;
    }

    @Override
    public EngineResult createUndoWork(){
        return new ClipLayerOperation(getContext(), targetIndex, clipIndex);
    }

    @Override
    public boolean doWork(){
        return applyLayerChange();
    }

    @Override
    public boolean needsStoryboard() {
        return true;
    }

    @Override
    public int getClipIndex(){
        return -1;
    }

    @Override
    public int getOpType() {
        return 2;
    }

    public SparseArray<ClipModel.TransitionInfo> getKeyFrameSnapshots() {
        return keyFrameSnapshots;
    }

    public int getTargetIndex() {
        return targetIndex;
    }
}
