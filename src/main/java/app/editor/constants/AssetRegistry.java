/*
 * All five names hold the same template id, STYLE_TYPE, so style, property and curve lookups all
 * point at one template.
 */
package app.editor.constants;

/**
 * Template ids of the editor's built-in adjust template (jallarix/imageeffect/0x4B00000000080002),
 * the one added to clips as their group-105 effect; its properties are the style (adjust)
 * values and its sub items carry the colour curve.
 */
public final class AssetRegistry {
    public static final long STYLE_TYPE = 0x4B00000000080002L;
    public static final long STYLE_PROPERTY_TYPE = STYLE_TYPE;
    public static final long PROPERTY_ASSET_ID = STYLE_TYPE;
    public static final long CURVE_PROPERTY_TYPE = STYLE_TYPE;
    public static final long CURVE_ASSET_ID = STYLE_TYPE;

    /**
     * Private constructor: the class only holds constants and is never instantiated.
     */
    private AssetRegistry() {
    }
}
