/*
 * Only two methods are defined, so any other verb needs a new constant.
 */
package com.dordeno.mobile.platform.api;

/**
 * HTTP method of a proxied server call.
 */
public enum MethodType {
    GET, POST
}
