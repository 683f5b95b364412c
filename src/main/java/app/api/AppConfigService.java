/*
 * Retrofit interface that POSTs form-encoded parameters to the app-config endpoint and returns a
 * wrapped map of config values.
 */
package app.api;

import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AppConfigService {

    @FormUrlEncoded
    @POST("/api/rest/support/appconfig")
    Flowable<BaseDataWrapper<Map<String, Object>>> getAppConfig(@FieldMap Map<String, String> params);
}
