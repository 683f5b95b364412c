/*
 * Runs when a progress flow is subscribed: it stores the entity's cloud path on the shared
 * FileUploader, then starts the transfer so the client's callbacks feed the emitter.
 */
package app.upload2;

import com.dordeno.dorritro.entity.UploadFileEntity;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * Remembers the cloud path and starts the upload, emitting its progress.
 */
public class ProgressEmitter implements FlowableOnSubscribe<Integer> {

    public final UploadProgressFunction function;
    public final UploadFileEntity entity;

    public ProgressEmitter(final UploadProgressFunction function,final UploadFileEntity entity) {
        this.function = function;
        this.entity = entity;
    }

    @Override
    public void subscribe(FlowableEmitter<Integer> emitter) throws Exception {
        // Set before the transfer starts, so onComplete reports this path.
        function.uploader.cloudPath = entity.getCloudFilePath();
        FileUploader.uploadFile(function.uploader, function.localFilePath, entity, emitter);
    }
}
