/*
 * Writes a list of transform key frames (time, center, width and height ratios, rotation) to one
 * clip's group-two effect as an undoable edit. doWork converts each key frame model into an engine
 * value and sets them all in one call. The undo operation is the same class with the current and
 * previous key frame lists swapped, carrying the same saved effect properties. Static and instance
 * helpers return copies and timestamps of the current list.
 */
package app.clip.edit;

import com.dordeno.jallarix.temp.work.core.EngineWorkerImpl;

import java.util.ArrayList;
import java.util.List;

import app.clip.effects.ClipUtils;
import app.clip.effects.QEffectOps;
import app.clip.model.ClipKeyFrameModel;
import app.engine.queue.EngineResult;
import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QKeyFrameTransformData;
import jallarix.engine.storyboard.QStoryboard;

public class FilterClipOperation extends EditOperation {
    public static final int COMMAND_ID_100 = -100;
    public static final int COMMAND_ID_101 = -101;
    public static final int COMMAND_ID_102 = -102;
    public static final int COMMAND_ID_103 = -103;
    public static final int COMMAND_ID_104 = -104;
    public static final int COMMAND_ID_105 = -105;
    public static final int COMMAND_ID_106 = -106;
    public static final int COMMAND_ID_107 = -107;
    public static final int COMMAND_ID_108 = -108;
    public static final int COMMAND_ID_109 = -109;
    /**
     * Copied into the undo operation, so an edit and its undo share one group id.
     */
    public int groupId;
    private boolean applied;
    private boolean enabled = false;

    private int clipIndex;
    private ArrayList<ClipKeyFrameModel> keyFrames;
    private ArrayList<ClipKeyFrameModel> previousKeyFrames;
    private boolean keepAspect;
    private boolean useEngine;
    /**
     * Saved effect properties, reapplied only when an undo leaves the clip with no key frames.
     */
    private QStyle.QEffectPropertyData[] effectProperties;

    public FilterClipOperation(EditEngine session, int clipIndex, ArrayList<ClipKeyFrameModel> keyFrames, ArrayList<ClipKeyFrameModel> previousKeyFrames, QStyle.QEffectPropertyData[] effectProperties, boolean keepAspect, boolean useEngine) {
        super(session);
        this.clipIndex = clipIndex;
        this.keyFrames = keyFrames;
        this.previousKeyFrames = previousKeyFrames;
        this.keepAspect = keepAspect;
        this.useEngine = useEngine;
        this.effectProperties = effectProperties;
    }

    private boolean applyKeyFrames() {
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
        QEffect clipEffect = app.clip.effects.ClipUtils.getGroupTwoEffect(clip, -10, 0);
        if (clipEffect == null) {
            return false;
        }
        // keyFrames must be non-null here. An empty list gives a zero-length array that is still
        // sent to the engine.
        QKeyFrameTransformData frames = new QKeyFrameTransformData();
        frames.values = new QKeyFrameTransformData.Value[keyFrames.size()];
        for (int i = 0; i < keyFrames.size(); i++) {
            ClipKeyFrameModel keyFrame = keyFrames.get(i);
            frames.values[i] = new QKeyFrameTransformData.Value();
            frames.values[i].ts = keyFrame.relativeTime;
            frames.values[i].x = keyFrame.centerX;
            frames.values[i].y = keyFrame.centerY;
            frames.values[i].widthRatio = keyFrame.widthRatio;
            frames.values[i].heightRatio = keyFrame.heightRatio;
            frames.values[i].rotation = keyFrame.rotation;
            frames.values[i].method = 3;
        }
        // A non-zero status from the engine returns false before the empty-list and undo steps
        // below.
        if (clipEffect.setProperty(4198, frames) != 0) {
            return false;
        }
        // With no frames, property 4197 is also set to true, and its status is not checked.
        if (frames.values.length < 1) {
            clipEffect.setProperty(4197, Boolean.TRUE);
        }
        // undoing back to no key frames restores the saved effect properties
        if (workType == EngineWorkerImpl.EngineWorkType.undo && keyFrames.size() == 0) {
            ClipUtils.updateBoolFlag(clip, true);
            QEffect effect = ClipUtils.getGroupTwoEffect(clip, -10, 0);
            ClipUtils.applyEffectProperties(effectProperties, effect);
        }
        // applied is cleared on every successful run, so getApplied reports false after doWork.
        applied = false;
        return true;
    }

    /**
     * Each entry is wrapped in a new ClipKeyFrameModel built from it. A null input gives an empty
     * list rather than null.
     */
    public static ArrayList<ClipKeyFrameModel> copyKeyFrames(ArrayList<ClipKeyFrameModel> keyFrames) {
        ArrayList<ClipKeyFrameModel> list = new ArrayList<>();
        if (keyFrames != null) {
            for (ClipKeyFrameModel keyFrame : keyFrames) {
                list.add(new ClipKeyFrameModel(keyFrame));
            }
        }
        return list;
    }

    public boolean getApplied() {
        return applied;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean isKeepAspect() {
        return keepAspect;
    }

    @Override
    public EngineResult createUndoWork() {
        // Swapping the lists means the undo writes previousKeyFrames; if that list is empty, the
        // undo branch in applyKeyFrames restores effectProperties.
        FilterClipOperation work = new FilterClipOperation(getSession(), clipIndex, previousKeyFrames, keyFrames, effectProperties, keepAspect, useEngine);
        work.groupId = groupId;
        return work;
    }

    @Override
    public boolean doWork() {
        return applyKeyFrames();
    }

    @Override
    public boolean needsCopy() {
        // Asks for a copy only when the operation was built with useEngine set.
        return useEngine;
    }

    @Override
    public int getClipIndex() {
        return clipIndex;
    }

    public ArrayList<ClipKeyFrameModel> getKeyFrameCopies() {
        return copyKeyFrames(keyFrames);
    }

    /**
     * Returns null when there is no list and skips null entries, so the result can be shorter than
     * the list. Each relative time is boxed to a Long.
     */
    public List<Long> getTimestamps() {
        if (keyFrames == null) {
            return null;
        }
        List<Long> timestamps = new ArrayList<>();
        for (ClipKeyFrameModel keyFrame : keyFrames) {
            if (keyFrame == null) {
                continue;
            }
            timestamps.add(Long.valueOf(keyFrame.relativeTime));
        }
        return timestamps;
    }

    @Override
    public int getOpType() {
        return 18;
    }
}
