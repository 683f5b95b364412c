/*
 * Integer codes that ClipEffectUtils returns as clip effect types.
 */
package clip.effect;

public class EffectType {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_EIGHT = 8;
    public static final int TYPE_NINE = 9;
}
