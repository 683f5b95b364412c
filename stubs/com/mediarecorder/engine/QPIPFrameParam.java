// Stand-in for the native camera recorder's picture-in-picture frame: the slots of a PIP template.
package com.mediarecorder.engine;

import java.util.HashMap;
import java.util.Map;

public class QPIPFrameParam {
    private long templateId;
    private int width, height;
    private final Map<Integer, QPIPSource> sources = new HashMap<>();

    public int init(Object engine, long templateId, int width, int height, int flags) {
        this.templateId = templateId; this.width = width; this.height = height;
        return 0;
    }

    public int setElementSource(int index, QPIPSource source) {
        if (source == null) return 2;
        sources.put(index, source);
        return 0;
    }

    public int uninit() { sources.clear(); return 0; }
}
