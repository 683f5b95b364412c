/*
 * Carries an enabled switch for an effect on a track without doing any engine work. doWork
 * succeeds at once, needsCopy is false and isValid returns false. The fields are public, so
 * callers can read or change the model, index and state directly.
 */
package app.effect.action;

import app.clip.edit.EditEngine;
import app.clip.model2.MaterialClip;

public class ToggleAction extends BaseEffectOperation {
    public MaterialClip model;
    public int trackIndex;
    public boolean enabled;

    public ToggleAction(EditEngine engine, MaterialClip model, int trackIndex, boolean enabled) {
        super(engine);
        this.model = model;
        this.trackIndex = trackIndex;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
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
        return trackIndex;
    }

    @Override
    public int getEffectType() {
        return 17;
    }

    @Override
    public boolean isValid() {
        return false;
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
