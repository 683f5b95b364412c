/*
 * Single-callback interface passed to setAdRetryListener, with one no-argument method.
 */
package ad.proxy;

public interface AdCompleteListener {
    void onRetry();
}
