/*
 * Attaches one plugin's source file as a sub item on a clip's effect, but only after
 * ensureBaseLayer succeeds. It reports success only when the engine returns 0. The undo action is
 * a RemovePluginEffectOperation for the same plugin, needsCopy follows the reversible flag, and
 * getDataModel returns the clip without cloning it.
 */
package app.effect.action;

import com.dordeno.jallarix.sdk.editor.frame.ThePluginModel;

import app.clip.edit.EditEngine;
import app.clip.effects.QEffectOps;
import app.clip.model2.MaterialClip;
import app.engine.queue.EngineResult;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;

public class PluginSourceAction extends BaseEffectOperation {


    private int index;
    private MaterialClip clipItem;
    private ThePluginModel plugin;
    private boolean reversible;

    public PluginSourceAction(EditEngine engine, int index, MaterialClip clipItem, ThePluginModel plugin, boolean reversible) {
        super(engine);
        this.clipItem = clipItem;
        this.plugin = plugin;
        this.index = index;
        this.reversible = reversible;
    }

    /**
     * The result is true only when setSubItemSource returns 0; the source comes from the plugin's
     * file path and subtype.
     */
    private boolean applySource(QEffect output, ThePluginModel plugin) {
        QEffect.QEffectSubItemSource source = buildSubItemSource(plugin.getXytPath(), plugin.getSubType());
        return output.setSubItemSource(source) == 0;
    }

    /**
     * The source is fixed to layer 0, frame type 1 and effect mode 1, with the file as media.
     */
    private QEffect.QEffectSubItemSource buildSubItemSource(String filePath, int type) {
        QEffect.QEffectSubItemSource source = new QEffect.QEffectSubItemSource();
        source.m_fLayerID = 0;
        source.m_nEffctSubType = type;
        source.m_nFrameType = 1;
        source.m_mediaSource = new QMediaSource(0, false, filePath);
        source.m_nEffectMode = 1;
        return source;
    }

    public ThePluginModel getPlugin() {
        return plugin;
    }

    @Override
    public EngineResult createUndoWork() {
        // The undo removes the same plugin's sub item again, built with false as the last flag.
        return new RemovePluginEffectOperation(getEditEngine(), index, clipItem, plugin, false);
    }

    @Override
    public boolean needsCopy() {
        return reversible;
    }

    @Override
    public boolean doWork() {
        QEffect effect = QEffectOps.getEffect(getEditEngine().getStoryboard(), getTrackId(), index);
        // A null effect or plugin fails before the base layer is touched.
        if (effect == null || plugin == null) {
            return false;
        }
        // If the base layer cannot be ensured, no source is attached and doWork returns false.
        if (!ensureBaseLayer(effect)) {
            return false;
        }
        return applySource(effect, plugin);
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
        return 35;
    }
}
