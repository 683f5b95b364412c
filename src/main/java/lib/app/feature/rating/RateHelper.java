/*
 * A single instance is created eagerly. show fetches the dialog service from ModuleServiceMgr on
 * every call and does nothing when the lookup gives null. Otherwise it asks the service for the
 * rate dialog, passing true and the source "setting".
 */
package lib.app.feature.rating;

import android.app.Activity;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.dialog.IDialogService;

/**
 * Opens the rate-us dialog from the settings page.
 */
public final class RateHelper {

    private static final RateHelper INSTANCE = new RateHelper();

    private RateHelper() {
    }

    public static RateHelper getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
        IDialogService dialogService = ModuleServiceMgr.getService(IDialogService.class);
        if (dialogService != null) {
            dialogService.showRateDialog(activity, true, "setting");
        }
    }
}
