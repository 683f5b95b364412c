/*
 * Holds mutable x and y fields, both 0 when newly made.
 */
package com.dordeno.mobile.component.common;

/**
 * A point handed to and from the native AI calls, in image pixels.
 */
public class AIPoint {
    public int ix;
    public int iy;
}
