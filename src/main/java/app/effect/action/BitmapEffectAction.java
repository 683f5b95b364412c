/*
 * Pushes a bitmap into one effect of a clip's track in the storyboard. When this action owns the
 * bitmap, it recycles the bitmap once the attempt is over. doWork checks the engine, storyboard,
 * index and effect in turn, recycling on each early exit. It then applies the bitmap only if the
 * base layer can be ensured. The undo action shares the same bitmap reference but is never its
 * owner.
 */
package app.effect.action;

import android.graphics.Bitmap;

import app.clip.edit.EditEngine;
import app.clip.model2.MaterialClip;
import app.clip.effects.EffectUtils;
import app.clip.effects.QEffectOps;
import app.engine.queue.EngineResult;
import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.QStoryboard;

public class BitmapEffectAction extends BaseEffectOperation {
    private int effectIndex;
    private MaterialClip model;
    /**
     * Ownership decides whether recycleBitmap may free the bitmap. The four-argument constructor
     * always makes the action an owner.
     */
    private boolean ownsBitmap = true;
    private Bitmap bitmap;

    public BitmapEffectAction(EditEngine editEngine, int index, MaterialClip clip, Bitmap bmp) {
        this(editEngine, index, clip, bmp, true);
    }

    public BitmapEffectAction(EditEngine editEngine, int index, MaterialClip clip, Bitmap bmp, boolean isOwner) {
        super(editEngine);
        effectIndex = index;
        model = clip;
        bitmap = bmp;
        ownsBitmap = isOwner;
    }

    @Override
    public boolean needsStoryboard() {
        return true;
    }

    @Override
    public boolean doWork() {
        if (this.getEditEngine() == null) {
            recycleBitmap();
            return false;
        }
        QStoryboard storyboard = getEditEngine().getStoryboard();
        if (storyboard == null || effectIndex < 0) {
            recycleBitmap();
            return false;
        }
        QEffect clip = QEffectOps.getEffect(storyboard, getTrackId(), effectIndex);
        if (clip == null) {
            recycleBitmap();
            return false;
        }

        // Stays non-zero (failure) when the base layer check fails
        int ret = 1;
        if (ensureBaseLayer(clip)) {
            // The layer flag passed to applyBitmap is the inverse of EffectUtils.isFlagSet for
            // this effect.
            boolean hasLayer = !EffectUtils.isFlagSet(clip);
            ret = EffectUtils.applyBitmap(clip, bitmap, hasLayer);
        }
        recycleBitmap();
        // A zero code from applyBitmap means success. The recycle above runs in both outcomes, so
        // an owned bitmap is freed after any attempt.
        return ret == 0;
    }

    @Override
    @EffectTypeAnnotation
    public int getEffectType() {
        return 48;
    }

    @Override
    public int getEngineIndex() {
        return effectIndex;
    }

    @Override
    public MaterialClip getDataModel() {
        try {
            // Callers get a clone of the model rather than the field itself; a failed clone yields
            // null.
            return model.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    @LayerIdAnnotation
    public int getTrackId() {
        return model.trackId;
    }

    @Override
    public boolean needsCopy() {
        return model != null;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isUndoEnabled() {
        return super.isUndoEnabled();
    }

    @Override
    public EngineResult createUndoWork() {
        // The undo action never owns this bitmap, so its run leaves it to this action's owner or
        // caller. An owning action has already recycled and cleared it in doWork.
        return new BitmapEffectAction(getEditEngine(), effectIndex, model, bitmap, false);
    }

    private void recycleBitmap() {
        // The isRecycled check prevents a second recycle. Clearing the field makes later calls do
        // nothing for an owner.
        if (ownsBitmap && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

}
