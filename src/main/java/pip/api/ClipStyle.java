/*
 * Attaches a style effect with the fixed id EFFECT_ID to a clip, and reads or writes that effect's
 * properties. The constructor looks up the property descriptions and the template file path for
 * the fixed TEMPLATE_TTID. loadProperties applies that template to a clip through applyStyle, then
 * copies the effect's current property values into propertyData. Callers can edit those values and
 * write them back with applyPropertyData.
 */
package pip.api;

import android.text.TextUtils;

import app.editor.common.EffectUtils;
import audio.bgm.ClipUtil;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;

import java.lang.ref.WeakReference;

import jallarix.engine.QEngine;
import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;

public class ClipStyle {
    public static final int EFFECT_ID = -10;
    public static final Float DEFAULT_SCALE = 0.5f;
    public static final Long TEMPLATE_TTID = 5404319552844595209L;
    public QStyle.QEffectPropertyInfo[] propertyInfos = null;
    public QStyle.QEffectPropertyData[] propertyData = null;
    /**
     * The engine may be collected, after which get() returns null and applyStyle returns 1 without
     * touching the clip.
     */
    private WeakReference<QEngine> engineRef = null;
    private String filePath = "";

    public ClipStyle(QEngine qEngine) {
        engineRef = new WeakReference<>(qEngine);
        propertyInfos = QStyle.getIEPropertyInfo(qEngine, TEMPLATE_TTID);

        filePath = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateByTtidLong(TEMPLATE_TTID).getFilePath();
    }

    /**
     * Returns 0 on success and 1 on any failure. A non-empty strEffect reuses the clip's EFFECT_ID
     * effect or creates and inserts one, sets the template file and range, then selects
     * configIndex. An empty strEffect removes and destroys the effect.
     */
    public static int applyStyle(QEngine engine, String strEffect, int configIndex, boolean bforFullClip, QClip target) {
        int nRet = 1;
        if (engine == null || target == null) {
            return nRet;
        }
        if (!TextUtils.isEmpty(strEffect)) {
            QEffect effect = ClipUtil.getEffect(target, EFFECT_ID, 0);
            boolean bAdded = false;
            if (effect == null) {
                effect = new QEffect();
                nRet = effect.create(engine, 1, 2, EFFECT_ID, DEFAULT_SCALE);
                if (nRet != 0) {
                    return 1;
                }
                nRet = target.insertEffect(effect);
                if (nRet != 0) {
                    return 1;
                }
                bAdded = true;
            }

            if (effect.setProperty(4128, false) != 0) {
                return 1;
            }
            // style template file
            nRet = effect.setProperty(4103, strEffect);
            // Only an effect created by this call is removed here; an effect that already existed
            // stays attached.
            if (nRet != 0) {
                if (bAdded) {
                    target.removeEffect(effect);
                }
                return 1;
            }

            nRet = ClipUtil.setEffectFullClip(bforFullClip, effect);
            if (nRet != 0) {
                return 1;
            }

            nRet = EffectUtils.setEffectRange(effect, bforFullClip, 0, 0);
            if (nRet != 0) {
                return 1;
            }

            nRet = effect.setProperty(4120, configIndex);
        } else {
            QEffect effect = ClipUtil.getEffect(target, EFFECT_ID, 0);
            if (effect != null) {
                target.removeEffect(effect);
                effect.destory();
            }
            // Removing a style counts as success even when no effect was present.
            return 0;
        }

        if (nRet != 0) {
            return 1;
        }

        return 0;
    }

    /**
     * Writes each non-null entry to the effect. The result is the status of the last write, or 0
     * when the target or its effect is missing or every entry is null.
     */
    public static int applyPropertyData(QClip target, QStyle.QEffectPropertyData[] propertyData) {
        int nRet = 0;
        if (target != null) {
            QEffect effect = ClipUtil.getEffect(target, EFFECT_ID, 0);
            if (effect != null) {
                int count = propertyData.length;
                for (int i = 0; i < count; i++) {
                    QStyle.QEffectPropertyData propertyData1 = propertyData[i];
                    if (propertyData1 != null) {
                        nRet = effect.setProperty(4129, propertyData1);
                    }
                }
            }
        }
        return nRet;
    }

    public void loadProperties(QClip qClip) {
        if (propertyInfos != null && propertyInfos.length > 0) {
            applyStyle(engineRef.get(), filePath, 0, true, qClip);
            QEffect effect = ClipUtil.getEffect(qClip, EFFECT_ID, 0);
            if (effect == null) {
                return;
            }
            // Slots are filled in order and properties without data are skipped, so trailing slots
            // can stay null and indices can drift from propertyInfos.
            propertyData = new QStyle.QEffectPropertyData[propertyInfos.length];
            int i = 0;
            for (QStyle.QEffectPropertyInfo propertyInfo : propertyInfos) {
                QStyle.QEffectPropertyData propertyData1 = effect.getEffectPropData(propertyInfo.id);
                if (propertyData1 != null) {
                    propertyData[i] = propertyData1;
                    i++;
                }
            }
        }
    }
}
