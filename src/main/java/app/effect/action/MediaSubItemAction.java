/*
 * Replaces an effect's sub items with one media sub item and sets its clip range. doWork finds the
 * effect by track id and index and makes sure the base layer exists. It then removes the sub items
 * of the subtypes in the model's key frame items and sets property 4297 to false. Finally it adds
 * a sub item of subType from mediaPath and writes rangeStart and rangeEnd into it. Any nonzero
 * engine return stops the work with false. The action asks for the storyboard but needs neither a
 * refresh nor a copy.
 */
package app.effect.action;

import jallarix.engine.base.QRange;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;

import app.clip.edit.EditEngine;
import app.clip.model.KeyFrameItem;
import app.clip.model2.MaterialClip;
import app.engine.queue.EngineResult;
import app.clip.effects.QEffectOps;

public class MediaSubItemAction extends BaseEffectOperation {
    private int index;
    private String mediaPath;
    private MaterialClip model;
    private int subType;
    private long startTime;
    private boolean flag;
    private int rangeStart;
    private int rangeEnd;

    public MediaSubItemAction(EditEngine engine, int index, MaterialClip model, long startTime, String mediaPath, int subType, int rangeStart, int rangeEnd) {
        super(engine);
        this.index = index;
        this.model = model;
        this.startTime = startTime;
        this.mediaPath = mediaPath;
        this.subType = subType;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public int getRangeEnd() {
        return rangeEnd;
    }

    public int getRangeStart() {
        return rangeStart;
    }

    public int getSubType() {
        return subType;
    }

    public boolean getFlag() {
        return flag;
    }


    @Override
    public EngineResult createUndoWork() {
        return super.createUndoWork();
    }

    @Override
    public boolean doWork() {
        QEffect effect = QEffectOps.getEffect(getEditEngine().getStoryboard(), getTrackId(), index);
        if (effect == null) {
            return false;
        } else {
            if (!ensureBaseLayer(effect)) {
                return false;
            } else {
                // drop the existing sub items before adding the new media
                for (KeyFrameItem item : this.model.keyFrameItems) {
                    // Only subtypes recorded in the model's key frame items are removed; sub items
                    // of any other subtype stay in place.
                    effect.destorySubItemEffect(item.getSubType(), 0.0F);
                }
                if (effect.setProperty(4297, false) != 0) {
                    return false;
                }
                QEffect.QEffectSubItemSource item = new QEffect.QEffectSubItemSource();
                item.m_fLayerID = 0.0f;
                item.m_nEffctSubType = subType;
                item.m_nFrameType = 1;
                item.m_mediaSource = new QMediaSource(0, false, mediaPath);
                // Mode 0 here, whereas the bundled-asset sub items in the other actions use mode 1
                // or 2.
                item.m_nEffectMode = 0;

                if (effect.setSubItemSource(item) != 0) {
                    return false;
                }
                QEffect subItemEffect = effect.getSubItemEffect(subType, 0.0F);
                // The range is written on the sub item just added, found again by the same subType
                // at layer 0.0.
                QRange clipRange = new QRange(rangeStart, rangeEnd);
                return subItemEffect.setProperty(4307, clipRange) == 0;
            }
        }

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

    @Override
    public int getEffectType() {
        return 20;
    }

    @Override
    public boolean needsStoryboard() {
        return true;
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    @Override
    public boolean needsCopy() {
        return false;
    }
}
