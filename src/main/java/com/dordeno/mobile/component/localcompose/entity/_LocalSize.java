/*
 * Mutable width and height pair; the no-argument constructor leaves both at 0, and the other
 * stores its arguments with no range check.
 */
package com.dordeno.mobile.component.localcompose.entity;

/**
 * A width and height in pixels, used for the storyboard and export sizes.
 */
public class _LocalSize {
    public int width;
    public int height;

    public _LocalSize() {
    }

    public _LocalSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
