/*
 * Base for one camera beauty effect: holds the template id, the engines it drives, the template's
 * property descriptions and an enabled flag. Subclasses load the template into the camera engine,
 * remove it, write a level into one property, and pick the template id from a level string,
 * returning 0 on success.
 */
package app.camera.beauty.operator;

import app.apkinfo.DeviceLevelProvider;

import com.mediarecorder.engine.QBaseCamEngine;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;

import jallarix.engine.QEngine;
import jallarix.engine.base.QStyle;

public abstract class BeautyOperator {
    public static final String LEVEL_A = "A";
    public static final String LEVEL_B = "B";
    public static final String LEVEL_C = "C";
    public static final String LEVEL_NONE = "NO";

    public long beautyId;
    public QBaseCamEngine camEngine;
    public QEngine engine;
    public String beautyLevel;
    /**
     * Filled by applyTemplate; updateLevel uses it to find property ids and ranges.
     */
    public QStyle.QEffectPropertyInfo[] propertyInfos;
    public ITemplateService2 templateService;
    /**
     * Set by BeautyApiImpl, not by the operator, after a template is applied or removed.
     */
    private boolean enabled = false;

    public BeautyOperator() {
        super();
        templateService = ModuleServiceMgr.getService(ITemplateService2.class);
    }

    public abstract int updateLevel(int index, int level);

    public abstract int applyTemplate();

    public abstract int removeTemplate();

    public abstract void configureLevel(String level);

    public long getBeautyId(){
        return beautyId;
    }

    public String getBeautyLevel2(){
        return beautyLevel;
    }
    public void setBeautyId(long id){
        beautyId = id;
    }

    public void setCamEngine(QBaseCamEngine engine){
        this.camEngine = engine;
    }


    public void setBeautyLevel(String level){
        this.beautyLevel = level;
    }

    public void setEngine(QEngine engine) {
        this.engine = engine;
    }

    /**
     * Reads the device level on every call rather than using beautyLevel.
     */
    public boolean isLevelA(){
        return LEVEL_A.equals(DeviceLevelProvider.getDeviceLevel().getBeautyLevel());
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }
}
