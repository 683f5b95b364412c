/*
 * Retrofit service declaring a form-encoded POST to the mixed search endpoint; each map entry is
 * sent as a form field and the wrapped result arrives as a Flowable.
 */
package search.remote;

import com.selterel.garvotia.module.service.search.SearchMultiEntity;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SearchApi {

    @FormUrlEncoded
    @POST("/api/rest/search/mixed")
    Flowable<BaseDataWrapper<SearchMultiEntity>> searchMixed(
            @FieldMap Map<String, Object> params
    );
}
