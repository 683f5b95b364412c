/*
 * Runs a small socket server that answers HTTP GET requests either with the bundled web.html asset
 * or with one queued event log encoded as JSON. start() first registers, on a short-lived thread,
 * a listener with the logger held by EventLoggerRegistry, which turns every event into a JSON
 * string and appends it to logQueue. It then starts run() on a second thread, which accepts and
 * answers clients one at a time. stop() clears running and closes the socket so the blocked
 * accept() throws and the loop ends.
 */
package app.debug;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the bundled web page and queued event logs over a plain socket.
 */
public class DebugServer implements Runnable {


    private final AssetManager assets;
    private final int port;

    private Context context;

    /**
     * Checked by run() before each accept and cleared by stop().
     */
    private boolean running;

    private ServerSocket serverSocket;
    private static final String TAG = "DebugServer";

    /**
     * Filled by the event listener and drained one entry per non-root request by the accept
     * thread; a LinkedBlockingDeque makes that handoff between threads thread-safe.
     */
    private BlockingQueue logQueue = new LinkedBlockingDeque();

    public DebugServer(Context context, int port) {
        this.assets = context.getResources().getAssets();
        this.context = context;
        this.port = port;
    }


    /**
     * Picks the Content-Type by file suffix; a log request path such as "log" has none of these
     * suffixes and falls through to application/octet-stream.
     */
    private String getMimeType(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        } else if (path.endsWith(".html")) {
            return "text/html";
        } else if (path.endsWith(".js")) {
            return "application/javascript";
        } else if (path.endsWith(".css")) {
            return "text/css";
        }
        return "application/octet-stream";
    }

    /**
     * Reads request lines until a blank line, end of stream (readLine gives null, which isEmpty
     * treats as empty) or the first "GET /" line.
     */
    private void handleRequest(Socket client) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream()));
        String line = null;
        String resource = null;
        while (true) {
            line = reader.readLine();
            if (TextUtils.isEmpty(line)) {
               break;
            }
            if (line.startsWith("GET /")) {
                // For "GET /abc HTTP/1.0", start is 5 and resource is "abc"; for "GET / HTTP/1.0"
                // the next space sits at start, so resource is empty.
                int start = line.indexOf('/') + 1;
                resource = line.substring(start, line.indexOf(' ', start));
                break;
            }
        }
        PrintStream output = new PrintStream(client.getOutputStream());
        byte[] data = null;
        // No path or an empty path serves the page; resource is set to web.html so the MIME lookup
        // later yields text/html.
        if (resource == null || resource.isEmpty()) {
            resource = "web.html";
            data = readAsset(resource);
        } else { // log event request
            // Any other path consumes at most one queued log; an empty queue leaves data null.
            if (!logQueue.isEmpty() )
                data = ((String) logQueue.remove()).getBytes();
        }

        // A missing asset and an empty queue both get a bare 500 status line with no headers or
        // body.
        if (data == null) {
            sendError(output, "");
            return;
        }

        String mime = getMimeType(resource);
        // The caller closes the socket after this response, so the connection is one-shot.
        output.println("HTTP/1.0 200 OK");
        output.println("Content-Type: " + mime);
        output.println("Content-Length: " + data.length);
        output.println();
        output.write(data);
        output.flush();
    }


    /**
     * Copies the asset into memory in 1 KB chunks; it returns null only when the asset does not
     * exist, other read errors propagate, and the stream is closed in every case.
     */
    private byte[] readAsset(String resource) throws IOException {
        InputStream in = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in = assets.open(resource);
            final int BUFFER_SIZE = 1024;
            byte[] buffer = new byte[BUFFER_SIZE];
            int len = -1;
            while (-1 != (len = in.read(buffer))) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return out.toByteArray();
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    private void sendError(PrintStream output, String message) {
        output.println("HTTP/1.0 500 Internal Server Error :" + message);
        output.flush();
    }

    public void start() {
        // Set before the accept thread starts so that run() enters its loop.
        this.running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventLoggerRegistry.getLogger().onEventLog(new EventLogger.EventLogListener() {
                    @Override
                    public void onEvent(String eventId, String createTime, Map<String, String> params) {
                        // Each event is queued as {"eventId", "createTime", "params": {...}}; if a
                        // JSONException occurs, the partly filled object is still queued.
                        String key = eventId + params;
                        String log = "log:" + key;
                        JSONObject logObject = new JSONObject();
                        try {
                            logObject.put("eventId", eventId);
                            logObject.put("createTime", createTime);
                            JSONObject paramObj = new JSONObject();
                            Set<String> keys = params.keySet();
                            for (String k : keys) {
                                paramObj.put(k, params.get(k));
                            }
                            logObject.put("params", paramObj);
                        } catch (JSONException e) {

                        }
                        logQueue.add(logObject.toString());
                    }
                });
            }
        }).start();

        new Thread(this).start();
    }

    /**
     * Closing the socket unblocks a pending accept() with an IOException, which run() catches,
     * ending the thread.
     */
    public void stop() {
        try {
            this.running = false;
            if (serverSocket != null) {
                serverSocket.close();
                serverSocket = null;
            }
        } catch (IOException e) {

        }
    }


    @Override
    public void run() {
        try {
            serverSocket = new ServerSocket(this.port);

            while (running) {
                Socket client = serverSocket.accept();

                handleRequest(client);

                client.close();
            }

        } catch (IOException e) {
        }
    }


}
