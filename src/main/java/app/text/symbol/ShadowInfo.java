/*
 * Holds mutable shadow settings for a text bubble: an on/off flag, x and y offsets, a colour and a
 * blur radius, each with a plain getter and setter.
 */
package app.text.symbol;

public class ShadowInfo {

    /**
     * Until a setter runs, the shadow is off, with offsets and blur radius of 3 and this default
     * colour. Enabling it without setting the others uses these values.
     */
    private boolean shadowEnabled = false;
    private float shadowXShift = 3;
    private float shadowYShift = 3;
    private int shadowColor = 0xaa000000;
    private float shadowBlurRadius = 3;

    public ShadowInfo() {
    }

    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    public void setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
    }

    public float getShadowXShift() {
        return shadowXShift;
    }

    public void setShadowXShift(float shadowXShift) {
        this.shadowXShift = shadowXShift;
    }

    public float getShadowYShift() {
        return shadowYShift;
    }

    public void setShadowYShift(float shadowYShift) {
        this.shadowYShift = shadowYShift;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public float getShadowBlurRadius() {
        return shadowBlurRadius;
    }

    public void setShadowBlurRadius(float shadowBlurRadius) {
        this.shadowBlurRadius = shadowBlurRadius;
    }
}
