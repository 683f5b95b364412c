/*
 * Applies a list of plugin sources to one effect on a clip's track. doWork always sets the effect
 * time range to (2001, 3000). With a null pluginsA it stops there; otherwise it ensures the base
 * layer, attaches each plugin's source and copies that plugin's attributes and key frame onto the
 * sub item found for its subtype. createUndoWork returns an action that applies pluginsB with no
 * second list, autoStart false, endTime as its start time and 0 as its end time. getDataModel
 * returns the clip itself, not a clone.
 */
package app.effect.action;

import com.dordeno.jallarix.sdk.editor.frame.ThePluginModel;

import java.util.List;

import app.clip.edit.EditEngine;
import app.clip.effects.EffectUtils;
import app.clip.effects.QEffectOps;
import app.clip.model2.MaterialClip;
import app.engine.queue.EngineResult;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;

public class PluginListAction extends BaseEffectOperation {

    private final MaterialClip clipItem;
    private final List<ThePluginModel> pluginsA;
    private final List<ThePluginModel> pluginsB;
    private final int index;
    private final boolean autoStart;
    private final long currentTime;
    private final long startTime;
    private final long endTime;

    public PluginListAction(EditEngine engine, int index, MaterialClip clipItem, List<ThePluginModel> pluginsA, List<ThePluginModel> pluginsB, boolean autoStart, long startTime, long endTime) {
        super(engine);
        this.clipItem = clipItem;
        this.pluginsA = pluginsA;
        this.pluginsB = pluginsB;
        this.index = index;
        this.autoStart = autoStart;
        this.startTime = startTime;
        // currentTime is always equal to startTime, and getStartTime reports it.
        this.currentTime = startTime;
        this.endTime = endTime;
    }

    private boolean applySource(QEffect output, ThePluginModel plugin) {
        QEffect.QEffectSubItemSource source = buildSubItemSource(plugin.getXytPath(), plugin.getSubType());
        return output.setSubItemSource(source) == 0;
    }

    /**
     * Every source uses layer 0, frame type 1, effect mode 1 and the given file as media, so only
     * the path and subtype differ between plugins.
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

    public long getStartTime() {
        return currentTime;
    }

    @Override
    public EngineResult createUndoWork() {
        return new PluginListAction(getEditEngine(), index, clipItem, pluginsB, null, false, endTime, 0);
    }

    @Override
    public boolean needsCopy() {
        // needsCopy follows autoStart, which the undo action always sets to false.
        return autoStart;
    }

    @Override
    public boolean doWork() {
        QEffect effect = QEffectOps.getEffect(getEditEngine().getStoryboard(), getTrackId(), index);
        if (effect == null) {
            return false;
        }
        if (pluginsA == null) {
            EffectUtils.setTimeRange(effect, 2001, 3000);
            return true;
        }
        if (!ensureBaseLayer(effect)) {
            return false;
        }
        EffectUtils.setTimeRange(effect, 2001, 3000);
        for (ThePluginModel plugin : pluginsA) {
            // The result of applySource is ignored. A plugin whose sub item cannot then be found
            // at layer 0 is skipped, and the loop still ends with true.
            applySource(effect, plugin);
            QEffect subEffect = effect.getSubItemEffect(plugin.getSubType(), 0);
            if (subEffect == null) {
                continue;
            }
            // Static attributes are applied first and the plugin's key frame second, both onto the
            // same sub effect.
            EffectUtils.applyAttributes(subEffect, plugin.getAttributes());
            EffectUtils.applyAttributes(plugin.getKeyFrame(), subEffect);
        }
        return true;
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
        return 44;
    }
}
