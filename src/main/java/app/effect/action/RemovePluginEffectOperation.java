/*
 * Removes the sub-item of a plugin's subtype from one effect, and undo hands the same plugin model
 * to PluginSourceAction. needsCopy follows the persistent flag given by the caller.
 */
package app.effect.action;

import app.clip.model2.MaterialClip;
import app.clip.edit.EditEngine;
import app.clip.effects.QEffectOps;
import app.engine.queue.EngineResult;

import com.dordeno.jallarix.sdk.editor.frame.ThePluginModel;

import jallarix.engine.clip.QEffect;

public class RemovePluginEffectOperation extends BaseEffectOperation {
    private MaterialClip dataModel;
    private int index;
    private ThePluginModel pluginModel;
    private boolean persistent;

    public RemovePluginEffectOperation(EditEngine session, int index, MaterialClip dataModel, ThePluginModel pluginModel, boolean persistent) {
        super(session);
        this.dataModel = dataModel;
        this.pluginModel = pluginModel;
        this.index = index;
        this.persistent = persistent;
    }

    @Override
    public EngineResult createUndoWork() {
        // The undo passes false as its last argument regardless of this operation's persistent
        // flag.
        return new PluginSourceAction(getSession(), this.index, this.dataModel, this.pluginModel, false);
    }

    @Override
    public boolean doWork() {
        QEffect effect = QEffectOps.getEffect(getSession().getStoryboard(), getTrackId(), this.index);
        if (effect == null) {
            return false;
        }
        // Success is reported whenever the effect exists; whether a sub-item was actually
        // destroyed is not checked.
        effect.destorySubItemEffect(this.pluginModel.getSubType(), 0.0f);
        return true;
    }

    @Override
    public boolean needsCopy() {
        return this.persistent;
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
        return 36;
    }
}
