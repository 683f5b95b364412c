package app.image.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type of this module's Glide requests.
 */
public final class GlideRequestOptions extends RequestOptions {
}
