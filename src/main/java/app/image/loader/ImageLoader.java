/*
 * Single entry point for image requests: with returns Glide.with for the given context, whose
 * lifecycle governs the requests made through it.
 */
package app.image.loader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Image loading entry point: requests go through Glide.
 */
public class ImageLoader {
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
