/*
 * Applies a style effect (type 105) to one clip, or in restore mode copies one clip's style and
 * color curve (type 106) onto every clip in the storyboard. The workType decides where the values
 * come from: normal runs read the source clip and snapshot it, redo copies the snapshots, and undo
 * reads per-clip values from undoStyles and undoCurves. createUndoWork builds an operation of the
 * same mode that swaps in the previous style and shares those undo maps, so both directions read
 * the same per-clip entries.
 */
package app.clip.edit;

import com.dordeno.jallarix.temp.work.core.EngineWorkerImpl;

import java.util.Map;

import app.clip.effects.ClipUtils;
import app.clip.effects.QEffectOps;
import app.editor.constants.AssetRegistry;
import app.effect.action.EffectPropertyUtils;
import app.engine.queue.EngineResult;
import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QKeyFrameColorCurveData;
import jallarix.engine.storyboard.QStoryboard;

public class EffectRangeOperation extends EditOperation {
    public static class StyleData {
        public QStyle.QEffectPropertyData[] styles;
        public int index;
        public int value;
        private String name;
        private String path;

        public StyleData(QStyle.QEffectPropertyData[] styles, String name, String path, int index, int value) {
            this.styles = styles;
            this.name = name;
            this.path = path;
            this.index = index;
            this.value = value;
        }

        public static String getPath(StyleData data) {
            return data.path;
        }
    }

    private StyleData style;
    private StyleData previousStyle;
    private boolean isRestore;
    private boolean assetApplied;
    private boolean curveApplied;
    private int clipIndex;
    private int styleIndex;

    /**
     * Redo copies from these snapshots, which are set only by a normal run in restore mode.
     */
    public QStyle.QEffectPropertyData[] styleSnapshot;
    public QKeyFrameColorCurveData curveSnapshot;
    /**
     * Read on undo and keyed by clip index; a missing entry for any clip makes that undo stop and
     * return false.
     */
    public Map<Integer, QStyle.QEffectPropertyData[]> undoStyles;
    public Map<Integer, QKeyFrameColorCurveData> undoCurves;

    public EffectRangeOperation(EditEngine session, int clipIndex, StyleData style, StyleData previousStyle, boolean isRestore) {
        super(session);
        this.clipIndex = clipIndex;
        // In restore mode, style, previousStyle and styleIndex are left unset, so getStyleValue
        // and getAssetPath need a non-restore operation.
        if (!isRestore) {
            this.style = style;
            this.styleIndex = style != null ? style.index : 0;
            this.previousStyle = previousStyle;
        }
        this.isRestore = isRestore;
    }

    private boolean applyAsset(QClip clip) {
        int maxCount = ClipUtils.getTypeOneEffectCount(clip, 105);
        // Adds the filter asset only when the clip has no type-105 effect yet, and returns true in
        // that case, which is what isAssetApplied reports. An existing effect is left as it is.
        if (maxCount == 0) {
            ClipUtils.addFxFilterEffect(clip, "assets_android://jallarix/imageeffect/0x4B00000000080002.xyt", getSession().getEffectHelper().getEngine(), 105);
            return true;
        }
        return false;
    }

    private boolean applyToAllClips() {
        QStoryboard storyboard = getSession().getStoryboard();
        if (storyboard == null) {
            return false;
        }
        QClip clip = QEffectOps.getClip(storyboard, clipIndex);
        if (clip == null) {
            return false;
        }

        QStyle.QEffectPropertyData[] properties = ClipUtils.getTypeOneEffectPropertyData(getSession().getEngine(), clip, 105, AssetRegistry.STYLE_PROPERTY_TYPE);
        QKeyFrameColorCurveData colorCurveData = ClipUtils.getColorCurveData(getSession().getEngine(), clip, 106, AssetRegistry.CURVE_PROPERTY_TYPE);
        // A clip without a curve still yields a default curve, so the loop below applies some
        // curve to every clip.
        if (colorCurveData == null) {
            colorCurveData = EffectPropertyUtils.createDefaultCurve();
        }
        if (workType == EngineWorkerImpl.EngineWorkType.normal) {
            styleSnapshot = properties;
            curveSnapshot = colorCurveData;
        }
        // The snapshot is stored even when properties turn out to be null, and the operation then
        // fails before touching any clip.
        if (properties == null) {
            return false;
        }
        int cnt = QEffectOps.getClipCount(storyboard);
        // Clips are processed in index order and the loop stops at the first failure, leaving
        // earlier clips already changed.
        for (int i = 0; i < cnt; i ++){
            if (!applyStyle(i, properties)) {
                return false;
            }
            if (!applyCurve(i, colorCurveData)) {
                return false;
            }

        }
        return true;
    }

