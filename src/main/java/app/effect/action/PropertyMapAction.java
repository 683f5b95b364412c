/*
 * Sets property 4100 on each effect in a list to a float taken from a map by that effect's own
 * key, which is read from property 4302. Effects whose key has no entry are skipped. The first
 * nonzero return stops the loop with false, and the effects before it stay changed. Undo is a new
 * instance over the same effects with copyValues as the map.
 */
package app.effect.action;

import java.util.List;
import java.util.Map;

import app.clip.edit.EditEngine;
import app.clip.model2.MaterialClip;
import app.engine.queue.EngineResult;
import jallarix.engine.clip.QEffect;

public class PropertyMapAction extends BaseEffectOperation {
    private int index;
    private MaterialClip model;
    private List<QEffect> effects;
    private Map<String, Float> values;
    private Map<String, Float> copyValues;

    public PropertyMapAction(EditEngine engine, int index, MaterialClip model, List<QEffect> effects, Map<String, Float> values, Map<String, Float> copyValues) {
        super(engine);
        this.index = index;
        this.model = model;
        this.effects = effects;
        this.values = values;
        this.copyValues = copyValues;
    }

    public List<QEffect> getEffects() {
        return effects;
    }

    @Override
    public EngineResult createUndoWork() {
        // The undo instance receives null copy values, so its needsCopy is false.
        return new PropertyMapAction(getEditEngine(), index, model, this.effects, this.copyValues, null);
    }

    @Override
    public boolean doWork() {
        // A null effect list makes doWork fail, while an empty list succeeds without any writes.
        if (this.effects != null) {
            for (int i = 0; i < this.effects.size(); i++) {
                QEffect effect = this.effects.get(i);
                String key = (String) (effect.getProperty(4302));

                if (values.get(key) != null) {
                    if (effect.setProperty(4100, values.get(key)) != 0) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean needsCopy() {
        return copyValues != null;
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
    @BaseEffectOperation.LayerIdAnnotation
    public int getTrackId() {
        return model.trackId;
    }

    @Override
    public int getEngineIndex() {
        return index;
    }

    @Override
    public int getEffectType() {
        return 34;
    }

}
