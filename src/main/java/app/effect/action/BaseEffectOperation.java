/*
 * Base for effect edits run through the edit engine's result queue. Each subclass names its target
 * effect by track id and engine index, supplies the clip model and an effect type code, and
 * implements doWork. findEffect resolves that pair against the session's storyboard.
 * ensureBaseLayer prepares the effect's subtype-15 sub-item, which the add and update operations
 * check before attaching their own sub-items. The defaults here report the work as valid, with no
 * undo, no storyboard requirement, a refresh, work id 0 and a copy request, and subclasses
 * override the ones they need.
 */
package app.effect.action;

import app.clip.model2.MaterialClip;
import app.clip.edit.EditEngine;
import app.clip.effects.QEffectOps;
import app.engine.queue.EngineResult;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;

public abstract class BaseEffectOperation extends EngineResult {
    /**
     * Track (layer) that holds the effect; it is paired with getEngineIndex to locate the effect
     * in the storyboard.
     */
    @LayerIdAnnotation
    public abstract int getTrackId();

    /**
     * Clip the operation edits; the implementations here return either their field or a clone of
     * it.
     */
    public abstract MaterialClip getDataModel();

    /**
     * Position of the effect within the track, as used by the engine lookups.
     */
    public abstract int getEngineIndex();

    /**
     * One of the EffectTypeAnnotation codes, identifying which kind of edit this is.
     */
    @EffectTypeAnnotation
    public abstract int getEffectType();

    public BaseEffectOperation(EditEngine session) {
        super(session);
    }

    /** The action's session (getSession), as the actions name it. */
    public EditEngine getEditEngine() {
        return getSession();
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * No undo by default; subclasses that support undo build an operation carrying the previous
     * state.
     */
    @Override
    public EngineResult createUndoWork() {
        return null;
    }

    @Override
    public boolean needsStoryboard() {
        return false;
    }

    @Override
    public boolean needsRefresh() {
        return true;
    }

    @Override
    public int getWorkId() {
        return 0;
    }

    @Override
    public boolean needsCopy() {
        return true;
    }

    public QEffect findEffect() {
        // Looks the effect up through the session's current storyboard on each call, so it
        // reflects edits already applied.
        return QEffectOps.getEffect(getSession().getStoryboard(), getTrackId(), getEngineIndex());
    }

    public boolean ensureBaseLayer(QEffect effect) {
        // Sub-item subtype 15 at layer 0.0 is the base layer; when it already exists nothing is
        // changed and the method returns true.
        QEffect subItemEffect = effect.getSubItemEffect(15, 0.0f);
        boolean ret = true;
        if (subItemEffect == null) {
            // The engine calls report 0 for success; property 4297 is set to false first, and a
            // non-zero status stops the method before any source is attached.
            ret = effect.setProperty(4297, Boolean.valueOf(false)) == 0;
            if (ret) {
                QEffect.QEffectSubItemSource subItemSource = new QEffect.QEffectSubItemSource();
                // Describes the base-layer source: layer 0, subtype 15, frame type 1, with media
                // from a bundled asset path.
                subItemSource.m_fLayerID = 0.0f;
                subItemSource.m_nEffctSubType = 15;
                subItemSource.m_nFrameType = 1;
                subItemSource.m_mediaSource = new QMediaSource(0, false, "assets_android://jallarix/imageeffect/0x4B000000000F000B.xyt");
                ret = effect.setSubItemSource(subItemSource) == 0;
            }
        }
        // True only if the layer was already present or both engine calls returned 0.
        return ret;
    }

    /**
     * Integer codes for getEffectType. Each TYPE_n constant equals n, covering 0 through 49, and
     * the subclasses here return 19, 27, 36, 37 and 43. No retention is given, so the annotation
     * is kept in class files but is not visible through reflection at run time.
     */
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    public @interface EffectTypeAnnotation {
        public static final int TYPE_0 = 0;
        public static final int TYPE_1 = 1;
        public static final int TYPE_10 = 10;
        public static final int TYPE_11 = 11;
        public static final int TYPE_12 = 12;
        public static final int TYPE_13 = 13;
        public static final int TYPE_14 = 14;
        public static final int TYPE_15 = 15;
        public static final int TYPE_16 = 16;
        public static final int TYPE_17 = 17;
        public static final int TYPE_18 = 18;
        public static final int TYPE_19 = 19;
        public static final int TYPE_2 = 2;
        public static final int TYPE_20 = 20;
        public static final int TYPE_21 = 21;
        public static final int TYPE_22 = 22;
        public static final int TYPE_23 = 23;
        public static final int TYPE_24 = 24;
        public static final int TYPE_25 = 25;
        public static final int TYPE_26 = 26;
        public static final int TYPE_27 = 27;
        public static final int TYPE_28 = 28;
        public static final int TYPE_29 = 29;
        public static final int TYPE_3 = 3;
        public static final int TYPE_30 = 30;
        public static final int TYPE_31 = 31;
        public static final int TYPE_32 = 32;
        public static final int TYPE_33 = 33;
        public static final int TYPE_34 = 34;
        public static final int TYPE_35 = 35;
        public static final int TYPE_36 = 36;
        public static final int TYPE_37 = 37;
        public static final int TYPE_38 = 38;
        public static final int TYPE_39 = 39;
        public static final int TYPE_4 = 4;
        public static final int TYPE_40 = 40;
        public static final int TYPE_41 = 41;
        public static final int TYPE_42 = 42;
        public static final int TYPE_43 = 43;
        public static final int TYPE_44 = 44;
        public static final int TYPE_45 = 45;
        public static final int TYPE_46 = 46;
        public static final int TYPE_47 = 47;
        public static final int TYPE_48 = 48;
        public static final int TYPE_49 = 49;
        public static final int TYPE_5 = 5;
        public static final int TYPE_6 = 6;
        public static final int TYPE_7 = 7;
        public static final int TYPE_8 = 8;
        public static final int TYPE_9 = 9;
    }

    /**
     * Marker for values that are track ids, such as getTrackId; it declares no members and has the
     * same default retention.
     */
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    public @interface LayerIdAnnotation {
    }
}
