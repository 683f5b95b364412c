/*
 * Open, mutable holder with no logic. Callers set the public fields directly, and nothing checks
 * that the fields agree with each other.
 */
package com.dordeno.jallarix.sdk.editor.cache;

import com.dordeno.jallarix.sdk.model.VeRange;
import com.dordeno.jallarix.sdk.utils.VeMSize;
import com.privatra.jallarix.common.model.Range;

/**
 * A clip picked for import: its file, the part used (in the raw video and after trim), size,
 * rotation and codec, crop and transcode needs, reverse settings and export state.
 */
public class TrimedClipItemDataModel {

    public String mRawFilePath;
    public String mExportPath;
    /**
     * The used part of the raw video is kept both as a VeRange and as a Range; nothing here keeps
     * the two in step.
     */
    public VeRange mVeRangeInRawVideo;
    public Range mRangeInRawVideo;
    public VeRange mTrimVeRange;
    public VeMSize mStreamSizeVe;
    public int mRotate;
    public int mEncType;
    public boolean bCrop;
    public boolean bCropFeatureEnable;
    public boolean bNeedTranscode;
    public boolean isImage;
    public boolean isExported;
    public String digitalWaterMarkCode;
    public long mThumbKey;
    /**
     * The reverse settings are private with setters only, so nothing in this class reads them
     * back.
     */
    private String mClipReverseFilePath;
    private boolean isClipReverse;
    private boolean bIsReverseMode;

    public void setmClipReverseFilePath(String path) {
        this.mClipReverseFilePath = path;
    }

    public void setIsClipReverse(boolean isClipReverse) {
        this.isClipReverse = isClipReverse;
    }

    public void setbIsReverseMode(boolean reverseMode) {
        this.bIsReverseMode = reverseMode;
    }
}
