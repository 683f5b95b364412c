package com.lorlavia.mobile.common.service.installreferrer;

/**
 * The Play install referrer answer handed to IAppFrameworkService's referrer listener.
 */
public class GoogleInstallReferrerDetail {
}
