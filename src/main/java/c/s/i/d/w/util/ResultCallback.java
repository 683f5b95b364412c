/*
 * Callback that receives a result object on success or a throwable on failure.
 */
package c.s.i.d.w.util;

public interface ResultCallback {
    void onSuccess(Object result);

    void onError(Throwable th);
}
