/*
 * An OkHttp interceptor that returns each response unchanged but reads its body, parses it as a
 * BaseDataWrapper, and reports results whose isResult is false to the ErrorListener with the
 * request URL, error code and message.
 */
package app.network.core;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

public final class ResultCheckInterceptor implements Interceptor {
    
    public interface ErrorListener {
        void onRequestFailed(String api, int errCode, String errMsg);
    }
    
    private ErrorListener listener;
    private Gson gson = new Gson();
    
    private ResultCheckInterceptor(@NonNull ErrorListener listener) {
        this.listener = listener;
    }
    
    public static ResultCheckInterceptor create(@NonNull ErrorListener listener) {
        return new ResultCheckInterceptor(listener);
    }
    
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        
        // Any exception here, such as a missing body, non-JSON text or a null parse result, is
        // swallowed, and the response is still returned.
        try {
            okio.BufferedSource source = response.body().source();
            // The whole body is buffered, then a clone is read, so the original buffer keeps the
            // bytes for whoever reads the response next.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            okio.Buffer buffer = source.buffer();
            
            Charset charset = Charset.forName("UTF-8");
            String bodyString = buffer.clone().readString(charset);
            
            BaseDataWrapper responseWrapper = gson.fromJson(bodyString, BaseDataWrapper.class);
            // A listener is always set by create, but the null check keeps reporting optional.
            if (!responseWrapper.isResult() && null != listener) {
                listener.onRequestFailed(request.url().url().toString(), responseWrapper.getErrCode(), responseWrapper.getErrMsg());
            }
        } catch (Exception e) {
            // do noting
        }
        
        return response;
    }
}
