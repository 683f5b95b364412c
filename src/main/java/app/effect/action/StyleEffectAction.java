/*
 * Applies style property data and a color curve to the effects of a track, each through its own
 * sub-item that is added when missing. In direct mode, doWork applies the given StyleData's styles
 * to the one effect at index. In reuse mode, it reads styles from the clip at index and a curve
 * from findEffect, then applies both to every effect on the track. In reuse mode the engine
 * worker's workType picks the data: normal runs record what they applied, undo runs read per-index
 * entries from undoStyles and undoCurves, and redo runs apply copies of the recorded styleData and
 * curveData.
 */
package app.effect.action;

import com.dordeno.jallarix.temp.work.core.EngineWorkerImpl;

import java.util.Map;

import app.clip.edit.EditEngine;
import app.clip.edit.EffectRangeOperation.StyleData;
import app.effect.sub.SubEffectUtils;
import app.clip.model2.MaterialClip;
import app.editor.constants.AssetRegistry;
import app.clip.effects.ClipUtils;
import app.clip.effects.EffectUtils;
import app.clip.effects.QEffectOps;
import app.engine.queue.EngineResult;
import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QKeyFrameColorCurveData;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;

public class StyleEffectAction extends BaseEffectOperation {
    private int savedLayer;
    private int index;
    private MaterialClip model;
    private boolean subItemReady = true;
    private boolean keyFrameAdded = false;
    private StyleData sourceRef;
    private StyleData targetRef;
    private boolean reuseStyles;

    public static final int SUB_ITEM_TYPE = 100;

    public Map<Integer, QStyle.QEffectPropertyData[]> undoStyles;
    public Map<Integer, QKeyFrameColorCurveData> undoCurves;
    public QStyle.QEffectPropertyData[] styleData;
    public QKeyFrameColorCurveData curveData;

    public StyleEffectAction(EditEngine editEngine, int index, MaterialClip src, StyleData style, StyleData targetStyle, boolean reuse) {
        super(editEngine);
        this.index = index;
        this.model = src;
        // In reuse mode, sourceRef and targetRef stay null and savedLayer stays 0. doWork then
        // takes the applyStyles path and never reads sourceRef.
        if (!reuse) {
            sourceRef = style;
            savedLayer = sourceRef.index;
            this.targetRef = targetStyle;
        }
        reuseStyles = reuse;
    }

    public boolean isFromCache() {
        return reuseStyles;
    }

    public boolean hasCurve() {
        return keyFrameAdded;
    }

    public boolean isSubItemReady() {
        return subItemReady;
    }

    @Override
    public EngineResult createUndoWork() {
        // The undo action takes targetRef as its source style. savedLayer and the undo maps are
        // copied over by hand because the constructor does not set them.
        StyleEffectAction action = new StyleEffectAction(getEditEngine(), index, model, targetRef, null, reuseStyles);
        action.savedLayer = savedLayer;
        action.undoStyles = undoStyles;
        action.undoCurves = undoCurves;
        return action;
    }

    @Override
    public boolean doWork() {
        return reuseStyles ? applyStyles() : applyStyle(index, sourceRef.styles);
    }

