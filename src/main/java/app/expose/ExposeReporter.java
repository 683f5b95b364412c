package app.expose;

import app.network.core.BaseService;
import app.network.core.ServiceCache;

import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.retrofit.entity.EmptyEntity;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import g.c.j_2;

import java.util.Map;

import q.r.FieldMap;
import q.r.FormUrlEncoded;
import q.r.POST;

public class ExposeReporter {

    /**
     * Map entries are posted unchanged as form fields; the callback receives the empty-entity
     * result.
     */
    public static void reportExpose(Map<String, String> map, RetrofitCallback<EmptyEntity> callback){
        ExposeReporter.ExposeService service = createExposeService();
        BaseService.CallExecutor.create(service.postExpose(map), callback).execute();
    }

    /**
     * Declared here so the endpoint and its single use stay together.
     */
    public interface ExposeService {
        @FormUrlEncoded
        @POST("/api/rest/video/expose")
        j_2<BaseDataWrapper<EmptyEntity>> postExpose(@FieldMap Map<String, String> map);
    }


    /**
     * Obtained fresh from ServiceCache on each report.
     */
    private static ExposeService createExposeService() {
        return ServiceCache.getDefaultService(ExposeService.class);
    }
}
