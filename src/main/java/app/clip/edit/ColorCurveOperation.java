/*
 * Sets a key-frame color curve on one clip's type-106 filter effect. applyCurve first makes sure
 * the clip has such a filter, adding a bundled effect file when none exists. It then writes the
 * curve to that filter, using a default curve when none was given. Undo re-applies targetCurveData
 * with the same enabled flag, and enabled also decides needsCopy.
 */
package app.clip.edit;

import app.clip.effects.ClipUtils;
import app.clip.effects.QEffectOps;
import app.effect.action.EffectPropertyUtils;
import app.engine.queue.EngineResult;

import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QKeyFrameColorCurveData;
import jallarix.engine.storyboard.QStoryboard;

public class ColorCurveOperation extends EditOperation {
    public static final int MODE_FIRST = 1;
    public static final int MODE_NONE = 0;
    public static final int MODE_SECOND = 2;
    public static final int MODE_THIRD = 3;
    /**
     * True only when this run had to add the filter, as reported by ensureFilterAttached.
     */
    private boolean applied;
    private QKeyFrameColorCurveData curveData;
    private boolean enabled;
    private int index;
    private QKeyFrameColorCurveData targetCurveData;

    @Override
    public int getOpType() {
        return 25;
    }

    public ColorCurveOperation(EditEngine editEngine, int index, QKeyFrameColorCurveData curveData,
                               QKeyFrameColorCurveData targetCurveData, boolean enabled) {
        super(editEngine);
        this.index = index;
        this.curveData = curveData;
        this.targetCurveData = targetCurveData;
        this.enabled = enabled;
    }

    public boolean isCurveEnabled() {
        return this.enabled;
    }

    @Override
    public EngineResult createUndoWork() {
        return new ColorCurveOperation(getEngine(), this.index, this.targetCurveData, null, this.enabled);
    }

    @Override
    public boolean needsCopy() {
        return this.enabled;
    }

    @Override
    public boolean supportsUndo() {
        return true;
    }

    @Override
    public boolean doWork() {
        return applyCurve(this.index);
    }

    @Override
    public int getClipIndex() {
        return this.index;
    }

    public QKeyFrameColorCurveData getCurveData() {
        return this.curveData;
    }

    public boolean isApplied() {
        return this.applied;
    }

    private boolean applyCurve(int clipIndex) {
        QStoryboard storyboard = getEngine().getStoryboard();
        if (storyboard == null) {
            return false;
        }
        QClip clip = QEffectOps.getClip(storyboard, clipIndex);
        if (clip == null) {
            return false;
        }
        // Must run before getTypeOneEffect, so that a clip without a curve filter gets one and the
        // lookup of effect 106 at position 0 finds it.
        this.applied = ensureFilterAttached(clip, getEngine());
        QEffect typeOneEffect = ClipUtils.getTypeOneEffect(clip, 106, 0);
        // The default curve is stored back in curveData, so getCurveData after doWork returns what
        // was actually written.
        if (this.curveData == null) {
            this.curveData = EffectPropertyUtils.createDefaultCurve();
        }
        // Property 4229 receives the curve, and success is the engine's 0 return code.
        return typeOneEffect.setProperty(4229, this.curveData) == 0;
    }

    /**
     * Returns false and changes nothing when the clip already has at least one type-106 effect.
     * Otherwise it adds the asset filter as type 106 and returns true without checking the result
     * of the add.
     */
    public static boolean ensureFilterAttached(QClip qClip, EditEngine editEngine) {
        if (ClipUtils.getTypeOneEffectCount(qClip, 106) != 0) {
            return false;
        }
        ClipUtils.addFilterEffect(qClip,
                "assets_android://jallarix/imageeffect" + "/0x040060000028002F.xyt", editEngine.getEffectHelper()
                        .getEngine(), 106);
        return true;
    }
}
