package com.dordeno.mobile.component.common;

/**
 * Boundary points of the largest mask region, filled by the native segment calls.
 */
public class AIBoundaryPoints {
}
