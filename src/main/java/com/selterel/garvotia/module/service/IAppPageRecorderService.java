/*
 * Stores the current page name and gives it back as a string for an HTTP header.
 */
package com.selterel.garvotia.module.service;

/**
 * Remembers which page the user is on; the value is sent with every server request.
 */
public interface IAppPageRecorderService {

    void recordCurrentPage(String page);

    String getStringForHttpHeader();
}
