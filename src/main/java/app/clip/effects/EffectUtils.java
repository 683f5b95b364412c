package app.clip.effects;

import android.graphics.Rect;

import app.video.sdk.editor.project.info.EffectDataModel;

import com.dordeno.jallarix.sdk.utils.VeMSize;

import jallarix.engine.base.QRange;
import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QKeyFrameColorCurveData;
import jallarix.engine.clip.QKeyFrameTransformPosData;
import jallarix.engine.clip.QKeyFrameTransformRotationData;
import jallarix.engine.clip.QKeyFrameTransformScaleData;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;

/**
 * Reads and writes effect properties: range (4098), layer (4100), region (4102, 1/10000 units of
 * the stream), template (4103), base stream size (4110), parameter data (4129), colour curve
 * (4229) and the position, rotation and scale key frames (4232, 4234, 4236).
 */
public class EffectUtils {
    private static final int PROP_RANGE = 4098;
    private static final int PROP_LAYER = 4100;
    private static final int PROP_REGION = 4102;
    private static final int PROP_TEMPLATE = 4103;
    private static final int PROP_BASE_SIZE = 4110;
    private static final int PROP_PARAM_DATA = 4129;
    private static final int PROP_COLOR_CURVE = 4229;
    private static final int PROP_KEY_POS = 4232;
    private static final int PROP_KEY_ROTATION = 4234;
    private static final int PROP_KEY_SCALE = 4236;

    /** The effect's layer value, 0 when it has none. */
    public static float getEffectValue(QEffect effect) {
        Object value = effect == null ? null : effect.getProperty(PROP_LAYER);
        return value instanceof Float ? (Float) value : 0f;
    }

    public static QKeyFrameTransformPosData getPosData(QEffect effect) {
        Object value = effect == null ? null : effect.getProperty(PROP_KEY_POS);
        return value instanceof QKeyFrameTransformPosData ? (QKeyFrameTransformPosData) value : null;
    }

    public static QKeyFrameTransformScaleData getScaleData(QEffect effect) {
        Object value = effect == null ? null : effect.getProperty(PROP_KEY_SCALE);
        return value instanceof QKeyFrameTransformScaleData ? (QKeyFrameTransformScaleData) value : null;
    }

    public static QKeyFrameTransformRotationData getRotationData(QEffect effect) {
        Object value = effect == null ? null : effect.getProperty(PROP_KEY_ROTATION);
        return value instanceof QKeyFrameTransformRotationData ? (QKeyFrameTransformRotationData) value : null;
    }

    /** The effect's region, null when it has none. */
    public static QRect getEffectRect(QEffect effect) {
        Object value = effect == null ? null : effect.getProperty(PROP_REGION);
        return value instanceof QRect ? (QRect) value : null;
    }

    public static int setEffectRegion(QEffect effect, Rect rect) {
        if (effect == null || rect == null) {
            return 1;
        }
        return effect.setProperty(PROP_REGION, new QRect(rect.left, rect.top, rect.right, rect.bottom));
    }

    /**
     * Places a sticker: its region and the stream size the region refers to. Returns 0 or the
     * engine's error code.
     */
    public static int updateStickerRegion(QEffect effect, EffectDataModel model, Rect rect, VeMSize size, int rotation) {
        return updateRegion(effect, model, rect, size);
    }

    /** Places a text effect like updateStickerRegion. */
    public static int updateTextRegion(QEffect effect, EffectDataModel model, Rect rect, VeMSize size, int rotation) {
        return updateRegion(effect, model, rect, size);
    }

    private static int updateRegion(QEffect effect, EffectDataModel model, Rect rect, VeMSize size) {
        if (effect == null || model == null || rect == null || size == null) {
            return 1;
        }
        int ret = setEffectRegion(effect, rect);
        return ret != 0 ? ret : effect.setProperty(PROP_BASE_SIZE, new QPoint(size.width, size.height));
    }

    public static QKeyFrameColorCurveData getColorCurveData(QEffect effect) {
        Object value = effect == null ? null : effect.getProperty(PROP_COLOR_CURVE);
        return value instanceof QKeyFrameColorCurveData ? (QKeyFrameColorCurveData) value : null;
    }

    public static QKeyFrameColorCurveData getCurveData(QEffect effect) {
        return getColorCurveData(effect);
    }

    /** The template file the effect shows, null when it has none. */
    public static String getTemplatePath(QEffect effect) {
        Object value = effect == null ? null : effect.getProperty(PROP_TEMPLATE);
        return value instanceof String ? (String) value : null;
    }

    public static String getEffectPath(QEffect effect) {
        return getTemplatePath(effect);
    }

    public static int setTimeRange(QEffect effect, int start, int length) {
        return effect == null ? 1 : effect.setProperty(PROP_RANGE, new QRange(start, length));
    }

    /** Whether the effect has a source for its sub item of that type. */
    public static boolean hasSubItemSource(QEffect effect, int subType) {
        return effect != null && effect.getSubItemSourceList(subType, subType).length > 0;
    }

    /** Writes each parameter value; 0, or the first error code. */
    public static int setEffectPropertyData(QStyle.QEffectPropertyData[] properties, QEffect effect) {
        if (effect == null || properties == null) {
            return 1;
        }
        for (QStyle.QEffectPropertyData data : properties) {
            int ret = data == null ? 0 : effect.setProperty(PROP_PARAM_DATA, data);
            if (ret != 0) {
                return ret;
            }
        }
        return 0;
    }
}
