/*
 * Adds or updates a plugin sub-item on one effect. When the effect has no source for the plugin's
 * subtype, doWork only attaches the source from the plugin's asset path. When the source is there,
 * it writes the plugin's attributes to the sub-item instead, so attributes are not written on the
 * run that attaches the source. Undo replays the operation with the previous model.
 */
package app.effect.action;

import app.clip.model2.MaterialClip;
import app.clip.edit.EditEngine;
import viva.mid.ve.userdata.CollectionUtils;
import app.clip.effects.EffectUtils;
import app.clip.effects.QEffectOps;
import app.engine.queue.EngineResult;

import com.dordeno.jallarix.sdk.editor.frame.ThePluginModel;

import java.util.List;

import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;

public class PluginEffectOperation extends BaseEffectOperation {
    private MaterialClip dataModel;
    private int index;
    private ThePluginModel pluginModel;
    private ThePluginModel secondPluginModel;

    public PluginEffectOperation(EditEngine session, int index, MaterialClip dataModel, ThePluginModel pluginModel, ThePluginModel secondPluginModel) {
        super(session);
        this.dataModel = dataModel;
        this.pluginModel = pluginModel;
        this.index = index;
        this.secondPluginModel = secondPluginModel;
    }

    private boolean applyPluginSource(QEffect effect, ThePluginModel pluginModel) {
        return effect.setSubItemSource(buildSubItemSource(pluginModel.getXytPath(), pluginModel.getSubType())) == 0;
    }

    /**
     * Source for the plugin: layer 0, frame type 1 and effect mode 1, with the given subtype and
     * asset path.
     */
    private QEffect.QEffectSubItemSource buildSubItemSource(String xytPath, int subType) {
        QEffect.QEffectSubItemSource subItemSource = new QEffect.QEffectSubItemSource();
        subItemSource.m_fLayerID = 0.0f;
        subItemSource.m_nEffctSubType = subType;
        subItemSource.m_nFrameType = 1;
        subItemSource.m_mediaSource = new QMediaSource(0, false, xytPath);
        subItemSource.m_nEffectMode = 1;
        return subItemSource;
    }

    /**
     * Writes each attribute in list order and stops at the first non-zero status, returning false.
     * An empty list also returns false, so a plugin with no attributes does not report a
     * successful update.
     */
    private boolean applyAttributes(QEffect effect, ThePluginModel pluginModel) {
        boolean ret;
        List<ThePluginModel.Attribute> attributes = pluginModel.getAttributes();
        ret = false;
        if (!CollectionUtils.isEmpty(attributes)) {
            ret = true;
            for (ThePluginModel.Attribute attriute : attributes) {
                int curRet = -1;
                // A param id above -1 is written as an id/value pair through property 4129;
                // otherwise the value is scaled, so 80 becomes 0.8f under property 4164.
                if (attriute.mParamId > -1) {
                    QStyle.QEffectPropertyData param = new QStyle.QEffectPropertyData();
                    param.mID = attriute.mParamId;
                    param.mValue = attriute.mValue;
                    String log = "modifyAttrValue curValue = " + attriute.mValue;
                    curRet = effect.setProperty(4129, param);
                } else {
                    curRet = effect.setProperty(4164, Float.valueOf(((float) attriute.mValue) / 100.0f));
                }
                if (curRet != 0) {
                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }

    public ThePluginModel getPluginModel() {
        return this.pluginModel;
    }

    @Override
    public EngineResult createUndoWork() {
        // The undo is built even without a previous model; its doWork then returns false because
        // pluginModel is null.
        return new PluginEffectOperation(getSession(), this.index, this.dataModel, this.secondPluginModel, null);
    }

    @Override
    public boolean doWork() {
        QEffect effect = QEffectOps.getEffect(getSession().getStoryboard(), getTrackId(), this.index);
        boolean ret = false;
        if (effect == null || this.pluginModel == null) {
            return false;
        }
        if (!ensureBaseLayer(effect)) {
            return false;
        }
        // This returns null when the sub-item is missing, which fails only when a source is
        // already attached; otherwise applyPluginSource attaches the source.
        QEffect subEffect = effect.getSubItemEffect(this.pluginModel.getSubType(), 0.0f);
        if (subEffect == null && EffectUtils.hasSubItemSource(effect, this.pluginModel.getSubType())) {
            return false;
        }
        // The source check runs again here; with a source present, subEffect is non-null after the
        // check above.
        if (EffectUtils.hasSubItemSource(effect, this.pluginModel.getSubType())) {
            ret = applyAttributes(subEffect, this.pluginModel);
        } else {
            ret = applyPluginSource(effect, this.pluginModel);
        }
        return ret;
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
        return 37;
    }
}
