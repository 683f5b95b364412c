/*
 * Sets a transition on one clip or, in batch mode, on each clip that has a following clip, and can
 * build its own undo. Single mode applies the first path with the given duration at clipIndex.
 * Batch mode picks a path for each pair, either the first or a random one, and caps the duration
 * at half the shorter clip. Transitions that were applied are recorded in results; spec holds the
 * transition that createUndoWork restores.
 */
package app.clip.edit;

import android.text.TextUtils;
import android.util.SparseArray;

import com.dordeno.jallarix.sdk.model.VeRange;
import com.dordeno.jallarix.temp.work.core.EngineWorkerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

import app.clip.effects.ClipUtils;
import app.clip.effects.QEffectOps;
import app.clip.model2.ClipModel;
import app.editor.effect2.StoryboardHelper;
import app.engine.queue.EngineResult;

public class TransitionOp extends EditOperation {
    /**
     * In batch mode no transition is set where either clip is shorter than this; TransitionBatchOp
     * gives such clips the fixed path instead.
     */
    public static final int MIN_LENGTH = 68;
    public static final int HALF_MIN_LENGTH = MIN_LENGTH / 2;
    private Random random;
    /**
     * Read only by hasPreviousSpec and passed on unchanged to the undo operation.
     */
    public TransitionSpec previousSpec;
    /**
     * When non-null, undo is possible and needsCopy is true; getEffectiveDuration reads it for
     * undo work.
     */
    private ClipModel.TransitionInfo spec;
    private int clipIndex;
    private List<String> transitionPaths;
    private boolean batchMode;
    /**
     * A value of 0 makes getRange use a span of 1001.
     */
    private int duration;
    private boolean randomPick;
    private SparseArray<ClipModel.TransitionInfo> results = new SparseArray<>();

    public TransitionOp(EditEngine session, int clipIndex, List<String> transitionPath, int length, ClipModel.TransitionInfo spec, boolean allClip, boolean randomPick, TransitionSpec preSpec) {
        super(session);
        this.clipIndex = clipIndex;
        this.transitionPaths = transitionPath;
        this.duration = length;
        this.spec = spec;
        this.batchMode = allClip;
        this.randomPick = randomPick;
        this.previousSpec = preSpec;
    }

    /**
     * Leaves previousSpec null, so hasPreviousSpec is false.
     */
    public TransitionOp(EditEngine session, int clipIndex, List<String> transitionPath, int length, ClipModel.TransitionInfo spec, boolean allClip, boolean randomPick) {
        super(session);
        this.clipIndex = clipIndex;
        this.transitionPaths = transitionPath;
        this.duration = length;
        this.spec = spec;
        this.batchMode = allClip;
        this.randomPick = randomPick;
    }

    @Override
    public int getClipIndex() {
        return clipIndex;
    }

    public SparseArray<ClipModel.TransitionInfo> getResults() {
        return results;
    }

    public VeRange getRange() {
        if (isBatchMode()) {
            return new VeRange(0, getSession().getStoryboard().getDuration());
        }

        int position = QEffectOps.getPlayheadPosition(getSession().getStoryboard(), clipIndex);
        VeRange range = QEffectOps.getStoryboardRange(getSession().getStoryboard());
        // Example: duration 500 gives a span of 501 starting at the clip's playhead position.
        int endTime = duration + 1;
        if (duration == 0) {
            endTime = (1001);
        }

        // A position outside the storyboard moves to the range start, and a span running past it
        // becomes the full range length.
        if (!range.contains(position)) {
            position = range.getmPosition();
        }
        if (!range.contains(position + (endTime))) {
            endTime = range.getmTimeLength();
        }

        return new VeRange(position, endTime);
    }

    private String pickTransitionPath() {
        // An empty list yields "", which applyTransition replaces with the fixed asset path.
        String pickPath = "";
        int pathCount = transitionPaths.size();

        if (pathCount > 0) {
            if (randomPick) {
                int maxIndex = pathCount - 1;
                int index = 0;
                // With a single path no Random is created.
                if (maxIndex > 0) {
                    index = randomIndex(pathCount);
                }
                pickPath = transitionPaths.get(index);
            } else {
                pickPath = transitionPaths.get(0);
            }
        }

        return pickPath;
    }

