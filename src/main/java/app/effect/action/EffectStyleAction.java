/*
 * Writes a mask-style sub item onto one effect of a clip's track and builds the action that
 * reverses it. doWork finds the effect by track id and engine index. When the model's maskType is
 * MASK_TYPE_FIRST, it removes the sub item at layer 4, index 0. Otherwise it rebuilds that sub
 * item from maskPath and maskId when it is missing or maskChanged is set, then writes seven
 * numeric mask fields through applyStyleProps. createUndoWork makes a twin that shares the same
 * clip item, uses nextStyle as its model and copies layer order and style type.
 */
package app.effect.action;

import app.clip.edit.EditEngine;
import app.clip.effects.QEffectOps;
import app.clip.model.EffectMaskModel;
import app.clip.model2.MaterialClip;
import app.engine.queue.EngineResult;
import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;

public class EffectStyleAction extends BaseEffectOperation {

    public static final int TYPE_SCALE = 100;
    public static final int TYPE_ROTATE = 101;
    public static final int TYPE_OPACITY = 102;
    public static final int TYPE_COLOR = 103;
    public static final int TYPE_BLUR = 104;
    public static final int TYPE_FLIP = 107;
    public static final int TYPE_SHIFT = 105;
    public static final int TYPE_SKEW = 106;

    private MaterialClip clipItem;
    private EffectMaskModel styleParams;
    private EffectMaskModel nextStyle;

    private int styleType;
    private int layerOrder;

    private int index;

    /**
     * The model must be non-null, because styleType is read from its maskType straight away;
     * setStyleType can overwrite it later.
     */
    public EffectStyleAction(EditEngine engine, int index, MaterialClip clipItem, EffectMaskModel model, EffectMaskModel nextStyle) {
        super(engine);
        this.index = index;
        this.clipItem = clipItem;
        this.styleParams = model;
        this.nextStyle = nextStyle;
        styleType = model.maskType;
    }

    /**
     * Track ids 20 and 8 give mode 1 and every other track gives 0, so a clip on track 8 attaches
     * its mask source with effect mode 1.
     */
    private int getEffectMode() {
        int trackIndex = getTrackId();
        return (trackIndex == 20 || trackIndex == 8) ? 1 : 0;
    }

    /**
     * Reuses one property object and writes property 4129 seven times with ids 1 to 7, carrying
     * centerX, centerY, radiusY, radiusX, rotation, softness and reverse in that order. The
     * returned code is that of the last write, the reverse value, and a null effect gives -1.
     */
    private int applyStyleProps(QEffect effect) {
        if (effect == null) {
            return -1;
        }
        QStyle.QEffectPropertyData property = new QStyle.QEffectPropertyData();
        property.mID = 1;
        property.mValue = styleParams.centerX;
        effect.setProperty(4129, property);

        property.mID = 2;
        property.mValue = styleParams.centerY;
        effect.setProperty(4129, property);

        property.mID = 3;
        property.mValue = styleParams.radiusY;
        effect.setProperty(4129, property);

        property.mID = 4;
        property.mValue = styleParams.radiusX;
        effect.setProperty(4129, property);

        property.mID = 5;
        property.mValue = styleParams.rotation;
        effect.setProperty(4129, property);

        property.mID = 6;
        property.mValue = styleParams.softness;
        effect.setProperty(4129, property);

        property.mID = 7;
        property.mValue = styleParams.reverse;
        return effect.setProperty(4129, property);
    }

    public EffectMaskModel getStyle() {
        return styleParams;
    }

    public int getStyleType() {
        return styleType;
    }

    public int getLayerOrder() {
        return layerOrder;
    }

    /**
     * With no model the action counts as visible; otherwise visibility follows the model's
     * maskChanged flag.
     */
    public boolean isVisible() {
        return styleParams != null ? styleParams.maskChanged : true;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public void setLayerOrder(int order) {
        this.layerOrder = order;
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
        return 15;
    }

    @Override
    public EngineResult createUndoWork() {
        // The undo twin gets nextStyle as its model and null as its own next style, so its
        // needsCopy reports false.
        EffectStyleAction workEffect = new EffectStyleAction(getEditEngine(), index, clipItem, nextStyle, null);
        workEffect.setLayerOrder(getLayerOrder());
        workEffect.setStyleType(getStyleType());
        return workEffect;
    }

    @Override
    public boolean supportsUndo() {
        return true;
    }

    @Override
    public boolean needsCopy() {
        return nextStyle != null;
    }

    @Override
    public boolean doWork() {
        QEffect effect = QEffectOps.getEffect(getEditEngine().getStoryboard(), getTrackId(), index);
        if (effect == null) {
            return false;
        }
        boolean effectApplied;
        // MASK_TYPE_FIRST only removes the mask sub item and returns true without checking the
        // removal or writing any properties.
        if (styleParams.maskType == EffectMaskModel.MASK_TYPE_FIRST) {
            effect.destorySubItemEffect(4, 0);
            return true;
        }
        QEffect subEffect = effect.getSubItemEffect(4, 0);
        // The source uses layer 0, frame type 1, a subtype derived from maskId and the mask file
        // path as media; the effect mode depends on the track.
        if (subEffect == null || styleParams.maskChanged) {
            QEffect.QEffectSubItemSource source = new QEffect.QEffectSubItemSource();
            source.m_fLayerID = 0;
            source.m_nEffctSubType = QEffect.getSubItemType(styleParams.maskId);
            source.m_nFrameType = 1;
            source.m_mediaSource = new QMediaSource(0, false, styleParams.maskPath);
            source.m_nEffectMode = getEffectMode();
            effect.setSubItemSource(source);
            // The sub effect is fetched again after attaching the source; if it is still null,
            // applyStyleProps returns -1 and doWork returns false.
            subEffect = effect.getSubItemEffect(4, source.m_fLayerID);
        }

        effectApplied = (applyStyleProps(subEffect) == 0);
        return effectApplied;
    }

    @Override
    public MaterialClip getDataModel() {
        // A failed clone prints the stack trace and yields null instead of throwing.
        try {
            return clipItem.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
