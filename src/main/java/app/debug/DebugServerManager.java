/*
 * Static entry point that creates and starts a DebugServer, using port 9099 when 0 is passed, and
 * then records a status string from DebugStatus.
 */
package app.debug;

import android.content.Context;

public class DebugServerManager {
    private static final String TAG = "a";
    private static DebugServer server;
    private static final int DEFAULT_PORT = 9099;
    /**
     * Stays "not available" until start() runs.
     */
    private static String status = "not available";

    private DebugServerManager() {

    }


    public static void start(Context context, int port) {
        server = new DebugServer(context, port==0? DEFAULT_PORT : port);
        server.start();
        status = DebugStatus.getStatus(context, port==0? DEFAULT_PORT : port);
    }


}
