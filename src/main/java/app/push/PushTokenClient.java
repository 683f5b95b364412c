/*
 * Builds a Retrofit PushTokenApi for the reportToken path and signs the JSON parameters with
 * RequestSigner. It returns the call's Observable without subscribing, so the request is sent only
 * when the caller subscribes. An exception while creating the service or signing the body comes
 * back as Observable.error instead of being thrown.
 */
package app.push;

import androidx.annotation.NonNull;

import app.http.ApiClient;
import app.http.RequestSigner;

import com.dordeno.mobile.platform.mcenter.model.PushClientResponse;

import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 上报Token
 */
public class PushTokenClient {

    /**
     * 上报push的Token
     */
    public static Observable<PushClientResponse> reportToken(@NonNull final JSONObject jsonParam) {

        String TAG = "MCenterApiProxy";
        String content = TAG + "->reportToken->content=" + jsonParam.toString();

        try {
            PushTokenApi api = ApiClient.create(PushTokenApi.class, PushTokenApi.reportTokenPath);
            RequestBody body = RequestSigner.sign(PushTokenApi.reportTokenPath, jsonParam);
            Observable<PushClientResponse> observable = api.reportToken(body);
            // The predicate always returns false, so retry never resubscribes and every error
            // passes straight to the subscriber.
            return observable.retry(new Predicate<Throwable>() {
                @Override
                public boolean test(Throwable e) throws Exception {
                    return false;
                }
            });

        } catch (Exception e) {
            content += e.getMessage();
            // The failure is delivered through the stream, and the caller sees it on subscribe.
            return Observable.error(e);
        }

    }

}
