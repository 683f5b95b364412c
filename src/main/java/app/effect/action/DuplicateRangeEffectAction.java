/*
 * An undoable edit step: doWork fetches the effect at sourceIndex on the clip's track and inserts
 * a duplicate of it into the storyboard's data clip through SubEffectUtils.applySubEffect. Only
 * after that, for track 20 and a clip whose fileType is 1, it writes the clip's source and target
 * ranges onto the effect at subIndex. The data model it hands out is always a fresh clone of
 * clipItem, or null when cloning fails.
 */
package app.effect.action;

import app.clip.edit.EditEngine;
import app.clip.effects.QEffectOps;
import app.clip.model2.MaterialClip;
import app.effect.sub.SubEffectUtils;
import app.engine.queue.EngineResult;
import jallarix.engine.base.QRange;
import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.QStoryboard;

/**
 * Duplicates the sub effect at sourceIndex and applies the copy for clipItem. On track 20 with
 * rangeMode 1 it also sets source and target ranges on the effect at subIndex.
 */
public class DuplicateRangeEffectAction extends BaseEffectOperation {

    private int subIndex;
    private int sourceIndex;
    private MaterialClip clipItem;

    /**
     * In the argument list sourceIndex comes before subIndex, the reverse of the field order.
     */
    public DuplicateRangeEffectAction(EditEngine engine, int sourceIndex, int subIndex, MaterialClip clipItem) {
        super(engine);
        this.subIndex = subIndex;
        this.sourceIndex = sourceIndex;
        this.clipItem = clipItem;
    }

    /**
     * Both ranges must be present. The source range is written first, and a failure there skips
     * the target range.
     */
    private boolean applyRanges() {
        if (clipItem.getSourceRange() == null
                || clipItem.getTargetRange() == null) {
            return false;
        }
        // The ranges go to the effect at subIndex, not to the one at sourceIndex that was copied.
        QEffect effect = QEffectOps.getEffect(getEditEngine().getStoryboard(), getTrackId(), subIndex);
        if (effect == null) {
            return false;
        }
        // 4108 is the property SubEffectUtils names PROP_TRIM; both QRanges take their position
        // and length straight from the clip's ranges.
        int ret = effect.setProperty(4108, new QRange(clipItem.getSourceRange().getmPosition(), clipItem.getSourceRange().getmTimeLength()));
        if (ret != 0) {
            return false;
        }
        ret = effect.setProperty(4189, new QRange(clipItem.getTargetRange().getmPosition(), clipItem.getTargetRange().getmTimeLength()));
        return ret == 0;
    }

    @Override
    @BaseEffectOperation.LayerIdAnnotation
    public int getTrackId() {
        return clipItem.trackId;
    }

    @Override
    public int getEngineIndex() {
        return subIndex;
    }

    @Override
    @BaseEffectOperation.EffectTypeAnnotation
    public int getEffectType() {
        return 11;
    }

    /**
     * Not marked as an override; it always answers false.
     */
    public boolean needsNotify() {
        return false;
    }

    @Override
    public EngineResult createUndoWork() {
        // The undo captures the effect at subIndex only after the same name check; its flag is set
        // to true.
        TaggedEffectAction undoAction = new TaggedEffectAction(getEditEngine(), subIndex, clipItem, -1);
        undoAction.setFlag(true);
        return undoAction;
    }

    @Override
    public boolean doWork() {
        if (getEditEngine() == null) {
            return false;
        }
        QStoryboard storyboard = getEditEngine().getStoryboard();
        // A negative source index fails at once, without asking the engine.
        if (storyboard == null || sourceIndex < 0) {
            return false;
        }
        QEffect sourceEffect = SubEffectUtils.getSubEffect(storyboard, getTrackId(), sourceIndex);
        if (sourceEffect == null) {
            return false;
        }
        // applySubEffect receives the duplicate, not the effect at sourceIndex.
        QEffect effect = sourceEffect.duplicate();
        if (effect == null) {
            return false;
        }
        // applySubEffect gives 0 only when the data clip, the effect and the clip exist,
        // insertEffect returns 0 and applying the parameters returns 0; any other result leaves
        // applied false.
        boolean applied = SubEffectUtils.applySubEffect(storyboard, effect, clipItem, getEditEngine().getSize(), getEditEngine().getOutputSize()) == 0;
        // Ranges are written only after a successful apply, and their result then decides the
        // return value.
        if (applied && getTrackId() == 20 && clipItem.fileType == 1) {
            applied = applyRanges();
        }
        return applied;
    }

    @Override
    public MaterialClip getDataModel() {
        try {
            // Every call returns a new clone, or null if clone throws.
            return clipItem.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
