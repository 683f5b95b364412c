/*
 * Writes a clip effect's key-frame collection to the storyboard through KeyFrameHelper and can
 * re-apply the mask layer for the base clip. Two collections are held: doWork applies keyFrames,
 * and extraKeyFrames becomes the collection applied by the undo action from createUndoWork, which
 * passes null as its own extra set. needsCopy is true only while an extra set exists. The static
 * helpers turn mask models into engine key-frame data and read an effect's first property value.
 */
package app.effect.action;

import com.dordeno.jallarix.sdk.editor.cache.keyframe.EffectKeyFrameCollection;
import com.dordeno.jallarix.sdk.editor.cache.keyframe.MaskModel;
import com.dordeno.jallarix.temp.work.core.EngineWorkerImpl;

import java.util.ArrayList;

import app.clip.edit.EditEngine;
import app.clip.effects.KeyFrameHelper;
import app.clip.model2.MaterialClip;
import app.effect.sub.SubEffectUtils;
import app.engine.queue.EngineResult;
import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QKeyFrameMaskData;

/**
 * 抠图关键帧
 */
public class KeyFrameMaskAction extends BaseEffectOperation {

    public int index;
    public MaterialClip clipItem;
    /**
     * baseClipItem is the clip passed to applyMaskLayer, while clipItem supplies the track id, the
     * name and the cloned data model.
     */
    private MaterialClip baseClipItem;
    private EffectKeyFrameCollection keyFrames;
    private EffectKeyFrameCollection extraKeyFrames;
    private boolean enabled;

    private boolean softMode;

    private int order;

    private boolean keyFrameApplied;
    private int maskLevel;

    public KeyFrameMaskAction(EditEngine engine, int index, MaterialClip baseClipItem, MaterialClip clipItem, EffectKeyFrameCollection keyFrames, EffectKeyFrameCollection extraKeyFrames, boolean enabled, boolean softMode, int order) {
        super(engine);
        this.index = index;
        this.clipItem = clipItem;
        this.baseClipItem = baseClipItem;
        this.keyFrames = keyFrames;
        this.extraKeyFrames = extraKeyFrames;
        this.enabled = enabled;
        this.softMode = softMode;
        this.order = order;
    }

    /**
     * Returns the value of effect property data 1, or 100 when the effect or that data is missing.
     */
    private static int getEffectValue(QEffect effect) {
        if (effect == null) {
            return 100;
        }
        QStyle.QEffectPropertyData effectPropertyData = effect.getEffectPropData(1);
        if (effectPropertyData == null) {
            return 100;
        }
        return effectPropertyData.mValue;
    }

    /**
     * Copies each mask model into a Value slot of a QKeyFrameMaskData and writes it as property
     * 4215 to the mask sub item at layer 4, index 0. A null list returns without writing, an empty
     * list writes data with no values array, and a null entry leaves a default Value in its slot.
     * For example, three models fill values[0] to values[2], each with ts taken from
     * getRelativeTime.
     */
    private static void applyMaskKeyFrames(ArrayList<MaskModel> maskModels, QEffect subEffect) {
        if (maskModels == null) {
            return;
        }
        // Iterates over a separate list, so the loop runs over a fixed snapshot of the caller's
        // entries.
        ArrayList<MaskModel> keyframes = new ArrayList<>(maskModels);
        QKeyFrameMaskData maskData = new QKeyFrameMaskData();
        int count = keyframes.size();
        if (count > 0) {
            maskData.values = new QKeyFrameMaskData.Value[count];
            for (int i = 0; i < count; i++) {
                MaskModel maskModel = keyframes.get(i);
                maskData.values[i] = new QKeyFrameMaskData.Value();
                if (maskModel != null) {
                    maskData.values[i].ts = maskModel.getRelativeTime();
                    maskData.values[i].centerX = maskModel.getCenterX();
                    maskData.values[i].centerY = maskModel.getCenterY();
                    maskData.values[i].radiusX = maskModel.getRadiusX();
                    maskData.values[i].radiusY = maskModel.getRadiusY();
                    maskData.values[i].reversed = maskModel.getReversed();
                    maskData.values[i].rotation = maskModel.getRotation();
                    maskData.values[i].softness = maskModel.getSoftness();
                    maskData.values[i].method = maskModel.getMethod();
                }
            }
        }
        // When the mask sub item is absent nothing is written and the caller gets no signal.
        QEffect effectMask = subEffect.getSubItemEffect(4, 0);
        if (effectMask != null) {
            effectMask.setProperty(4215, maskData);
        }

    }

    public EffectKeyFrameCollection getKeyFrames() {
        return keyFrames;
    }

    public int getMaskLevel() {
        return maskLevel;
    }

    public int getOrder() {
        return order;
    }

    /**
     * A null clip gives an empty name instead of throwing.
     */
    public String getClipName() {
        return clipItem == null ? "" : clipItem.getName();
    }

    public boolean isKeyFrameApplied() {
        return keyFrameApplied;
    }

    public boolean isSoftMode() {
        return softMode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setMaskLevel(int maskLevel) {
        this.maskLevel = maskLevel;
    }

    @Override
    public int getTrackId() {
        return clipItem.trackId;
    }

    @Override
    public int getEngineIndex() {
        return index;
    }

    @Override
    public int getEffectType() {
        return 18;
    }

    @Override
    public EngineResult createUndoWork() {
        // The undo applies extraKeyFrames with no further extra set and keeps the same base clip,
        // clip, flags, order and mask level.
        KeyFrameMaskAction undoWork = new KeyFrameMaskAction(getEditEngine(), index, baseClipItem, clipItem, extraKeyFrames, null, enabled, softMode, order);
        undoWork.setMaskLevel(getMaskLevel());
        return undoWork;
    }

    @Override
    public boolean needsCopy() {
        return extraKeyFrames != null;
    }

    @Override
    public boolean doWork() {
        // This write result is what doWork returns; the mask re-apply below does not change it.
        boolean isWriteSuccess = KeyFrameHelper.writeKeyFrameCollection(getEditEngine().getStoryboard(), getTrackId(), index, keyFrames, enabled);
        // A null collection gives false; otherwise the result is true only when the position,
        // rotation and scale lists are each null or empty.
        boolean hasNoKeyFrame = (keyFrames != null) && (keyFrames.getPositionList() == null || keyFrames.getPositionList().isEmpty()) && (keyFrames.getRotationList() == null || keyFrames.getRotationList().isEmpty()) && (keyFrames.getScaleList() == null || keyFrames.getScaleList().isEmpty());
        // An empty key frame collection outside a normal run re-applies the mask layer
        if (hasNoKeyFrame && workType != EngineWorkerImpl.EngineWorkType.normal) {
            // keyFrameApplied is set only on this path and never cleared by this class.
            SubEffectUtils.applyMaskLayer(getEditEngine().getStoryboard(), baseClipItem, index, getEditEngine().getSize(), getEditEngine().getOutputSize(), 2);
            keyFrameApplied = true;
        }
        return isWriteSuccess;
    }

    @Override
    public MaterialClip getDataModel() {
        try {
            return clipItem.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
