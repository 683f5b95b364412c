/*
 * Groups lowercase file extensions by media kind: image, video and music. Callers read each group
 * through getPatterns.
 */
package com.dordeno.mobile.component.facecache;

import java.util.HashSet;
import java.util.Set;

/**
 * @desc the pattern of scan file
 */
public enum ScanPattern {
    /**
     * image file patterns
     */
    IMAGE(new HashSet<String>() {{
        add("jpg");
        add("jpeg");
        add("gif");
        add("png");
        add("bmp");
        add("webp");
    }}),

    /**
     * video file patterns
     */
    VIDEO(new HashSet<String>() {{
        add("mp4");
    }}),

    /**
     * audio file patterns
     */
    MUSIC(new HashSet<String>(){{
        add("mp3");
    }})
;
    private Set<String> patterns = new HashSet<>();

    /**
     * Returns the enum's own mutable set, so any change a caller makes affects every user of this
     * constant.
     */
    public Set<String> getPatterns() {
        return patterns;
    }

    /**
     * Each extension is lowercased while it is copied, so lookups against the set must also use
     * lowercase text.
     */
    ScanPattern(HashSet<String> patterns) {
        for (String pattern : patterns) {
            this.patterns.add(pattern.toLowerCase());
        }
    }
}
