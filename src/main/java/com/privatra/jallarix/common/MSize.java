/*
 * Holds a mutable pixel width and height whose public fields callers read and write directly.
 */
package com.privatra.jallarix.common;

/**
 * A width and height in pixels.
 */
public class MSize {

    public int width;
    public int height;

    /**
     * Leaves both sides at zero until the fields are assigned.
     */
    public MSize() {
    }

    public MSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "MSize{" + width + "x" + height + "}";
    }
}
