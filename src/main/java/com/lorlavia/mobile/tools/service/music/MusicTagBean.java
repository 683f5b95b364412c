/*
 * Mutable bean filled through setters; both fields stay null until set.
 */
package com.lorlavia.mobile.tools.service.music;

/**
 * A music category tab: the language tag it filters by and the text shown.
 */
public class MusicTagBean {

    /**
     * Null until setLangTag is called.
     */
    private String langTag;
    private String description;

    public void setLangTag(String langTag) {
        this.langTag = langTag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
