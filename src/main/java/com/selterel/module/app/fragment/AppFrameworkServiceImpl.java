package com.selterel.module.app.fragment;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.core.base.context.AppContext;
import app.log.Logger;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;
import app.utils.SpUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.installreferrer.GoogleInstallReferrerDetail;
import com.selterel.garvotia.module.service.IAppFrameworkService;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The app framework service: the Play install referrer (asked once, on the first launch, and kept
 * as JSON of its query parameters: campaign, adset, extra, todocode, usertype ...), app link data
 * and the push tags.
 */
@RouteNode(branch = @RouteBranch(name = "com.selterel.module.app.fragment.RouterAppNoLazyFramework"), leafType = LeafType.SERVICE)
public class AppFrameworkServiceImpl implements IAppFrameworkService {
    private static final String TAG = "AppFrameworkService";
    /**
     * Set only after Play answers OK, so a failed or unavailable request is tried again on a later
     * launch.
     */
    private static final String KEY_REQUESTED = "sp_key_gp_install_referrer_requested";
    private static final String KEY_REFERRER = "sp_key_gp_install_referrer_json";
    /**
     * Only saveReferrer writes this key, and removeIf never touches it, so it keeps the referrer
     * as last saved.
     */
    private static final String KEY_REFERRER_BACKUP = "sp_key_gp_install_referrer_json_backup";
    /** Written by InstallReferrerReceiver from the install broadcast. */
    private static final String KEY_BROADCAST_REFERRER = "googlePlayRefer";
    private static final String KEY_PUSH_TAGS = "sp_key_framework_push_tags";

    /**
     * The in-memory order-keeping copy of the tags; every method that touches it is synchronized
     * on this instance.
     */
    private final Set<String> pushTags = new LinkedHashSet<>();

    @Override
    public void onCreate() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRelease() {
    }

    /** Images load through Glide, which needs no set-up at start. */
    @Override
    public void initFresco(Context context) {
    }

    /** The query parameters of an app link are kept like install referrer data. */
    @Override
    public void onReceiveAppLinkData(Uri data) {
        // Links without a query are ignored, so they never overwrite stored referrer data.
        if (data == null || TextUtils.isEmpty(data.getQuery())) {
            return;
        }
        // The still-encoded query is passed because saveReferrer URL-decodes each name and value
        // itself; passing the decoded query would decode it twice.
        saveReferrer(data.getEncodedQuery());
    }

    /** True when the app was installed from a link a user shared. */
    @Override
    public boolean isReferrerInvited() {
        JSONObject json = getInstallReferrerJSONObjectBackUp();
        return json != null && "share".equalsIgnoreCase(json.optString("mediaSource"));
    }

