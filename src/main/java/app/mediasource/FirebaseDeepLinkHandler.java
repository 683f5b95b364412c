/*
 * Handles at most one Firebase Dynamic Link per process, and only while the media-source manager
 * is Working. A link string cached in prefs is used first; otherwise the activity's intent is
 * resolved through Firebase. The link goes to MediaSourceManager.dispatchLinkData and
 * LinkEventLogger. The volatile firebaseDisabled flag is a one-way switch that stops any later
 * processing. It is set when the Firebase class cannot be loaded, after any link or null has been
 * processed, when the lookup fails, or when anything throws. A successful lookup writes the link
 * into prefs, so later launches replay it without asking Firebase.
 */
package app.mediasource;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.link.params.LinkPayload;
import app.link.track.LinkEventLogger;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.dordeno.mobile.platform.mediasource.MediaSourceExposureReport;
import com.dordeno.mobile.platform.mediasource.model.Attribution;
import com.dordeno.mobile.platform.mediasource.model.From;

/**
 * 用于处理firebase事件
 */
@Deprecated
public class FirebaseDeepLinkHandler {
    /**
     * Once true, processDynamicLink returns at once for the rest of the process; nothing in this
     * class sets it back to false.
     */
    public static volatile boolean firebaseDisabled = false;
    /**
     * Holds the last non-null link string processed; a null link leaves it unchanged.
     */
    public static volatile String lastDeepLink;

    public static void checkFirebaseAvailable() {
        try {
            // Referencing the class literal forces the class to load. If the Firebase Dynamic
            // Links library is absent, a Throwable such as NoClassDefFoundError lands in the
            // catch; the string only serves to touch the class.
            String simple = "simple = " + FirebaseDynamicLinks.class.getSimpleName();
        } catch (Throwable t) {
            //找不到类会走到这里
            markDisabled();
        }
    }

    public static void disableFirebase() {
        markDisabled();
    }

    public static void handleDeepLink(Uri deepLink) {
        processDeepLink(deepLink);
    }

    private static void processDeepLink(Uri deepLink) {
        if (deepLink != null) {
            lastDeepLink = deepLink.toString();
            MediaSourceManager.getInstance().dispatchLinkData(new LinkPayload(Attribution.Firebase.getMediaSourceType(), deepLink));
            LinkEventLogger.reportOriginalInfo(true, From.firebase, lastDeepLink);
        } else {
            LinkEventLogger.reportOriginalInfo(false, From.firebase, "null");

        }
        // Runs for null and non-null links alike, so a single call, whether from the cache or from
        // Firebase, ends Firebase handling for the process.
        markDisabled();

    }

    public static void processDynamicLink(Activity activity) {

        // The guards run in order: manager Working, Firebase not yet disabled, activity present.
        // Only then is the class probed as in checkFirebaseAvailable.
        if (!MediaSourceManager.getInstance().isWorking()) {
            return;
        }
        if (firebaseDisabled) {
            return;
        }
        if (activity == null) {
            return;
        }

        try {
            String simple = "simple = " + FirebaseDynamicLinks.class.getSimpleName();
        } catch (Throwable t) {
            markDisabled();
            return;
        }

        try {
            // A non-empty cache means an earlier launch resolved a link. It is replayed and logged
            // as cache data, so Firebase is not queried again.
            String lastFirebaseDeepLink = MediaSourceManager.getInstance().prefs.getFirebaseLinkCache();
            //有缓存时直接使用缓存的链接
            if (!TextUtils.isEmpty(lastFirebaseDeepLink)) {
                Uri deepLink = Uri.parse(lastFirebaseDeepLink);
                LinkEventLogger.reportCacheData(lastFirebaseDeepLink, Attribution.Firebase.getMediaSourceType());
                processDeepLink(deepLink);

            } else {

                // These are activity-scoped listeners, which Play services tasks remove when the
                // activity stops; a lookup finishing after that reaches neither callback.
                FirebaseDynamicLinks.getInstance().getDynamicLink(activity.getIntent()).addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                            @Override
                            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                                Uri deepLink = null;
                                Log.v(MediaSourceFacade.TAG, "_MediaSourceFirebase processDynamicLink onSuccess");
                                if (pendingDynamicLinkData != null) {
                                    deepLink = pendingDynamicLinkData.getLink();
                                    // Caching here is what makes later launches take the cache
                                    // branch above.
                                    MediaSourceManager.getInstance().prefs.setFirebaseLinkCache(deepLink.toString());
                                    Log.v(MediaSourceFacade.TAG, "_MediaSourceFirebase processDynamicLink deepLink : " + deepLink);
                                }

                                // Called even when no link came back, so the null case is logged
                                // as a miss and still disables Firebase.
                                FirebaseDeepLinkHandler.handleDeepLink(deepLink);
                                if (null != deepLink) {
                                    MediaSourceExposureReport.reportDeepLink(deepLink);
                                }
                            }
                        })
                        .addOnFailureListener(activity, new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                LinkEventLogger.reportOriginalInfo(false, From.firebase, "fail");
                                disableFirebase();
                            }
                        });
            }
        } catch (Throwable t) {
            // Any throw from prefs or Firebase disables further attempts instead of reaching the
            // caller.
            markDisabled();
        }

    }

    private static void markDisabled() {
        firebaseDisabled = true;
    }
}
