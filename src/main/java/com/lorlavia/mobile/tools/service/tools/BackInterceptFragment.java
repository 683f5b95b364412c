/*
 * Implementers return false to leave the back key to their host.
 */
package com.lorlavia.mobile.tools.service.tools;

/**
 * A page that may handle the back key itself: true when it did.
 */
public interface BackInterceptFragment {

    boolean onClickBack();
}
