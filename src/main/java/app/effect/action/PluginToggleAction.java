/*
 * Writes a plugin's disabled state, taken from plugin.isDisable(), as property 4332 on its sub
 * item in a clip's effect, after the base layer is ensured. The undo action carries the model
 * returned by plugin.obtain() with its disable flag inverted, so undoing writes the opposite
 * state. needsCopy is true for every run type except redo.
 */
package app.effect.action;

import com.dordeno.jallarix.sdk.editor.frame.ThePluginModel;
import com.dordeno.jallarix.temp.work.core.EngineWorkerImpl;

import app.clip.edit.EditEngine;
import app.clip.effects.QEffectOps;
import app.clip.model2.MaterialClip;
import app.engine.queue.EngineResult;
import jallarix.engine.clip.QEffect;

public class PluginToggleAction extends BaseEffectOperation {

    private MaterialClip clipItem;
    private ThePluginModel plugin;
    private int index;

    public PluginToggleAction(EditEngine engine, int index, MaterialClip clipItem, ThePluginModel plugin) {
        super(engine);
        this.clipItem = clipItem;
        this.plugin = plugin;
        this.index = index;
    }

    public boolean isDisabled() {
        return plugin.isDisable();
    }

    @Override
    public EngineResult createUndoWork() {
        ThePluginModel undoPlugin = plugin.obtain();
        // Inverting the flag on the obtained model turns a disable into an enable for the undo,
        // and the reverse.
        undoPlugin.setDisable(!undoPlugin.isDisable());
        return new PluginToggleAction(getEditEngine(), index, clipItem, undoPlugin);
    }

    @Override
    public boolean needsCopy() {
        return workType != EngineWorkerImpl.EngineWorkType.redo;
    }

    @Override
    public boolean doWork() {
        QEffect effect = QEffectOps.getEffect(getEditEngine().getStoryboard(), getTrackId(), index);
        if (effect == null || plugin == null) {
            return false;
        }
        if (!ensureBaseLayer(effect)) {
            return false;
        }
        // The sub item is looked up by the plugin's subtype at layer 0; if it is absent, nothing
        // is written and false is returned.
        QEffect subEffect = effect.getSubItemEffect(plugin.getSubType(), 0);
        if (subEffect == null) {
            return false;
        }
        // Succeeds only when the engine returns 0 for the write.
        return subEffect.setProperty(4332, plugin.isDisable()) == 0;
    }

    @Override
    public MaterialClip getDataModel() {
        return clipItem;
    }

    @Override
    public int getTrackId() {
        return clipItem.trackId;
    }

    @Override
    public int getEngineIndex() {
        return index;
    }

    @Override
    public int getEffectType() {
        return 42;
    }
}
