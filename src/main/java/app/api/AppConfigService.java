package app.api;

import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import g.c.j_2;

import java.util.Map;

import q.r.FieldMap;
import q.r.FormUrlEncoded;
import q.r.POST;

/**
 * Params go as form fields; the response data is an untyped config map.
 */
public interface AppConfigService {

    @FormUrlEncoded
    @POST("/api/rest/support/appconfig")
    j_2<BaseDataWrapper<Map<String, Object>>> getAppConfig(@FieldMap Map<String, String> params);
}
