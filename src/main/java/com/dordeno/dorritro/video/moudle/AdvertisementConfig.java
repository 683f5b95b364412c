/*
 * Mutable holder with two public fields, both null until assigned.
 */
package com.dordeno.dorritro.video.moudle;

/**
 * The splash ad that /api/rest/support/configuration returns (modelCode 62008): its image and the
 * link a tap opens.
 */
public class AdvertisementConfig {
    public String imageUrl;
    public String linkUrl;
}
