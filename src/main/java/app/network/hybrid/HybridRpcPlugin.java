/*
 * Handles the hybrid "medi_rpc" action by proxying a web page's request to the backend.
 * `handleEvent` reads the method, operation URL and request data from the event params. It then
 * runs `ProxyApiRequest.requestJson` on the IO scheduler and observes the result on the main
 * thread. Every outcome is sent back through `event.sendBack` as a JSON object with `errorCode`,
 * an optional `errorMsg` and an optional `data`. Missing params get code 2 straight away. Success
 * gets code 0 with the raw response text. Failures get the HTTP status, or -999 with the exception
 * description.
 */
package app.network.hybrid;

import app.api.proxy.ProxyApiRequest;
import app.log.Logger;

import com.dordeno.mobile.platform.api.MethodType;
import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import io.reactivex.Observer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * The annotation binds this plugin to the "medi_rpc" action, so `handleEvent` only receives that
 * action.
 */
@H5ActionFilterAnnotation(actions = "medi_rpc")
public class HybridRpcPlugin implements H5Plugin {

    public static final String TAG = "HybridRpcPlugin";

    public static final String ACTION_NAME = "medi_rpc";

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_PARAMS_NULL = 2;


    @Override
    public void getFilter(H5ActionFilter h5ActionFilter) {

    }

    @Override
    public boolean interceptEvent(H5Event h5Event) throws JSONException {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {

        String action = event.getAction();
        JSONObject paramJson = event.getParam();
        Logger.debug(TAG, "h5Event getAction = " + action + ",paramJson=" + paramJson);
        // Without params there is nothing to proxy. The page gets code 2 immediately, and false
        // reports the event as unhandled.
        if (paramJson == null) {
            event.sendBack(packResponse(CODE_PARAMS_NULL, "params null", null));
            return false;
        }
        // `optString` yields an empty string for a missing key. Any value other than "get" in any
        // case, including an empty one, therefore goes out as POST. For example, "Get" becomes GET
        // and "put" becomes POST.
        String method = paramJson.optString("method");
        String apiName = paramJson.optString("operationUrl");
        JSONObject params = paramJson.optJSONObject("requestData");
        Logger.debug(TAG, "h5Event apiName = " + apiName + ",method = " + method + ",params = " + params);
        // The request runs off the main thread, while `sendBack` in the callbacks runs on the main
        // thread.
        ProxyApiRequest.requestJson(method.equalsIgnoreCase(MethodType.GET.name()) ? MethodType.GET : MethodType.POST, apiName, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }


                    @Override
                    public void onNext(String jsonString) {
                        Logger.debug(TAG, "h5Event onNext = " + jsonString);
                        try {
                            // The reply body is put into `data` as a string, not as nested JSON.
                            // If packing fails, the exception is only printed and the page gets no
                            // reply.
                            event.sendBack(buildResponse(HybridRpcPlugin.this, CODE_SUCCESS, "request OK", jsonString));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The default -999 and "ClassName(message)" apply to non-HTTP failures.
                        // For example, an `IOException` with message "timeout" gives code -999 and
                        // "IOException(timeout)". For an `HttpException` these are replaced with
                        // the HTTP status code and reason message.
                        int errorCode = -999;
                        String errorMessage = e.getClass().getSimpleName() + "(" + e.getMessage() + ")";
                        if (e instanceof HttpException) {
                            final HttpException httpException = (HttpException) e;
                            errorCode = httpException.code();
                            errorMessage = httpException.message();
                        }
                        Logger.warn("DordeNoHttpCore", "HttpException code=" + errorCode + ",msg=" + errorMessage, e);
                        JSONObject response = null;
                        try {
                            response = buildResponse(HybridRpcPlugin.this, errorCode, errorMessage, null);
                            event.sendBack(response);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }

                    @Override
                    public void onComplete() {
                        Logger.debug(TAG, "h5Event onComplete = ");
                    }
                });

        // Returning true marks the event as handled right away. The actual reply arrives later
        // through the observer.
        return true;
    }

    @Override
    public void onRelease() {

    }

    /**
     * `errorMsg` and `data` are omitted when null, so a reply always has `errorCode` but the other
     * keys may be absent.
     */
    private JSONObject packResponse(int code, String message, String data) throws JSONException {
        final JSONObject response = new JSONObject();
        response.put("errorCode", code);
        if (message != null) {
            response.put("errorMsg", message);
        }
        if (data != null) {
            response.put("data", data);
        }
        return response;
    }

    /**
     * A static entry point that delegates to the given plugin's private packer. It is used from
     * the anonymous observer.
     */
    public static JSONObject buildResponse(HybridRpcPlugin plugin, int code, String message, String data) throws JSONException {
        return plugin.packResponse(code, message, data);
    }
}
