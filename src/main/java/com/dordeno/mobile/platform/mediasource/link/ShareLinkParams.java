/*
 * Plain mutable holder of a share link's referrer fields; every string starts null and
 * isShareModel starts false until a caller sets them.
 */
package com.dordeno.mobile.platform.mediasource.link;

/** The fields of a share link's referrer; isShareModel is set once mediaSource and campaign are found. */
public class ShareLinkParams {
    public String mediaSource;
    public String appName;
    public String domain;
    public String campaign;
    public String adset;
    public String ad;
    public String extra;
    public boolean isShareModel;
}
