/*
 * Builds and configures engine effects on clips. applyEffect creates a QEffect at a layer value
 * just above the highest one already on the clip for that type, inserts it, stores the material's
 * unique id on it and then calls applyEffectParams, which writes the range, rect, base size and
 * media source. Both methods return 1 at the first checked engine call that fails and 0 when all
 * succeed. The other helpers replace key frame uniform data, fetch sub item sources or sub item
 * effects looked up through QEffectOps by group and index, and read attribute key frames offset by
 * a range start.
 */
package app.clip.effects;

import android.graphics.Rect;

import app.clip.model2.MaterialClip;

import com.dordeno.jallarix.sdk.model.VeRange;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import com.dordeno.jallarix.sdk.editor.cache.keyframe.AttributeKeyFrameModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QKeyFrameUniformData;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;

public class EffectHelper {
    /**
     * Divisor handed to ClipUtils.getMaxValueForTypes when finding the top layer: 10.0 for type 6
     * and 10000.0 for every other type.
     */
    public static float getScaleFactor(int effectType) {
        return effectType != 6 ? 10000.0F : 10.0F;
    }

    public static int applyEffect(QEngine engine, QClip clip, int effectType, MaterialClip material, VeMSize baseSize) {
        if (clip != null && engine != null) {
            // A null clip or engine returns 1 before anything is created. The new effect sits just
            // above the current maximum for its type; for example, a maximum of 3.0 gives 3.0005,
            // so each new effect stacks on top of the previous one.
            float effectDstIdx = ClipUtils.getMaxValueForTypes(clip, effectType, getScaleFactor(effectType)) + 5.0E-4F;
            QEffect effect = new QEffect();
            // Each branch returns at the first nonzero engine result, so later steps run only
            // after the earlier ones succeeded; an effect already inserted stays in the clip and
            // only the return value reports the failure.
            if (effect.create(engine, 2, 2, effectType, effectDstIdx) != 0) {
                return 1;
            } else if (clip.insertEffect(effect) != 0) {
                return 1;
            } else if (effect.setProperty(4302, material.getUniqueId()) != 0) {
                return 1;
            } else {
                return applyEffectParams(effect, material, baseSize) != 0 ? 1 : 0;
            }
        } else {
            return 1;
        }
    }

    /**
     * Writes material data onto an existing effect in a fixed order: time range, display rect,
     * base size and media source. Returns 1 for a null effect or when the range, base size or
     * source call fails.
     */
    public static int applyEffectParams(QEffect effect, MaterialClip material, VeMSize baseSize) {
        if (effect == null) {
            return 1;
        } else {
            VeRange veRange = material.getRange();
            QRect effectRect = null;
            Rect displayRect;
            // A zero or negative length leaves the effect's current range untouched.
            if (veRange.getmTimeLength() > 0) {
                if (effect.setProperty(4098, new QRange(veRange.getmPosition(), veRange.getmTimeLength())) != 0) {
                    return 1;
                }
            }
            // A rect already on the effect is kept. Only when there is none does the material's
            // displayRect supply one, copied edge by edge. Either way it is written again through
            // 4102, and that call's result does not change the return value.
            effectRect = EffectUtils.getEffectRect(effect);
            if (effectRect == null) {
                displayRect = material.displayRect;
                effectRect = new QRect(displayRect.left, displayRect.top, displayRect.right, displayRect.bottom);
            }
            effect.setProperty(4102, effectRect);
            // The base size is passed as a QPoint, with width in x and height in y.
            QPoint baseSizePoint = new QPoint();
            baseSizePoint.x = baseSize.width;
            baseSizePoint.y = baseSize.height;
            if (effect.setProperty(4110, baseSizePoint) != 0) {
                return 1;
            } else {
                // The media source is built from the material's source path, and this last call
                // alone decides between 0 and 1.
                return effect.setProperty(4104, new QMediaSource(0, false, material.getSourcePath())) != 0 ? 1 : 0;
            }
        }
    }

    /** Replaces the key frames of one uniform (attribute) of the effect; 0 or the engine's code. */
    public static int setAttributeKeyFrames(QEffect effect, String attrName, List<AttributeKeyFrameModel> models) {
        if (effect == null || attrName == null) {
            return 1;
        }
        QKeyFrameUniformData data = new QKeyFrameUniformData();
        data.name = attrName;
        // A null list gives an empty value array, so the uniform's key frames are replaced with
        // none. The array length, fixed here, bounds the loop, which reads the models by index in
        // list order.
        data.values = new QKeyFrameUniformData.Value[models == null ? 0 : models.size()];
        for (int i = 0; i < data.values.length; i++) {
            AttributeKeyFrameModel model = models.get(i);
            QKeyFrameUniformData.Value value = new QKeyFrameUniformData.Value();
            // Each model maps one to one onto a Value: relative time, value, method and easing
            // info.
            value.ts = model.getRelativeTime();
            value.floatValue = model.getValue();
            value.method = model.getMethod();
            value.easingInfo = model.getEasingInfo();
            data.values[i] = value;
        }
        // The engine's result is returned unchanged, so any nonzero value means the data was not
        // applied.
        return effect.setKeyframeUniformData(data);
    }

    /** The sub item sources of types fromType..toType of the effect at (group, index). */
    public static List<QEffect.QEffectSubItemSource> getSubItemSources(QStoryboard storyboard, int groupId, int effectIndex,
                                                                      int fromType, int toType) {
        QEffect effect = QEffectOps.getEffect(storyboard, groupId, effectIndex);
        // A missing effect and a null source array both give an empty, mutable list rather than
        // null.
        QEffect.QEffectSubItemSource[] sources = effect == null ? null : effect.getSubItemSourceList(fromType, toType);
        return sources == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(sources));
    }

    public static QEffect getSubItemEffect(QStoryboard storyboard, int groupId, int effectIndex, int subType) {
        QEffect effect = QEffectOps.getEffect(storyboard, groupId, effectIndex);
        // Takes the sub item at position 0 of the given sub type, or null when the effect itself
        // is not found.
        return effect == null ? null : effect.getSubItemEffect(subType, 0);
    }

    /** The effect's attribute key frames, their times taken from the range's start. */
    public static Map<String, List<AttributeKeyFrameModel>> getAttributeKeyFramesInRange(QEffect effect, QRange range) {
        // A null range passes 0 as the start offset.
        return KeyFrameHelper.getAttributeKeyFrameLists(effect, range == null ? 0 : range.get(0));
    }
}
