/*
 * Retrofit interface with one POST call. It sends an already signed request body to the file
 * detail endpoint and emits the parsed response.
 */
package c.s.c.a.network;

import com.dordeno.mobile.platform.valmevik.model.ValmeVikQueryResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FileDetailService {
    @POST("/api/rest/cfc/file/queryDetail")
    Observable<ValmeVikQueryResponse> queryDetail(@Body RequestBody body);
}
