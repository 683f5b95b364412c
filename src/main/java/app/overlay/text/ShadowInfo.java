/*
 * Holds the drop-shadow settings for a text overlay: an on/off flag, blur radius, ARGB color and
 * x/y offsets, each with a plain getter and setter. The defaults give a disabled shadow with
 * radius 3 and offset 3,3, and EditorUtils.updateClipTextEffect copies these values into the
 * engine text source only when the flag is set.
 */
package app.overlay.text;

import android.graphics.Color;

public class ShadowInfo {
    private  boolean shadowEnabled = false;
    private float shadowBlurRadius = 3.0F;
    /**
     * Color.BLACK is 0xFF000000, so subtracting 0x55000000 gives 0xAA000000: black with alpha 170
     * of 255.
     */
    private int shadowColor = Color.BLACK - 0x55000000;
    private float shadowXShift = 3.0F;
    private float shadowYShift = 3.0F;

    public float getShadowBlurRadius() {
        return shadowBlurRadius;
    }

    public  int getShadowColor() {
        return shadowColor;
    }

    public float getShadowXShift() {
        return shadowXShift;
    }

    public float getShadowYShift() {
        return shadowYShift;
    }

    public  boolean isShadowEnabled() {
        return shadowEnabled;
    }

    public void setShadowEnabled(boolean bEnableShadow) {
        this.shadowEnabled = bEnableShadow;
    }

    public void setShadowBlurRadius(float mShadowBlurRadius) {
        this.shadowBlurRadius = mShadowBlurRadius;
    }

    public void setShadowColor(int mShadowColor) {
        this.shadowColor = mShadowColor;
    }

    public void setShadowXShift(float mShadowXShift) {
        this.shadowXShift = mShadowXShift;
    }

    public void setShadowYShift(float mShadowYShift) {
        this.shadowYShift = mShadowYShift;
    }
}
