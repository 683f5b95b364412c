/*
 * flatMap function that turns each UploadFileEntity from the upload flow into a Flowable backed by
 * a new UploadEmitter. It carries the provider, import listener and original Uri so that the
 * emitter and its callback can reach them.
 */
package c.s.c.a.upload;

import android.net.Uri;

import cloud.ralsavan.api.MediaImporter;

import com.dordeno.dorritro.entity.UploadFileEntity;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

public class UploadFlowMapper implements Function<UploadFileEntity, Publisher<Integer>> {

	public final UploadProvider provider;
	public final MediaImporter.ImportListener listener;
	public final Uri originalUri;

	public UploadFlowMapper(final UploadProvider provider, final MediaImporter.ImportListener listener, final Uri originalUri) {
		this.provider = provider;
		this.listener = listener;
		this.originalUri = originalUri;
	}

	@Override
	public Publisher<Integer> apply(final UploadFileEntity uploadFileEntity) throws Exception {
		// With DROP, Integer items the downstream has not requested are discarded. Each entity
		// gets its own emitter and therefore its own upload.
		return Flowable.create(new UploadEmitter(this, uploadFileEntity), BackpressureStrategy.DROP);
	}
}
