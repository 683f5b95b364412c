/*
 * Sets a value on sub item 15 of an effect, creating that sub item first if it is absent. doWork
 * rejects values outside 0 to 100 before it changes anything. If the sub item is missing it builds
 * a sub item source from the fixed path and the subtype derived from serialVersion, then records
 * in applied whether it did so. It looks the sub item up again, writes the value into a reused
 * property record and reports success only for a zero engine code. The undo command carries
 * oldValue with -1 as its old value and both flags true.
 */
package app.effect.action;

import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;

import app.clip.edit.EditEngine;
import app.clip.effects.QEffectOps;
import app.clip.model2.MaterialClip;
import app.engine.queue.EngineResult;

public class SubItemEffectCommand extends BaseEffectOperation {

    /**
     * Passed to getSubItemType to obtain the subtype when the sub item is created.
     */
    public static final long serialVersion = 5404319552845578251L;

    /**
     * Media path given to the sub item source when it has to be created.
     */
    public static final String imageEffectPath = "assets_android://jallarix/imageeffect/0x4B000000000F000B.xyt";

    private int effectIndex;
    private MaterialClip editorState;
    private int value;
    private int subType;
    private int oldValue;
    private boolean enabledFlag;
    private boolean forceFlag;

    /**
     * True when the last doWork created the sub item, false when it was already there.
     */
    private boolean applied;
    private QStyle.QEffectPropertyData propertyData;

    public SubItemEffectCommand(EditEngine editEngine, int effectIndex, MaterialClip dataModel, int value, int oldValue, boolean enabledFlag, boolean forceFlag, int subType) {
        super(editEngine);
        this.effectIndex = effectIndex;
        this.editorState = dataModel;
        this.value = value;
        this.subType = subType;
        this.oldValue = oldValue;
        this.enabledFlag = enabledFlag;
        this.forceFlag = forceFlag;
    }

    public boolean isApplied() {
        return applied;
    }

    public int getValue() {
        return value;
    }

    public int getSubType() {
        return subType;
    }

    public boolean isEnabledFlag() {
        return enabledFlag;
    }

    public boolean isForced() {
        return forceFlag;
    }

    @Override
    public EngineResult createUndoWork() {
        // The -1 old value makes the undo command's needsCopy false.
        return new SubItemEffectCommand(getEditEngine(), effectIndex, editorState, oldValue, -1, true, true, subType);
    }

    @Override
    public boolean doWork() {
        QEffect effect = QEffectOps.findEffectInStoryboard(getEditEngine().getStoryboard(), getTrackId(), effectIndex);
        if (effect == null) {
            return false;
        }
        // The range is inclusive, so 0 and 100 pass and 101 or -1 return false before any change.
        if (value > 100 || value < 0) {
            return false;
        }

        // 子效果不存在时先添加
        QEffect subItemEffect = effect.getSubItemEffect(15, 0.0F);
        // The new source is placed on layer 0 with frame type 1.
        if (subItemEffect == null) {
            QEffect.QEffectSubItemSource subItemSource = new QEffect.QEffectSubItemSource();
            subItemSource.m_fLayerID = 0f;
            subItemSource.m_nEffctSubType = QEffect.getSubItemType(serialVersion);
            subItemSource.m_nFrameType = 1;

            subItemSource.m_mediaSource = new QMediaSource(0, false, imageEffectPath);
            effect.setSubItemSource(subItemSource);
            applied = true;
        } else {
            applied = false;
        }

        // The sub item is fetched again because the first lookup returned null whenever the source
        // was just added.
        subItemEffect = effect.getSubItemEffect(15, 0.0F);
        if (subItemEffect == null) {
            return false;
        }
        if (propertyData == null) {
            propertyData = new QStyle.QEffectPropertyData();
        }
        propertyData.mID = 1;
        propertyData.mValue = value;

        int result = subItemEffect.setProperty(4129, propertyData);
        return result == 0;
    }

    @Override
    public boolean supportsUndo() {
        return true;
    }

    @Override
    public boolean needsCopy() {
        // All three conditions must hold, so any negative oldValue or a false flag gives false.
        return oldValue >= 0 && enabledFlag && forceFlag;
    }

    @Override
    public MaterialClip getDataModel() {
        try {
            return editorState.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getTrackId() {
        // With no model the track id falls back to 20.
        if (editorState == null) {
            return 20;
        }
        return editorState.trackId;
    }

    @Override
    public int getEngineIndex() {
        return effectIndex;
    }

    @Override
    public int getEffectType() {
        return 8;
    }
}
