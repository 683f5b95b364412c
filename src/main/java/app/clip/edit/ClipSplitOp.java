/*
 * Splits one storyboard clip at a source time into two neighbouring clips. A copy of the cloned
 * model is taken first. The clone is then shortened to end at splitPoint, and the copy starts at
 * splitPoint with its keyframe times shifted. An engine duplicate of the clip takes the copy's
 * ranges and keyframes and is inserted right after the original. The original is then re-trimmed
 * through ClipTrimOp, and transitions are set again, first on it and then across the storyboard by
 * TransitionBatchOp. After doWork, callers read getResults and isSplitDone.
 */
package app.clip.edit;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.clip.effects.ClipUtils;
import app.clip.effects.IdGenerator;
import app.clip.effects.QEffectOps;
import app.clip.model.ClipKeyFrameModel;
import app.clip.model2.ClipModel;
import jallarix.engine.base.QRange;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QKeyFrameTransformData;
import jallarix.engine.storyboard.QStoryboard;

/**
 * Clip Split Operation.
 * Clip切割操作
 */
public class ClipSplitOp extends EditOperation {
    /**
     * Private clone of the caller's model, reshaped by applySplit into the first half; it stays
     * null if cloning throws.
     */
    private ClipModel clipModel;
    private int offset;
    /**
     * Set only by offsetKeyframes, so it stays false when the second half has no keyframe list.
     */
    private boolean splitDone;
    private boolean removeOriginal;
    /**
     * Replaced by the batch transition results at the end of applySplit.
     */
    private SparseArray<ClipModel.TransitionInfo> results = new SparseArray<>();
    /**
     * splitPoint, trimStart and trimEnd share one time unit: the first half gets splitPoint -
     * trimStart and the second gets trimEnd - splitPoint.
     */
    private int splitPoint;
    private int trimStart;
    private int trimEnd;
    private int clipIndex;

    public ClipSplitOp(EditEngine session, ClipModel model, int clipIndex, int trimStart, int trimEnd, int splitPoint, int offset, boolean removeOriginal) {
        super(session);
        if (model != null) {
            try {
                // A throw from clone is swallowed here.
                this.clipModel = model.clone();
            } catch (Throwable ignored) {

            }
        }
        this.clipIndex = clipIndex;
        this.trimStart = trimStart;
        this.trimEnd = trimEnd;
        this.splitPoint = splitPoint;
        this.offset = offset;
        this.removeOriginal = removeOriginal;
    }

    /**
     * Create Transition info.
     * 构建转场效果
     *
     * @param index     clip global index
     *                  Clip的全局索引
     * @param clipModel clip object
     *                  Clip对象
     * @return Transition info
     * 转场信息
     */
    private ClipModel.TransitionInfo makeTransitionResult(int index, ClipModel clipModel) {

        // Without clip info or with a duration of 0 or less no transition is set, and null is
        // returned and later stored at clipIndex in results.
        if (clipModel.getClipInfo() == null || clipModel.getClipInfo().duration <= 0) {
            return null;
        }

        List<String> paths = new ArrayList<>(1);
        paths.add("assets_android://jallarix/transition/0x0300000000000000.xyt");
        // Single-clip mode with duration 0 applies the one path to the clip at index.
        TransitionOp transitionWork = new TransitionOp(getSession(), index, paths, 0, null, false, false);

        if (transitionWork.doWork()) {
            return new ClipModel.TransitionInfo("assets_android://jallarix/transition/0x0300000000000000.xyt", 0);
        }

        return null;
    }

    /**
     * Clip splitting action entry. 执行Clip切割的入口
     *
     * @return true, Clip切割成功; 或者false
     */
    private boolean splitClip() {
        if (getSession() == null) {
            return false;
        }

        QStoryboard storyboard = getSession().getStoryboard();
        if (storyboard == null) {
            return false;
        }

        // The index is looked up directly, so an out-of-range clipIndex fails here before any
        // model is touched.
        QClip clip = QEffectOps.getClip(storyboard, clipIndex);
        if (clip == null) {
            return false;
        }
        return applySplit(storyboard, clip);
    }

