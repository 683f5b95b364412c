/*
 * Declares a Retrofit interface with two methods that POST form-encoded fields to a path given by
 * the caller. Each emits the parsed wrapper as an RxJava Flowable, and the two differ only in the
 * wrapper's data type.
 */
package app.network.api;

import com.google.gson.internal.LinkedTreeMap;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

@Deprecated
public interface ApiService {
    
    /**
     * With encoded = true the api string is placed into the URL without percent-escaping, so it
     * may contain slashes.
     */
    @POST("{api}")
    @FormUrlEncoded
    Flowable<BaseDataWrapper<Object>> postObject(@Path(value = "api", encoded = true) String api, @FieldMap Map<String, Object> queryMap);
    
    @POST("{api}")
    @FormUrlEncoded
    Flowable<BaseDataWrapper<LinkedTreeMap>> postMap(@Path(value = "api", encoded = true) String api, @FieldMap Map<String, Object> queryMap);
    
}
