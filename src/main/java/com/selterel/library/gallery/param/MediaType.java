/*
 * Declares the two media kinds, Image and Video, a gallery page can hold.
 */
package com.selterel.library.gallery.param;

/**
 * The kind of media a gallery page lists.
 */
public enum MediaType {
    Image, Video
}
