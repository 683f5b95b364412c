/*
 * Keeps the last recorded page name, with null turned into an empty string, in a volatile field so
 * header reads on any thread see the latest value; the header string is never null.
 */
package com.selterel.module.app.fragment;

import com.selterel.garvotia.module.service.IAppPageRecorderService;

/**
 * Default page recorder: keeps the last page the app reported and hands it to the HTTP header.
 */
public class DorriTroPageRecorder implements IAppPageRecorderService {
    private volatile String currentPage = "";

    @Override
    public void recordCurrentPage(String page) {
        currentPage = page == null ? "" : page;
    }

    @Override
    public String getStringForHttpHeader() {
        return currentPage;
    }
}
