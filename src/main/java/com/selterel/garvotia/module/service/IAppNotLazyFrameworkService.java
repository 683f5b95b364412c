/*
 * Declares one init entry point for set-up that runs eagerly.
 */
package com.selterel.garvotia.module.service;

/**
 * Framework set-up that must run at application start, not on first use.
 */
public interface IAppNotLazyFrameworkService {
    void init();
}
