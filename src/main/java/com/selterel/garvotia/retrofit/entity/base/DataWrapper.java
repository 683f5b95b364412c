package com.selterel.garvotia.retrofit.entity.base;

/**
 * Response envelope read by ResultSubscriber; same shape as BaseDataWrapper.
 */
public class DataWrapper<T> extends BaseDataWrapper<T> {
}
