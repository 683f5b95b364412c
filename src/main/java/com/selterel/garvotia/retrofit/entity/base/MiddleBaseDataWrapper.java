package com.selterel.garvotia.retrofit.entity.base;

/**
 * Response envelope of the middle-platform endpoints; same shape as BaseDataWrapper.
 */
public class MiddleBaseDataWrapper<T> extends BaseDataWrapper<T> {
}
