/*
 * trace hands its work to NetUtils.runAsync and sends one system ping per hop with TTL 1, 2, 3 and
 * so on. Each ping's output is searched for the answering address and for an echo reply, and an
 * echo reply ends the loop. Every hop goes to the line listener. The complete listener gets a
 * TraceResult once the loop stops, even after an I/O error or an interrupt. Both listeners run on
 * the background thread.
 */
package app.evrovia.trace;

import app.evrovia.TraceListeners;
import app.evrovia.net.NetUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Route trace with the system ping: one ping per hop with a growing TTL, until the host answers or
 * MAX_HOPS is reached. Runs on a background thread; each hop is one line ("hop ip\n").
 */
public final class TraceRouter {
    private static final int MAX_HOPS = 30;
    private static final Pattern FROM = Pattern.compile("[Ff]rom (?:\\S+ \\()?([0-9a-fA-F.:]*[0-9a-fA-F])");

    private TraceRouter() {
    }

    public interface CompleteListener {
        void onComplete(TraceResult result);
    }

    /** How a trace ended. */
    public static class TraceResult {
        public final String host;
        public final int hops;
        public final boolean reached;

        public TraceResult(String host, int hops, boolean reached) {
            this.host = host;
            this.hops = hops;
            this.reached = reached;
        }
    }

    public static void trace(final String host, final TraceListeners.LineListener lineListener, final CompleteListener completeListener) {
        NetUtils.runAsync(new Runnable() {
            @Override
            public void run() {
                int hop = 0;
                boolean reached = false;
                try {
                    // At most MAX_HOPS pings. When the loop ends, hop holds the number of pings
                    // sent.
                    while (!reached && hop < MAX_HOPS) {
                        hop++;
                        String output = ping(host, hop);
                        Matcher m = FROM.matcher(output);
                        // A hop whose output has no match, such as a timeout, is shown as *.
                        String ip = m.find() ? m.group(1) : "*";
                        // Only an echo reply contains "bytes from", so a TTL-exceeded reply from a
                        // router does not end the loop.
                        reached = output.contains("bytes from");
                        lineListener.onLine(hop + " " + ip + "\n");
                    }
                } catch (IOException e) {
                    // The first failing ping ends the trace. The result then reports the hops
                    // tried so far, with reached false.
                    lineListener.onLine("error " + e.getMessage() + "\n");
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, then falls through to the completion call.
                    Thread.currentThread().interrupt();
                }
                completeListener.onComplete(new TraceResult(host, hop, reached));
            }
        });
    }

    private static String ping(String host, int ttl) throws IOException, InterruptedException {
        // -c 1 sends a single packet, -W 1 waits one second for the reply and -t sets the TTL.
        // Stderr is merged into stdout, so error text is searched as well.
        Process process = new ProcessBuilder("ping", "-c", "1", "-W", "1", "-t", String.valueOf(ttl), host)
                .redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                out.append(line).append('\n');
            }
        }
        // Waits only after all output has been read, so the pipe is drained first. The exit code
        // is ignored, and the outcome is judged from the text alone.
        process.waitFor();
        return out.toString();
    }
}
