/*
 * Applies a combo item either to the subtype-2 sub-item of one effect or to every other effect on
 * the clip's track. firstItem is the state to apply, and secondItem is the state it replaces,
 * which createUndoWork turns into the reverse operation. An item whose order is 0 attaches the
 * sub-item source first and then writes its value. Any other order only writes the value, and
 * attaches the source only if the sub-item is missing.
 */
package app.effect.action;

import app.clip.model2.MaterialClip;
import app.clip.edit.EditEngine;
import app.clip.effects.QEffectOps;
import app.engine.queue.EngineResult;

import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;

public class ComboEffectOperation extends BaseEffectOperation {
    private int index;
    private MaterialClip dataModel;
    private ComboItemInfo firstItem;
    private ComboItemInfo secondItem;
    private String presetName;
    /**
     * Starts true and is cleared once applyItemSource gets past the base-layer step; nothing sets
     * it back to true.
     */
    private boolean enabled = true;

    /**
     * Immutable description of one combo state: asset path, property id, value, order and
     * availability flag.
     */
    public static class ComboItemInfo {
        public static final int MODE_OFF = 0;
        public static final int MODE_ON = 1;
        private boolean enabled;
        private String label;
        private int order;
        private int subType;
        private int value;
        private String xytPath;

        public ComboItemInfo(String xytPath, int subType, int value, String label, int order, boolean enabled) {
            this.xytPath = xytPath;
            this.subType = subType;
            this.value = value;
            this.label = label;
            this.order = order;
            this.enabled = enabled;
        }

        public String getPath() {
            return this.xytPath;
        }

        public int getOrder() {
            return this.order;
        }

        public int getValue() {
            return this.value;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        /**
         * These static accessors return the same fields as the instance getters and are what the
         * operation itself uses.
         */
        public static int getOrderOf(ComboItemInfo info) {
            return info.order;
        }

        public static String getPathOf(ComboItemInfo info) {
            return info.xytPath;
        }

        public static int getValueOf(ComboItemInfo info) {
            return info.value;
        }

        public static int getSubType(ComboItemInfo info) {
            return info.subType;
        }
    }

    public ComboEffectOperation(EditEngine session, int index, MaterialClip dataModel, ComboItemInfo firstItem, ComboItemInfo secondItem) {
        super(session);
        this.index = index;
        this.dataModel = dataModel;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
    }

    /**
     * Attaches firstItem's asset as the subtype-2 source with effect mode 1, after the base layer.
     * A value of exactly 100 needs no property write, so the method returns right after attaching;
     * any other value goes on to applyItemProperty.
     */
    private boolean applyItemSource(int index) {
        QEffect effect = QEffectOps.getEffect(getSession().getStoryboard(), getTrackId(), index);
        if (effect == null) {
            return false;
        }
        if (!ensureBaseLayer(effect)) {
            return false;
        }
        this.enabled = false;
        QEffect.QEffectSubItemSource subItemSource = new QEffect.QEffectSubItemSource();
        subItemSource.m_fLayerID = 0.0f;
        subItemSource.m_nEffctSubType = 2;
        subItemSource.m_nFrameType = 1;
        subItemSource.m_mediaSource = new QMediaSource(0, false, ComboItemInfo.getPathOf(this.firstItem));
        subItemSource.m_nEffectMode = 1;
        if (effect.setSubItemSource(subItemSource) != 0) {
            return false;
        }
        if (ComboItemInfo.getValueOf(this.firstItem) == 100) {
            return true;
        }
        return applyItemProperty(index);
    }

    /**
     * Order 0 means the source must be attached first; other orders assume it exists and update
     * the value only.
     */
    private boolean applyItem(int index) {
        if (ComboItemInfo.getOrderOf(this.firstItem) == 0) {
            return applyItemSource(index);
        }
        return applyItemProperty(index);
    }

    private boolean applyItemProperty(int index) {
        QEffect effect = QEffectOps.getEffect(getSession().getStoryboard(), getTrackId(), index);
        boolean ret = false;
        if (effect == null) {
            return false;
        }
        QEffect subEffect = effect.getSubItemEffect(2, 0.0f);
        // If the sub-item is missing, it is attached through applyItemSource and read again; that
        // call's own result is not used, only whether the sub-item now exists.
        if (subEffect == null) {
            applyItemSource(index);
            subEffect = effect.getSubItemEffect(2, 0.0f);
        }
        if (subEffect == null) {
            return false;
        }
        int value;
        // A subType above -1 writes the value under that id through property 4129, e.g. subType 3
        // and value 50 gives mID 3, mValue 50. Otherwise the value is scaled to a float, so 75
        // becomes 0.75f under property 4164.
        if (ComboItemInfo.getSubType(this.firstItem) > -1) {
            QStyle.QEffectPropertyData paramPatternMode = new QStyle.QEffectPropertyData();
            paramPatternMode.mID = ComboItemInfo.getSubType(this.firstItem);
            paramPatternMode.mValue = ComboItemInfo.getValueOf(this.firstItem);
            value = subEffect.setProperty(4129, paramPatternMode);
        } else {
            value = subEffect.setProperty(4164, Float.valueOf(((float) ComboItemInfo.getValueOf(this.firstItem)) / 100.0f));
        }
        // Only a 0 status counts as success.
        if (value == 0) {
            ret = true;
        }
        return ret;
    }

    public String getPresetName() {
        return this.presetName;
    }

    public String getFirstItemName() {
        return this.firstItem.getPath();
    }

    public ComboItemInfo getFirstItem() {
        return this.firstItem;
    }

    public boolean isFirstItemAvailable() {
        return this.firstItem.isEnabled();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    @Override
    public EngineResult createUndoWork() {
        // The undo applies secondItem with no item behind it, so undoing that undo yields null;
        // the preset name is carried over.
        if (this.secondItem != null) {
            ComboEffectOperation work = new ComboEffectOperation(getSession(), getEngineIndex(), this.dataModel, this.secondItem, null);
            work.setPresetName(getPresetName());
            return work;
        }
        return null;
    }

    @Override
    public boolean needsStoryboard() {
        // A storyboard is needed only when the item is enabled, which matches the multi-effect
        // path in doWork.
        return this.firstItem.isEnabled();
    }

    @Override
    public boolean doWork() {
        // Enabled items go to every effect on the track except the one at index: with three
        // effects and index 1, effects 0 and 2 are updated. The per-effect results are ignored,
        // and an empty track returns false.
        if (this.firstItem.isEnabled()) {
            int effectCount = QEffectOps.getEffectCount(getSession().getStoryboard(), this.dataModel.trackId);
            if (effectCount <= 0) {
                return false;
            }
            for (int i = 0; i < effectCount; i++) {
                if (i != this.index) {
                    applyItem(i);
                }
            }
            return true;
        }
        // Otherwise only the effect at index is changed, and its result is returned.
        return applyItem(this.index);
    }

    @Override
    public boolean needsCopy() {
        // A copy is requested when there is a prior state to restore or the item is enabled.
        return this.secondItem != null || this.firstItem.isEnabled();
    }

    @Override
    public MaterialClip getDataModel() {
        // Returns a clone so callers cannot change the stored clip; a failed clone is logged and
        // yields null.
        try {
            return this.dataModel.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getTrackId() {
        // Clones the clip on each call just to read trackId, while doWork reads dataModel.trackId
        // directly.
        return getDataModel().trackId;
    }

    @Override
    public int getEngineIndex() {
        return this.index;
    }

    @Override
    public int getEffectType() {
        return 19;
    }

    @Override
    public boolean supportsUndo() {
        return true;
    }
}
