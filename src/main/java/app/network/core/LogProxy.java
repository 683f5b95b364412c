/*
 * Four log levels, each with a tag and a message; the second error method also takes a throwable.
 */
package app.network.core;

/**
 * Where the network layer writes its log lines.
 */
public interface LogProxy {
    void d(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);

    void e(String tag, String message, Throwable tr);
}
