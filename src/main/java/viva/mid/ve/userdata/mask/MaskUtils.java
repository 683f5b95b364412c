/*
 * Saves the mask data into the clip's user data through UserDataStore, and does nothing when
 * either the clip or the mask is null.
 */
package viva.mid.ve.userdata.mask;

import app.clip.model2.ClipUserData;

import viva.mid.ve.userdata.UserDataStore;

import jallarix.engine.clip.QClip;

/** Puts a clip's mask settings (its crop ratio mode) back on the clip, in its user data. */
public final class MaskUtils {
    private MaskUtils() {
    }

    public static void applyMask(QClip clip, ClipUserData mask) {
        if (clip != null && mask != null) {
            UserDataStore.saveClipData(clip, mask);
        }
    }
}
