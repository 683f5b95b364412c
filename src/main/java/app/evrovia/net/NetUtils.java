/*
 * Small network helpers. fetchBytes does a size-limited HTTP GET through a Firebase Performance
 * instrumented connection, and fetchText decodes that body into a String. runAsync and runOnMain
 * hand Runnables to a background executor or to the main thread.
 */
package app.evrovia.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络工具类
 */
public final class NetUtils {
    /**
     * Cap of 65536 bytes, used both to reject bodies declared larger and as the read buffer size.
     */
    private static final int MAX_BODY_SIZE = 64 * 1024;

    /**
     * 从指定url指定的地址下载内容，放在byte[]中返回
     *
     * @param url     要下载的url
     * @return 下载内容byte[]
     */
    private static byte[] fetchBytes(String url) throws IOException {
        URL u;
        u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(u.openConnection());
        // Timeouts are 10 seconds to connect and 20 seconds per read.
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout( 20 * 1000);

        // getResponseCode sends the request, and any status other than 200 yields null.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        int n = conn.getContentLength();
        // An unknown length of -1 is treated as the cap, so such a body is read but stops at 65536
        // bytes.
        if (n < 0) {
            n = MAX_BODY_SIZE;
        }

        if (n > MAX_BODY_SIZE) {
            return null;
        }

        InputStream is = conn.getInputStream();
        byte[] contentBytes = new byte[MAX_BODY_SIZE];
        // Reads until the body ends or 65536 bytes are held.
        int readBytesNum = 0;
        int r;
        while (readBytesNum < MAX_BODY_SIZE
                && (r = is.read(contentBytes, readBytesNum, MAX_BODY_SIZE - readBytesNum)) > 0) {
            readBytesNum += r;
        }
        is.close();

        // An empty body gives null. A short body is copied into an array of exact size.
        if (readBytesNum > 0) {
            // A buffer filled to the cap is returned as is, without copying.
            if (readBytesNum >= MAX_BODY_SIZE) {
                return contentBytes;
            } else {
                byte[] bytes = new byte[readBytesNum];
                System.arraycopy(contentBytes, 0, bytes, 0, readBytesNum);
                return bytes;
            }
        } else {
            return null;
        }
    }

    /**
     * 从指定url指定的地址下载内容，放在String中返回
     *
     * @param url     要下载的url
     * @return 下载内容String
     */
    public static String fetchText(String url) throws IOException {
        byte[] contentBytes = fetchBytes(url);
        if (contentBytes == null) {
            return null;
        } else {
            // The bytes are decoded with the platform default charset.
            return new String(contentBytes);
        }
    }

    /**
     * 异步运行一个runnable
     *
     * @param runnable 要运行的runnable
     */
    public static void runAsync(Runnable runnable) {
        // Runs on AsyncTask's default executor and gives the caller nothing to wait on.
        AsyncTask.execute(runnable);
    }

    /**
     * 在UI线程中运行
     *
     * @param runnable 要运行的runnable
     */
    public static void runOnMain(Runnable runnable) {
        // A new main-looper Handler is made on every call, and the Runnable is queued rather than
        // run inline, even when called on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // 执行Task在Ui主线程
        handler.post(runnable);
    }
}
