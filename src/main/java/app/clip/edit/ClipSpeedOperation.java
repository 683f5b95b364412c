/*
 * Changes the speed of the clip at clipIndex. When a ClipModel is given, it copies the clip's
 * resulting trim range into that model and recomputes its key-frame times for the new speed. The
 * constructor clones the target, so originalState keeps the incoming key frames while state is
 * changed in place. Key frames are written back through FilterClipOperation, and transitions
 * refreshed through TransitionBatchOp, only when applyKeyFrames is set. Undo swaps speed and
 * undoSpeed, always applies key frames and starts from the clone.
 */
package app.clip.edit;

import android.util.SparseArray;

import com.dordeno.jallarix.temp.work.core.EngineWorkerImpl;

import java.util.ArrayList;

import app.clip.effects.ClipUtils;
import app.clip.effects.QEffectOps;
import app.clip.model.ClipKeyFrameModel;
import app.clip.model2.ClipModel;
import app.engine.queue.EngineResult;
import viva.mid.ve.userdata.AlignUtil;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QUtils;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QKeyFrameTransformData;
import jallarix.engine.storyboard.QStoryboard;

/**
 * 单个Clip变速操作类。
 *
 */

public class ClipSpeedOperation extends EditOperation {
    /**
     * Decides whether recomputed key frames are written to the clip and transitions refreshed, and
     * also gates needsCopy.
     */
    private boolean applyKeyFrames;

    private ClipModel originalState;
    private ClipModel state;

    private float baseSpeed;
    /**
     * speed is what doWork applies. undoSpeed is the speed an undo returns to, and getCurrentSpeed
     * reports it in undo mode.
     */
    private float speed, undoSpeed;

    private int clipIndex;

    private SparseArray<ClipModel.TransitionInfo> keyFrameSnapshots = new SparseArray<>();

    /**
     * Set once rescaleKeyFrames has written key frames through FilterClipOperation.
     */
    private boolean keyFramesRewritten = false;

    /**
     * Set when a key-frame time was recomputed in normal mode, and reset to false when no model is
     * given.
     */
    private boolean keyFrameChanged = false;

