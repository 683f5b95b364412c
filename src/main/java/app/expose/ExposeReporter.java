/*
 * Sends exposure reports. reportExpose gets the ExposeService from ServiceCache and builds the
 * POST call with the given map as form fields. It then runs the call through
 * BaseService.CallExecutor, which passes the outcome to the callback.
 */
package app.expose;

import app.network.core.BaseService;
import app.network.core.ServiceCache;

import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.retrofit.entity.EmptyEntity;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ExposeReporter {

    public static void reportExpose(Map<String, String> map, RetrofitCallback<EmptyEntity> callback){
        ExposeReporter.ExposeService service = createExposeService();
        BaseService.CallExecutor.create(service.postExpose(map), callback).execute();
    }

    /**
     * Its Retrofit proxy comes from ServiceCache.getDefaultService, and a successful reply carries
     * only an EmptyEntity.
     */
    public interface ExposeService {
        @FormUrlEncoded
        @POST("/api/rest/video/expose")
        Flowable<BaseDataWrapper<EmptyEntity>> postExpose(@FieldMap Map<String, String> map);
    }


    private static ExposeService createExposeService() {
        return ServiceCache.getDefaultService(ExposeService.class);
    }
}
