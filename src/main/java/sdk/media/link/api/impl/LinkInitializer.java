/*
 * init only starts the referrer fetch with the given context. How the result travels on is decided
 * inside ReferrerFetcher.
 */
package sdk.media.link.api.impl;

import android.content.Context;

import app.link.referrer.ReferrerFetcher;

/** Starts the link SDK: the Play install referrer is read and passed to the link listener. */
public class LinkInitializer {
    public void init(Context ctx) {
        new ReferrerFetcher().fetchReferrer(ctx);
    }
}
