/*
 * Declares the Retrofit POST endpoints for device registration, deactivation, reporting and
 * device-info update; each takes a prebuilt request body and returns an RxJava Observable of the
 * parsed response.
 */
package device.api;

import com.dordeno.mobile.platform.device.api.model.DeviceResponse;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DeviceApi {

    /**
     * The path constants are public so callers can pass the same path both to service creation and
     * to request signing.
     */
    String registerPath = "/api/rest/dc/v3/r";
    String deactivatePath = "/api/rest/dc/v2/deactivateDeivce";
    String reportPath = "/api/rest/dc/v3/report";
    String updateDeviceInfoPath = "/api/rest/dc/v3/deviceInfoUpdate";

    @POST(registerPath)
    Observable<DeviceResponse> register(@Body RequestBody requestBody);

    @POST(deactivatePath)
    Observable<BaseResponse> deactivateDevice(@Body RequestBody requestBody);

    @POST(reportPath)
    Observable<BaseResponse> report(@Body RequestBody requestBody);

    @POST(updateDeviceInfoPath)
    Observable<DeviceResponse> updateDeviceInfo(@Body RequestBody requestBody);
}
