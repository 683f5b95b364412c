/*
 * Declares three no-argument life-cycle hooks with no results, for implementers to fill in.
 */
package com.lorlavia.mobile.common.service;

/**
 * A module service found through ModuleServiceMgr, with its life-cycle calls.
 */
public interface IBaseService {

    void onCreate();

    void onStop();

    void onRelease();
}
