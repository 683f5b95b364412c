/*
 * A mutable, public-field state for one on-screen item that is scaled, rotated and may show text.
 * It holds the crop, frame size and position, and also text, colours, flips and the nested shadow
 * and stroke settings. The position, shadow and stroke objects are created with the state, so they
 * are never null on a new one; the rects, crop and strings start as null.
 */
package com.dordeno.jallarix.sdk.model.editor;

import android.graphics.Rect;
import android.graphics.RectF;

import com.dordeno.jallarix.sdk.editor.cache.VideoSpec;
import com.dordeno.jallarix.sdk.model.StylePositionModel;

/**
 * The on-screen state of a scaled and rotated clip: its crop, frame size and position.
 */
public class ScaleRotateViewState {

    public VideoSpec mCrop;
    public float mFrameWidth;
    public float mFrameHeight;
    /**
     * Created with all four values at 0, so callers can set it without a null check.
     */
    public StylePositionModel mPosInfo = new StylePositionModel();
    // The text bubble state a subtitle keeps: text, style, flips, timing and its shadow/stroke.
    public RectF mViewRect;
    public Rect mActRelativeRect;
    public String mText, mDftText, mStylePath, mFontPath;
    public int mTextColor, mDftTextColor, mOutlineStrokeColor, mOutlineEllipse, mPadding, mTextAlignment;
    public int mTextEditableState, mMinDuration, mLineNum, mVersion;
    public float mDegree, mStrokeWidth;
    public boolean isAnimOn, isHorFlip, isVerFlip, bSupportAnim, bNeedTranslate, isDftTemplate;
    public ShadowInfo mShadowInfo = new ShadowInfo();
    public StrokeInfo mStrokeInfo = new StrokeInfo();

    /**
     * All values start at false or 0, so a new shadow is off. Each value has two setters that
     * write the same field.
     */
    public static class ShadowInfo {
        private boolean enabled;
        private float blurRadius, xShift, yShift;
        private int color;

        public boolean isEnabled() { return enabled; }
        public void setEnabled(boolean enabled) { this.enabled = enabled; }
        public float getBlurRadius() { return blurRadius; }
        public void setBlurRadius(float blurRadius) { this.blurRadius = blurRadius; }
        public float getXShift() { return xShift; }
        public void setXShift(float xShift) { this.xShift = xShift; }
        public float getYShift() { return yShift; }
        public void setYShift(float yShift) { this.yShift = yShift; }
        public int getColor() { return color; }
        public void setColor(int color) { this.color = color; }
        // the same values as the text symbol helpers name them
        public void setShadowEnabled(boolean enabled) { this.enabled = enabled; }
        public void setShadowBlurRadius(float blurRadius) { this.blurRadius = blurRadius; }
        public void setShadowXShift(float xShift) { this.xShift = xShift; }
        public void setShadowYShift(float yShift) { this.yShift = yShift; }
        public void setShadowColor(int color) { this.color = color; }
    }

    /**
     * Public fields with no accessors; both start at 0.
     */
    public static class StrokeInfo {
        public float strokeWPersent;
        public int strokeColor;
    }

    /**
     * Returns the public mCrop field as it is, which is null until it is set.
     */
    public VideoSpec getCrop() {
        return mCrop;
    }
}
