/*
 * Lists the aspect ratios a camera preview frame can be set to.
 */
package com.selterel.moblle.camera.api.preview;

/**
 * Aspect ratio of the camera frame (width:height); p9_16_Full fills the whole screen height.
 */
public enum CameraFrameSize {
    p1_1, p3_4, p9_16, p9_16_Full, p1_2
}