    public ClipSpeedOperation(EditEngine context, int clipIndex,
                              float speed, float baseSpeed,
                              boolean applyKeyFrames, float undoSpeed, ClipModel target) {
        super(context);
        this.clipIndex = clipIndex;
        this.speed = speed;
        this.baseSpeed = baseSpeed;
        this.applyKeyFrames = applyKeyFrames;
        this.undoSpeed = undoSpeed;

        this.state = target;
        // The clone is taken before any change, so originalState holds the key frames as passed
        // in. A failed clone only prints the stack trace.
        try {
            originalState=target.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * With disablePitch the pitch is 0 and the first property is true. Otherwise that property is
     * true only when value differs from 1, and the pitch comes from QUtils. The only caller passes
     * true.
     */
    private void applySpeed(QClip clip, float value, boolean disablePitch) {
        float pitch = disablePitch ? 0f : QUtils.getAudioDeltaPitch(value);
        clip.setProperty(12332,
                !AlignUtil.isNearlyEqual(value, 1f) || disablePitch);
        clip.setProperty(12331,
                pitch);
    }

    private Boolean applyChange() {
        boolean adjustKeyFrames;

        if(getContext() == null)
            return false;

        QStoryboard storyboard = getContext().getStoryboard();
        if(storyboard == null)
            return false;

        QClip clip = QEffectOps.getClip(storyboard, clipIndex);
        if(clip == null)
            return false;

        // The speed is passed to ClipUtils.setVolume, and the pitch properties are written only
        // when that call returns 0.
        if(ClipUtils.setVolume(clip, Float.valueOf(this.speed)) == 0) {
            applySpeed(clip, this.speed, true);
        }

        // With no model there is nothing to keep in step, so the speed change alone counts as
        // success.
        if(state == null) {
            keyFrameChanged = false;
            return true;
        }

        // 重置时长
        QRange range = (QRange) clip.getProperty(12292);
        // The range read back after the speed change supplies the trim start and length stored
        // into state.
        int newTrimStart = range.get(0);
        int newTrimLen = range.get(1);
        state.setTrimStart(newTrimStart);
        state.setLength(newTrimLen);
        // 调整关键帧的时间点与信息
        adjustKeyFrames = rescaleKeyFrames(applyKeyFrames, clip);
        // Without applyKeyFrames, the result of rescaleKeyFrames is returned and transitions are
        // not refreshed.
        if(!applyKeyFrames) {
            return adjustKeyFrames;
        }
        TransitionBatchOp op = new TransitionBatchOp(getContext());
        op.doWork();
        keyFrameSnapshots = op.results;
        return true;
    }

    /**
     * Returns true when there is nothing to rescale: no key frames, no transform data or no
     * values. It returns false only when the effect is missing.
     */
    private boolean rescaleKeyFrames(boolean doWork, QClip clip) {
        ArrayList<ClipKeyFrameModel> keyFrames = state.getSubClips();
        ArrayList<ClipKeyFrameModel> originKeyFrames = originalState.getSubClips();

        // 无关键帧
        if(keyFrames == null){
            return true;
        }

        QRange rect = (QRange) clip.getProperty(12292);
        int oldTrimStart = rect.get(0);

        float volume = ClipUtils.getVolume(clip);

        QEffect effect = ClipUtils.getGroupTwoEffect(clip, -10, 0);

        if(effect == null)
            return false;

        QKeyFrameTransformData keyFramesData = (QKeyFrameTransformData) effect.getProperty(4198);

        if(keyFramesData == null)
            return true;

        QKeyFrameTransformData.Value [] vals = keyFramesData.values;

        if(vals == null || vals.length == 0) {
            return true;
        }

        // Times are recomputed only in normal mode. Each original key frame takes the engine's ts
        // at the same index. Each current key frame becomes (timeOffset minus oldTrimStart divided
        // by volume) times speed. For example, offset 3000, trim start 1000, volume 2 and speed 2
        // give (3000 - 500) * 2 = 5000.
        if (workType == EngineWorkerImpl.EngineWorkType.normal) {
            for (int i = 0;i < keyFrames.size(); i++) {
                ClipKeyFrameModel keyFrame = keyFrames.get(i);
                if (i >= 0 && i < vals.length) {
                    QKeyFrameTransformData.Value val = vals[i];
                    ClipKeyFrameModel originKeyFrame = originKeyFrames.get(i);
                    originKeyFrame.relativeTime = val.ts;

                }
                float originalStart = keyFrame.timeOffset - (oldTrimStart * 100 / (volume * 100.0f));
                keyFrame.relativeTime = (int) (originalStart * speed);
                keyFrameChanged = true;
            }
        }
        // Writes the current key frames as both the new and the old list. This is skipped when
        // doWork is false.
        if(doWork) {
            new FilterClipOperation(getContext(), clipIndex, keyFrames, keyFrames, null, true, false).doWork();
            keyFramesRewritten = true;
        }

        return true;
    }

    public float getSpeed() {
        return speed;
    }

    public float getCurrentSpeed() {
        // Reports undoSpeed in undo mode and speed for any other work type.
        return workType == EngineWorkerImpl.EngineWorkType.undo ? undoSpeed : speed;
    }

    public ArrayList<ClipKeyFrameModel> getKeyFrames() {
        return state.getSubClips();
    }

    public boolean isKeyFramesRewritten() {
        return keyFramesRewritten;
    }

    public boolean isKeyFrameChanged() {
        return keyFrameChanged;
    }

    public boolean isApplyKeyFrames() {
        return applyKeyFrames;
    }

    @Override
    public EngineResult createUndoWork(){
        // The undo applies undoSpeed from the cloned originalState and always applies key frames.
        // Its own undoSpeed is this operation's speed.
        return new ClipSpeedOperation(getContext(), clipIndex, undoSpeed, speed,
                true, speed, originalState);
    }

    @Override
    public boolean doWork(){
        return applyChange();
    }

    @Override
    public boolean needsStoryboard() {
        return false;
    }

    @Override
    public boolean supportsUndo() {
        return true;
    }

    @Override
    public boolean needsCopy() {
        // A copy is needed only when key frames are applied and the speed actually changes.
        return applyKeyFrames && (Float.compare(speed, undoSpeed) != 0);
    }

    @Override
    public int getClipIndex(){
        return clipIndex;
    }

    @Override
    public int getOpType(){
        return 15;
    }

    public SparseArray<ClipModel.TransitionInfo> getKeyFrameSnapshots() {
        return keyFrameSnapshots;
    }
}