    /**
     * 执行Clip的切割操作
     * 1. 创建副本
     * 2. 同步更新关键帧数据
     * 3. 重置Srctrim源偏移的数据
     *
     * @param storyboard 影片
     * @param clip       分割的clip
     * @return true, 分割成功；或者 false
     */
    private boolean applySplit(QStoryboard storyboard, QClip clip) {
        // s1: 重置模型参数
        ClipModel newClipModel = new ClipModel();
        // copyFrom must run before clipModel is reshaped below, so the second half starts from the
        // full original values.
        newClipModel.copyFrom(clipModel);

        // 12318: 源区间 (srcRange)
        QRange splitRange = (QRange) clip.getProperty(12318);
        // Both halves take this same source start and end read from the engine clip, so each still
        // points at the whole source span.
        int clip_start = splitRange.get(0);
        int clip_end = splitRange.get(1);

        // Example: trimStart 1000, splitPoint 4000, trimEnd 10000 give a first half of length 3000
        // and a second half trimmed from 4000 with length 6000.
        clipModel.setLength(splitPoint - trimStart);
        clipModel.setStartTime(clip_start);
        clipModel.setEndTime(clip_end);

        newClipModel.setTrimStart(splitPoint);
        newClipModel.setLength(trimEnd - splitPoint);
        newClipModel.setStartTime(clip_start);
        newClipModel.setEndTime(clipModel.getEndTime());

        if (newClipModel.getSubClips() != null) {
            // The offset is the model's trim start minus splitPoint: with trim start 1000 and
            // splitPoint 4000 it is -3000, so a keyframe at 5000 moves to 2000.
            offsetKeyframes(newClipModel, false, clipModel.getTrimEnd(),
                    newClipModel.getTrimEnd(), clipModel.getTrimStart() - newClipModel.getTrimStart());
        }

        // s2: 重新计算并创建一对新的Clip
        QClip newClip = ClipUtils.duplicateClip(clip);
        // A failed duplicate or a nonzero return from setting a new clip id aborts before anything
        // is inserted or trimmed.
        if (newClip == null) {
            return false;
        }

        if (0 != newClip.setProperty(12348, IdGenerator.newClipId())) {
            return false;
        }

        // Inserting after the original keeps clipIndex pointing at the original for the trim and
        // transition steps that follow.
        int pastePoint = clipIndex + 1;
        // Ranges and shifted keyframes must be on the duplicate before it is inserted.
        applyTrimAndKeyframes(newClip, newClipModel);
        if (QEffectOps.insertClip(storyboard, newClip, pastePoint) != 0) {
            return false;
        }

        // s3: 修改原始Clip的长度
        trimOriginal(getSession(), clipModel);

        // s4: 处理转场效果
        ClipModel.TransitionInfo firstInfo = makeTransitionResult(clipIndex, clipModel);
        // The batch pass runs after the first-half transition. Its results replace the field, and
        // then the entry at clipIndex is overwritten with firstInfo.
        TransitionBatchOp transitionWork = new TransitionBatchOp(getSession());
        transitionWork.doWork();

        results = transitionWork.results;
        results.put(clipIndex, firstInfo);
        return true;
    }

    /**
     * 修改原始Clip的长度
     *
     * @param editor 编辑会话
     * @param clip  Clip对象
     */
    private void trimOriginal(EditEngine editor, ClipModel clip) {
        new ClipTrimOp(editor, clipIndex, clip).doWork();
    }

    /**
     * 平移或调整Clip上时间轴上关键帧的数据
     *
     * @param clipModel Clip对象
     * @param update    true时不平移关键帧
     * @param offset    关键帧时间的偏移量
     * @return 关键帧列表; 或者 null
     */
    private ArrayList<ClipKeyFrameModel> offsetKeyframes(ClipModel clipModel, final boolean update, final int trimEnd, final int newTrimEnd, final int offset) {
        // The keyframe list is changed in place: null entries are removed before any shift.
        ArrayList<ClipKeyFrameModel> clipKeyFrameModels = clipModel.getSubClips();
        if (clipKeyFrameModels == null) {
            return null;
        }
        Iterator<ClipKeyFrameModel> it = clipKeyFrameModels.iterator();
        while (it.hasNext()) {
            ClipKeyFrameModel kfm = it.next();
            if (kfm == null) {
                it.remove();
            }
        }

        for (ClipKeyFrameModel keyFrameModel : clipKeyFrameModels) {
            if (keyFrameModel == null) {
                continue;
            }
            // With update true the times are left as they are, and only the null cleanup and the
            // splitDone flag take effect.
            if (!update) {
                keyFrameModel.relativeTime += offset;
            }
        }
        clipModel.setSubClips(clipKeyFrameModels);
        splitDone = true;
        return clipKeyFrameModels;
    }

