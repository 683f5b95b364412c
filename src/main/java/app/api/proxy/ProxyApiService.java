/*
 * Retrofit interface whose two calls take their target URL per call.
 */
package app.api.proxy;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ProxyApiService {

    /**
     * Query values are sent by their string form.
     */
    @GET
    Observable<String> getQuery(@Url String url, @QueryMap Map<String, Object> paramsMap);


    @POST
    Observable<String> postBody(@Url String url, @retrofit2.http.Body RequestBody body);
}
