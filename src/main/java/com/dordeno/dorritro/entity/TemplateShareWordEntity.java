package com.dordeno.dorritro.entity;

/**
 * The share texts a template gives for each app, plus a general one.
 */
public class TemplateShareWordEntity {

    private String whatsappShareText;
    private String facebookShareText;
    private String insShareText;
    private String insNewShareText;
    private String tiktokShareText;
    private String heloShareText;
    private String other;

    public String getWhatsappShareText() {
        return whatsappShareText;
    }

    public String getFacebookShareText() {
        return facebookShareText;
    }

    public String getInsShareText() {
        return insShareText;
    }

    public String getInsNewShareText() {
        return insNewShareText;
    }

    public String getTiktokShareText() {
        return tiktokShareText;
    }

    public String getHeloShareText() {
        return heloShareText;
    }

    public String getOther() {
        return other;
    }
}
