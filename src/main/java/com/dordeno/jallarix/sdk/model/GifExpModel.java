package com.dordeno.jallarix.sdk.model;

/**
 * Settings of a GIF export, passed with the export parameters.
 */
public class GifExpModel {
}
