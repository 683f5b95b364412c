/*
 * Runs the latest-version check. It obtains an UpdateApi from ServiceCache, builds the request
 * from the caller's parameters, and hands the request and the callback to CallExecutor to execute.
 */
package app.update.api;

import app.network.core.BaseService;
import app.network.core.ServiceCache;

import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.module.service.update.UpdateVersionResponse;

import java.util.Map;

public class UpdateService extends BaseService {

    public static void checkVersion(Map<String, String> params, RetrofitCallback<UpdateVersionResponse> callback){
        CallExecutor.create(
                createApi().getLatestVersion(params),
                        callback
        ).execute();
    }

    private static UpdateApi createApi(){
        return ServiceCache.getDefaultService(UpdateApi.class);
    }

}