    private boolean applyStyle(int clipIndex, QStyle.QEffectPropertyData[] properties) {
        QStoryboard storyboard = getSession().getStoryboard();
        if (storyboard == null) {
            return false;
        }
        // The incoming array is checked before the undo and redo substitutions, so it must be
        // non-empty even when stored values replace it.
        if (properties == null || properties.length == 0) {
            return false;
        }
        QClip clip = QEffectOps.getClip(storyboard, clipIndex);
        if (clip == null) {
            return false;
        }
        if (workType == EngineWorkerImpl.EngineWorkType.undo && isRestore) {
            properties = undoStyles.get(clipIndex);
            if (properties == null) {
                return false;
            }
        } else if (workType == EngineWorkerImpl.EngineWorkType.redo && isRestore) {
            // The redo copy is sized from the incoming array; for example, a source with 3 entries
            // gets a 3-slot array filled from styleSnapshot.
            properties = new QStyle.QEffectPropertyData[properties.length];
            ClipUtils.copyEffectProperties(styleSnapshot, properties);
        }
        assetApplied = applyAsset(clip);
        int ret = ClipUtils.applyEffectProperties(properties, ClipUtils.getTypeOneEffect(clip, 105, 0));
        return ret == 0;
    }

    private boolean applyCurve(int clipIndex, QKeyFrameColorCurveData curve) {
        QStoryboard storyboard = getSession().getStoryboard();
        if (storyboard == null) {
            return false;
        }
        QClip clip = QEffectOps.getClip(storyboard, clipIndex);
        if (clip == null) {
            return false;
        }
        if (workType == EngineWorkerImpl.EngineWorkType.undo) {
            curve = undoCurves.get(clipIndex);
            if (curve == null) {
                return false;
            }
        } else if (workType == EngineWorkerImpl.EngineWorkType.redo) {
            curve = new QKeyFrameColorCurveData();
            ClipUtils.copyColorCurveData(curveSnapshot, curve);
        }
        // The attach step runs before the type-106 effect is fetched, and its result is kept for
        // isCurveApplied. A status of 0 from setProperty counts as success, as in applyStyle.
        curveApplied = ColorCurveOperation.ensureFilterAttached(clip, getSession());
        QEffect effect = ClipUtils.getTypeOneEffect(clip, 106, 0);
        int ret = effect.setProperty(4229,
                curve);
        return ret == 0;
    }

    public int getStyleValue() {
        return style.value;
    }

    public String getAssetPath() {
        return StyleData.getPath(style);
    }

    public int getStyleIndex() {
        return styleIndex;
    }

    public boolean isRestore() {
        return isRestore;
    }

    public boolean isAssetApplied() {
        return assetApplied;
    }

    public boolean isCurveApplied() {
        return curveApplied;
    }

    @Override
    public EngineResult createUndoWork() {
        // The undo applies previousStyle as its style and has no previous style of its own. The
        // undo maps are passed by reference, not copied.
        EffectRangeOperation work = new EffectRangeOperation(getSession(), clipIndex, previousStyle, null, isRestore);
        work.styleIndex = styleIndex;
        work.undoStyles = undoStyles;
        work.undoCurves = undoCurves;
        return work;
    }

    @Override
    public boolean doWork() {
        if (isRestore) {
            return applyToAllClips();
        } else {
            return applyStyle(clipIndex, style.styles);
        }
    }

    @Override
    public boolean needsCopy() {
        return previousStyle != null || isRestore;
    }

    @Override
    public int getClipIndex() {
        return clipIndex;
    }

    @Override
    public boolean supportsUndo() {
        return true;
    }

    @Override
    public int getOpType() {
        return 14;
    }
}
