/*
 * Manages one engine effect kept at a fixed layer index on a clip: applyEffect inserts,
 * reconfigures or removes it, and setEffectProperties writes property data into it. An instance is
 * tied to a single fixed template: the constructor reads that template's property descriptions
 * from the engine and its file path from the template service. loadPropertyData then applies that
 * file to the whole clip and reads back one data entry per description into the public arrays. The
 * engine is held through a weak reference, so an instance does not keep it alive.
 */
package app.editor.effect;

import android.text.TextUtils;

import audio.bgm.ClipUtil;
import app.editor.common.EffectUtils;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.lang.ref.WeakReference;

import jallarix.engine.QEngine;
import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;

public class EffectPropertyHelper {
    /**
     * Layer index under which the effect is created and later looked up on a clip; every lookup in
     * this class uses it.
     */
    public static final int EFFECT_INDEX = -10;
    public static final Float DEFAULT_SCALE = 0.5F;
    public static final Long TEMPLATE_TTID = 5404319552844595209L;

    /**
     * Filled by the constructor; when it is null or empty, loadPropertyData does nothing.
     */
    public QStyle.QEffectPropertyInfo[] propertyInfos = null;
    public QStyle.QEffectPropertyData[] propertyData = null;

    private WeakReference<QEngine> engineRef = null;
    private String filePath = "";

    /**
     * The template service must know the fixed template, because its file path is read without a
     * null check.
     */
    public EffectPropertyHelper(QEngine engine) {
        engineRef = new WeakReference<QEngine>(engine);
        propertyInfos = QStyle.getIEPropertyInfo(engine, TEMPLATE_TTID);

        ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);
        VidTemplate vidTemplate = templateService.getVidTemplateByTtidLong(TEMPLATE_TTID);
        filePath = vidTemplate.getFilePath();
    }

    /**
     * 插入或更新特效, effectFilePath 为空时移除特效
     *
     * @param dstClip 需要应用特效的 Clip
     * @return 成功返回 0, 失败返回 1
     */
    public static int applyEffect(
            QEngine engine, String effectFilePath,
            int effectSourceIndex, boolean bIsAllClip, QClip dstClip) {
        if (null == engine || null == dstClip) {
            return 1;
        }

        // A non-empty path inserts or updates the effect; an empty or null path removes it.
        if (!TextUtils.isEmpty(effectFilePath)) {
            QEffect effect = ClipUtil.getEffect(dstClip, EFFECT_INDEX, 0);
            boolean isEffectNew = false;
            // Reuses an existing effect at the layer; otherwise creates one and inserts it,
            // returning 1 if either engine call returns non-zero.
            if (null == effect) {
                isEffectNew = true;
                effect = new QEffect();
                if (effect.create(engine, 1, 2,
                        EFFECT_INDEX, DEFAULT_SCALE) != 0) {
                    return 1;
                } else if (dstClip.insertEffect(effect) != 0) {
                    return 1;
                }
            }

            if (effect.setProperty(4128, false) != 0) {
                return 1;
            }

            // If the file cannot be set, a freshly created effect is taken off the clip again so
            // the clip is not left with an unconfigured effect; an effect that already existed
            // stays.
            if (effect.setProperty(4103, effectFilePath)
                    != 0) {
                if (isEffectNew) {
                    dstClip.removeEffect(effect);
                }
                return 1;
            } else if (EffectUtils.setEffectText(bIsAllClip, "", effect) != 0) {
                return 1;
            } else if (EffectUtils.setEffectRange(effect, bIsAllClip, 0, 0) != 0) {
                return 1;
            } else if (effect.setProperty(4120, effectSourceIndex)
                    != 0) {
                return 1;
            }
        } else {
            // Removal still returns 0 when no effect exists at the layer.
            QEffect iEffect = ClipUtil.getEffect(dstClip, EFFECT_INDEX, 0);
            if (iEffect != null) {
                dstClip.removeEffect(iEffect);
                iEffect.destory();
            }
        }
        return 0;
    }

    /**
     * Writes each non-null entry into the clip's effect. The result is that of the last write
     * only, and 0 is returned when the clip is null or has no effect.
     */
    public static int setEffectProperties(QClip dstClip, QStyle.QEffectPropertyData[] data) {
        int res = 0;

        if (null == dstClip) {
            return res;
        }

        QEffect iEffect = ClipUtil.getEffect(dstClip, EFFECT_INDEX, 0);
        if (iEffect != null) {
            for (QStyle.QEffectPropertyData propertyData : data) {
                if (propertyData != null) {
                    res = iEffect.setProperty(4129, propertyData);
                }
            }
        }
        return res;
    }

    public void loadPropertyData(QClip clip) {
        if (propertyInfos == null || propertyInfos.length <= 0) {
            return;
        }

        // The result is not checked; the lookup below decides whether to go on, for example when
        // the weakly held engine is gone and nothing was applied.
        applyEffect(engineRef.get(), filePath, 0, true, clip);

        QEffect effect = ClipUtil.getEffect(clip, EFFECT_INDEX, 0);
        if (effect == null) {
            return;
        }
        propertyData = new QStyle.QEffectPropertyData[propertyInfos.length];

        // i advances only for non-null data, so filled entries are packed at the front and the
        // trailing slots stay null whenever a lookup returns null.
        int i = 0;
        for (QStyle.QEffectPropertyInfo propertyInfo : propertyInfos) {
            QStyle.QEffectPropertyData data = effect.getEffectPropData(
                    propertyInfo.id);
            if (data != null) {
                propertyData[i++] = data;
            }
        }
    }
}
