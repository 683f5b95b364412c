/*
 * Media source that adds only a constructor passing the context to BaseMediaSource; it makes no
 * request of its own.
 */
package com.dordeno.mobile.platform.mediasource.impl;

import android.content.Context;

import com.dordeno.mobile.platform.mediasource.base.BaseMediaSource;

/** Google UAC source: its result arrives with the server's source report, so it asks nothing itself. */
public class MediaSourceUAC extends BaseMediaSource {
    public MediaSourceUAC(Context context) {
        super(context);
    }
}
