/*
 * Success hands over untyped data, which the listener must cast.
 */
package com.lorlavia.mobile.tools.service.template;

/**
 * Result of loading a template package list from the server.
 */
public interface ITemplatePackageListener {

    void onNetSuccess(Object data);

    void onNetFailed();
}
