/*
 * Service contract that reports the device's class as an integer.
 */
package com.selterel.garvotia.module.service;

import com.lorlavia.mobile.common.service.IBaseService;

public interface IBaseDeviceClassService extends IBaseService {
    public int getDeviceClass();
}
