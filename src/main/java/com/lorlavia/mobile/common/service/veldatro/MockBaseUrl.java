/*
 * Mutable holder of four address strings, filled by its constructor and left public so callers can
 * read or overwrite any of them.
 */
package com.lorlavia.mobile.common.service.veldatro;

/**
 * The mock server addresses that replace the app's base, template, support and middle URLs.
 */
public class MockBaseUrl {

    public String baseUrl;
    public String templateBaseUrl;
    public String supportBaseUrl;
    public String middleBaseUrl;

    /**
     * Arguments match field order; swapping two strings still compiles but mixes up which server
     * each address names.
     */
    public MockBaseUrl(String baseUrl, String templateBaseUrl, String supportBaseUrl, String middleBaseUrl) {
        this.baseUrl = baseUrl;
        this.templateBaseUrl = templateBaseUrl;
        this.supportBaseUrl = supportBaseUrl;
        this.middleBaseUrl = middleBaseUrl;
    }
}
