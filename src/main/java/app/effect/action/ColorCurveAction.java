/*
 * Applies a set of effect properties and a colour-curve value to two sub items (subtypes 100 and
 * 101) of an effect that is found on the storyboard by track id and index. doWork first writes the
 * start properties into sub item 100. Only if that succeeds does it write the start curve into sub
 * item 101. Each step creates its sub item from a bundled asset when it is missing. The undo
 * action is a new instance with the start and end properties, curves and times exchanged, so
 * undoing reapplies the end values through the same path.
 */
package app.effect.action;

import app.clip.edit.EditEngine;
import app.clip.model2.MaterialClip;
import app.engine.queue.EngineResult;
import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QKeyFrameColorCurveData;
import jallarix.engine.clip.QMediaSource;

import app.clip.effects.EffectUtils;
import app.clip.effects.QEffectOps;

public class ColorCurveAction extends BaseEffectOperation {
    private QKeyFrameColorCurveData startCurve;
    private QKeyFrameColorCurveData endCurve;
    private QStyle.QEffectPropertyData[] endProperties;
    private QStyle.QEffectPropertyData[] startProperties;
    private int index;
    private MaterialClip model;
    private long start;
    private long end;
    /**
     * Becomes true only when applyColorCurve finds sub item 101 missing on entry, even if adding
     * it then fails.
     */
    private boolean curveApplied;
    /**
     * Starts true and is cleared by applyProperties only when sub item 100 had to be created.
     */
    private boolean propsApplied = true;

    public ColorCurveAction(EditEngine engine, int index, MaterialClip model, QStyle.QEffectPropertyData[] startProperties,
                            QStyle.QEffectPropertyData[] endProperties, QKeyFrameColorCurveData startCurve, QKeyFrameColorCurveData endCurve, long start, long end) {
        super(engine);
        this.index = index;
        this.model = model;
        this.startProperties = startProperties;
        this.endProperties = endProperties;
        this.start = start;
        this.end = end;
        this.startCurve = startCurve;
        this.endCurve = endCurve;
    }

    /**
     * Returns false for null or empty properties because result never becomes true, so doWork
     * fails unless startProperties has at least one entry.
     */
    private boolean applyProperties(int index, QStyle.QEffectPropertyData[] properties) {
        boolean result = false;
        if (getEditEngine().getStoryboard() == null) {
            return false;
        }

        if (properties != null
                && properties.length != 0) {
            QEffect effect = QEffectOps.getEffect(getEditEngine().getStoryboard(), getTrackId(), index);
            if (effect == null) {
                return false;
            }
            // When sub item 100 is absent, it is added and then looked up again at the same layer
            // 0.0.
            QEffect subItemEffect = effect.getSubItemEffect(100, 0.0F);
            if (subItemEffect == null) {
                propsApplied = false;
                addBaseSubItem(effect);
                subItemEffect = effect.getSubItemEffect(100, 0.0F);
            }
            // EffectUtils returns 0 on success, which is the only case that sets result to true.
            if (EffectUtils.setEffectPropertyData(properties, subItemEffect) == 0) {
                result = true;
            }
        }
        return result;

    }

    private boolean applyColorCurve(int index) {
        boolean result = false;
        if (getEditEngine().getStoryboard() == null) {
            return false;
        }
        QEffect effect = QEffectOps.getEffect(getEditEngine().getStoryboard(), getTrackId(), index);
        if (effect == null) {
            return false;
        }

        // If sub item 101 is still absent after it is added, the curve cannot be written and the
        // method fails.
        QEffect subItemEffect = effect.getSubItemEffect(101, 0.0F);
        if (subItemEffect == null) {
            curveApplied = true;
            addCurveSubItem(effect);
            subItemEffect = effect.getSubItemEffect(101, 0.0F);
            if (subItemEffect == null) {
                return false;
            }
        }
        // A null start curve is replaced by a default curve and kept in the field, so
        // getStartCurve returns that default afterwards.
        if (startCurve == null) {
            startCurve = EffectPropertyUtils.createDefaultCurve();
        }
        if (subItemEffect.setProperty(4229, startCurve) == 0) {
            result = true;
        }
        return result;
    }

    /**
     * Fails without adding anything if ensureBaseLayer fails; otherwise adds sub item 100 at layer
     * 0 from a bundled asset, and setSubItemSource returning 0 means success.
     */
    private boolean addBaseSubItem(QEffect effect) {
        boolean result = false;
        if (!ensureBaseLayer(effect)) {
            return false;
        }

        QEffect.QEffectSubItemSource item = new QEffect.QEffectSubItemSource();
        item.m_fLayerID = 0.0f;
        item.m_nEffctSubType = 100;
        item.m_nFrameType = 1;
        item.m_mediaSource = new QMediaSource(0, false, "assets_android://jallarix/imageeffect/0x4B00000000080002.xyt");
        item.m_nEffectMode = 1;
        if (effect.setSubItemSource(item) == 0) {
            result = true;
        }
        return result;
    }

    /**
     * Same steps as addBaseSubItem but for subtype 101 with a different bundled asset.
     */
    private boolean addCurveSubItem(QEffect effect) {
        boolean result = false;
        if (!ensureBaseLayer(effect)) {
            return false;
        }

        QEffect.QEffectSubItemSource item = new QEffect.QEffectSubItemSource();
        item.m_fLayerID = 0.0f;
        item.m_nEffctSubType = 101;
        item.m_nFrameType = 1;
        item.m_mediaSource = new QMediaSource(0, false, "assets_android://jallarix/imageeffect/0x040060000028002F.xyt");
        item.m_nEffectMode = 1;
        if (effect.setSubItemSource(item) == 0) {
            result = true;
        }
        return result;
    }

    public long getStart() {
        return start;
    }

    public QKeyFrameColorCurveData getStartCurve() {
        return startCurve;
    }

    public boolean isCurveApplied() {
        return curveApplied;
    }

    public boolean isPropsApplied() {
        return propsApplied;
    }

    @Override
    public EngineResult createUndoWork() {
        // undo swaps the start and end values
        return new ColorCurveAction(getEditEngine(), index, model, endProperties, startProperties, endCurve, startCurve, end, start);
    }

    @Override
    public boolean doWork() {
        // The && short-circuits, so the curve is written only after the properties were applied
        // successfully.
        return applyProperties(index, startProperties) && applyColorCurve(index);
    }

    @Override
    public boolean needsCopy() {
        // True whenever an end property set or an end curve exists, because those are the values
        // the undo instance applies.
        return endProperties != null || endCurve != null;
    }

    @Override
    public MaterialClip getDataModel() {
        try {
            return model.clone();
        } catch (Exception e) {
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
        return index;
    }

    @Override
    public int getEffectType() {
        return 32;
    }
}
