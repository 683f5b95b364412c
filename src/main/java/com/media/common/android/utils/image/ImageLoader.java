/*
 * Two static helpers over Glide. Glide.with(view) ties each request to the ImageView's lifecycle,
 * so loads stop when the view's host goes away.
 */
package com.media.common.android.utils.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images into views with Glide.
 */
public class ImageLoader {

    /**
     * One drawable resource serves as both the placeholder and the error image, so a failed load
     * looks the same as a pending one.
     */
    public static void loadImage(ImageView imageView, String url, int placeholderRes) {
        Glide.with(imageView).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    public static void loadWebp(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
