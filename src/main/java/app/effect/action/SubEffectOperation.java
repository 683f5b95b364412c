/*
 * Wraps one change to an effect's key, a time plus a label, as an undoable engine operation.
 * doWork applies the primary key to the effect at effectIndex on the source clip's track through
 * QEffectOps.applyEffectKey and returns that call's result. createUndoWork builds a new operation
 * whose primary key is this one's secondary key and whose secondary key is null.
 */
package app.effect.action;

import app.clip.edit.EditEngine;
import app.clip.effects.QEffectOps;
import app.clip.model2.MaterialClip;
import app.engine.queue.EngineResult;

public class SubEffectOperation extends BaseEffectOperation {

    /**
     * Its fields are assigned only in the constructor and read only through the static accessors,
     * which take the key as an argument and throw NullPointerException if it is null.
     */
    public static class EffectKey {
        private long  keyTime;
        private String label;

        public EffectKey(long keyTime, String label) {
            this.keyTime = keyTime;
            this.label = label;
        }

        public static long getKeyTime(EffectKey key) {
            return key.keyTime;
        }

        public static String getLabel(EffectKey key) {
            return key.label;
        }
    }

    private int          effectIndex;     // 特效的index
    private MaterialClip sourceClip;      // 产生特效的素材
    private EffectKey primaryKey;
    private EffectKey secondaryKey;

    public SubEffectOperation(EditEngine editEngine, int effectIndex, MaterialClip sourceClip, EffectKey subKey, EffectKey undoSubKey) {
        super(editEngine);

        this.effectIndex = effectIndex;
        this.sourceClip = sourceClip;
        this.primaryKey = subKey;
        this.secondaryKey = undoSubKey;
    }

    private boolean checkEffectAt(int effectIndex) {
        return QEffectOps.applyEffectKey(getEditEngine().getStoryboard(), getTrackId(),
                effectIndex,
                EffectKey.getKeyTime(primaryKey), EffectKey.getLabel(primaryKey));
    }

    public String getPrimaryName() {
        return EffectKey.getLabel(primaryKey);
    }

    @Override
    public EngineResult createUndoWork() {
        SubEffectOperation operation = new SubEffectOperation(getEditEngine(), effectIndex, sourceClip,
                secondaryKey, null);
        return operation;
    }

    @Override
    public boolean doWork() {
        return checkEffectAt(effectIndex);
    }

    @Override
    public boolean needsCopy() {
        // True only when an undo key was passed in; the operation from createUndoWork always gets
        // null here, so it reports false.
        return secondaryKey!=null;
    }

    /**
     * Hands back a clone of the source clip, so the caller gets a separate object; if cloning
     * throws, the stack trace is printed and null is returned.
     */
    @Override
    public MaterialClip getDataModel() {
        MaterialClip clip = null;
        try {
            clip = sourceClip.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clip;
    }

    @Override
    public int getTrackId() {
        return sourceClip.trackId;
    }

    @Override
    public int getEngineIndex() {
        return effectIndex;
    }

    @Override
    public int getEffectType() {
        return 9;
    }

}