    /**
     * Apply Clip trim metrics and keyFrame datas to split clip. 应用Clip长度和关键帧
     *
     * @param newClip  新Clip
     * @param newModel VeRange 信息模型.
     */
    private void applyTrimAndKeyframes(QClip newClip, ClipModel newModel) {
        if (newClip == null || newModel == null) {
            return;
        }

        // A zero length or end time leaves the duplicate with the ranges it was copied with.
        if (newModel.getLength() == 0 || newModel.getEndTime() == 0) {
            return;
        }

        QRange sourceRange = new QRange();
        // The source range holds start and end time, while the trim range below holds trim start
        // and a length, as in ClipTrimOp.
        sourceRange.set(0, newModel.getStartTime());    // src 文件的定位点
        sourceRange.set(1, newModel.getEndTime());

        newClip.setProperty(12318, sourceRange);

        // 12292: 裁剪区间 (trimRange)
        QRange trimRange = new QRange();
        trimRange.set(0, newModel.getTrimStart());
        trimRange.set(1, newModel.getLength());

        newClip.setProperty(12292, trimRange);

        // The effect found by getTypeOneEffect for 200 is taken off the duplicate before keyframes
        // are written.
        QEffect wkZoomEffect = ClipUtils.getTypeOneEffect(newClip, 200, 0);
        if (wkZoomEffect != null) {
            newClip.removeEffect(wkZoomEffect);
        }

        if (newModel.getSubClips() == null || newModel.getSubClips().isEmpty()) {
            return;
        }

        // Without this group effect, the keyframes of the second half are not written to the
        // engine.
        QEffect wkGroupEffect = ClipUtils.getGroupTwoEffect(newClip, -10, 0);
        if (wkGroupEffect == null) {
            return;
        }

        ArrayList<ClipKeyFrameModel> wkFrameModelList = newModel.getSubClips();
        QKeyFrameTransformData keyFrameTransformData = new QKeyFrameTransformData();
        // One transform value per keyframe in list order, each with method 3, is written as a
        // single property.
        keyFrameTransformData.values = new QKeyFrameTransformData.Value[wkFrameModelList.size()];

        for (int i = 0; i < wkFrameModelList.size(); i++) {
            ClipKeyFrameModel model = wkFrameModelList.get(i);
            keyFrameTransformData.values[i] = new QKeyFrameTransformData.Value();
            keyFrameTransformData.values[i].ts = model.relativeTime;
            keyFrameTransformData.values[i].x = model.centerX;
            keyFrameTransformData.values[i].y = model.centerY;
            keyFrameTransformData.values[i].widthRatio = model.widthRatio;
            keyFrameTransformData.values[i].heightRatio = model.heightRatio;
            keyFrameTransformData.values[i].rotation = model.rotation;
            keyFrameTransformData.values[i].method = 3;
        }

        wkGroupEffect.setProperty(4198, keyFrameTransformData);
    }


    public SparseArray<ClipModel.TransitionInfo> getResults() {
        return results;
    }

    public int getSplitPoint() {
        return splitPoint;
    }

    public boolean isSplitDone() {
        return splitDone;
    }

    public boolean isRemoveOriginal() {
        return removeOriginal;
    }

    @Override
    public int getOpType() {
        return EditOperation.OpKind.KIND_7;
    }

    @Override
    public boolean needsStoryboard() {
        return true;
    }

    @Override
    public int getClipIndex() {
        return clipIndex;
    }

    @Override
    public boolean doWork() {
        return this.splitClip();
    }
}
