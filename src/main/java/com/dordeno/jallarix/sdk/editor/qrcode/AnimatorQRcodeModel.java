/*
 * Holds one animated effect's motion data. The key frame collection, the motion tile settings and
 * the owning id have getters only, so they are filled outside this class; only the time length can
 * be changed here.
 */
package com.dordeno.jallarix.sdk.editor.qrcode;

import com.dordeno.jallarix.sdk.editor.MotionTileDataModel;
import com.dordeno.jallarix.sdk.editor.cache.keyframe.EffectKeyFrameCollection;

/**
 * An animated effect's motion: its key frames, its motion tile settings, the id of the effect it
 * belongs to and the length of its animation.
 */
public class AnimatorQRcodeModel {
    private EffectKeyFrameCollection keyframecollection;
    private MotionTileDataModel motiontile;
    private long manageId;
    /**
     * Starts at 0 rather than null, so a model that is never given a length reports zero; the
     * setter can still store null.
     */
    private Integer timeLength = 0;

    public EffectKeyFrameCollection getKeyframecollection() {
        return keyframecollection;
    }

    public MotionTileDataModel getMotiontile() {
        return motiontile;
    }

    public long getManageId() {
        return manageId;
    }

    public Integer getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(Integer timeLength) {
        this.timeLength = timeLength;
    }
}
