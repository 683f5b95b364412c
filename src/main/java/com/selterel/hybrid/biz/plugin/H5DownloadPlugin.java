/*
 * Handles the H5 download action. handleEvent validates the URL, works out a file name and a save
 * path, starts the download through IDownloadService and returns at once. The page's answer comes
 * later from the listener: success with the file path on completion, or failure with the error
 * code. Progress and pause are not reported to the page.
 */
package com.selterel.hybrid.biz.plugin;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.elnerex.mobile.h5core.env.H5Environment;
import com.lorlavia.mobile.common.service.download.IDownloadListener;
import com.lorlavia.mobile.common.service.download.IDownloadService;

import java.io.File;

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "download" {url, fileName}: downloads the file into the app's download folder through the download service; answers {success, filePath} or {success: false, errorCode}.
 */
@H5ActionFilterAnnotation(actions = {"download"})
public class H5DownloadPlugin implements H5Plugin {

    @Override
    public void getFilter(H5ActionFilter filter) {

    }

    @Override
    public boolean interceptEvent(H5Event event) throws JSONException {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        final String url = event.getParam() == null ? "" : event.getParam().optString("url");
        IDownloadService service = ModuleServiceMgr.getService(IDownloadService.class);
        // An empty URL is answered as a parameter error; a missing download service is answered as
        // FORBIDDEN.
        if (url.isEmpty() || service == null) {
            event.sendError(url.isEmpty() ? H5Event.Error.INVALID_PARAM : H5Event.Error.FORBIDDEN);
            return true;
        }
        // getName keeps only the last path segment, so a fileName of "a/b/c.mp4" saves as c.mp4
        // directly in the folder, and "../x" saves as x.
        String name = new File(event.getParam().optString("fileName")).getName();
        // Empty, "." and ".." can't name a file, so the URL's hashCode is used instead; that name
        // may start with a minus sign.
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            name = String.valueOf(url.hashCode());
        }
        // getExternalFilesDir returns null when external storage isn't available; the fallback is
        // the internal files directory itself, without a download subfolder.
        File dir = H5Environment.getContext().getExternalFilesDir("download");
        String savePath = new File(dir == null ? H5Environment.getContext().getFilesDir() : dir, name).getPath();
        // Kept final so the listener can still answer the page after handleEvent has returned.
        final H5Event request = event;
        service.downloadFile(url, savePath, "", new IDownloadListener() {
            @Override
            public void onDownloadProgress(String fileID, long progress) {
            }

            @Override
            public void onDownloadComplete(String fileID, String fileUrl, String filePath, long time) {
                JSONObject result = new JSONObject();
                try {
                    result.put("success", true);
                    // With org.json, putting a null value removes the key, so a null filePath
                    // leaves the page with success but no filePath.
                    result.put("filePath", filePath);
                } catch (JSONException ignored) {
                }
                request.sendBack(result);
            }

            @Override
            public void onDownloadFailed(String fileID, int errorCode, String errMsg) {
                JSONObject result = new JSONObject();
                try {
                    result.put("success", false);
                    result.put("errorCode", errorCode);
                } catch (JSONException ignored) {
                }
                request.sendBack(result);
            }

            @Override
            public void onDownloadPause() {
            }
        });
        return true;
    }

    @Override
    public void onRelease() {

    }
}
