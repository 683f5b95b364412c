/*
 * Wraps one Glide request that crops an image and rounds its corners for an ImageView.
 */
package core.media.common.base.utils.image;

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

    /** Loads the uri into the view, center-cropped with corners of the given radius in pixels. */
    public static void load(ImageView imageView, String uri, int radius) {
        // The radius is raised to at least 1 pixel, so a radius of 0 or a negative value gives a
        // 1-pixel corner.
        Glide.with(imageView).load(uri).transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius))).into(imageView);
    }
}
