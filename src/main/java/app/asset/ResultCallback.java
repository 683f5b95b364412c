/*
 * A two-way outcome: onSuccess carries the result object, and onError carries the failure.
 */
package app.asset;

/**
 * Result of a call into the framework's native part.
 */
public interface ResultCallback {

    void onSuccess(Object result);

    void onError(Throwable e);
}
