/*
 * Turns the motion-tile sub-item (subtype 5) of one effect on or off, and sets its mirror flag and
 * fixed width and height values. The constructor compares the new model with the previous one to
 * record which switch changed as mode. createUndoWork swaps in the previous model while keeping
 * that mode.
 */
package app.effect.action;

import app.clip.model2.MaterialClip;
import app.clip.edit.EditEngine;
import app.clip.effects.QEffectOps;
import app.engine.queue.EngineResult;

import com.dordeno.jallarix.sdk.editor.MotionTileDataModel;

import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;

public class MotionTileEffectOperation extends BaseEffectOperation {
    /**
     * Mode codes describing which switch the edit changed; getMode exposes the one recorded.
     */
    public static final int MODE_TILE_ON = 0;
    public static final int MODE_TILE_OFF = 1;
    public static final int MODE_MIRROR_ON = 2;
    public static final int MODE_MIRROR_OFF = 3;
    private int index;
    private MaterialClip dataModel;
    private MotionTileDataModel motionTileModel;
    private int mode = 0;
    private MotionTileDataModel secondMotionTileModel;

    public MotionTileEffectOperation(EditEngine session, int index, MaterialClip dataModel, MotionTileDataModel motionTileModel, MotionTileDataModel secondMotionTileModel) {
        super(session);
        this.index = index;
        this.dataModel = dataModel;
        this.motionTileModel = motionTileModel;
        this.secondMotionTileModel = secondMotionTileModel;
        // Mode is derived only when both models exist, checking the tile switch before the mirror
        // switch. A new tile that is open where the old one was closed gives MODE_TILE_ON. Both
        // tiles open, with the mirror now closed but open before, gives MODE_MIRROR_OFF. With no
        // difference or a missing model, mode stays 0, which equals MODE_TILE_ON.
        if (!(motionTileModel == null || secondMotionTileModel == null)) {
            if (motionTileModel.isMotionTileOpen() && !secondMotionTileModel.isMotionTileOpen()) {
                this.mode = MODE_TILE_ON;
            } else if (!motionTileModel.isMotionTileOpen() && secondMotionTileModel.isMotionTileOpen()) {
                this.mode = MODE_TILE_OFF;
            } else if (motionTileModel.isMirrorOpen() && !secondMotionTileModel.isMirrorOpen()) {
                this.mode = MODE_MIRROR_ON;
            } else if (!motionTileModel.isMirrorOpen() && secondMotionTileModel.isMirrorOpen()) {
                this.mode = MODE_MIRROR_OFF;
            }
        }
    }

    /**
     * Attaches the tile source at layer 0 with subtype 5, frame type 1 and effect mode 2, after
     * ensuring the base layer; returns false on any failed step.
     */
    private boolean applyMotionTileSource(int index) {
        QEffect effect = QEffectOps.getEffect(getSession().getStoryboard(), getTrackId(), index);
        if (effect == null) {
            return false;
        }
        if (!ensureBaseLayer(effect)) {
            return false;
        }
        QEffect.QEffectSubItemSource subItemSource = new QEffect.QEffectSubItemSource();
        subItemSource.m_fLayerID = 0.0f;
        subItemSource.m_nEffctSubType = 5;
        subItemSource.m_nFrameType = 1;
        subItemSource.m_mediaSource = new QMediaSource(0, false, "assets_android://jallarix/imageeffect/0x0400600000280030.xyt");
        subItemSource.m_nEffectMode = 2;
        if (effect.setSubItemSource(subItemSource) != 0) {
            return false;
        }
        return true;
    }

    public MotionTileDataModel getMotionTileModel() {
        return this.motionTileModel;
    }

    public int getMode() {
        return this.mode;
    }

    @Override
    public EngineResult createUndoWork() {
        if (this.secondMotionTileModel != null) {
            MotionTileEffectOperation work = new MotionTileEffectOperation(getSession(), getEngineIndex(), this.dataModel, this.secondMotionTileModel, null);
            // The undo operation has no previous model, so its constructor cannot derive a mode,
            // and the current one is copied instead.
            work.mode = this.mode;
            return work;
        }
        return null;
    }

    @Override
    public boolean doWork() {
        QEffect effect = QEffectOps.getEffect(getSession().getStoryboard(), getTrackId(), this.index);
        boolean ret = false;
        if (effect == null) {
            return false;
        }
        // Closing the tile removes the sub-item and reports success without checking whether
        // anything was removed.
        if (!this.motionTileModel.isMotionTileOpen()) {
            effect.destorySubItemEffect(5, 0.0f);
            return true;
        }
        QEffect subEffect = effect.getSubItemEffect(5, 0.0f);
        if (subEffect == null) {
            // The source is attached on demand, and success is judged by reading the sub-item
            // again rather than by this call's result.
            applyMotionTileSource(this.index);
            subEffect = effect.getSubItemEffect(5, 0.0f);
        }
        if (subEffect == null) {
            return false;
        }
        // Three id/value writes go through property 4129: id 7 holds the mirror flag (1 on, 0
        // off), and ids 5 and 6 get 30000 each.
        QStyle.QEffectPropertyData paramPatternMode = new QStyle.QEffectPropertyData();
        QStyle.QEffectPropertyData widthParam = new QStyle.QEffectPropertyData();
        QStyle.QEffectPropertyData heightParam = new QStyle.QEffectPropertyData();
        widthParam.mID = 5;
        widthParam.mValue = 30000;
        heightParam.mID = 6;
        heightParam.mValue = 30000;
        if (this.motionTileModel.isMirrorOpen()) {
            paramPatternMode.mID = 7;
            paramPatternMode.mValue = 1;
        } else {
            paramPatternMode.mID = 7;
            paramPatternMode.mValue = 0;
        }
        subEffect.setProperty(4129, paramPatternMode);
        subEffect.setProperty(4129, widthParam);
        // The result comes from the last write alone; the status of the first two writes is not
        // checked.
        return subEffect.setProperty(4129, heightParam) == 0 ? true : ret;
    }

    @Override
    public boolean needsCopy() {
        return this.secondMotionTileModel != null;
    }

    @Override
    public MaterialClip getDataModel() {
        try {
            return this.dataModel.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getTrackId() {
        // Clones the clip on each call to read trackId; getDataModel yields null if cloning fails.
        return getDataModel().trackId;
    }

    @Override
    public int getEngineIndex() {
        return this.index;
    }

    @Override
    public int getEffectType() {
        return 27;
    }

    @Override
    public boolean supportsUndo() {
        return true;
    }
}
