package com.selterel.garvotia.module.service;

/**
 * Reloads the server addresses kept in remote config after each remote config fetch.
 */
public interface IRemoteConfigURLService {
    void refreshConfig();
}
