/*
 * Single-method callback through which implementers receive an error as a Throwable.
 */
package app.net.callback;

public interface ThrowableCallback {
    void onError(Throwable throwable);
}
