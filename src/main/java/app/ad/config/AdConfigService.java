/*
 * Retrofit interface that posts form-encoded fields to the support configuration endpoint and
 * returns the reply as a Flowable of BaseDataWrapper around AdvertisementConfig.
 */
package app.ad.config;

import com.dordeno.dorritro.video.moudle.AdvertisementConfig;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AdConfigService {
    @POST("/api/rest/support/configuration")
    @FormUrlEncoded
    Flowable<BaseDataWrapper<AdvertisementConfig>> fetchConfiguration(@FieldMap Map<String, String> modelParams);
}
