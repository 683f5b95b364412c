/*
 * A process-wide singleton that decides whether ads show by asking the pay module service whether
 * the user is pro. The service is looked up again on every call.
 */
package app.shared.framework.ads;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.pay.IModulePayService;

/**
 * Who sees ads: subscribers (pro, from the pay service) are VIP and see none.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public boolean isVipUser() {
        IModulePayService payService = ModuleServiceMgr.getService(IModulePayService.class);
        // A missing pay service counts as not VIP, so in that case ads stay on.
        return payService != null && payService.isPro();
    }

    public boolean isAdFree() {
        return isVipUser();
    }
}
