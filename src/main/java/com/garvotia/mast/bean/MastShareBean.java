/*
 * Holds one share text, filled from the JSON field "shareText"; it stays null when the JSON lacks
 * that field.
 */
package com.garvotia.mast.bean;

/**
 * Remote setting of the share text used when sharing a made video (read with Gson).
 */
public class MastShareBean {

    private String shareText;

    public String getShareText() {
        return shareText;
    }
}
