/*
 * Trims the effect at groupIndex on the clip's track to rangeStart through
 * SubEffectUtils.trimClipRange. rangeEnd is only used to decide copying and to build the undo.
 */
package app.effect.action;

import app.clip.edit.EditEngine;
import app.clip.model2.MaterialClip;
import app.effect.sub.SubEffectUtils;
import app.engine.queue.EngineResult;

/**
 * 剪辑裁切操作
 * 调整素材片段的入点和出点位置
 */
public class ClipTrimAction extends BaseEffectOperation {
    private MaterialClip clipData;    // 素材数据
    private int rangeStart;          // 裁切范围起点
    private int rangeEnd;            // 裁切范围终点
    private int groupIndex;          // 轨道索引

    public ClipTrimAction(EditEngine editEngine, int groupIndex, MaterialClip clipData, int rangeStart, int rangeEnd) {
        super(editEngine);
        this.groupIndex = groupIndex;
        this.clipData = clipData;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    public int getRangeEnd() {
        return this.rangeEnd;
    }

    public int getRangeStart() {
        return this.rangeStart;
    }

    @Override
    public EngineResult createUndoWork() {
        // Undo swaps the two values, so it trims to the old rangeEnd. With start 300 and end 100,
        // the undo trims to 100, and its own undo trims back to 300.
        return new ClipTrimAction(getEditEngine(), groupIndex, clipData, rangeEnd, rangeStart);
    }

    /**
     * 应用裁切操作
     * @return 是否执行成功
     */
    @Override
    public boolean doWork() {
        return SubEffectUtils.trimClipRange(getEditEngine().getStoryboard(), getTrackId(), groupIndex, this.rangeStart);
    }

    @Override
    public boolean needsCopy() {
        // A negative rangeEnd turns the copy step off.
        return rangeEnd >= 0;
    }

    @Override
    public MaterialClip getDataModel() {
        // Returns a clone of clipData, or null after printing the stack trace if cloning throws.
        try {
            return clipData.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
    @Override
    public int getTrackId() {
        return clipData.trackId;
    }

    @Override
    public int getEngineIndex() {
        return groupIndex;
    }

    @Override
    public int getEffectType() {
        return 7;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public boolean supportsUndo() {
        return true;
    }
}
