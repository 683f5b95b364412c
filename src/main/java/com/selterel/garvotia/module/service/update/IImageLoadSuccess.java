/*
 * Callback pair for one image load: a bitmap on success, and no argument on failure.
 */
package com.selterel.garvotia.module.service.update;

import android.graphics.Bitmap;

/**
 * Result of loading an image from a URL.
 */
public interface IImageLoadSuccess {
    void onImageLoadSuccess(Bitmap bitmap);

    void onImageLoadFailed();
}
