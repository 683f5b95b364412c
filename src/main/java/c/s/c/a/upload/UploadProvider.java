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
                .n2(new UploadFlowMapper(this, listener, originalUri))
                .h6(Schedulers.d())
                .h4(g.c.q0.d.a_2.c())
                .f6(new g.c.e1.c_2<Integer>() {

                    @Override
                    public void onNext(Integer o) {
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
