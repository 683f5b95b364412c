package app.clip.effects;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.clip.edit.EditEngine;
import app.clip.model.KeyFrameItem;
import app.clip.model2.MaterialClip;

import app.video.sdk.editor.project.info.EffectDataModel;

import com.dordeno.jallarix.sdk.editor.cache.keyframe.AttributeKeyFrameModel;
import com.dordeno.jallarix.sdk.editor.frame.ThePluginModel;

import com.dordeno.jallarix.sdk.editor.cache.VideoSpec;
import com.dordeno.jallarix.sdk.model.editor.ScaleRotateViewState;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import java.util.HashMap;

import java.util.List;
import java.util.Map;

import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QKeyFrameColorCurveData;
import jallarix.engine.clip.QKeyFrameTransformPosData;
import jallarix.engine.clip.QKeyFrameTransformRotationData;
import jallarix.engine.clip.QKeyFrameTransformScaleData;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;

/**
 * Reads and writes effect properties: range (4098), layer (4100), region (4102, 1/10000 units of
 * the stream), source (4104), play mode (4113: 0 stretched to its range, 1 repeated, 2 reversed),
 * static frame (4126: shown at its own frame size, not filling the effect), template (4103), base
 * stream size (4110), parameter data (4129), level (4164), colour curve
 * (4229) and the position, rotation and scale key frames (4232, 4234, 4236).
 */
public class EffectUtils {
    private static final int PROP_RANGE = 4098;
    private static final int PROP_LAYER = 4100;
    private static final int PROP_REGION = 4102;
    private static final int PROP_TEMPLATE = 4103;
    private static final int PROP_BASE_SIZE = 4110;
    private static final int PROP_PARAM_DATA = 4129;
    private static final int PROP_LEVEL = 4164;
    private static final int PROP_SOURCE = 4104;
    private static final int PROP_PLAY_MODE = 4113;
    private static final int PROP_FRAME_STATIC = 4126;
    /** The sub item that carries an effect's style (adjust) values. */
    private static final int STYLE_SUB_ITEM = 100;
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

    /** Whether the sub item type is a plugin's (2001..3000), whose attributes plugins set. */
    public static boolean isValidSubType(int subType) {
        return subType >= 2001 && subType <= 3000;
    }

