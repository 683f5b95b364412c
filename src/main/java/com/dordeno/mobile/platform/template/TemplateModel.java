/*
 * Ties each template kind to the fixed string sent to the server. getValue() returns that string,
 * which differs from name(); for example, STICKER gives "vid_sticker".
 */
package com.dordeno.mobile.platform.template;

/**
 * The template models the template server groups its material by (the "model" parameter of the
 * group list request).
 */
public enum TemplateModel {
    STICKER("vid_sticker"),
    TEXT("vid_text"),
    THEME("normal_theme"),
    FILTER("vid_filter"),
    CAPTURE_STICKER("capture_sticker");

    private final String value;

    TemplateModel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
