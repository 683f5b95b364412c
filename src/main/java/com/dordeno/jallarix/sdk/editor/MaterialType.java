/*
 * Plain enum with no values or behaviour of its own; callers compare the constants by identity.
 * Ordinals follow declaration order, so inserting a constant shifts the ordinals of every constant
 * after it.
 */
package com.dordeno.jallarix.sdk.editor;

/**
 * Kinds of template material the editor resets or applies in a batch (see MaterialEffectApplier):
 * clip and collage/sticker layer materials, their filters, overlays and color curves, music,
 * sound, subtitles and their animations.
 */
public enum MaterialType {
    Clip,
    Clip_Animation,
    Transition,
    Filter,
    ColorCurve,
    Effect,
    Glitch,
    SubGlitch,
    Collage,
    CollagePlugin,
    CollageColorCurve,
    Collage_Overlay,
    Collage_Filter,
    Effect_Collage_Animation,
    Sticker,
    StickerColorCurve,
    Sticker_Overlay,
    Sticker_Filter,
    Effect_Sticker_Animation,
    Music,
    Sound,
    Subtitle,
    Subtitle_Animation,
    Subtitle_Bubble
}
