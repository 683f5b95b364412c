/*
 * Describes one composite job: its id, name and URL, and progress as successful versus total
 * counts. It also covers start, pause, resume and stop control, the current state, and server
 * calls that rename or remove the job.
 */
package cloud.ralsavan.api;

import com.dordeno.mobile.component.valmevik.protocal.ICompositeListener;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import io.reactivex.Observable;

public interface CompositeTask {
    void setProgress(int successSize, int totalSize);

    String getTaskId();

    String getUrl();

    void pause();

    Observable<BaseResponse> updateTitle(String title);

    void resume();

    Observable<BaseResponse> remove();

    ICompositeListener.State getState();

    void start();

    String getName();

    void stop();
}
