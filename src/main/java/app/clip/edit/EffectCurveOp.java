/*
 * Applies effect property data and a color curve to one clip, making sure the needed effects exist
 * first. doWork writes effectsA to the type-one effect 105 and then curveA to the type-one effect
 * 106. If there is no 105 effect, one is added from a fixed asset. The B arrays and curve are used
 * only by createUndoWork, which builds the same operation with the A and B pairs and the two times
 * swapped.
 */
package app.clip.edit;

import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QKeyFrameColorCurveData;
import jallarix.engine.storyboard.QStoryboard;

import app.clip.effects.ClipUtils;
import app.clip.effects.QEffectOps;
import app.effect.action.EffectPropertyUtils;
import app.engine.queue.EngineResult;

/**
 * Curve effect operation.
 */
public class EffectCurveOp extends EditOperation {
    /**
     * effectsA and curveA are applied by doWork; effectsB and curveB are applied by the undo
     * operation.
     */
    private QStyle.QEffectPropertyData[] effectsA;
    private QStyle.QEffectPropertyData[] effectsB;
    private QKeyFrameColorCurveData curveA, curveB;

    /**
     * True only when applyBaseEffect added the 105 effect during this run.
     */
    private boolean applied;
    private boolean extraApplied;
    /**
     * The times are not used when applying; they are swapped into the undo and exposed by
     * getStartTime.
     */
    private long startTime, endTime;
    private int clipIndex;

    public EffectCurveOp(EditEngine session, QStyle.QEffectPropertyData[] effectsA, QStyle.QEffectPropertyData[] effectsB,
                         QKeyFrameColorCurveData curveA, QKeyFrameColorCurveData curveB, long startTime, long endTime, int clip_index) {
        super(session);

        this.effectsA = effectsA;
        this.effectsB = effectsB;
        this.curveA = curveA;
        this.curveB = curveB;
        this.clipIndex = clip_index;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    private boolean applyBaseEffect(QClip clip) {
        // Adds the filter only when the clip has no 105 effect, and reports whether it added one.
        int count = ClipUtils.getTypeOneEffectCount(clip, 105);
        if (0 == count) {
            String uri = "assets_android://jallarix/imageeffect/0x4B00000000080002.xyt";
            ClipUtils.addFxFilterEffect(clip, uri, getSession().getEffectHelper().getEngine(), 105);
            return true;
        }
        return false;
    }

    private boolean applyEffects(int clip_index, QStyle.QEffectPropertyData[] effects) {
        QStoryboard storyboard = getSession().getStoryboard();
        if (storyboard == null) {
            return false;
        }

        // Empty or null effects return true before the clip lookup, so applied stays false.
        if (effects == null || effects.length == 0) {
            return true;
        }

        QClip clip = QEffectOps.getClip(storyboard, clip_index);
        if (clip == null) {
            return false;
        }

        applied = applyBaseEffect(clip);

        // Once applyBaseEffect has run, the first 105 effect exists if adding it succeeded.
        QEffect effect = ClipUtils.getTypeOneEffect(clip, 105, 0);
        int result = ClipUtils.applyEffectProperties(effects, effect);

        return result == 0;
    }

    private boolean applyCurve(int clip_index) {
        QStoryboard storyboard = getSession().getStoryboard();
        if (storyboard == null) {
            return false;
        }

        QClip clip = QEffectOps.getClip(storyboard, clip_index);
        if (clip == null) {
            return false;
        }

        // The return value is kept as extraApplied.
        extraApplied = ColorCurveOperation.ensureFilterAttached(clip, getSession());

        // Apply curve
        QEffect effect = ClipUtils.getTypeOneEffect(clip, 106, 0);
        // A default curve replaces null and is stored, so getCurveA returns the curve actually
        // written.
        if (curveA == null) {
            curveA = EffectPropertyUtils.createDefaultCurve();
        }
        return 0 == effect.setProperty(4229, curveA);
    }

    public QKeyFrameColorCurveData getCurveA() {
        return curveA;
    }

    public boolean isApplied() {
        return applied;
    }

    public boolean isExtraApplied() {
        return extraApplied;
    }

    @Override
    public EngineResult createUndoWork() {
        // Same clip, with the effects, curves and start and end times swapped.
        return new EffectCurveOp(getSession(), effectsB, effectsA, curveB, curveA, endTime, startTime, clipIndex);
    }

    @Override
    public boolean doWork() {
        // The curve is applied only if the effect properties were set with result 0; empty or null
        // effects set nothing and go on to the curve.
        return (applyEffects(clipIndex, effectsA) && applyCurve(clipIndex));
    }

    @Override
    public boolean needsCopy() {
        // A copy is needed unless both restore values are null.
        return !((effectsB == null) && (curveB == null));
    }

    @Override
    public int getClipIndex() {
        return clipIndex;
    }

    @Override
    public int getOpType() {
        return EditOperation.OpKind.KIND_24;
    }

    public long getStartTime() {
        return startTime;
    }
}
