/*
 * Extends ShareCallback with one extra accessor that every implementer must supply.
 */
package share.api;

import app.share.callback.ShareCallback;

import com.dordeno.dorritro.video.share.Starter;

/**
 * A share callback that also tells the share service who started the share.
 */
public interface SnsShareCallback extends ShareCallback {
    Starter getStarter();
}
