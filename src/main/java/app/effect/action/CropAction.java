/*
 * Rewrites an effect from its model through SubEffectUtils.updateEffect. For track id 20 it then
 * follows up by the model's fileType: 1 writes the destination and trim ranges, and 0 writes the
 * crop rectangle and ratio mode. Both follow-ups look the effect up by track id and index. Undo is
 * disabled for this action, and needsCopy returns the available flag given at construction.
 */
package app.effect.action;

import com.dordeno.jallarix.sdk.editor.cache.VideoSpec;
import com.dordeno.jallarix.sdk.model.editor.ScaleRotateViewState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.clip.edit.EditEngine;
import app.clip.model2.EffectUserData;
import app.clip.model2.MaterialClip;
import app.effect.sub.SubEffectUtils;
import app.engine.queue.EngineResult;
import viva.mid.ve.userdata.UserDataStore;
import jallarix.engine.base.QRange;
import jallarix.engine.clip.QEffect;
import jallarix.utils.QRect;

import app.clip.effects.QEffectOps;

public class CropAction extends BaseEffectOperation {
    /**
     * MODE_DEFAULT is also passed by ReapplyAction as the flags of its undo action.
     */
    public static final int MODE_DEFAULT = -1;
    public static final int MODE_RANGE = 1;

    private int index;
    private MaterialClip model;
    private int flags;
    private boolean available;

    public CropAction(EditEngine engine, int index, MaterialClip model, int flags, boolean available) {
        super(engine);
        this.index = index;
        this.flags = flags;
        this.model = model;
        this.available = available;
    }

    /**
     * Returns true whenever the effect exists, even with no view state or crop, so a missing crop
     * does not fail the action.
     */
    private boolean applyCrop() {
        if (model == null) {
            return false;
        }

        QEffect effect = QEffectOps.getEffect(getEditEngine().getStoryboard(), getTrackId(), index);
        if (effect == null) {
            return false;
        }

        ScaleRotateViewState stage = model.getScaleRotateViewState();
        if (stage != null) {
            final VideoSpec spec = stage.mCrop;
            // A null or empty crop leaves the effect unchanged. Otherwise the four edges are
            // written as they are, and the crop ratio mode is stored in the effect's user data
            // through a callback.
            if (spec != null && !spec.isEmpty()) {
                effect.setProperty(4320, new QRect(spec.left, spec.top, spec.right, spec.bottom));
                UserDataStore.updateEffectData(effect, new Function1<EffectUserData, Unit>() {
                    @Override
                    public Unit invoke(EffectUserData effectUserData) {
                        effectUserData.index = spec.cropRatioMode;
                        return null;
                    }
                });
            }
        }
        return true;
    }

    /**
     * Both ranges must be present, or the method returns false and doWork fails. The destination
     * range is written before the trim range, so a failed trim write leaves the destination
     * already changed.
     */
    private boolean applyRange() {
        if (model.getDestRange() != null && model.getTrimRange() != null) {
            QEffect effect = QEffectOps.getEffect(getEditEngine().getStoryboard(), getTrackId(), index);
            if (effect == null) {
                return false;
            }
            if (effect.setProperty(4108, new QRange(model.getDestRange().getmPosition(), model.getDestRange().getmTimeLength())) != 0) {
                return false;
            }
            if (effect.setProperty(4189, new QRange(model.getTrimRange().getmPosition(), model.getTrimRange().getmTimeLength())) != 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    public int getFlags() {
        return flags;
    }

    @Override
    public EngineResult createUndoWork() {
        return new TaggedEffectAction(getEditEngine(), index, model, flags);
    }

    @Override
    public boolean doWork() {
        // updateEffect must return 0 before the track-20 steps run; a fileType other than 0 or 1
        // keeps the update result unchanged.
        boolean result = (SubEffectUtils.updateEffect(getEditEngine().getStoryboard(), model, getEditEngine().getSize(), getEditEngine().getOutputSize()) == 0);
        if (result && getTrackId() == 20) {
            int mode = model.fileType;
            if (mode == 1) {
                result = applyRange();
            } else if (mode == 0) {
                result = applyCrop();
            }
        }
        return result;
    }

    @Override
    public boolean isUndoEnabled() {
        return false;
    }

    @Override
    public boolean needsCopy() {
        return available;
    }

    @Override
    public MaterialClip getDataModel() {
        try {
            return model.clone();
        } catch (CloneNotSupportedException e1) {
            e1.printStackTrace();
            return null;
        }
    }

    @Override
    @BaseEffectOperation.LayerIdAnnotation
    public int getTrackId() {
        return model.trackId;
    }

    @Override
    public int getEngineIndex() {
        return index;
    }

    @Override
    @BaseEffectOperation.EffectTypeAnnotation
    public int getEffectType() {
        return 0;
    }
}
