/*
 * Used by FileUploader's flatMap: each service response becomes a new Flowable, and subscribing to
 * it, through ProgressEmitter, starts the transfer for the stored file path.
 */
package app.upload2;

import com.dordeno.dorritro.entity.UploadFileEntity;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import io.reactivex.BackpressureStrategy;

/**
 * Maps an upload entity to a flow of its upload progress.
 */
public class UploadProgressFunction implements Function<UploadFileEntity, org.reactivestreams.Publisher<Integer>> {

    public final FileUploader uploader;
    public final String localFilePath;

    public UploadProgressFunction(final FileUploader uploader, final String localFilePath) {
        this.uploader = uploader;
        this.localFilePath = localFilePath;
    }

    @Override
    public org.reactivestreams.Publisher<Integer> apply(final UploadFileEntity uploadFileEntity) throws Exception {
        // DROP discards progress values the downstream has not requested instead of buffering
        // them.
        return Flowable.create(new ProgressEmitter(this,uploadFileEntity),BackpressureStrategy.DROP);
    }
}
