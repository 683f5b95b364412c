/*
 * Wraps Glide in three steps. with binds a RequestManager to the context, each load call wraps a
 * Drawable RequestBuilder in a Request, and into starts loading into the view.
 */
package base.image.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import android.graphics.drawable.Drawable;

/**
 * Fluent image loading over Glide: with(context), then loadUrl or loadResource, then into(view).
 */
public class ImageLoader {
    private final RequestManager requestManager;

    private ImageLoader(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static ImageLoader with(Context context) {
        // Glide.with ties the requests to the lifecycle of the given context.
        return new ImageLoader(Glide.with(context));
    }

    public Request loadUrl(String url) {
        return new Request(requestManager.load(url));
    }

    public Request loadResource(int resId) {
        return new Request(requestManager.load(resId));
    }

    public static class Request {
        /**
         * Only into is exposed, so no further request options can be set through this wrapper.
         */
        private final RequestBuilder<Drawable> builder;

        Request(RequestBuilder<Drawable> builder) {
            this.builder = builder;
        }

        public void into(ImageView view) {
            builder.into(view);
        }
    }
}
