/*
 * Single getter through which the RouterCallback is obtained.
 */
package lib.router.core.route.mapping;

/**
 * Implemented by an Application that hands the routers a global callback.
 */
public interface CallbackProvider {
    RouterCallback getCallback();
}
