/*
 * Retrofit interface that posts a push token report body to the v2 reportToken path and returns
 * the parsed response as an Observable.
 */
package app.push;

import com.dordeno.mobile.platform.mcenter.model.PushClientResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PushTokenApi {
    //上报token
    String reportTokenPath = "api/rest/mc/push/reportToken/v2";

    @POST(reportTokenPath)
    Observable<PushClientResponse> reportToken(@Body RequestBody body);
}
