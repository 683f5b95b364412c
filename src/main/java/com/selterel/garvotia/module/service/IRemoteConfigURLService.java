/*
 * Declares one call, refreshConfig, which takes no arguments and returns nothing.
 */
package com.selterel.garvotia.module.service;

/**
 * Refreshes the remote config from the app server after each remote config fetch.
 */
public interface IRemoteConfigURLService {
    void refreshConfig();
}
