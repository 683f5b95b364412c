/*
 * Wraps one shared-preferences store named xy_media_source that holds the attribution code's
 * persisted state: upload flags, referrer strings, cached link responses, the attribution as an
 * int, and a generated fingerprint. Getters return an empty string or false when a key is absent.
 * The string cache setters ignore null or empty input, so they can never clear a stored value. The
 * link caches, stored responses, attribution and fingerprint accessors are synchronized on the
 * instance; the flag and referrer accessors are not. MediaSourceManager creates the instance
 * during init and hands it to each source it starts.
 */
package app.mediasource;

import android.content.Context;
import android.text.TextUtils;

import com.dordeno.mobile.platform.mediasource.model.Attribution;
import com.elnerex.mobile.component.sharedpref.IVivaSharedPref;
import com.elnerex.mobile.component.sharedpref.VivaSharedPref;

import java.util.UUID;

public class MediaSourcePrefs {
    /**
     * Name of the stored preference file; changing it leaves existing installs reading empty
     * defaults.
     */
    private static final String PREF_NAME = "xy_media_source";

    /**
     * These key strings are what sit on disk, so renaming one loses its stored value.
     */
    private static final String KEY_FINGERPRINT = "xyfingerprint";
    private static final String KEY_VCM_DEEPLINK = "vcm_deeplink";
    private static final String KEY_FACEBOOK_REF = "facebook_ref";
    private static final String KEY_GOOGLE_REF = "google_ref";
    private static final String KEY_UPLOADED = "uploaded";
    private static final String KEY_S2S_UPLOADED = "s2s_uploaded";
    private static final String KEY_FIREBASE_LINK_CACHE = "firebaselinkcache";
    private static final String KEY_LINKED_ME_CACHE = "linkedMecache";
    private static final String KEY_UAC_S2S_RESPONSE = "uacs2sresponsed";
    private static final String KEY_THIRD_LINK_RESPONSE = "thirdlinkresponsed";
    private static final String KEY_TIKTOK_REPORTED = "is_tiktok_reported";
    private static final String KEY_BRANCH_EXPOSURE = "is_branch_exposure";
    private static final String KEY_THIRD_CALLBACK_OVER = "third_callback_over";
    private static final String KEY_MEDIA_SOURCE_TYPE = "media_source_type";
    private static final String KEY_FB_LINK_CACHE = "fblinkcache";


    private IVivaSharedPref prefs;

    public MediaSourcePrefs(Context context) {
        prefs = VivaSharedPref.newInstance(context, PREF_NAME);
    }

    public String getFacebookRef() {
        return prefs.getString(KEY_FACEBOOK_REF, "");
    }

    public void setFacebookRef(String ref) {
        prefs.setString(KEY_FACEBOOK_REF, ref);
    }

    public String getGoogleRef() {
        return prefs.getString(KEY_GOOGLE_REF, "");
    }

    public void setGoogleRef(String function) {
        prefs.setString(KEY_GOOGLE_REF, function);
    }

    public boolean isUploaded() {
        return prefs.getBoolean(KEY_UPLOADED, false);
    }

    /**
     * One-way: no method here sets the flag back to false. Once stored, MediaSourceManager's init
     * goes to Sleep on each later launch.
     */
    public void markUploaded() {
        prefs.setBoolean(KEY_UPLOADED, true);
    }

    public boolean isS2SUploaded() {
        return prefs.getBoolean(KEY_S2S_UPLOADED, false);
    }

    /**
     * Also one-way, as are markThirdCallbackOver and markVcmDeepLink.
     */
    public void markS2SUploaded() {
        prefs.setBoolean(KEY_S2S_UPLOADED, true);
    }

    public boolean isThirdCallbackOver() {
        return prefs.getBoolean(KEY_THIRD_CALLBACK_OVER, false);
    }

    public void markThirdCallbackOver() {
        prefs.setBoolean(KEY_THIRD_CALLBACK_OVER, true);
    }


    public synchronized String getFbLinkCache() {
        return prefs.getString(KEY_FB_LINK_CACHE, "");
    }