    private boolean applyTransition(int clipIndex, String path, int length) {

        EditEngine engine = getSession();
        if(engine == null) {
            return false;
        }

        QStoryboard storyboard = engine.getStoryboard();
        if(storyboard == null) {
            return false;
        }

        QClip clip = storyboard.getClip(clipIndex);
        if(clip == null) {
            return false;
        }

        String assetPath = path;
        // Both a null and an empty path fall back to the fixed asset.
        if (TextUtils.isEmpty(path)) {
            assetPath = "assets_android://jallarix/transition/0x0300000000000000.xyt";
        }

        return ClipUtils.setTransition(clip, assetPath, length, 0);
    }

    private int randomIndex(int max) {
        // Created on first use and reused for later picks.
        if (null == random) {
            random = new Random();
        }
        return random.nextInt(max);
    }

    public int getEffectiveDuration() {
        // For undo work this reads spec, so spec must be non-null then.
        if (workType == EngineWorkerImpl.EngineWorkType.undo) {
            return spec.duration;
        }
        return duration;
    }

    public String getFirstPath() {
        if (transitionPaths != null && transitionPaths.size() > 0) {
            return transitionPaths.get(0);
        }
        return null;
    }

    public boolean isBatchMode() {
        return batchMode;
    }

    /**
     * 是否设置过转场类型
     */
    public boolean hasPreviousSpec() {
        return previousSpec != null && previousSpec.enabled;
    }

    @Override
    public EngineResult createUndoWork() {
        // The undo applies spec's template and duration. Its own spec records this operation's
        // first path and duration, so undoing the undo puts this transition back.
        if (spec != null) {
            List<String> paths = new ArrayList<>(1);
            paths.add(spec.templateId);

            ClipModel.TransitionInfo newSpec = new ClipModel.TransitionInfo(getFirstPath(), duration);
            return new TransitionOp(getSession(), clipIndex, paths, spec.duration,
                    newSpec, false, false, previousSpec);
        }
        return null;
    }

    @Override
    public boolean needsStoryboard() {
        return batchMode;
    }

    @Override
    public boolean doWork() {

        boolean ret = false;
        // Null or empty paths fail without touching the storyboard.
        if (transitionPaths == null || transitionPaths.isEmpty()) {
            return ret;
        }

        if (!batchMode) {
            // Single mode ignores randomPick and always uses the first path.
            ret = applyTransition(clipIndex, transitionPaths.get(0), duration);
            if (ret) {
                results.put(clipIndex,
                        new ClipModel.TransitionInfo(transitionPaths.get(0), duration));
            }
        } else {
            EditEngine engine = getSession();
            List<ClipModel> clipList = StoryboardHelper.getClipItems(engine.getStoryboard());
            int clipCount = clipList.size();

            for (int i = 0; i < clipCount; i++) {
                int nextClipIndex = i + 1;
                if (nextClipIndex < clipCount) {
                    ClipModel curClip = clipList.get(i);
                    ClipModel nextClip = clipList.get(nextClipIndex);

                    if (curClip == null || nextClip == null) {
                        continue;
                    }

                    // Example: duration 1000 with lengths 600 and 300 gives min(1000, 300, 150) =
                    // 150.
                    if (curClip.getLength() >= MIN_LENGTH && nextClip.getLength() >= MIN_LENGTH) {
                        int actualDuration = Math.min(duration, Math.min(curClip.getLength() / 2, nextClip.getLength() / 2));

                        String pickedPath = pickTransitionPath();
                        // The transition is applied at the clip's track id, while the result is
                        // keyed by list position i.
                        ret = applyTransition(curClip.getTrackId(), pickedPath, actualDuration);
                        if (ret) {
                            results.put(i, new ClipModel.TransitionInfo(pickedPath,
                                    actualDuration));
                        }

                    }
                }
            }
            // Batch mode returns true even when every application failed.
            ret = true;
        }

        return ret;
    }

    @Override
    public boolean needsCopy() {
        // Undoable work or batch work needs a copy.
        return ((spec != null) || batchMode);
    }

    @Override
    public int getOpType() {
        return EditOperation.OpKind.KIND_4;
    }

    public int getTransitionDuration() {
        return duration;
    }

    /**
     * enabled is what hasPreviousSpec checks; assetPath and reverse are only stored here.
     */
    public static class TransitionSpec {
        public String assetPath;
        public boolean reverse;
        public boolean enabled;

        public TransitionSpec(String assetPath, boolean enabled) {
            this.assetPath = assetPath;
            this.enabled = enabled;
        }
    }
}