    /**
     * Writes the attribute key frames (by attribute name) to the effect; true when every write
     * succeeded (also for none).
     */
    public static boolean applyAttributes(Map<String, List<AttributeKeyFrameModel>> keyFrames, QEffect effect) {
        if (effect == null) {
            return false;
        }
        if (keyFrames != null) {
            for (Map.Entry<String, List<AttributeKeyFrameModel>> entry : keyFrames.entrySet()) {
                if (EffectHelper.setAttributeKeyFrames(effect, entry.getKey(), entry.getValue()) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Writes a plugin's parameter values: a template parameter (4129), or without a parameter id
     * the effect's level (4164, value / 100). True when there were values and all were written.
     */
    public static boolean applyAttributes(QEffect effect, List<ThePluginModel.Attribute> attributes) {
        if (effect == null || attributes == null || attributes.isEmpty()) {
            return false;
        }
        for (ThePluginModel.Attribute attribute : attributes) {
            int ret;
            if (attribute.mParamId > -1) {
                QStyle.QEffectPropertyData param = new QStyle.QEffectPropertyData();
                param.mID = attribute.mParamId;
                param.mValue = attribute.mValue;
                ret = effect.setProperty(PROP_PARAM_DATA, param);
            } else {
                ret = effect.setProperty(PROP_LEVEL, attribute.mValue / 100.0f);
            }
            if (ret != 0) {
                return false;
            }
        }
        return true;
    }

    /** Whether the effect shows its source at its own frame size (static frame) instead of filling it. */
    public static boolean isFrameMode(QEffect effect) {
        return effect != null && Boolean.TRUE.equals(effect.getProperty(PROP_FRAME_STATIC));
    }

    public static boolean isFlagSet(QEffect effect) {
        return isFrameMode(effect);
    }

    /** Shows the bitmap as the effect's source, filling the effect or at its own frame; 0 or an error. */
    public static int applyBitmap(QEffect effect, Bitmap bitmap, boolean scaleToFill) {
        if (effect == null || bitmap == null || bitmap.isRecycled()) {
            return 1;
        }
        int ret = effect.setProperty(PROP_SOURCE, new QMediaSource(1, false, bitmap));
        return ret != 0 ? ret : effect.setProperty(PROP_FRAME_STATIC, !scaleToFill);
    }

    /** Stretches the effect's source over its range (on) or repeats it (off). */
    public static int setStretch(QEffect effect, boolean on, int length) {
        return setPlayMode(effect, on ? 0 : 1, length);
    }

    /** Plays the effect's source reversed (on) or repeated (off). */
    public static int setReverse(QEffect effect, boolean on, int length) {
        return setPlayMode(effect, on ? 2 : 1, length);
    }

    private static int setPlayMode(QEffect effect, int mode, int length) {
        if (effect == null) {
            return 1;
        }
        int ret = effect.setProperty(PROP_PLAY_MODE, mode);
        Object range = effect.getProperty(PROP_RANGE);
        if (ret == 0 && range instanceof QRange && length > 0) {
            ret = effect.setProperty(PROP_RANGE, new QRange(((QRange) range).get(0), length));
        }
        return ret;
    }

    /** The highest sub item type among the clip's media sub items, 0 when it has none. */
    public static int getMaxSubType(MaterialClip model) {
        int max = 0;
        if (model != null && model.keyFrameItems != null) {
            for (KeyFrameItem item : model.keyFrameItems) {
                max = Math.max(max, item.getSubType());
            }
        }
        return max;
    }

    /** The crop (in 1/10000 of the source) in pixels of the view size; null without a crop. */
    public static Rect buildCrop(QEffect effect, VeMSize viewSize, int group, VideoSpec crop) {
        if (crop == null || crop.isEmpty() || viewSize == null) {
            return null;
        }
        return new Rect(crop.left * viewSize.width / 10000, crop.top * viewSize.height / 10000,
                crop.right * viewSize.width / 10000, crop.bottom * viewSize.height / 10000);
    }

    /** Takes the other state's frame size, position, view rect and angle. */
    public static void applyViewState(ScaleRotateViewState target, ScaleRotateViewState source) {
        if (target == null || source == null) {
            return;
        }
        target.mFrameWidth = source.mFrameWidth;
        target.mFrameHeight = source.mFrameHeight;
        target.mPosInfo = source.mPosInfo;
        target.mViewRect = source.mViewRect;
        target.mDegree = source.mDegree;
    }

    /** Like applyViewState, and the crop (if any) lasts length. */
    public static void updateViewState(String uniqueId, ScaleRotateViewState target, ScaleRotateViewState source, int length) {
        applyViewState(target, source);
        if (target != null && target.mCrop != null) {
            target.mCrop.length = length;
        }
    }

    /** The effect's values of the template's parameters (null when the template has none). */
    public static QStyle.QEffectPropertyData[] getStyleProperties(QEngine engine, QEffect effect, long templateId) {
        QStyle.QEffectPropertyInfo[] infos = QStyle.getIEPropertyInfo(engine, templateId);
        if (effect == null || infos == null || infos.length == 0) {
            return null;
        }
        QStyle.QEffectPropertyData[] data = new QStyle.QEffectPropertyData[infos.length];
        for (int i = 0; i < infos.length; i++) {
            QStyle.QEffectPropertyData value = effect.getEffectPropData(infos[i].id);
            data[i] = new QStyle.QEffectPropertyData();
            data[i].mID = infos[i].id;
            data[i].mValue = value != null ? value.mValue : infos[i].cur_value;
        }
        return data;
    }

    public static int applyProperties(QStyle.QEffectPropertyData[] properties, QEffect effect) {
        return setEffectPropertyData(properties, effect);
    }

    /** The style values of each effect of the track (by index), for undo. */
    public static Map<Integer, QStyle.QEffectPropertyData[]> snapshotStyles(EditEngine engine, int trackId) {
        Map<Integer, QStyle.QEffectPropertyData[]> styles = new HashMap<>();
        QStoryboard storyboard = engine == null ? null : engine.getStoryboard();
        int count = QEffectOps.getEffectCount(storyboard, trackId);
        for (int i = 0; i < count; i++) {
            QEffect effect = QEffectOps.getEffect(storyboard, trackId, i);
            QEffect style = effect == null ? null : effect.getSubItemEffect(STYLE_SUB_ITEM, 0);
            QStyle.QEffectPropertyData[] data = getStyleProperties(engine.getEngine(), style,
                    app.editor.constants.AssetRegistry.STYLE_TYPE);
            if (data != null) {
                styles.put(i, data);
            }
        }
        return styles;
    }

    /** The colour curve of each effect of the track (by index), for undo. */
    public static Map<Integer, QKeyFrameColorCurveData> snapshotCurves(EditEngine engine, int trackId) {
        Map<Integer, QKeyFrameColorCurveData> curves = new HashMap<>();
        QStoryboard storyboard = engine == null ? null : engine.getStoryboard();
        int count = QEffectOps.getEffectCount(storyboard, trackId);
        for (int i = 0; i < count; i++) {
            QKeyFrameColorCurveData curve = getColorCurveData(QEffectOps.getEffect(storyboard, trackId, i));
            if (curve != null) {
                curves.put(i, curve);
            }
        }
        return curves;
    }
}