    @Override
    public void firstLaunchNeedRequestGpInstallReferrer(final GoogleInstallReferrerListener listener) {
        final Context context = AppContext.getContext();
        // Once a request has succeeded, this returns without calling the listener at all.
        if (SpUtils.getBoolean(context, KEY_REQUESTED, false)) {
            return;
        }
        // The referrer of the install broadcast, when one came, is kept until Play answers.
        String broadcastReferrer = SpUtils.getString(context, KEY_BROADCAST_REFERRER, null);
        if (!TextUtils.isEmpty(broadcastReferrer)) {
            // Saved straight away so the broadcast data is stored even if the Play callback never
            // comes; a later save replaces it completely.
            saveReferrer(broadcastReferrer);
        }
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        try {
            client.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    GoogleInstallReferrerDetail detail = new GoogleInstallReferrerDetail();
                    // On OK the Play details are read. If reading them throws, this code leaves
                    // the fields unset, and the request is still marked done.
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        try {
                            ReferrerDetails details = client.getInstallReferrer();
                            detail.installReferrer = details.getInstallReferrer();
                            detail.referrerClickTimestampSeconds = details.getReferrerClickTimestampSeconds();
                            detail.installBeginTimestampSeconds = details.getInstallBeginTimestampSeconds();
                        } catch (Exception e) {
                            Logger.error(TAG, "getInstallReferrer", e);
                        }
                        SpUtils.putBoolean(context, KEY_REQUESTED, true);
                    } else {
                        // Any other response code falls back to the broadcast referrer and leaves
                        // the request unmarked, so it runs again on the next launch.
                        detail.installReferrer = SpUtils.getString(context, KEY_BROADCAST_REFERRER, null);
                    }
                    client.endConnection();
                    finish(detail, listener);
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        } catch (Exception e) {
            // startConnection failing means no Play data; the broadcast value is reported instead.
            Logger.error(TAG, "install referrer not available", e);
            GoogleInstallReferrerDetail detail = new GoogleInstallReferrerDetail();
            detail.installReferrer = SpUtils.getString(context, KEY_BROADCAST_REFERRER, null);
            finish(detail, listener);
        }
    }

    private void finish(GoogleInstallReferrerDetail detail, GoogleInstallReferrerListener listener) {
        // A non-empty referrer is saved again here, so the stored JSON matches what the listener
        // receives.
        if (!TextUtils.isEmpty(detail.installReferrer)) {
            saveReferrer(detail.installReferrer);
        }
        if (listener != null) {
            listener.onReferrerResponse(detail);
        }
    }

    /** Keeps the parameters of a query string as the referrer JSON and its backup. */
    private synchronized void saveReferrer(String query) {
        // A new object is built each time, so the previous referrer JSON is replaced rather than
        // merged.
        JSONObject json = new JSONObject();
        try {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                // eq > 0 drops pairs with no '=' or an empty name, and a repeated name keeps its
                // last value. For example, a=1&b&=2&c=x%20y gives {a:"1", c:"x y"}.
                if (eq > 0) {
                    json.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (Exception e) {
            // A decoding error, such as a malformed % escape, drops the whole query and leaves the
            // stored JSON unchanged.
            Logger.error(TAG, "bad referrer " + query, e);
            return;
        }
        Context context = AppContext.getContext();
        SpUtils.putString(context, KEY_REFERRER, json.toString());
        SpUtils.putString(context, KEY_REFERRER_BACKUP, json.toString());
    }

    /**
     * Works on the working copy only. The stored text must equal value exactly, and value is never
     * null because both callers build or check it.
     */
    private synchronized void removeIf(String key, String value) {
        JSONObject json = getInstallReferrerJSONObject();
        if (json == null) {
            return;
        }
        boolean changed = false;
        if (value.equals(json.optString(key))) {
            json.remove(key);
            changed = true;
        }
        if ("todocode".equals(key) && json.optString("extra").contains("todocode=" + value)) {
            json.remove("extra");
            changed = true;
        }
        // Preferences are written only when something was removed.
        if (changed) {
            SpUtils.putString(AppContext.getContext(), KEY_REFERRER, json.toString());
        }
    }

    /** A todo of the referrer is run once: it is dropped from the referrer JSON (not the backup). */
    @Override
    public void removeGoogleReferTodoCode(int todoCode) {
        removeIf("todocode", String.valueOf(todoCode));
    }

    @Override
    public void removeGoogleReferUserType(String userType) {
        if (userType != null) {
            removeIf("usertype", userType);
        }
    }

    @Override
    public JSONObject getInstallReferrerJSONObject() {
        return read(KEY_REFERRER);
    }

    @Override
    public JSONObject getInstallReferrerJSONObjectBackUp() {
        return read(KEY_REFERRER_BACKUP);
    }

    private static JSONObject read(String key) {
        String text = SpUtils.getString(AppContext.getContext(), key, null);
        // Missing, empty or unparsable text all give null, so callers must check for null.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The push tags of this device, kept for the push registration. */
    @Override
    public synchronized void setPushTags(Set<String> tags) {
        // Replaces rather than merges: the stored set becomes exactly the given tags, and null
        // clears them all.
        pushTags.clear();
        if (tags != null) {
            pushTags.addAll(tags);
        }
        // A copy is handed over so later changes to pushTags cannot alter the set given to
        // preferences.
        SpUtils.putStringSet(AppContext.getContext(), KEY_PUSH_TAGS, new LinkedHashSet<>(pushTags));
    }

    @Override
    public synchronized void removePushTags(Set<String> tags) {
        pushTags.clear();
        // The set is reloaded from preferences first, so removal works from the saved tags even on
        // an instance where setPushTags was never called.
        pushTags.addAll(SpUtils.getStringSet(AppContext.getContext(), KEY_PUSH_TAGS, new HashSet<String>()));
        if (tags != null) {
            // Tags that are not present are ignored, and null removes nothing but still rewrites
            // the stored set.
            pushTags.removeAll(new HashSet<>(tags));
        }
        SpUtils.putStringSet(AppContext.getContext(), KEY_PUSH_TAGS, new LinkedHashSet<>(pushTags));
    }
}
