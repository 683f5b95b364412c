/*
 * Replaces only the base value inside the float key-frame data of one effect's sub item (type 15,
 * layer 0), writing the rest of the data back as it was read. doWork returns false at the first
 * missing piece: the effect, the sub effect or the key-frame data. needsCopy is always false.
 */
package app.effect.action;

import app.clip.edit.EditEngine;
import app.clip.effects.QEffectOps;
import app.clip.model2.MaterialClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QKeyFrameFloatData;

public class FloatKeyFrameAction extends BaseEffectOperation {

    public int index;
    public boolean applied;

    public MaterialClip clipItem;
    private float baseValue;

    public FloatKeyFrameAction(EditEngine engine, int index, MaterialClip clipItem, float baseValue) {
        super(engine);
        this.index = index;
        this.clipItem = clipItem;
        this.baseValue = baseValue;
    }

    public float getBaseValue() {
        return baseValue;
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
        return 24;
    }

    @Override
    public boolean needsCopy() {
        return false;
    }

    @Override
    public boolean doWork() {
        QEffect effect = QEffectOps.getEffect(getEditEngine().getStoryboard(), getTrackId(), index);
        if (effect == null) {
            return false;
        }
        QEffect subEffect = effect.getSubItemEffect(15, 0);
        if (subEffect == null) {
            return false;
        }
        // Reading the existing data first keeps every other key-frame field unchanged in the write
        // below.
        QKeyFrameFloatData data = (QKeyFrameFloatData) subEffect.getProperty(4204);
        if (data == null) {
            return false;
        }
        data.baseValue = baseValue;
        // applied is updated only when this write is reached; an early false return leaves its
        // previous value.
        applied = subEffect.setProperty(4204, data) == 0;
        return applied;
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
