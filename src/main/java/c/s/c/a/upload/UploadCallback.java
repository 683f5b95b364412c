/*
 * Receives the upload client's result for one file and passes it on to the mapper's import
 * listener. On success it reads remoteUrl from a JSONObject response and reports it together with
 * the original Uri. On failure it reports a fixed message with code 0.
 */
package c.s.c.a.upload;

import cloud.ralsavan.api.MediaImporter;
import app.log.Logger;
import app.upload3.UploadProgressListener;

import org.json.JSONObject;

public class UploadCallback implements UploadProgressListener {
	
	public final UploadEmitter emitter;
	
	public UploadCallback(final UploadEmitter emitter) {
		this.emitter = emitter;
	}

	@Override
	public void onProgress(Object userInfo, int nPercent) {

	}
	
	@Override
	public void onSuccess(Object userInfo, Object response) {
		Logger.log("UploadProvider", "");
		// A response that is not a JSONObject triggers no listener call, neither success nor
		// error.
		if (response instanceof JSONObject) {
			JSONObject resultJson = (JSONObject) response;
			// optString returns an empty string when remoteUrl is missing, so onImported can
			// receive "" but not null.
			String remoteUrl = resultJson.optString("remoteUrl");
			String remoteName = resultJson.optString("remoteName");
			String m_msg = "remoteUrl:" + remoteUrl;
			Logger.log("UploadProvider", "remoteUrl:" + remoteUrl);
			final MediaImporter.ImportListener importListener = emitter.mapper.listener;
			if (importListener != null) {
				importListener.onImported(emitter.mapper.originalUri, remoteUrl);
			}
		}
	}
	
	@Override
	public void onFailure(Object userInfo, Object response, String host) {
		final MediaImporter.ImportListener importListener = emitter.mapper.listener;
		// With no listener, the failure is dropped silently.
		if (importListener != null) {
			importListener.onError("upload image failed", 0);
		}
	}
}
