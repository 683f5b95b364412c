/*
 * Carries the settings of one effect mask as public fields: its type, center, two radii, rotation,
 * softness, a reverse value, and an id and path with a changed flag.
 */
package app.clip.model;

public class EffectMaskModel {

    public boolean maskVisible;

    public int centerX;
    public int centerY;
    public int radiusY;
    public int radiusX;
    public int rotation;
    public int softness;
    public int reverse;

    /**
     * The five mask type codes are consecutive ints; a new instance starts as MASK_TYPE_FIRST
     * until a caller assigns maskType.
     */
    public static final int MASK_TYPE_FIRST = 0x03F2;
    public static final int MASK_TYPE_SECOND = 0x03F3;
    public static final int MASK_TYPE_THIRD = 0x03F4;
    public static final int MASK_TYPE_FOURTH = 0x03F5;
    public static final int MASK_TYPE_FIFTH = 0x03F6;
    public int maskType = MASK_TYPE_FIRST;

    public long maskId;
    public String maskPath;
    public boolean maskChanged;

    @Override
    public String toString() {

        // maskVisible is left out of this text.
        return "EffectMaskModel{" +
                "maskType=" + maskType +
                ", centerX=" + centerX +
                ", centerY=" + centerY +
                ", radiusY=" + radiusY +
                ", radiusX=" + radiusX +
                ", rotation=" + rotation +
                ", softness=" + softness +
                ", reverse=" + reverse +
                ", maskId=" + maskId +
                ", maskPath='" + maskPath + '\'' +
                ", maskChanged=" + maskChanged +
                '}';
    }
}
