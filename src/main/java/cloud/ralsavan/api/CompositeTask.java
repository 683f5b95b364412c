package cloud.ralsavan.api;

import com.dordeno.mobile.component.valmevik.protocal.ICompositeListener;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import g.c.z;

public interface CompositeTask {
    /**
     * Progress is given as a pair, successSize out of totalSize.
     */
    void setProgress(int successSize, int totalSize);

    String getTaskId();

    String getUrl();

    void pause();

    z<BaseResponse> remove(String path);

    void resume();

    z<BaseResponse> query();

    ICompositeListener.State getState();

    void start();

    String getName();

    void stop();
}
