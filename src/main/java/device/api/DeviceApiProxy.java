/*
 * Wraps each device endpoint in the same way. The request model is serialized to JSON with Gson
 * and encrypted with the shared AES helper. The ciphertext goes under key "a" in a JSON object,
 * which is signed together with the endpoint path and sent through the Retrofit service on the IO
 * scheduler. For register and updateDeviceInfo, a successful response carries an encrypted payload
 * in field a; it is decrypted and parsed into field b before subscribers see it. An exception
 * while building a request is logged and returned as an error Observable rather than thrown.
 */
package device.api;

import app.http.ApiClient;
import app.http.RequestSigner;
import app.log.Logger;

import com.google.gson.Gson;
import com.dordeno.mobile.platform.device.api.model.DeviceResponse;
import com.dordeno.mobile.platform.device.model.DeviceRequest;
import com.dordeno.mobile.platform.device.model.ReportRequest;
import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.elnerex.mobile.component.sharedpref.encrypt.AESUtil;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import org.json.JSONObject;

public class DeviceApiProxy {

    /**
     * The network call runs on Schedulers.io() once the returned Observable is subscribed.
     */
    public static Observable<DeviceResponse> register(final DeviceRequest requestSimpleParam) {

        try {
            String source1 = new Gson().toJson(requestSimpleParam);
            // The envelope holds only the encrypted JSON under "a"; none of the plain request
            // fields are copied into it.
            JSONObject jsonObject = new JSONObject();
            Logger.info("SampleNetLog", "DeviceApiProxy->originalJson=" + source1);
            String enString = AESUtil.getInstance(ApiClient.getContext()).encrypt(source1);
            Logger.info("SampleNetLog", "DeviceApiProxy->encrypt=" + enString);
            jsonObject.put("a", enString);
            // Decrypts the string it just encrypted, only to log it; the decrypted text does not
            // go into the request.
            String deString = AESUtil.getInstance(ApiClient.getContext()).decrypt(enString);
            Logger.info("SampleNetLog", "DeviceApiProxy->decrypt=" + deString);
            return ApiClient.createService(DeviceApi.class, DeviceApi.registerPath)
                    .register(RequestSigner.sign(DeviceApi.registerPath, jsonObject)).subscribeOn(Schedulers.io())
                    .doOnNext(new Consumer<DeviceResponse>() {
                        @Override
                        public void accept(DeviceResponse response) throws Exception {
                            // The payload is decrypted only when success is true; on a failed
                            // response, b is left as the server sent it.
                            if (response.success) {
                                Gson gson = new Gson();
                                // An exception from decryption or parsing here propagates out of
                                // doOnNext and ends the stream with onError.
                                String deString = AESUtil.getInstance(ApiClient.getContext()).decrypt(response.a);
                                response.b = gson.fromJson(deString, DeviceResponse.Data.class);
                            }
                        }
                    });
        } catch (Exception e) {
            // Failures while building the request don't throw to the caller; they are logged and
            // passed to Observable.error.
            Logger.warn("SampleNetLog", "DeviceApiProxy->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    public static Observable<BaseResponse> deactivateDevice(final DeviceRequest requestSimpleParam) {
        try {
            String orginJson = new Gson().toJson(requestSimpleParam);
            // Unlike the other methods, the envelope starts as a copy of the plain request fields,
            // and "a" is then added beside them, replacing any field already named a.
            JSONObject jsonObject = new JSONObject(orginJson);
            String enString = AESUtil.getInstance(ApiClient.getContext()).encrypt(orginJson);
            Logger.info("SampleNetLog", "DeviceApiProxy->encrypt=" + enString);
            jsonObject.put("a", enString);

            // The response passes through unchanged; no payload decryption is applied here.
            return ApiClient.createService(DeviceApi.class, DeviceApi.deactivatePath)
                    .deactivateDevice(RequestSigner.sign(DeviceApi.deactivatePath, jsonObject))
                    .subscribeOn(Schedulers.io());
        } catch (Exception e) {
            Logger.warn("SampleNetLog", "DeviceApiProxy->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

    public static Observable<BaseResponse> report(ReportRequest requestSimpleParam) {
        try {
            String orginJson = new Gson().toJson(requestSimpleParam);
            // Sends only the encrypted envelope, and the response is not post-processed.
            JSONObject jsonObject = new JSONObject();
            String enString = AESUtil.getInstance(ApiClient.getContext()).encrypt(orginJson);
            jsonObject.put("a", enString);
            return ApiClient.createService(DeviceApi.class, DeviceApi.reportPath)
                    .report(RequestSigner.sign(DeviceApi.reportPath, jsonObject)).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            Logger.warn("SampleNetLog", "DeviceApiProxy->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }


    /**
     * Builds the request like register and decodes the response the same way, so b is filled only
     * on success.
     */
    public static Observable<DeviceResponse> updateDeviceInfo(final DeviceRequest requestSimpleParam) {
        try {
            String orginJson = new Gson().toJson(requestSimpleParam);
            JSONObject jsonObject = new JSONObject();
            Logger.info("SampleNetLog", "DeviceApiProxy->originalJson=" + orginJson);
            String enString = AESUtil.getInstance(ApiClient.getContext()).encrypt(orginJson);
            Logger.info("SampleNetLog", "DeviceApiProxy->encrypt=" + enString);
            jsonObject.put("a", enString);

            String deString = AESUtil.getInstance(ApiClient.getContext()).decrypt(enString);
            Logger.info("SampleNetLog", "DeviceApiProxy->decrypt=" + deString);

            return ApiClient.createService(DeviceApi.class, DeviceApi.updateDeviceInfoPath)
                    .updateDeviceInfo(RequestSigner.sign(DeviceApi.updateDeviceInfoPath, jsonObject))
                    .subscribeOn(Schedulers.io()).doOnNext(new Consumer<DeviceResponse>() {
                @Override
                public void accept(DeviceResponse response) throws Exception {
                    if (response.success) {
                        Gson gson = new Gson();
                        String deString = AESUtil.getInstance(ApiClient.getContext()).decrypt(response.a);
                        response.b = gson.fromJson(deString, DeviceResponse.Data.class);
                    }
                }
            });
        } catch (Exception e) {
            Logger.warn("SampleNetLog", "DeviceApiProxy->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }
}
