/*
 * Requests the advertisement configuration from the server through a cached Retrofit service and
 * hands the result to the caller's callback.
 */
package app.ad.config;

import com.dordeno.dorritro.video.moudle.AdvertisementConfig;
import com.lorlavia.mobile.common.service.RetrofitCallback;

import app.network.core.BaseService;
import app.network.core.ServiceCache;

import java.util.Collections;

public class AdConfigRequester {

    public static void fetchAdConfig(RetrofitCallback<AdvertisementConfig> callback){
        // Sends one form field, modelCode, with a fixed value. CallExecutor pairs the call with
        // the callback, and execute starts it at once.
        BaseService.CallExecutor.create(getConfigService().fetchConfiguration(Collections.singletonMap("modelCode","62008")), callback).execute();
    }

    private static AdConfigService getConfigService() {
        return ServiceCache.getDefaultService(AdConfigService.class);
    }
}
