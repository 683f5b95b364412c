/*
 * Puts a single fileId into a JSON object and signs it into a request body for the queryDetail
 * path. It sends that body through FileDetailService and returns the response Observable,
 * subscribed on the IO scheduler.
 */
package c.s.c.a.network;

import app.http.ApiClient;
import app.http.RequestSigner;

import com.dordeno.mobile.platform.valmevik.model.ValmeVikQueryResponse;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class FileDetailApi {

    /**
     * Any exception thrown while building the JSON, the service or the signed body is returned as
     * an error Observable rather than thrown. Callers therefore see every failure in onError.
     */
    public static Observable<ValmeVikQueryResponse> queryFileDetail(String fileId){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fileId", fileId);
            // The same path string is used both to obtain the service instance and to sign the
            // body.
            return ApiClient.getServiceInstance(FileDetailService.class,"api/rest/cfc/file/queryDetail")
                    .queryDetail(RequestSigner.createRequestBody("api/rest/cfc/file/queryDetail", jsonObject, true))
                    .subscribeOn(Schedulers.io());
        }catch (Exception e){
            return Observable.error(e);
        }
    }

}
