/*
 * A static entry that starts one upload with a fresh manager and upload strategy, and turns its
 * end into a sticky event: the response on completion, null on error. Start and progress are
 * ignored, so only the outcome leaves this class. The event is sticky, so it remains on the bus
 * for a subscriber that registers later.
 */
package app.upload;

import android.content.Context;

import com.dordeno.dorritro.eventbus.EventBusHelper;
import com.lorlavia.mobile.tools.service.upload.ISelterelUploadCallback;
import com.lorlavia.mobile.tools.service.upload.UploadParams;
import com.lorlavia.mobile.tools.service.upload.UploadResultEvent;
import com.lorlavia.mobile.tools.service.upload.VideoPublishResponse;

/**
 * Uploads and publishes an exported video with SelterelUploadManager and UploadApiImpl, and
 * posts the outcome as a sticky UploadResultEvent, which the home's upload tip shows.
 */
public final class VideoPublisher {

    private VideoPublisher() {
    }

    public static void publish(Context context, final UploadParams params) {
        SelterelUploadManager.create(context).setUploadStrategy2(UploadApiImpl.create()).startUpload(params, new ISelterelUploadCallback() {
            @Override
            public void onUploadStart() {
            }

            @Override
            public void onUploadProgress(String key, int progress) {
            }

            @Override
            public void onUploadError(int errorCode, String errorMessage) {
                // The error code and message are dropped; the event marks the failure only by its
                // null response.
                EventBusHelper.getInstance().postSticky(new UploadResultEvent(params, null));
            }

            @Override
            public void onAllComplete(VideoPublishResponse response) {
                EventBusHelper.getInstance().postSticky(new UploadResultEvent(params, response));
            }
        });
    }
}
