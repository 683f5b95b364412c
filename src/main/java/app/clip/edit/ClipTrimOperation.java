/*
 * Trims the clip at clipIndex and keeps its key frames and transitions in step. Both models are
 * cloned when the operation is built. The clip's range property is written from oldState's start
 * and end. In normal work, oldState's key frames are shifted by the trim-start change and written
 * back. In undo or redo, oldState's key frames are written as they are. Afterwards transitions are
 * refreshed. Undo swaps the two models.
 */
package app.clip.edit;

import android.util.SparseArray;

import com.dordeno.jallarix.temp.work.core.EngineWorkerImpl;

import java.util.ArrayList;
import java.util.Iterator;

import app.clip.effects.ClipFilter;
import app.clip.effects.QEffectOps;
import app.clip.model.ClipKeyFrameModel;
import app.clip.model2.ClipModel;
import app.engine.queue.EngineResult;
import jallarix.engine.base.QRange;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

/**
 * Clip截取操作。
 *
 */
public class ClipTrimOperation extends EditOperation {
    private ClipModel newState;
    private ClipModel oldState;
    private int clipIndex;

    /**
     * Trim-start change, new minus old, set by applyTrim. It stays 0 when the range is unchanged.
     * For example, old start 1000 and new start 1500 give 500.
     */
    public int trimDelta = 0;

    private SparseArray<ClipModel.TransitionInfo> keyFrameSnapshots = new SparseArray<>();

    public ClipTrimOperation(EditEngine context, int clipIndex, ClipModel newState, ClipModel oldState){
        super(context);
        this.clipIndex = clipIndex;
        // A failed clone is ignored and leaves that model null.
        try {
            if(newState != null)
                this.newState = newState.clone();
            if(oldState != null)
                this.oldState = oldState.clone();
        } catch (Throwable ignore) {}
    }

    /**
     * 应用截取数据。
     * @return true:应用成功;false:应用失败
     */
    private boolean applyTrim() {
        int oldTrimStart = oldState.getTrimStart();
        int oldTrimEnd = oldState.getTrimEnd();
        int newTrimStart = newState.getTrimStart();
        int newTrimEnd = newState.getTrimEnd();
        // An unchanged range succeeds with no engine calls, and the snapshots stay empty.
        if(oldTrimStart == newTrimStart && oldTrimEnd == newTrimEnd)
            return true;

        // 记录关键帧的相对时间差
        trimDelta = newTrimStart - oldTrimStart;

        EditEngine context = getContext();

        ClipFilter clipFilter = context.getClipHelper();
        QStoryboard  storyboard = context.getStoryboard();

        if(clipFilter == null || storyboard == null)
            return false;

        QClip clip = getClip(storyboard, clipIndex);
        if(clip == null)
            return false;
        clip.setProperty(12339, Boolean.FALSE);

        QRange range = (QRange) clip.getProperty(12292);
        if(range == null)
            return false;
        // Clamping applies only to the written range; trimDelta was already computed from the
        // unclamped start.
        if (oldTrimStart < 0) {
            oldTrimStart = 0;
        }

        // The written range is built from oldState: for example, start 1000 and end 4000 give
        // (1000, 3000). A zero length fails before anything is written.
        range.set(0, oldTrimStart);
        range.set(1, oldTrimEnd - oldTrimStart);

        if(range.get(1) == 0){
            return false;
        }

        clip.setProperty(12292, range);

        if(workType == EngineWorkerImpl.EngineWorkType.normal) {
            shiftKeyFrames(newTrimStart, oldState);
        }else {
            // undo or redo, 重新修改
            if(oldState.getSubClips() != null) {
                new FilterClipOperation(context, clipIndex, oldState.getSubClips(), new ArrayList<ClipKeyFrameModel>(), null, false, false).doWork();
            }
        }

        // Transitions are refreshed after the range and key frames are in place, and their results
        // replace keyFrameSnapshots.
        TransitionBatchOp op = new TransitionBatchOp(getContext());
        op.doWork();
        keyFrameSnapshots = op.results;
        return true;
    }

    private QClip getClip(QStoryboard storyboard, int index){
        return QEffectOps.getClip(storyboard, index);
    }

    public SparseArray<ClipModel.TransitionInfo> getKeyFrameSnapshots() {
        return keyFrameSnapshots;
    }

    public int getTrimDelta() {
        return trimDelta;
    }

    @Override
    public EngineResult createUndoWork(){
        return new ClipTrimOperation(getContext(), clipIndex, oldState, newState);
    }

    @Override
    public boolean doWork(){
        return applyTrim();
    }

    @Override
    public int getClipIndex(){
        return clipIndex;
    }

    @Override
    public boolean needsStoryboard() {
        return true;
    }

    @Override
    public boolean supportsUndo() {
        return true;
    }

    @Override
    public int getOpType() {
        return 3;
    }

    /**
     * 截取导致的关键帧时间偏移问题。
     * @param newTrimStart 新的截取起始点
     * @param oldState 原始的Clip
     */
    public void shiftKeyFrames(int newTrimStart, ClipModel oldState) {
        if(oldState == null || oldState.getSubClips() == null)
            return;

        ArrayList<ClipKeyFrameModel> keyFrames = oldState.getSubClips();
        if(keyFrames == null || keyFrames.isEmpty()) {
            return;
        }

        int oldTrimStart = oldState.getTrimStart();
        int oldTrimEnd = oldState.getTrimEnd();

        // Null entries are removed from oldState's own list first, so the caller's model changes
        // in place.
        for(Iterator<ClipKeyFrameModel> it = keyFrames.iterator(); it.hasNext();) {
            ClipKeyFrameModel keyFrame = it.next();
            if(keyFrame == null) {
                it.remove();
            }
        }

        // Each key frame moves by the start change. For example, a start moving from 1000 to 1500
        // moves a key frame at 200 to 700.
        if(oldTrimStart != newTrimStart) {
            int offset = newTrimStart - oldTrimStart;
            for (ClipKeyFrameModel keyFrame : keyFrames) {
                if(keyFrame == null)
                    continue;

                keyFrame.relativeTime += offset;
            }
        }
        // The shifted list is written to the clip with an empty old list and kept as oldState's
        // key frames.
        new FilterClipOperation(getContext(), clipIndex, keyFrames, new ArrayList<ClipKeyFrameModel>(), null, false, false).doWork();

        oldState.setSubClips(keyFrames);
    }
}
