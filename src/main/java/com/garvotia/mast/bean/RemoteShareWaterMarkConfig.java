/*
 * Holds one watermark switch per share channel as a `Serializable` bean of plain strings. Each
 * field starts as "open" or "close" and keeps that default until a setter or deserialization
 * replaces it.
 */
package com.garvotia.mast.bean;

import java.io.Serializable;

public class RemoteShareWaterMarkConfig implements Serializable {

    /**
     * Defaults: `whatsapp`, `facebook`, `helo` and `other` start as "open"; `tiktok`, `instagram`
     * and `insFeed` start as "close". Nothing limits the values to these two words, and the
     * setters accept any string, including null.
     */
    private String whatsapp = "open";
    private String facebook = "open";
    private String helo = "open";
    private String tiktok = "close";
    private String instagram = "close";
    private String insFeed = "close";
    private String other = "open";

    public String getFacebook() {
        return facebook;
    }

    public String getHelo() {
        return helo;
    }

    public String getInsFeed() {
        return insFeed;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getOther() {
        return other;
    }

    public String getTiktok() {
        return tiktok;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setHelo(String helo) {
        this.helo = helo;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setTiktok(String tiktok) {
        this.tiktok = tiktok;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }
}
