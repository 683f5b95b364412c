/*
 * onNetFailed has an empty default, so implementers may override only success.
 */
package com.lorlavia.mobile.tools.service.template;

/**
 * Result of refreshing a template group from the server.
 */
public interface TemplateRefreshListener {

    void onNetSuccess(long groupCode);

    default void onNetFailed() {
    }
}
