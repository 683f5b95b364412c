/*
 * Keeps the pages of one session and tells registered listeners when a page joins or leaves. A
 * page joins through addPage, which makes this session its parent. It leaves through removePage,
 * whose return value tells the caller whether the session is now empty, so the caller can drop it.
 * exitSession finishes each page's activity, and onRelease clears both lists after the base
 * release.
 */
package com.elnerex.mobile.h5core.core;

import android.app.Activity;

import com.elnerex.mobile.h5api.api.H5Listener;
import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.api.H5Session;

import java.util.ArrayList;
import java.util.List;

/** The pages opened under one session id, and the listeners told about them. */
public class H5SessionImpl extends H5CoreTarget implements H5Session {
    private String id;
    /**
     * Each listener is kept once, in the order it was added; null is never stored.
     */
    private final List<H5Listener> listeners = new ArrayList<>();
    private final List<H5Page> pages = new ArrayList<>();

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void addListener(H5Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void addPage(H5Page page) {
        page.setParent(this);
        pages.add(page);
        // Iterating a copy keeps the loop intact if a listener adds listeners while it is being
        // told.
        for (H5Listener l : new ArrayList<>(listeners)) {
            l.onPageCreated(page);
        }
    }

    @Override
    public boolean removePage(H5Page page) {
        // Listeners hear of a removal only when the page was really in the list, but the empty
        // check runs either way, so removing an unknown page from an empty session still returns
        // true.
        if (pages.remove(page)) {
            page.setParent(null);
            for (H5Listener l : new ArrayList<>(listeners)) {
                l.onPageDestroyed(page);
            }
        }
        return pages.isEmpty();
    }

    @Override
    public void exitSession() {
        // Iterating a copy keeps the loop independent of pages removed while it runs.
        for (H5Page page : new ArrayList<>(pages)) {
            Activity activity = page.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        pages.clear();
        listeners.clear();
    }
}
