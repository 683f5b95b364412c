/*
 * Writes a set of property values to one effect of the clip at clipIndex, and classifies the
 * change by comparing the first old and new values. The state is computed once in the constructor.
 * Reversed takes precedence. Otherwise the state is increasing or decreasing when the first values
 * differ, and stays 0 when they are equal or no old values exist. Undo writes oldProperties back
 * with no old set, but copies this state so it reports the same direction.
 */
package app.clip.edit;

import app.clip.effects.ClipUtils;
import app.clip.effects.QEffectOps;
import app.engine.queue.EngineResult;
import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.QStoryboard;

/**
 * 特效编辑操作类
 *
 */
public class EffectCompareOperation extends EditOperation {
    public static final int STATE_REVERSED = 1;
    public static final int STATE_INCREASING = 2;
    public static final int STATE_DECREASING = 3;
    /**
     * Holds one of the STATE_ constants, or 0 when no direction was found.
     */
    private int state;
    private int clipIndex;
    private QStyle.QEffectPropertyData[] newProperties;
    private QStyle.QEffectPropertyData[] oldProperties;
    private boolean reversed;
    private boolean enabled;

    /**
     * @param clipIndex     当前的编辑Clip的序号
     * @param newProperties 新的属性
     * @param oldProperties 老的属性
     */
    public EffectCompareOperation(
            EditEngine context,
            int clipIndex,
            QStyle.QEffectPropertyData[] newProperties,
            QStyle.QEffectPropertyData[] oldProperties,
            boolean reversed,
            boolean enabled
    ) {
        super(context);
        this.clipIndex = clipIndex;
        this.newProperties = newProperties;
        this.oldProperties = oldProperties;
        this.reversed = reversed;
        this.enabled = enabled;
        computeState();
    }

    private void computeState() {
        if (reversed) {
            state = STATE_REVERSED;
        } else if (oldProperties != null) {
            // Only index 0 is compared, so both arrays need at least one element when
            // oldProperties is given. For example, old 30 and new 50 give STATE_INCREASING.
            if (oldProperties[0].mValue < newProperties[0].mValue) {
                state = STATE_INCREASING;
            } else if (oldProperties[0].mValue > newProperties[0].mValue) {
                state = STATE_DECREASING;
            }
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public EngineResult createUndoWork() {
        EffectCompareOperation result = new EffectCompareOperation(getContext(), clipIndex, oldProperties,
                null, reversed, enabled);
        // Without this copy the undo, built with null old properties, would keep state at 0 unless
        // reversed.
        result.state = state;
        return result;
    }

    @Override
    public boolean doWork() {
        QStoryboard storyboard = getContext().getStoryboard();
        if (storyboard == null) {
            return false;
        }
        QClip clip = QEffectOps.getClip(storyboard, clipIndex);
        ClipUtils.updateBoolFlag(clip, true);
        // Success means applyEffectProperties returned 0 for the effect returned by
        // getGroupTwoEffect(clip, -10, 0).
        QEffect effect = ClipUtils.getGroupTwoEffect(clip, -10, 0);
        return ClipUtils.applyEffectProperties(newProperties, effect) == 0;
    }

    @Override
    public boolean needsCopy() {
        return oldProperties != null;
    }

    @Override
    public int getClipIndex() {
        return clipIndex;
    }

    @Override
    public boolean supportsUndo() {
        return true;
    }

    @Override
    public int getOpType() {
        return 11;
    }

    /**
     * True only for STATE_INCREASING; decreasing, equal and reversed changes report false.
     */
    public boolean isIncreasing() {
        return state == STATE_INCREASING;
    }

    public boolean isReversed() {
        return reversed;
    }
}