    public synchronized void setFbLinkCache(String data) {
        // Empty or null input is ignored. For example, setFbLinkCache("") leaves the previous
        // cache in place; the other cache setters behave the same way.
        if (!TextUtils.isEmpty(data)) {
            prefs.setString(KEY_FB_LINK_CACHE, data);
        }
    }

    public synchronized String getFirebaseLinkCache() {
        return prefs.getString(KEY_FIREBASE_LINK_CACHE, "");
    }

    public synchronized void setFirebaseLinkCache(String data) {
        if (!TextUtils.isEmpty(data)) {
            prefs.setString(KEY_FIREBASE_LINK_CACHE, data);
        }
    }

    public synchronized String getLinkedMeCache() {
        return prefs.getString(KEY_LINKED_ME_CACHE, "");
    }

    public synchronized void setLinkedMeCache(String data) {
        if (!TextUtils.isEmpty(data)) {
            prefs.setString(KEY_LINKED_ME_CACHE, data);
        }
    }


    public synchronized String getUacResponse() {
        return prefs.getString(KEY_UAC_S2S_RESPONSE, "");
    }

    public synchronized void setUacResponse(String data) {
        if (!TextUtils.isEmpty(data)) {
            prefs.setString(KEY_UAC_S2S_RESPONSE, data);
        }
    }

    public synchronized String getThirdLinkResponse() {
        return prefs.getString(KEY_THIRD_LINK_RESPONSE, "");
    }


    public synchronized void setThirdLinkResponse(String data) {
        if (!TextUtils.isEmpty(data)) {
            prefs.setString(KEY_THIRD_LINK_RESPONSE, data);
        }
    }


    public synchronized Attribution getAttribution() {
        // An absent key defaults to ORGANIC's type. The stored int is mapped back through
        // fromMediaSourceType.
        int type = prefs.getInt(KEY_MEDIA_SOURCE_TYPE, Attribution.ORGANIC.getMediaSourceType());
        return Attribution.Companion.fromMediaSourceType(type);
    }

    public synchronized void setAttribution(Attribution attribution) {
        // Stored as the attribution's media-source int, not its name.
        prefs.setInt(KEY_MEDIA_SOURCE_TYPE, attribution.getMediaSourceType());
    }

    public synchronized String getFingerprint() {
        String finger = prefs.getString(KEY_FINGERPRINT, "");
        // Created once, on the first call, as a random UUID plus "_" plus the current
        // milliseconds, then stored so later calls return the same value. Synchronization keeps
        // two threads from creating two fingerprints.
        if (TextUtils.isEmpty(finger)) {
            long time = System.currentTimeMillis();
            finger = UUID.randomUUID().toString() + "_" + time;
            prefs.setString(KEY_FINGERPRINT, finger);
        }
        return finger;
    }

    /**
     * 给Tiktok 使用的变量
     */
    public boolean isTiktokReported() {
        return prefs.getBoolean(KEY_TIKTOK_REPORTED, false);
    }

    public void setTiktokReported(boolean tiktokReported) {
        prefs.setBoolean(KEY_TIKTOK_REPORTED, tiktokReported);
    }

    public boolean hasTiktokReportedKey() {
        // contains tells an unwritten key apart from a stored false, which is how the manager
        // seeds this flag only once.
        return prefs.contains(KEY_TIKTOK_REPORTED);
    }

    /**
     * 给Branch 使用的变量
     */
    public boolean isBranchExposure() {
        return prefs.getBoolean(KEY_BRANCH_EXPOSURE, false);
    }

    public void setBranchExposure(boolean isBranchExposure) {
        prefs.setBoolean(KEY_BRANCH_EXPOSURE, isBranchExposure);
    }


    public boolean isVcmDeepLink() {
        return prefs.getBoolean(KEY_VCM_DEEPLINK, false);
    }

    public void markVcmDeepLink() {
        prefs.setBoolean(KEY_VCM_DEEPLINK, true);
    }


}
