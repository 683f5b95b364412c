/*
 * Filters a clip list against the clip helper and storyboard. When anything remains, it refreshes
 * the clip helper's index and flags and immediately runs a transition batch, keeping that batch's
 * per-clip results. The clips field is overwritten by the filtered list during doWork, so
 * getClipCount and the undo operation see the filtered clips, not the ones passed in.
 */
package app.clip.edit;

import android.util.SparseArray;

import com.dordeno.jallarix.sdk.editor.clip.ClipOperateState;

import java.util.List;

import app.clip.effects.ClipFilter;
import app.clip.model2.ClipModel;
import app.editor.effect2.StoryboardHelper;
import app.engine.queue.EngineResult;

public class ClipMoveListOperation extends EditOperation {
    /**
     * Starts empty so getClipResults returns a non-null array before doWork runs; a run with a
     * non-empty filtered list replaces it with the batch's results.
     */
    private SparseArray<ClipModel.TransitionInfo> clipResults;
    private int clipIndex;
    private List<ClipModel> clips;
    private ClipOperateState state;

    public ClipMoveListOperation(EditEngine session, int clipIndex, List<ClipModel> clips, ClipOperateState state) {
        super(session);
        this.clipResults = new SparseArray<>();
        this.clipIndex = clipIndex;
        this.clips = clips;
        this.state = state;
    }

    private boolean applyClipList() {
        ClipFilter clipOps = getSession().getClipHelper();

        boolean isValid = false;
        clips = StoryboardHelper.filterClips(clipOps, getSession().getStoryboard(),
                clips, clipIndex);
        if (clips.size() > 0) {
            isValid = true;
        }

        // The index refresh and flags are set before the batch runs, so the batch sees the updated
        // clip state. An empty filtered list skips all of it and returns false, and the batch's
        // own result never affects the return value.
        if (isValid) {
            clipOps.refreshIndex(clipOps.getCurrentIndex());
            clipOps.setFlags(false, false);

            TransitionBatchOp listBatch = new TransitionBatchOp(getSession());
            listBatch.doWork();
            clipResults = listBatch.results;
        }
        return isValid;
    }

    public SparseArray<ClipModel.TransitionInfo> getClipResults() {
        return clipResults;
    }

    @Override
    public EngineResult createUndoWork() {
        return new ClipGroupOperation(getSession(), clipIndex, clips, 0, ClipGroupOperation.MODE_REPLACE);
    }

    @Override
    public boolean doWork() {
        return applyClipList();
    }

    @Override
    public boolean isUndoEnabled() {
        return false;
    }

    @Override
    public int getClipIndex() {
        return clipIndex;
    }

    public int getClipCount() {
        return clips.size();
    }

    public ClipOperateState getState() {
        return state;
    }

    @Override
    public int getOpType() {
        return 0;
    }

}
