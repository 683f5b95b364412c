/*
 * Immutable record of a template's media needs, all set once by the constructor. Per-face
 * requirements sit in faceConfigs as FaceConfig entries, separate from the overall face flags.
 */
package com.lorlavia.mobile.tools.service.template;

import java.util.List;

/**
 * What a template asks of its media, read from its extend JSON: the crop size, whether faces
 * are needed (1) and how many media items it takes.
 */
public class TemplateCropInfo {

    private final int cropWidth;
    private final int cropHeight;
    /**
     * needFaceRecg and needFace are int flags, not booleans.
     */
    private final int needFaceRecg;
    private final int needFace;
    /**
     * materialMin and materialMax bound the media count; min 2 and max 5 means two to five items.
     */
    private final int materialMin;
    private final int materialMax;
    private final List<FaceConfig> faceConfigs;

    public TemplateCropInfo(int cropWidth, int cropHeight, int needFaceRecg, int needFace,
                            int materialMin, int materialMax, List<FaceConfig> faceConfigs) {
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        this.needFaceRecg = needFaceRecg;
        this.needFace = needFace;
        this.materialMin = materialMin;
        this.materialMax = materialMax;
        // The list is stored as given, not copied, so later changes by the caller show through
        // getFaceConfigs.
        this.faceConfigs = faceConfigs;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    /**
     * Named like a boolean getter but returns the int flag, so compare it with 1 instead of
     * treating it as true or false.
     */
    public int isNeedFaceRecg() {
        return needFaceRecg;
    }

    public int getNeedFace() {
        return needFace;
    }

    public int getMaterialMin() {
        return materialMin;
    }

    public int getMaterialMax() {
        return materialMax;
    }

    public List<FaceConfig> getFaceConfigs() {
        return faceConfigs;
    }
}
