package core.module.pro.config;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.pay.IModulePayService;

/**
 * Base of remote configs that switch off for paying users.
 */
public class BaseProConfig {

    /** Without a pay service the user counts as not pro. */
    public boolean isPro() {
        IModulePayService service = ModuleServiceMgr.getService(IModulePayService.class);
        return service != null && service.isPro();
    }
}
