/*
 * An undoable edit step on the effect at index of the clip's track: doWork gives the sub item of
 * subType the range start and length, then walks the model's key frame items and adds every other
 * sub item again, clipped so it lies outside that range. Its undo is a new action whose range is
 * the stored newRange and which has no range of its own to undo to.
 */
package app.effect.action;

import com.dordeno.jallarix.sdk.model.VeRange;

import java.util.List;

import jallarix.engine.base.QRange;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;

import app.clip.model.KeyFrameItem;
import app.clip.edit.EditEngine;
import app.clip.model2.MaterialClip;
import app.clip.effects.EffectUtils;
import app.clip.effects.QEffectOps;
import app.engine.queue.EngineResult;

/**
 * Sets the range of one sub item, then re-adds the clip's other sub items around that range,
 * trimmed or split where they overlap.
 */
public class SetSubItemRangeAction extends BaseEffectOperation {
    private int index;
    private MaterialClip model;
    /**
     * Kept only to build the undo action; doWork never reads it.
     */
    private VeRange range;
    /**
     * start and length are the range written to the sub item and the bounds that every other sub
     * item is clipped against.
     */
    private int start;
    private int length;
    private int subType;

    /**
     * start and length come from oldRange, which must not be null. newRange is kept only for undo
     * and may be null.
     */
    public SetSubItemRangeAction(EditEngine editEngine, int effectIndex, MaterialClip clip, int subType, VeRange oldRange, VeRange newRange) {
        super(editEngine);
        index = effectIndex;
        model = clip;
        this.subType = subType;
        start = oldRange.getmPosition();
        length = oldRange.getmTimeLength();
        range = newRange;
    }

    /**
     * Effect mode 0 and layer 0. The long start and length are narrowed to int for QRange. The sub
     * item must exist after setSubItemSource.
     */
    public static void addSubItemSource(QEffect effect, int subType, String path, long start, long length) {
        QEffect.QEffectSubItemSource source = new QEffect.QEffectSubItemSource();
        source.m_fLayerID = 0;
        source.m_nEffctSubType = subType;
        source.m_nFrameType = 1;
        source.m_mediaSource = new QMediaSource(0, false, path);
        source.m_nEffectMode = 0;
        effect.setSubItemSource(source);
        QEffect subEffect = effect.getSubItemEffect(subType, 0);
        subEffect.setProperty(4307, new QRange((int) start, (int) length));
    }

    @Override
    public boolean needsRefresh() {
        // This action asks for no refresh after it runs.
        return false;
    }

    @Override
    public boolean needsCopy() {
        return false;
    }

    @Override
    public EngineResult createUndoWork() {
        // Undo passes the new range as its old range, so the sub item is set to that range.
        return new SetSubItemRangeAction(getEditEngine(), index, model, subType, range, null);
    }

    @Override
    public boolean doWork() {
        QEffect clip = QEffectOps.getEffect(getEditEngine().getStoryboard(), getTrackId(), index);
        if (clip == null) {
            return false;
        }
        QEffect val = clip.getSubItemEffect(subType, 0);
        if (val == null) {
            return false;
        }
        // The sub item's range is written before any other sub item is touched, so if this write
        // fails nothing else changes.
        int ret = val.setProperty(4307, new QRange(this.start, this.length));
        if (ret != 0) {
            return false;
        }
        // Re-add the other sub items, trimming or splitting those that overlap the range
        List<KeyFrameItem> elements = this.model.keyFrameItems;
        // Counts the splits so that each second half gets a sub type of its own.
        int splitCount = 0;
        for (KeyFrameItem element : elements) {
            if (element.getSubType() == subType) {
                // Skip the sub item whose range was just set
                continue;
            }
            long subItemStart = element.getStart();
            long subItemLength = element.getLength();
            // Ends are exclusive: an item ending exactly at the range start, such as [60,100) with
            // start 100, counts as lying before the range and is re-added unchanged.
            long subItemEnd = subItemStart + subItemLength;
            int type = element.getSubType();
            String mPath = element.getPath();
            // With start 100 and length 50, [40,120) becomes [40,100). [40,200) becomes [40,100)
            // plus [150,200) under a new sub type. [120,180) becomes [150,180). [110,140) lies
            // fully inside and is not re-added.
            if (subItemEnd <= start) {
                // Ends before the range: re-add unchanged
                addSubItemSource(clip, type, mPath, subItemStart, subItemLength);
                continue;
            }
            // Items starting at or after start fall through to the checks below; one starting
            // exactly at start + length, such as [150,170) for start 100 and length 50, is
            // re-added unchanged.
            if (subItemStart < start) {
                // An item that ends exactly at start + length is trimmed, not split: [40,150) with
                // start 100 and length 50 becomes [40,100).
                if (subItemEnd > start && subItemEnd <= start + length) {
                    // Trim it to end at the range start
                    addSubItemSource(clip, type, mPath, subItemStart, (start) - subItemStart);
                } else if (subItemEnd > start + length) {
                    // Split into a part before and a part after the range, the latter with a new sub type
                    addSubItemSource(clip, type, mPath, subItemStart, (start) - subItemStart);
                    // One above the highest sub type in the model, plus one more for each earlier split.
                    int subItemType = EffectUtils.getMaxSubType(model) + 1 + splitCount++;
                    // getMaxSubType reads the model, which doWork does not change, so splitCount
                    // keeps the new types apart: with highest sub type 3, the first split gets 4
                    // and the second gets 5.
                    addSubItemSource(clip, subItemType, mPath, this.start + length, subItemEnd - (this.start + length));
                }
            } else if (subItemStart < (start + length) && subItemEnd > (start + length)) {
                // Starts inside the range: keep only the part after it
                addSubItemSource(clip, type, mPath, (start + length), subItemEnd - (start + length));
            } else if (subItemStart >= (start + length)) {
                // Starts after the range: re-add unchanged
                addSubItemSource(clip, type, mPath, subItemStart, subItemLength);
            }
        }
        // The result depends only on the steps before the loop, because addSubItemSource returns
        // nothing.
        return true;
    }

    @Override
    public MaterialClip getDataModel() {
        try {
            // Returns a fresh clone, or null if clone throws.
            return model.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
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
        return 21;
    }
}
