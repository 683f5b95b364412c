/*
 * Writes a plugin model's attributes and key frames onto an existing sub-item of the plugin's
 * subtype, and undo replays the operation with the previous model. Unlike attaching a plugin, it
 * never creates the sub-item.
 */
package app.effect.action;

import app.clip.model2.MaterialClip;
import app.clip.edit.EditEngine;
import app.clip.effects.EffectUtils;
import app.clip.effects.QEffectOps;
import app.engine.queue.EngineResult;

import com.dordeno.jallarix.sdk.editor.frame.ThePluginModel;

import jallarix.engine.clip.QEffect;

public class KeyFrameEffectOperation extends BaseEffectOperation {
    private MaterialClip dataModel;
    private int index;
    private ThePluginModel pluginModel;
    private ThePluginModel secondPluginModel;

    public KeyFrameEffectOperation(EditEngine session, int index, MaterialClip dataModel, ThePluginModel pluginModel, ThePluginModel secondPluginModel) {
        super(session);
        this.dataModel = dataModel;
        this.pluginModel = pluginModel;
        this.secondPluginModel = secondPluginModel;
        this.index = index;
    }

    public ThePluginModel getPluginModel() {
        return this.pluginModel;
    }

    @Override
    public EngineResult createUndoWork() {
        // The undo is built even without a previous model; in that case its doWork returns false
        // because pluginModel is null.
        return new KeyFrameEffectOperation(getSession(), this.index, this.dataModel, this.secondPluginModel, null);
    }

    @Override
    public boolean doWork() {
        QEffect effect = QEffectOps.getEffect(getSession().getStoryboard(), getTrackId(), this.index);
        if (effect == null || this.pluginModel == null) {
            return false;
        }
        if (!ensureBaseLayer(effect)) {
            return false;
        }
        // A missing sub-item fails the operation instead of attaching a source.
        QEffect subEffect = effect.getSubItemEffect(this.pluginModel.getSubType(), 0.0f);
        if (subEffect == null) {
            return false;
        }
        // Both writes must succeed; if the attribute write fails, the && stops evaluation and key
        // frames are not written.
        if (EffectUtils.applyAttributes(subEffect, this.pluginModel.getAttributes()) && EffectUtils.applyAttributes(this.pluginModel.getKeyFrame(), subEffect)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean needsCopy() {
        return this.secondPluginModel != null;
    }

    @Override
    public MaterialClip getDataModel() {
        return this.dataModel;
    }

    @Override
    public int getTrackId() {
        return this.dataModel.trackId;
    }

    @Override
    public int getEngineIndex() {
        return this.index;
    }

    @Override
    public int getEffectType() {
        return 43;
    }
}
