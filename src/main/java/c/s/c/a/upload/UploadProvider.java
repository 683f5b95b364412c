/*
 * MediaImporter that uploads a local file. FileUploader builds a flow for the Uri's path, and each
 * UploadFileEntity it yields is turned into an actual upload through UploadFlowMapper. Work is
 * subscribed on the IO scheduler and observed on the Android main thread. A successful result
 * reaches the listener through UploadCallback, while errors raised in the flow are reported here.
 */
package c.s.c.a.upload;

import android.net.Uri;

import app.upload2.FileUploader;
import cloud.ralsavan.api.MediaImporter;

import com.dordeno.mobile.component.valmevik.protocal.MediaType;

import io.reactivex.schedulers.Schedulers;

public class UploadProvider implements MediaImporter {

    private static final String TAG = "UploadProvider";

    @Override
    public void importMedia(Uri originalUri, MediaType type, final ImportListener listener) {
        new FileUploader()
                .buildUploadFlow(originalUri.getPath(), 99)
                .flatMap(new UploadFlowMapper(this, listener, originalUri))
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.subscribers.ResourceSubscriber<Integer>() {

                    @Override
                    public void onNext(Integer o) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (listener != null) {
                            listener.onError("upload image failed", 0);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
