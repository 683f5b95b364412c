/*
 * Shares default layer ids as mutable Float statics, so a change made by any caller is seen by all
 * callers.
 */
package app.video.sdk.editor.config;

/**
 * Layer ids of the clip effects the editor adds by default.
 */
public class EffectDefaults {
    public static Float defaultEffectId = 1.0f;
    public static Float filterLayerId = 2.0f;
    public static Float fxFilterLayerId = 3.0f;
}
