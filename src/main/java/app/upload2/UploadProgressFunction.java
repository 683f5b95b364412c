package app.upload2;

import com.dordeno.dorritro.entity.UploadFileEntity;

import g.c.j_2;
import g.c.v0.o_2;

import io.reactivex.BackpressureStrategy;

/**
 * Maps an upload entity to a flow of its upload progress.
 */
public class UploadProgressFunction implements o_2<UploadFileEntity, o.g.b_2<Integer>> {

    public final FileUploader uploader;
    public final String localFilePath;

    public UploadProgressFunction(final FileUploader uploader, final String localFilePath) {
        this.uploader = uploader;
        this.localFilePath = localFilePath;
    }

    /**
     * Each server entity becomes its own progress stream with the DROP backpressure strategy. The
     * transfer begins once ProgressEmitter receives its emitter.
     */
    @Override
    public o.g.b_2<Integer> apply(final UploadFileEntity uploadFileEntity) throws Exception {
        return j_2.s1(new ProgressEmitter(this,uploadFileEntity),BackpressureStrategy.DROP);
    }
}