    private boolean applyStyles() {
        QStoryboard sb = getEditEngine().getStoryboard();
        if (sb == null) {
            return false;
        }
        // A track with no effects fails at once, before any style or curve is read.
        int count = QEffectOps.getEffectCount(sb, getTrackId());
        if (count <= 0) {
            return false;
        }

        QStyle.QEffectPropertyData[] styles = EffectUtils.getStyleProperties(getEditEngine().getEngine(), SubEffectUtils.getClipAt(sb, getTrackId(), index), AssetRegistry.STYLE_TYPE);
        // A missing curve falls back to EffectPropertyUtils.createDefaultCurve, so each effect
        // still receives a curve.
        QKeyFrameColorCurveData curve = EffectUtils.getCurveData(findEffect());
        if (curve == null) {
            curve = EffectPropertyUtils.createDefaultCurve();
        }
        // Only a normal run records the applied data; a redo run later copies from these two
        // fields.
        if (workType == EngineWorkerImpl.EngineWorkType.normal) {
            this.styleData = styles;
            this.curveData = curve;
        }
        // The loop stops at the first effect whose style or curve cannot be applied. Effects
        // before it keep their new values.
        for (int i = 0; i < count; ++i) {
            if (!applyStyle(i, styles)) {
                return false;
            }
            if (!applyCurve(i, curve)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The index parameter shadows the field, so applyStyles can target each effect on the track in
     * turn.
     */
    private boolean applyStyle(int index, QStyle.QEffectPropertyData[] styles) {
        QStoryboard sb = getEditEngine().getStoryboard();
        if (sb == null) {
            return false;
        }
        if (styles == null || styles.length == 0) {
            return false;
        }

        QEffect effect = QEffectOps.getEffect(getEditEngine().getStoryboard(), getTrackId(), index);
        if (effect == null) {
            return false;
        }
        // On undo, the stored styles for this effect index replace the passed ones, and a missing
        // entry fails the step.
        if (workType == EngineWorkerImpl.EngineWorkType.undo && reuseStyles) {
            styles = undoStyles.get(index);
            if (styles == null) {
                return false;
            }
        } else if (workType == EngineWorkerImpl.EngineWorkType.redo && reuseStyles) {
            // Redo applies a new array sized like the passed styles and filled by
            // ClipUtils.copyEffectProperties from the recorded styleData.
            QStyle.QEffectPropertyData[] data = new QStyle.QEffectPropertyData[styles.length];
            ClipUtils.copyEffectProperties(styleData, data);
            styles = data;
        }

        QEffect clip = effect.getSubItemEffect(SUB_ITEM_TYPE, 0);
        if (clip == null) {
            // subItemReady records that at least one effect lacked the style sub-item. Nothing
            // sets it back to true.
            subItemReady = false;
            addStyleSubItem(effect);
            clip = effect.getSubItemEffect(SUB_ITEM_TYPE, 0);
        }
        int ret = EffectUtils.applyProperties(styles, clip);
        return ret == 0;
    }

    private boolean applyCurve(int index, QKeyFrameColorCurveData data) {
        QStoryboard sb = getEditEngine().getStoryboard();
        if (sb == null) {
            return false;
        }
        QEffect clip = QEffectOps.getEffect(getEditEngine().getStoryboard(), getTrackId(), index);
        if (clip == null) {
            return false;
        }

        // Unlike the style path, the curve path swaps data on undo and redo whether or not
        // reuseStyles is set.
        if (workType == EngineWorkerImpl.EngineWorkType.undo) {
            data = undoCurves.get(index);
            if (data == null) {
                return false;
            }
        } else if (workType == EngineWorkerImpl.EngineWorkType.redo) {
            QKeyFrameColorCurveData copy = new QKeyFrameColorCurveData();
            ClipUtils.copyColorCurveData(curveData, copy);
            data = copy;
        }

        // The curve lives in the sub-item of type SUB_ITEM_TYPE + 1, next to the style sub-item.
        QEffect effect = clip.getSubItemEffect(SUB_ITEM_TYPE + 1, 0);
        if (effect == null) {
            // keyFrameAdded, reported by hasCurve, becomes true once a curve sub-item had to be
            // added.
            keyFrameAdded = true;
            addCurveSubItem(clip);
            effect = clip.getSubItemEffect(SUB_ITEM_TYPE + 1, 0);
            // If the sub-item is still missing after the add, the step fails.
            if (effect == null) {
                return false;
            }
        }
        int ret = effect.setProperty(4229, data);
        return ret == 0;
    }

    /**
     * Registers a style sub-item on layer 0 from a bundled effect asset. It returns false without
     * adding anything when the base layer cannot be ensured.
     */
    private boolean addStyleSubItem(QEffect clip) {
        if (!ensureBaseLayer(clip)) {
            return false;
        }
        QEffect.QEffectSubItemSource source = new QEffect.QEffectSubItemSource();
        source.m_fLayerID = 0;
        source.m_nEffctSubType = SUB_ITEM_TYPE;
        source.m_nFrameType = 1;
        source.m_mediaSource = new QMediaSource(0, false, "assets_android://jallarix/imageeffect/0x4B00000000080002.xyt");
        source.m_nEffectMode = 1;
        int ret = clip.setSubItemSource(source);
        return ret == 0;
    }

    /**
     * Same steps as addStyleSubItem, but with the curve sub type and its own asset.
     */
    private boolean addCurveSubItem(QEffect clip) {
        if (!ensureBaseLayer(clip)) {
            return false;
        }
        QEffect.QEffectSubItemSource source = new QEffect.QEffectSubItemSource();
        source.m_fLayerID = 0;
        source.m_nEffctSubType = SUB_ITEM_TYPE + 1;
        source.m_nFrameType = 1;
        source.m_mediaSource = new QMediaSource(0, false, "assets_android://jallarix/imageeffect/0x040060000028002F.xyt");
        source.m_nEffectMode = 1;
        int ret = clip.setSubItemSource(source);
        return ret == 0;
    }

    @Override
    public boolean needsCopy() {
        // Reuse actions always ask for a copy; direct actions ask only when they have a target
        // style.
        return targetRef != null || reuseStyles;
    }

    @Override
    public MaterialClip getDataModel() {
        try {
            return model.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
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
        return 31;
    }
}
