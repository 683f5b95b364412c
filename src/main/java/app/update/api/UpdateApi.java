package app.update.api;

import com.selterel.garvotia.module.service.update.UpdateVersionResponse;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import g.c.j_2;

import java.util.Map;

import q.r.d_2;
import q.r.e_2;
import q.r.o_2;

/**
 * params are sent with the request as given. The response comes back wrapped in BaseDataWrapper.
 */
public interface UpdateApi {

    @e_2
    @o_2("/api/rest/support/getlatestversion")
    j_2<BaseDataWrapper<UpdateVersionResponse>> getLatestVersion(
            @d_2 Map<String, String> params);

}
