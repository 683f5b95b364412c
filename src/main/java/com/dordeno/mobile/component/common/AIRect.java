/*
 * Holds four mutable int fields with no checks; a new one is all zeros.
 */
package com.dordeno.mobile.component.common;

/**
 * A bounding box reported by the native AI calls: top-left corner, width and height in pixels.
 */
public class AIRect {
    public int ix;
    public int iy;
    public int width;
    public int height;
}
