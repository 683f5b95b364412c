/*
 * An undoable edit step that looks up the effect at effectIndex on the source clip's track, sets a
 * sub item source built from the plugin model, then finds that sub item and writes the model's
 * attributes and key frames to it. doWork returns false at the first step that fails.
 */
package app.effect.action;

import com.dordeno.jallarix.sdk.editor.frame.ThePluginModel;
import com.dordeno.jallarix.temp.work.core.EngineWorkerImpl;

import app.clip.edit.EditEngine;
import app.clip.effects.EffectUtils;
import app.clip.effects.QEffectOps;
import app.clip.model2.MaterialClip;
import app.engine.queue.EngineResult;

import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;

/**
 * 将插件子特效应用到指定index的特效上
 */
public class AddPluginEffectOperation extends BaseEffectOperation {
    private int effectIndex; // 特效的index
    private MaterialClip sourceClip; // 产生特效的素材
    /**
     * Supplies the sub item's asset path (getXytPath), its sub type, its attributes and its key
     * frames.
     */
    private ThePluginModel pluginModel;

    /**
     * The constructor only stores its arguments; nothing touches the engine until doWork runs.
     */
    public AddPluginEffectOperation(EditEngine editEngine, int effectIndex, MaterialClip sourceClip, ThePluginModel model) {
        super(editEngine);

        this.sourceClip = sourceClip;
        this.pluginModel = model;
        this.effectIndex = effectIndex;
    }

    /**
     * The engine signals success with return code 0. Any other code makes this false.
     */
    private boolean applySubItem(QEffect metaEffect, ThePluginModel model) {
        boolean result = true;
        // The sub type set here is the one doWork later passes to getSubItemEffect, so both must
        // come from the same model.
        QEffect.QEffectSubItemSource src = buildSubItemSource(model.getXytPath(), model.getSubType());
        int ret = metaEffect.setSubItemSource(src);
        if (ret != 0) {
            result = false;
        }
        return result;
    }

    /**
     * Only the asset path and the sub type vary per model. The layer is always 0, and frame type
     * and effect mode are always 1.
     */
    private QEffect.QEffectSubItemSource buildSubItemSource(String asset, int subType) {
        QEffect.QEffectSubItemSource pSubItemSource = new QEffect.QEffectSubItemSource();
        pSubItemSource.m_fLayerID = 0;
        pSubItemSource.m_nEffctSubType = subType;
        pSubItemSource.m_nFrameType = 1;
        QMediaSource mediaSource = new QMediaSource(0, false, asset);
        pSubItemSource.m_mediaSource = mediaSource;
        pSubItemSource.m_nEffectMode = 1;
        return pSubItemSource;
    }

    public ThePluginModel getPluginModel() {
        return pluginModel;
    }

    @Override
    public EngineResult createUndoWork() {
        // The undo removes the plugin sub item with the same index, clip and model.
        RemovePluginEffectOperation operation = new RemovePluginEffectOperation(getEditEngine(), effectIndex,
                sourceClip, pluginModel, false);
        return operation;
    }

    @Override
    public boolean doWork() {
        boolean result = true;

        // The steps run in this order: the base effect must exist, then ensureBaseLayer must
        // succeed, then the sub item source is set. Only after that can the sub item be looked up
        // by sub type at time 0. A failure at any step returns false and does not roll back
        // earlier steps.
        QEffect metaEffect = QEffectOps.getStoryBoardEffect(getEditEngine().getStoryboard(), getTrackId(),
                effectIndex);
        // A missing effect at that index, or a null model, fails before anything is changed.
        if (metaEffect == null || pluginModel == null) {
            return false;
        }

        result = ensureBaseLayer(metaEffect);
        if (!result) return result;

        result = applySubItem(metaEffect, pluginModel);
        if (!result) return result;

        final QEffect subItem = metaEffect.getSubItemEffect(pluginModel.getSubType(), 0f);

        // Setting the source can succeed and still leave no sub item of that type; that case also
        // returns false.
        if (subItem == null) {
            result = false;
        } else {
            // Attributes are applied before key frames. If the attributes fail, the key frames are
            // skipped.
            result = result && EffectUtils.applyAttributes(subItem, pluginModel.getAttributes());
            // Here the key frames come first and the sub item second, the reverse of the argument
            // order in the attributes call above.
            result = result && EffectUtils.applyAttributes(pluginModel.getKeyFrame(), subItem);
        }

        return result;
    }

    @Override
    public boolean needsCopy() {
        // A copy is requested for every work type except redo.
        return workType!= EngineWorkerImpl.EngineWorkType.redo;
    }

    /**
     * The caller gets the same clip object, so later changes to it also change what this step
     * reports.
     */
    @Override
    public MaterialClip getDataModel() {
        // Unlike SubEffectOperation, this returns the clip itself, not a clone.
        return sourceClip;
    }

    @Override
    public int getTrackId() {
        // The track is read from the clip on every call rather than stored, so doWork uses the
        // clip's trackId as it is when doWork runs.
        return sourceClip.trackId;
    }

    @Override
    public int getEngineIndex() {
        return effectIndex;
    }

    @Override
    public int getEffectType() {
        // A fixed type code that does not depend on the plugin model.
        return 41;
    }
}
