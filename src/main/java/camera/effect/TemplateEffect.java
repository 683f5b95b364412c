/*
 * Contract for replacing the camera filter template and tuning its parameter; implementations get
 * an EffectRequest carrying the camera context plus the CameraMgr.
 */
package camera.effect;

import app.camera.CameraCallback;
import app.camera.CameraMgr;

import com.lorlavia.mobile.tools.service.template.VidTemplate;

/**
 * 滤镜设置 或者 单个滤镜的参数调节
 * 滤镜的列表并不在这里
 */
public interface TemplateEffect extends CameraCallback {

    /**
     * 替换 Filter
     */
    void setTemplate(VidTemplate template);

    VidTemplate getTemplate();

    /**
     * 更新Filter 参数
     */
    @Deprecated
    int updateFilter(int keyProgress);

    @Deprecated
    int setSubTemplate(long prevTemplateID, long currentTemplateID, boolean shouldRemove);

    /**
     * Adds the camera manager to the shared camera context.
     */
    interface EffectRequest extends CameraContext {
        CameraMgr getManager();
    }
}
