/*
 * Rebuilds the range-bearing sub items of an effect from the key frame items of a model clone. On
 * any work type other than normal, doWork ensures the base layer and destroys the sub items
 * returned by getSubItemSourceList(1000, 2000). It then adds one sub item per key frame item, with
 * that item's path and a range of its start and length. Normal work does nothing and returns true.
 * Undo is a new action over copyModel with no copy model.
 */
package app.effect.action;

import com.dordeno.jallarix.temp.work.core.EngineWorkerImpl;

import jallarix.engine.base.QRange;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;

import app.clip.edit.EditEngine;
import app.clip.model.KeyFrameItem;
import app.clip.model2.MaterialClip;
import app.engine.queue.EngineResult;
import app.clip.effects.QEffectOps;

public class SubItemRangeAction extends BaseEffectOperation {
    private MaterialClip model;
    private int index;
    private MaterialClip copyModel;
    private boolean flag;

    public SubItemRangeAction(EditEngine engine, int index, MaterialClip model, MaterialClip copyModel) {
        // Delegates to the full constructor with flag false.
        this(engine, index, model, copyModel, false);
    }

    /**
     * The long start and length are cast to int for QRange, so values beyond int range wrap.
     */
    private void addSubItemRange(QEffect effect, int type, String src, long start, long end) {
        QEffect.QEffectSubItemSource item = new QEffect.QEffectSubItemSource();
        item.m_fLayerID = 0.0f;
        item.m_nEffctSubType = type;
        item.m_nFrameType = 1;
        item.m_mediaSource = new QMediaSource(0, false, src);
        item.m_nEffectMode = 0;
        effect.setSubItemSource(item);
        QEffect subItemEffect = effect.getSubItemEffect(type, 0.0F);
        subItemEffect.setProperty(4307, new QRange((int) start, (int) end));
    }

    public boolean getFlag() {
        return flag;
    }

    @Override
    public EngineResult createUndoWork() {
        return new SubItemRangeAction(getEditEngine(), index, copyModel, null);
    }

    @Override
    public boolean doWork() {
        if (workType != EngineWorkerImpl.EngineWorkType.normal) {
            QEffect effect = QEffectOps.getEffect(getEditEngine().getStoryboard(), getTrackId(), index);
            if (effect == null) {
                return false;
            } else {
                // The rebuild goes ahead whatever ensureBaseLayer returns.
                ensureBaseLayer(effect);
                QEffect.QEffectSubItemSource[] effectSubItemSources = effect.getSubItemSourceList(1000, 2000);

                if (effectSubItemSources != null) {
                    for (int i = 0; i < effectSubItemSources.length; i++) {
                        effect.destorySubItemEffect(effectSubItemSources[i].m_nEffctSubType, 0.0F);
                    }
                }

                for (KeyFrameItem item : this.model.keyFrameItems) {
                    long start = item.getStart();
                    // The second range value is the item's length, passed on under the name end.
                    long end = item.getLength();
                    addSubItemRange(effect, item.getSubType(), item.getPath(), start, end);
                }
            }
        }
        return true;
    }

    @Override
    public boolean needsCopy() {
        return copyModel != null;
    }

    @Override
    public MaterialClip getDataModel() {
        try {
            return model.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getTrackId() {
        return model.trackId;
    }

    @Override
    public int getEngineIndex() {
        return index;
    }

    /**
     * Stores a clone of model (left null if cloning throws) but keeps copyModel as given.
     */
    public SubItemRangeAction(EditEngine engine, int index, MaterialClip model, MaterialClip copyModel, boolean flag) {
        super(engine);
        this.index = index;
        try {
            this.model = model.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        this.copyModel = copyModel;
        this.flag = flag;
    }

    @Override
    public int getEffectType() {
        return 26;
    }
}
