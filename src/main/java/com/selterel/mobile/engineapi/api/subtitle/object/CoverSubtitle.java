/*
 * A plain serializable record of one cover subtitle. Every field is public and read or written
 * directly, with no checks or defaults beyond Java's.
 */
package com.selterel.mobile.engineapi.api.subtitle.object;

import java.io.Serializable;

/**
 * A subtitle of the cover, as handed to the engine: effect and template, time, position and
 * size (relative to the frame), text and its style. Saved with the project by Java serialization.
 */
public class CoverSubtitle implements Serializable {

    /**
     * The fixed serialVersionUID keeps saved projects readable after fields are added; removing a
     * field or changing its type still breaks reading older data.
     */
    private static final long serialVersionUID = 1L;

    public int effectIndex;
    public int groupId;
    public long templateId;
    public String effectPath;
    public boolean needReCreate;
    public boolean isAnimXyt;
    public boolean isOpenAnim;
    public int startTime;
    public int endTime;
    public float x;
    public float y;
    public float widthForEngine;
    public float heightForEngine;
    public float size;
    public float showAngle;
    public boolean isHorFlip;
    public boolean isVerFlip;
    public String text;
    public int color;
    public int mTextAlignment;
    public boolean isEnableShadow;
    public float shadowBlurRadius;
    public int shadowColor;
    public float shadowXShift;
    public float shadowYShift;
}
