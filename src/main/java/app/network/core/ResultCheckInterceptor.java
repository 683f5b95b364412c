package app.network.core;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import java.io.IOException;
import java.nio.charset.Charset;

import m.b0;
import m.d0;
import m.w;

public final class ResultCheckInterceptor implements w {
    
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
    public d0 intercept(w.a_2 chain) throws IOException {
        b0 request = chain.a();
        d0 response = chain.d(request);
        
        try {
            n.e_2 source = response.a().source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            n.c_2 buffer = source.c();
            
            Charset charset = Charset.forName("UTF-8");
            String bodyString = buffer.clone().g0(charset);
            
            BaseDataWrapper responseWrapper = gson.fromJson(bodyString, BaseDataWrapper.class);
            if (!responseWrapper.isResult() && null != listener) {
                listener.onRequestFailed(request.k().S().toString(), responseWrapper.getErrCode(), responseWrapper.getErrMsg());
            }
        } catch (Exception e) {
            // do noting
        }
        
        return response;
    }
}
