package app.clip.effects;

import android.graphics.Rect;

import app.clip.model2.MaterialClip;

import com.dordeno.jallarix.sdk.model.VeRange;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;

public class EffectHelper {
    /**
     * Type 6 is scaled by 10 and every other type by 10000. ClipUtils uses this factor when it
     * finds the highest value already used for the type.
     */
    public static float getScaleFactor(int effectType) {
        return effectType != 6 ? 10000.0F : 10.0F;
    }

    /**
     * Returns 0 on success and 1 when the engine or clip is null or any engine step fails. The
     * steps run in order and stop at the first failure.
     */
    public static int applyEffect(QEngine engine, QClip clip, int effectType, MaterialClip material, VeMSize baseSize) {
        if (clip != null && engine != null) {
            // The new effect goes just above the highest existing value for its type. For example,
            // a maximum of 2.0 gives 2.0005, so the effect lands on top of earlier ones.
            float effectDstIdx = ClipUtils.getMaxValueForTypes(clip, effectType, getScaleFactor(effectType)) + 5.0E-4F;
            QEffect effect = new QEffect();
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

    public static int applyEffectParams(QEffect effect, MaterialClip material, VeMSize baseSize) {
        if (effect == null) {
            return 1;
        } else {
            VeRange veRange = material.getRange();
            QRect effectRect = null;
            Rect displayRect;
            // A zero or negative length leaves the effect's time range unset here.
            if (veRange.getmTimeLength() > 0) {
                if (effect.setProperty(4098, new QRange(veRange.getmPosition(), veRange.getmTimeLength())) != 0) {
                    return 1;
                }
            }
            effectRect = EffectUtils.getEffectRect(effect);
            // The material's display rectangle is used only when the effect has no rect of its
            // own.
            if (effectRect == null) {
                displayRect = material.displayRect;
                effectRect = new QRect(displayRect.left, displayRect.top, displayRect.right, displayRect.bottom);
            }
            effect.setProperty(4102, effectRect);
            QPoint baseSizePoint = new QPoint();
            baseSizePoint.x = baseSize.width;
            baseSizePoint.y = baseSize.height;
            if (effect.setProperty(4110, baseSizePoint) != 0) {
                return 1;
            } else {
                return effect.setProperty(4104, new QMediaSource(0, false, material.getSourcePath())) != 0 ? 1 : 0;
            }
        }
    }
}
