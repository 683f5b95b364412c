/*
 * Writes a model's source range and trim range onto the clip at clipIndex, then pulls one effect's
 * range inside the trim bounds. Each engine write must return 0; otherwise trimClip returns false
 * and leaves the earlier writes in place. ClipSplitOp uses it to shorten the original clip once
 * the second half is inserted.
 */
package app.clip.edit;

import jallarix.engine.base.QRange;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.QStoryboard;

import app.clip.effects.ClipFilter;
import app.clip.effects.ClipUtils;
import app.clip.effects.QEffectOps;
import app.clip.model2.ClipModel;
import app.log.Logger;

public class ClipTrimOp extends EditOperation {

    /**
     * Only read here: trim start, trim end, start time, end time and length.
     */
    private ClipModel clipModel;
    private int clipIndex;

    public ClipTrimOp(EditEngine session, int clipIndex, ClipModel model) {
        super(session);
        this.clipIndex = clipIndex;
        this.clipModel = model;
    }

    @Override
    public int getClipIndex() {
        return clipIndex;
    }

    private boolean trimClip() {
        boolean ret;
        int trimStart = clipModel.getTrimStart();
        // trimEnd is used only to clamp the effect range, not for the trim range.
        int trimEnd = clipModel.getTrimEnd();

        final EditEngine engine = getSession();
        ClipFilter clipFilter = engine.getClipHelper();
        QStoryboard storyboard = engine.getStoryboard();
        if (clipFilter == null || storyboard == null) {
            return false;
        }

        QClip oldClip = findClip(storyboard, clipIndex);
        if (oldClip == null) {
            return false;
        }

        // Written first, before any check that can return false.
        oldClip.setProperty(12339, Boolean.FALSE);

        // 更新clip的srcTrim范围信息
        int oldDuration = clipModel.getEndTime();
        if (oldDuration == 0) {
            return false;
        }
        QRange srcRange = new QRange(clipModel.getStartTime(), oldDuration);
        ret = (0 == oldClip.setProperty(12318, srcRange));
        Logger.debug("SplitClip", "old clip srcRange start: " + srcRange.get(0) + " length: " + srcRange.get(1));
        if (!ret) {
            return false;
        }

        // Example: a trim start of 9000 against an end time of 8000 is lowered to 8000.
        if (trimStart > oldDuration && oldDuration > 0) {
            trimStart = oldDuration;
        }

        int srcDuration = clipModel.getLength();
        if (srcDuration == 0) {
            return false;
        }
        // The trim range is the possibly lowered start plus the model's length.
        QRange range = new QRange(trimStart, srcDuration);
        ret = (0 == oldClip.setProperty(12292, range));
        Logger.debug("SplitClip", "old clip trimRange start: " + range.get(0) + " length: " + range.get(1));
        if (!ret) {
            return false;
        }

        clampEffectRange(trimStart, trimEnd, oldClip);

        return true;
    }

    private QClip findClip(QStoryboard storyboard, int index) {
        return QEffectOps.getClip(storyboard, index);
    }

    /**
     * 裁剪区间越界的问题, clamp to effect range
     */
    private void clampEffectRange(int trimStart, int trimEnd, QClip oldClip) {
        // Only the first effect found is clamped. Its start is raised to trimStart, and its length
        // is cut so that it ends at trimEnd.
        QEffect effect1 = ClipUtils.getFirstTypeOneEffect(oldClip);
        // Example: range (500, 3000) with trimStart 1000 and trimEnd 3000 becomes (1000, 2000),
        // since 500 + 3000 exceeds 3000 and the length is cut to 3000 - 1000.
        if (effect1 != null) {
            QRange effectRange = (QRange) effect1.getProperty(4098);
            if (effectRange != null) {
                int offset = effectRange.get(0);
                if (offset < trimStart) {
                    effectRange.set(0, trimStart);
                }
                if (effectRange.get(1) + offset > trimEnd) {
                    effectRange.set(1, trimEnd - effectRange.get(0));
                }
                // The changed range object is written back, because editing it alone does not
                // reach the engine.
                effect1.setProperty(4098, effectRange);
            }
        }
    }

    @Override
    public boolean needsCopy() {
        return false;
    }

    @Override
    public int getOpType() {
        return EditOperation.OpKind.KIND_10;
    }

    @Override
    public boolean doWork() {
        return trimClip();
    }
}
