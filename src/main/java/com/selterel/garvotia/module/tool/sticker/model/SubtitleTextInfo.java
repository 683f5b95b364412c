/*
 * Read-only holder with no setters, so its fields come only from deserialization, and any of them
 * is null when the server leaves it out.
 */
package com.selterel.garvotia.module.tool.sticker.model;

import java.util.List;

/**
 * One class of the subtitle text library: its name and its texts, as the server sends them.
 */
public class SubtitleTextInfo {
    private String className;
    private List<TextInfo> texts;

    public String getClassName() {
        return className;
    }

    public List<TextInfo> getTexts() {
        return texts;
    }

    /**
     * One entry of texts, holding only its content string.
     */
    public static class TextInfo {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
