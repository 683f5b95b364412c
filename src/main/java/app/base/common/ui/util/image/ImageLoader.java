/*
 * Hands the url to Glide bound to the view itself, so the request follows that view's lifecycle.
 */
package app.base.common.ui.util.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image from a url or path into a view.
 */
public class ImageLoader {

    public static void displayImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
