/*
 * Applies a template file as a camera-engine effect at Z order 104 and adjusts it, with the camera
 * reached through the EffectRequest. setTemplate always stores the template but only pushes it to
 * the engine when it is non-null and the inherited running flag is set. start re-applies the
 * stored template, so a template chosen before start takes effect then. While recording, the
 * applied template's long id is appended to the current clip's filter list. updateFilter and
 * setSubTemplate send a parameter update and a sub-template effect to the same engine at the same
 * Z order.
 */
package camera.effect;

import app.camera.BaseStickerAPI;

import com.mediarecorder.engine.QCamEffect;
import com.mediarecorder.engine.QCamEffectUpdateItem;
import com.mediarecorder.engine.QFilterParam;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.moblle.camera.api.ICameraMgr;

public class BeautyEffectImpl extends BaseStickerAPI implements TemplateEffect {


    private static final String TAG = "BeautyAPIImpl";

    /**
     * Source of the camera engine and manager; every engine call and the record-state check go
     * through it.
     */
    private EffectRequest request;

    private VidTemplate template;

    /**
     * Looked up once from the module service registry; only setSubTemplate uses it.
     */
    private final ITemplateService2 templateService;

    public BeautyEffectImpl(TemplateEffect.EffectRequest request) {
        this.request = request;
        templateService = ModuleServiceMgr.getInstance().getService(ITemplateService2.class);
    }

    @Override
    public void setTemplate(VidTemplate template) {
        // Stored before the checks so start can re-apply it later, even if it arrives while not
        // running.
        this.template = template;
        if (template != null && running) {
            QCamEffect camEffect = new QCamEffect();
            camEffect.type = 1;
            camEffect.src = template.getFilePath();
            camEffect.isExported2Video = true;
            camEffect.isCyclicMode = true;
            camEffect.cfgIdx = 0;
            // Same Z order as updateFilter and setSubTemplate use.
            camEffect.ZOrder = 104;
            QCamEffect[] qCamEffects = new QCamEffect[]{camEffect};
            request.getCamEngine().setEffect(true, qCamEffects);
            // The id is added to the clip only while recording is in progress; a template set
            // while idle is not recorded on any clip.
            if (request.getManager().getRecordState() == ICameraMgr.RecordState.Ing) {
                RecordClip recordClip = request.getManager().getClipManager().getCurrentClip();
                if(recordClip != null){
                    recordClip.filters.add(this.template.getTtidLong());
                }
            }
        }
    }

    @Override
    public VidTemplate getTemplate() {
        return template;
    }

    @Override
    public int updateFilter(int keyProgress) {

        // Wraps keyProgress unchanged as parameter id 1 in a single update item and returns the
        // engine's result code.
        QFilterParam qFilterParam = new QFilterParam();
        qFilterParam.id = 1;
        qFilterParam.value = keyProgress;
        QCamEffectUpdateItem qCamEffectUpdateItem = new QCamEffectUpdateItem();
        qCamEffectUpdateItem.data = qFilterParam;
        qCamEffectUpdateItem.type = 1;
        qCamEffectUpdateItem.ZOrder = 104;
        QCamEffectUpdateItem[] templateParams = new QCamEffectUpdateItem[]{qCamEffectUpdateItem};
        return request.getCamEngine().updateEffect(false, templateParams);
    }

    @Override
    public int setSubTemplate(long prevTemplateID, long currentTemplateID, boolean shouldRemove) {
        QCamEffect camEffect = new QCamEffect();
        camEffect.type = 7;
        // Chooses between two adjacent template ids, the base id or base + 1 when shouldRemove is
        // true, and uses that template's file as the effect source.
        VidTemplate vidTemplate = templateService.getVidTemplateByTtidLong(shouldRemove ? 1441151880758558721L +1 : 1441151880758558721L);
        camEffect.src = vidTemplate.getFilePath();
        camEffect.isExported2Video = false;
        camEffect.isCyclicMode = false;
        camEffect.ZOrder = 104;
        // Slot 0 holds the current id and slot 1 the previous one, the reverse of the parameter
        // order.
        camEffect.lSubTemplateID = new long[2];
        camEffect.lSubTemplateID[0] = currentTemplateID;
        camEffect.lSubTemplateID[1] = prevTemplateID;

        QCamEffect[] qCamEffects = new QCamEffect[]{camEffect};
        return request.getCamEngine().setEffect(true, qCamEffects);
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void start() {
        super.start();
        // Re-applies the stored template after the base start; nothing is sent if it is null or
        // running is false.
        setTemplate(template);
    }


}
