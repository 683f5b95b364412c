/*
 * Writes a zip archive to one path, one entry at a time. The constructor opens the stream; addFile
 * and addText each add one complete entry, and close shuts the stream and reports the path to the
 * callback. If opening failed, the stream stays null and each add only reports the stored
 * FileNotFoundException. Errors and completion go to different callback methods depending on the
 * flag passed to the constructor.
 */
package app.crash.file;

import app.crash.report.ReportCallback;
import app.crash.util.SystemInfoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogWriter {
    private static final String TAG = "ZipPack";

    /**
     * True routes errors to logError and completion to logWarning; false routes them to
     * logException and logInfo.
     */
    private boolean useSuccessCallback = true;

    private String filePath;
    private ZipOutputStream zipStream;
    private ReportCallback callback;
    private FileNotFoundException openError;


    public LogWriter(String path, boolean success) {
        this.filePath = path;
        this.useSuccessCallback = success;

        try {
            zipStream = new ZipOutputStream(new FileOutputStream(filePath));
        } catch (FileNotFoundException e) {
            openError = e;
            notifyError(e);
        }
    }

    /**
     * Does nothing while no callback has been set.
     */
    private void notifyError(Throwable throwable) {
        if (callback != null && useSuccessCallback)
            callback.logError(throwable);
        else if (callback != null)
            callback.logException(throwable);
    }

    public void close() {
        SystemInfoUtils.closeQuietly(zipStream);

        if (callback != null && useSuccessCallback)
            callback.logWarning(filePath);
        else if (callback != null && !useSuccessCallback)
            callback.logInfo(filePath);
    }

    public void setCallback(ReportCallback callback) {
        this.callback = callback;
    }

    /**
     * Copies the file in 1024-byte chunks. The input is closed in the finally block even when a
     * read or write fails, and any IOException, including a missing source file, goes to
     * notifyError.
     */
    public void addFile(String entryName, File file) {
        if (zipStream == null) {
            notifyError(openError);
            return;
        }
        try {
            String procedure = "[write] " + entryName;

            zipStream.putNextEntry(new ZipEntry(entryName));
            FileInputStream in = new FileInputStream(file);
            try {
                int len;
                byte[] buffer = new byte[1024];
                while ((len = in.read(buffer)) != -1) {
                    zipStream.write(buffer, 0, len);
                }
            } finally {
                SystemInfoUtils.closeQuietly(in);
            }
            zipStream.closeEntry();
        } catch (IOException e) {
            notifyError(e);
        }
    }

    public void addText(String entryName, String body) {
        String procedure = "[write] " + entryName;
        if (zipStream == null) {
            notifyError(openError);
            return;
        }
        try {

            zipStream.putNextEntry(new ZipEntry(entryName));
            // getBytes encodes the text with the platform default charset.
            zipStream.write(body.getBytes());
            zipStream.closeEntry();
        } catch (IOException e) {
            notifyError(e);
        }
    }
}
