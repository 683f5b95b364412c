/*
 * Matches a run of clip models to the storyboard clips that start at a given index and collects
 * those clips. doWork makes a fresh clip list, and applyGroup checks the first model against the
 * storyboard and copies each clip's id property into its model. When every clip is found,
 * applyGroup runs a TransitionBatchOp and keeps its transition results for getResults.
 * releaseClips gives the collected clips back through QEffectOps, while mode and count are only
 * stored and reported.
 */
package app.clip.edit;

import android.util.SparseArray;

import com.dordeno.jallarix.temp.work.core.EngineWorkerImpl;

import app.clip.effects.QEffectOps;
import app.clip.model2.ClipModel;
import app.editor.effect2.StoryboardHelper;

import java.util.ArrayList;
import java.util.List;

import jallarix.engine.clip.QClip;

public class ClipGroupOperation extends EditOperation {
    public static final int MODE_APPEND = 0;
    public static final int MODE_INSERT = 2;
    public static final int MODE_REPLACE = 1;
    private List<QClip> clips;
    private List<ClipModel> clipItems;
    private int count;
    private int index;
    private int mode;
    /**
     * Starts empty, so getResults returns an empty array rather than null until a run finds every
     * clip.
     */
    private SparseArray<ClipModel.TransitionInfo> results = new SparseArray<>();

    @Override
    public int getOpType() {
        return 1;
    }

    @Override
    public boolean needsStoryboard() {
        return true;
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    public ClipGroupOperation(EditEngine editEngine, int index, List<ClipModel> clipItems, int count, int mode) {
        super(editEngine);
        this.index = index;
        this.clipItems = clipItems;
        this.count = count;
        this.mode = mode;
    }

    public int getCount() {
        return this.count;
    }

    public boolean isAppend() {
        return this.mode == MODE_APPEND;
    }

    public boolean isReplace() {
        return this.mode == MODE_REPLACE;
    }

    /**
     * Releases every collected clip and drops the list; a second call does nothing because the
     * list is then null.
     */
    public void releaseClips() {
        if (this.clips != null) {
            for (QClip releaseClip : this.clips) {
                QEffectOps.releaseClip(releaseClip);
            }
            this.clips.clear();
            this.clips = null;
        }
    }

    @Override
    public boolean doWork() {
        // A new list on each run, so clips gathered by an earlier doWork and not released are no
        // longer referenced from this object.
        this.clips = new ArrayList<>();
        return applyGroup();
    }

    private boolean applyGroup() {
        EditEngine engine = getEngine();
        int startIndex = this.index;
        boolean allFound = false;
        if (startIndex < 0 || this.clipItems == null) {
            return false;
        }
        List clipItems = StoryboardHelper.getClipItems(getEngine().getStoryboard());
        // Only normal work runs check that the first model still has the unique id of the
        // storyboard model at index. Other work types skip this check, and an empty model list
        // then counts as fully found because 0 equals 0.
        if (this.workType == EngineWorkerImpl.EngineWorkType.normal) {
            if (this.index >= clipItems.size() || this.clipItems.size() < 1) {
                return false;
            }
            ClipModel clipModel = (ClipModel) clipItems.get(this.index);
            ClipModel clipModel2 = this.clipItems.get(0);
            if (clipModel == null || !clipModel2.getUniqueId().equals(clipModel.getUniqueId())) {
                return false;
            }
        }
        if (engine.getStoryboard() == null) {
            return false;
        }
        // the first model is matched with the clip at index
        int clipIndex = this.index;
        for (ClipModel clipModel : this.clipItems) {
            QClip clipAt = StoryboardHelper.getClipAt(engine.getClipHelper(),
                    engine.getStoryboard(), clipIndex);
            // A missing clip is skipped but clipIndex still moves on, so the size check below fails.
            if (clipAt != null) {
                // Property 12348 is the same one InsertClipOperation fills with a new clip id, so
                // each model takes over the id of the clip now at its position.
                clipModel.setUniqueId((String) clipAt.getProperty(12348));
                this.clips.add(clipAt);
            }
            clipIndex++;
        }
        if (this.clips.size() == this.clipItems.size()) {
            allFound = true;
        }
        // Transitions are rebuilt only when every clip was found; otherwise results keeps its
        // previous value and false is returned.
        if (allFound) {
            TransitionBatchOp transitionBatchOp = new TransitionBatchOp(getEngine());
            transitionBatchOp.doWork();
            this.results = transitionBatchOp.results;
        }
        return allFound;
    }

    @Override
    public int getClipIndex() {
        return this.index;
    }

    public List<ClipModel> getClips() {
        return this.clipItems;
    }

    public SparseArray<ClipModel.TransitionInfo> getResults() {
        return this.results;
    }
}
