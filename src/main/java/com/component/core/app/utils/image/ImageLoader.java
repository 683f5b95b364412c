/*
 * Loads images through Glide, which ties each request to the view's lifecycle.
 */
package com.component.core.app.utils.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Image loading through Glide.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /** Loads the path into the view, center-cropped with corners of the given radius in pixels. */
    public static void loadRoundedImage(ImageView imageView, String path, int radius) {
        // CenterCrop runs before rounding, so the corners are cut on the cropped image. radius is
        // raised to at least 1 because RoundedCorners rejects values of 0 or less.
        Glide.with(imageView).load(path).transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius))).into(imageView);
    }
}
