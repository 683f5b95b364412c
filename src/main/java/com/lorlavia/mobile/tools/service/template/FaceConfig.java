/*
 * Immutable pair set once by the constructor; TemplateCropInfo holds a list of them.
 */
package com.lorlavia.mobile.tools.service.template;

/**
 * One face requirement of a template: whether faces must be detected, and how many.
 */
public class FaceConfig {

    private final boolean needFaceDetection;
    private final int needFaceNumber;

    public FaceConfig(boolean needFaceDetection, int needFaceNumber) {
        this.needFaceDetection = needFaceDetection;
        this.needFaceNumber = needFaceNumber;
    }

    /**
     * Named getNeed rather than isNeed, so bean tools that look for is-prefixed boolean getters
     * will not find it.
     */
    public boolean getNeedFaceDetection() {
        return needFaceDetection;
    }

    public int getNeedFaceNumber() {
        return needFaceNumber;
    }
}
