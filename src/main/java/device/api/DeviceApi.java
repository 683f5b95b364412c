package device.api;

import com.dordeno.mobile.platform.device.api.model.DeviceResponse;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import g.c.z;

import m.c0;

import q.r.a_2;
import q.r.o_2;

public interface DeviceApi {

    /**
     * These path constants feed both the annotations here and the signing in DeviceApiProxy, so
     * change each path in one place only.
     */
    String registerPath = "/api/rest/dc/v3/r";
    String deactivatePath = "/api/rest/dc/v2/deactivateDeivce";
    String reportPath = "/api/rest/dc/v3/report";
    String updateDeviceInfoPath = "/api/rest/dc/v3/deviceInfoUpdate";

    @o_2(registerPath)
    z<DeviceResponse> register(@a_2 c0 requestBody);

    @o_2(deactivatePath)
    z<BaseResponse> deactivateDevice(@a_2 c0 requestBody);

    @o_2(reportPath)
    z<BaseResponse> report(@a_2 c0 requestBody);

    @o_2(updateDeviceInfoPath)
    z<DeviceResponse> updateDeviceInfo(@a_2 c0 requestBody);
}
