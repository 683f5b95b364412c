/*
 * Stores a bitmap, a layer id and a clip model for an effect on a track, and does no engine work.
 * doWork reports success at once and needsCopy is false, so the action only carries data that
 * callers read back through getBitmap, getLayerId and the track and index getters.
 */
package app.effect.action;

import app.clip.edit.EditEngine;
import app.clip.model2.MaterialClip;
import jallarix.utils.QBitmap;

public class BitmapOverlayAction extends BaseEffectOperation {
    private int trackIndex;
    private MaterialClip model;
    private int layerId;
    private QBitmap bitmap;

    public BitmapOverlayAction(EditEngine engine, MaterialClip model, int trackIndex, QBitmap bitmap, int layerId) {
        super(engine);
        this.model = model;
        this.trackIndex = trackIndex;
        this.bitmap = bitmap;
        this.layerId = layerId;
    }

    public int getLayerId() {
        return layerId;
    }

    public QBitmap getBitmap() {
        return bitmap;
    }

    @Override
    public MaterialClip getDataModel() {
        try {
            // Hands out a clone rather than the stored model; if cloning throws, the stack trace
            // is printed and null is returned.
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
        return trackIndex;
    }

    @Override
    public int getEffectType() {
        return 16;
    }

    @Override
    public boolean needsCopy() {
        return false;
    }

    @Override
    public boolean doWork() {
        return true;
    }
}
