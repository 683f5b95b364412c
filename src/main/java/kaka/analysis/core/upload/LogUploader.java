/*
 * Turns a batch of stored log rows into one upload call. Each row's JSON text becomes a string in
 * a JSON array. The array is gzipped and placed with a request id and row count into a payload
 * that RequestSigner wraps as the request body. Failures while building come back as an error
 * Observable, so callers handle them in onError.
 */
package kaka.analysis.core.upload;

import app.log.Logger;
import app.http.ApiClient;
import app.http.RequestSigner;

import com.garrato.analysis.mobile.ub.db.KakaLogEntity;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPOutputStream;

import kaka.analysis.core.AnalysisCore;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogUploader {
    public static final String TAG = "KakaAnalysisApiProxy";
    /**
     * Counts requests within the process; ids run sessionId_0, sessionId_1 and so on.
     */
    private static final AtomicLong requestCounter = new AtomicLong();

    private static String gzipString(String input, String charset) {
        if (input == null || input.length() == 0) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(input.getBytes(charset));
            gzip.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // ISO-8859-1 maps each byte to one char with a value from 0 to 255, so the compressed
            // bytes fit in a JSON string.
            return out.toString("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Observable<UploadResponse> upload(UploadRequest request) {
        try {
            long costTime = System.currentTimeMillis();
            JSONArray jsonArray = new JSONArray();
            for (KakaLogEntity logEntity : request.entities) {
                // Adds the stored text as a string element, not as a parsed object.
                jsonArray.put(logEntity.data);
            }
            JSONObject jsonResult = new JSONObject();
            String uploadDataJson = jsonArray.toString();
            Logger.debug(TAG, "upload-> jsonArray = " + (System.currentTimeMillis() - costTime) + "ms");
            uploadDataJson = gzipString(uploadDataJson, "UTF-8");
            Logger.debug(TAG, "upload-> jsonArray compress= " + (System.currentTimeMillis() - costTime) + "ms");
            jsonResult.put("dataGzip", uploadDataJson);
            jsonResult.put("requestId", AnalysisCore.getInstance().getSessionId() + "_" + requestCounter.getAndAdd(1L));
            jsonResult.put("requestAmount", request.entities.size());

            final RequestBody requestBody = RequestSigner.buildRequestBody(LogUploadApi.UPLOAD_PATH, jsonResult, false);
            // subscribeOn moves the network work to the io scheduler, and with no observeOn
            // applied, the observer callbacks run there too.
            return ApiClient.createService(LogUploadApi.class, LogUploadApi.UPLOAD_PATH).upload(requestBody).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            Logger.error(TAG, "KakaAnalysisApiProxy->e=" + e.getMessage(), e);
            return Observable.error(e);
        } catch (OutOfMemoryError outOfMemoryError) {
            return Observable.error(outOfMemoryError);
        }
    }
}
