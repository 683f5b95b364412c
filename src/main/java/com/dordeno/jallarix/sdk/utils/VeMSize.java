/*
 * A mutable pixel width and height pair. The no-argument constructor leaves both at zero, and
 * toString prints them as WxH.
 */
package com.dordeno.jallarix.sdk.utils;

/**
 * A width and height in pixels.
 */
public class VeMSize {

    public int width;
    public int height;

    public VeMSize() {
    }

    public VeMSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "VeMSize{" + width + "x" + height + "}";
    }
}
