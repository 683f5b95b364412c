package com.selterel.garvotia.module.service.update;

/**
 * Hears an image load that succeeded (ImageLoadHelper's listeners).
 */
public interface OnImageLoadSuccess {
}
