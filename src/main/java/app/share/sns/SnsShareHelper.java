/*
 * Shares a finished template video or image to social apps and records analytics for each attempt.
 * A caller builds it with an Activity, sets the album video and ttid, may call buildShareLink so
 * the short-link service replaces the two share URLs, and may call fetchShareWords to load
 * per-network captions that are then passed into the share methods. Each share method checks that
 * the target app is installed, builds a caption plus link, hands off through ShareUtils, an
 * explicit Intent or the c.g.a.a.a request classes, then logs events through trackShareResult and
 * trackMediaShare. The activity, both URLs, the album video and the ttid are instance state shared
 * by the share paths.
 */
package app.share.sns;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import app.utils.BuildConfig;
import app.utils.FileUriUtil;
import app.core.base.context.AppContext;
import app.http.ApiClient;
import app.http.RequestSigner;
import app.apkinfo.Analytics;
import app.main.module.template.R;
import app.template.api.TemplateApi;

import c.g.a.a.a.f_2;
import c.g.a.a.a.j.h_2;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.entity.TemplateShareWordEntity;
import com.dordeno.dorritro.model.TemplateAlbumVideoModel;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.video.share.ShareUtils;
import com.lorlavia.mobile.common.service.shortlink.IBuildShortLinkService;
import com.selterel.garvotia.module.service.setting.IModuleSettingService;
import com.selterel.garvotia.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Observer;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SnsShareHelper {
    /**
     * Context for package lookups, resources, toasts and launching share activities; the Facebook
     * and WhatsApp paths cast it to FragmentActivity, so it must be one for those.
     */
    private Activity activity;
    private TemplateAlbumVideoModel albumVideo;
    /**
     * Fallback link used by the share methods when a caption or shareUrl is empty; replaced only
     * by updateShareUrls.
     */
    private String defaultShareUrl = "https://play.app.goo.gl/?link=https://play.google.com/store/apps/details?id=com.example.clipmaker%26referrer%3Dpid%253dtemplate_finish_share%2526c%253dtemplate%2526af_adset%253d<ttid>%2526af_dp%253dtodocode%253d630006*ttid%253d<ttid>";
    /**
     * Link appended to captions; it starts equal to the default and is reassigned only in
     * updateShareUrls.
     */
    private String shareUrl = defaultShareUrl;
    /**
     * Template ttid reported with each App_Media_share event; null until setTemplateTtid is
     * called.
     */
    private String templateTtid;

    public SnsShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns false only when getPackageInfo throws NameNotFoundException; any other outcome
     * counts as installed.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager packageManager = this.activity.getPackageManager();
        boolean installed = true;
        try {
            packageManager.getPackageInfo(packageName, 134217728);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Receives both links from the short-link service; an empty url makes shareUrl equal the new
     * default, so ("d", "") leaves both fields "d".
     */
    private void updateShareUrls(String defaultUrl, String url) {
        this.defaultShareUrl = defaultUrl;
        this.shareUrl = TextUtils.isEmpty(url) ? this.defaultShareUrl : url;
    }

    /**
     * Logs Profile_Playpage_Share with the network name and the album video's template id and
     * title; setAlbumVideo must be called first, since a null albumVideo throws
     * NullPointerException here.
     */
    private void trackShareResult(String result, String sns, String error) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sns", sns);
        hashMap.put("template_id", this.albumVideo.getTemplateId());
        hashMap.put("template_name", this.albumVideo.getTemplateTitle());
        Analytics.getInstance().onKVEvent(this.activity, "Profile_Playpage_Share", hashMap);
    }

    /**
     * Logs App_Media_share with the channel and ttid under the application context rather than the
     * activity.
     */
    private void trackMediaShare(String channel) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("channel", channel);
        hashMap.put("from", "localTemplateVideo");
        hashMap.put("ttid", this.templateTtid);
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "App_Media_share", hashMap);
    }

    /**
     * Requests the share captions for a template or group and delivers the wrapped entity to the
     * given observer on the main thread. Empty codes are left out of the body, and if the setting
     * service is absent the lang key is omitted.
     */
    public void fetchShareWords(String templateCode, String groupCode, Observer<MiddleBaseDataWrapper<TemplateShareWordEntity>> observer) {
        JSONObject params = new JSONObject();
        try {
            // Country is fixed, so the language becomes "en_IN" when the service reports "en".
            params.put("country", "IN");
            IModuleSettingService settingService = ModuleServiceMgr.getService(IModuleSettingService.class);
            if (settingService != null) {
                params.put("lang", settingService.getCommunityLanguage(AppContext.getContext()) + "_IN");
            }
            if (!TextUtils.isEmpty(templateCode)) {
                params.put("templateCode", templateCode);
            }
            if (!TextUtils.isEmpty(groupCode)) {
                params.put("groupCode", groupCode);
            }
        } catch (JSONException e) {
            // On a JSON failure the method returns without subscribing, so the observer receives
            // no callback at all.
            e.printStackTrace();
            return;
        }
        Observable observable;
        try {
            // Start time is captured once for the retry window: on each error the retry signal
            // waits 3 s, then resubscribes only if under 10 s have passed since this moment; when
            // that check fails the signal stops and the stream completes instead of erroring.
            // Requests that fail quickly therefore get about three retries, at roughly 3, 6 and 9
            // s.
            final long currentTimeMillis = System.currentTimeMillis();
            // Responses arriving more than 10 seconds after the request are dropped
            observable = ApiClient.create(TemplateApi.class, "/api/rest/tc/getShareWord")
                    .getShareWord(RequestSigner.build("/api/rest/tc/getShareWord", params))
                    .retryWhen(upstream -> upstream.delay(3L, TimeUnit.SECONDS)
                            .takeWhile(item -> Math.abs(System.currentTimeMillis() - currentTimeMillis) < 10000L));
        } catch (Exception e) {
            // Failures while building the request reach the observer's onError instead of being
            // thrown to the caller.
            observable = Observable.error(e);
        }
        // Work runs on Schedulers.io() and is observed on AndroidSchedulers.mainThread().
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Asks the short-link service for share content tied to this template's ttid, and its callback
     * rewrites both URLs through updateShareUrls. Without the service the URLs keep their current
     * values.
     */
    public void buildShareLink(String templateCode) {
        IBuildShortLinkService shortLinkService = ModuleServiceMgr.getService(IBuildShortLinkService.class);
        if (shortLinkService != null) {
            // Debug and test builds read a separate config key from release builds.
            shortLinkService.buildShareContentWithConfig(0, (BuildConfig.debugMode || BuildConfig.testMode) ? "debug_l_temp_share_config_v_4_3_2" : "RELEASE_L_TEMP_SHARE_CONFIG_V_4_3_2",
                    (defaultUrl, url) -> updateShareUrls(defaultUrl, url),
                    Collections.singletonList(new Pair<>("ttid", templateCode)).iterator());
        }
    }

    public void setAlbumVideo(TemplateAlbumVideoModel templateAlbumVideoModel) {
        this.albumVideo = templateAlbumVideoModel;
    }

    public void setTemplateTtid(String ttid) {
        this.templateTtid = ttid;
    }

    public void shareToOthers(String videoPath, TemplateShareWordEntity shareInfo) {
        if (!TextUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            ShareUtils.shareFile(this.activity, file, videoPath.endsWith(".mp4") ? "video/*" : "image/*", this.activity.getResources().getString(R.string.str_setting_share), shareInfo == null ? "" : shareInfo.getOther(), this.shareUrl);
            trackShareResult("success", "others", "");
            trackMediaShare("other");
        }
    }

    public void shareToFacebook(String filePath, TemplateShareWordEntity shareInfo) {
        if (!isAppInstalled("com.facebook.katana")) {
            // Reuses the WhatsApp-not-installed text by swapping this app's name into it.
            String string = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.j(this.activity, string.replace("WhatsApp", "facebook"), 0);
            return;
        }
        String shareWord = shareInfo == null ? "" : shareInfo.getFacebookShareText();
        // A non-empty caption is paired with shareUrl; an empty caption sends defaultShareUrl
        // instead.
        ShareUtils.shareToFacebook((FragmentActivity) this.activity, shareWord, TextUtils.isEmpty(shareWord) ? this.defaultShareUrl : this.shareUrl, filePath, new ShareListener() {
            @Override
            public void onShareCanceled(int snsType) {
            }

            @Override
            public void onShareFailed(int snsType, int errorCode, String errorMsg) {
                // Only the failure callback logs; cancel, finish and success are ignored.
                SnsShareHelper.this.trackShareResult("fail", "facebook", errorMsg);
            }

            @Override
            public void onShareFinish(int snsType) {
            }

            @Override
            public void onShareSuccess(int snsType) {
            }
        });
        // Logged as soon as the hand-off call returns, apart from whatever the listener later
        // reports.
        trackShareResult("success", "facebook", "");
        trackMediaShare("facebook");
    }

    public void shareToWhatsapp(String filePath, TemplateShareWordEntity shareInfo) {
        // Returns silently when no activity was supplied.
        if (this.activity == null) {
            return;
        }
        if (!isAppInstalled("com.whatsapp")) {
            ToastUtils.e(R.string.str_about_us_not_whatsapp);
            return;
        }
        // Same link rule as Facebook: an empty caption means the default link.
        String shareWord = shareInfo == null ? "" : shareInfo.getWhatsappShareText();
        ShareUtils.shareWithService(filePath, shareWord, TextUtils.isEmpty(shareWord) ? this.defaultShareUrl : this.shareUrl, (FragmentActivity) this.activity, new ShareListener() {
            @Override
            public void onShareCanceled(int snsType) {
            }

            @Override
            public void onShareFailed(int snsType, int errorCode, String errorMsg) {
            }

            @Override
            public void onShareFinish(int snsType) {
            }

            @Override
            public void onShareSuccess(int snsType) {
                // The media-share event waits for the success callback, while the playpage event
                // below is logged right after hand-off.
                SnsShareHelper.this.trackMediaShare("whatsapp");
            }
        });
        trackShareResult("success", "whatsapp", "");
    }

    /**
     * Posts to the Instagram feed through an Intent limited to the Instagram package, carrying the
     * file Uri as data and stream plus a caption.
     */
    public void shareToInstagramFeed(String videoPath, TemplateShareWordEntity shareInfo) {
        if (!TextUtils.isEmpty(videoPath)) {
            if (!isAppInstalled("com.instagram.android")) {
                String string = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
                ToastUtils.j(this.activity, string.replace("WhatsApp", "Instagram"), 0);
                return;
            }
            String insNewShareText = shareInfo == null ? "" : shareInfo.getInsNewShareText();
            // With caption "Try" and shareUrl "L" the text is "Try L"; a missing shareInfo gives "
            // L" with a leading space, and only an empty shareUrl falls back to the default link.
            String shareText = !TextUtils.isEmpty(this.shareUrl) ? insNewShareText + " " + this.shareUrl : this.defaultShareUrl;
            Uri uri = FileUriUtil.getUriForPath(this.activity, videoPath);
            String mimeType = videoPath.endsWith(".mp4") ? "video/*" : "image/*";
            Intent intent = new Intent("com.instagram.share.ADD_TO_FEED");
            intent.setPackage("com.instagram.android");
            intent.setDataAndType(uri, mimeType);
            intent.setFlags(1);
            intent.putExtra("android.intent.extra.STREAM", uri);
            if (!TextUtils.isEmpty(shareText)) {
                intent.putExtra("android.intent.extra.TEXT", shareText);
            }
            // If no activity resolves the Intent, the attempt is logged as a failure with reason
            // no install even though the package check passed.
            if (this.activity.getPackageManager().resolveActivity(intent, 0) != null) {
                this.activity.startActivityForResult(intent, 0);
                trackShareResult("success", "InsFeed", "");
                trackMediaShare("InsFeed");
                return;
            }
            trackShareResult("fail", "InsFeed", "no install");
        }
    }

    /**
     * Posts to an Instagram story; unlike the feed path the Intent sets no package, so any
     * activity handling the story action may resolve it.
     */
    public void shareToInstagram(String videoPath, TemplateShareWordEntity shareInfo) {
        if (!TextUtils.isEmpty(videoPath)) {
            if (!isAppInstalled("com.instagram.android")) {
                String string = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
                ToastUtils.j(this.activity, string.replace("WhatsApp", "Instagram"), 0);
                return;
            }
            String insShareText = shareInfo == null ? "" : shareInfo.getInsShareText();
            // Same caption rule as the feed path, using the story caption.
            String shareText = !TextUtils.isEmpty(this.shareUrl) ? insShareText + " " + this.shareUrl : this.defaultShareUrl;
            String mimeType = videoPath.endsWith(".mp4") ? "video/*" : "image/*";
            Uri uri = FileUriUtil.getUriForPath(this.activity, videoPath);
            Intent intent = new Intent("com.instagram.share.ADD_TO_STORY");
            intent.setDataAndType(uri, mimeType);
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(1);
            if (!TextUtils.isEmpty(shareText)) {
                intent.putExtra("android.intent.extra.TEXT", shareText);
            }
            if (this.activity.getPackageManager().resolveActivity(intent, 0) != null) {
                this.activity.startActivityForResult(intent, 0);
                trackShareResult("success", "Instagram", "");
                trackMediaShare("Instagram");
                return;
            }
            trackShareResult("fail", "Instagram", "no install");
        }
    }

    /**
     * Builds a request from the c.g.a.a.a classes when either checked package is installed; url is
     * the local media path placed in that request, and an empty one does nothing.
     */
    public void shareToTiktok(String url, TemplateShareWordEntity shareInfo) {
        if (!TextUtils.isEmpty(url)) {
            if (isAppInstalled("com.zhiliaoapp.musically") || isAppInstalled("com.ss.android.ugc.trill")) {
                c.g.a.a.a.h.a_2 tiktokApi = f_2.a(this.activity);
                c.g.a.a.a.n.a_2.a_3 request = new c.g.a.a.a.n.a_2.a_3();
                ArrayList<String> paths = new ArrayList<>();
                paths.add(url);
                c.g.a.a.a.j.f_2 mediaContent = new c.g.a.a.a.j.f_2();
                boolean isVideo = url.endsWith(".mp4");
                // A missing or empty TikTok caption falls back to defaultShareUrl alone; otherwise
                // caption and shareUrl are joined with a space, so "Wow" and "L" give "Wow L".
                String tiktokShareText = (shareInfo == null || TextUtils.isEmpty(shareInfo.getTiktokShareText())) ? this.defaultShareUrl : shareInfo.getTiktokShareText() + " " + this.shareUrl;
                if (TextUtils.isEmpty(tiktokShareText)) {
                    // Used only if the default link is also empty.
                    tiktokShareText = "clipmaker2";
                }
                // The .mp4 suffix picks an h_2 holder for the path list, otherwise an e_2 holder.
                if (isVideo) {
                    h_2 videoObject = new h_2();
                    videoObject.h = paths;
                    mediaContent.b = videoObject;
                } else {
                    c.g.a.a.a.j.e_2 imageObject = new c.g.a.a.a.j.e_2();
                    imageObject.h = paths;
                    mediaContent.b = imageObject;
                }
                request.g = mediaContent;
                ArrayList<String> hashTags = new ArrayList<>();
                // The whole caption goes in as a single entry of the list set on field f.
                hashTags.add(tiktokShareText);
                request.f = hashTags;
                tiktokApi.e(request);
                // Success is logged once the request is passed to e, without waiting for any
                // reply.
                trackShareResult("success", "tiktok", "");
                trackMediaShare("tiktok");
                return;
            }
            // Reached only when neither package is installed.
            String string = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
            ToastUtils.j(this.activity, string.replace("WhatsApp", "Tiktok"), 0);
        }
    }

    /**
     * Sends to Helo with an explicit SEND Intent aimed at one named activity inside the
     * app.buzz.share package.
     */
    public void shareToHelo(String videoPath, TemplateShareWordEntity shareInfo) {
        if (!TextUtils.isEmpty(videoPath)) {
            if (!isAppInstalled("app.buzz.share")) {
                String string = this.activity.getResources().getString(R.string.str_about_us_not_whatsapp);
                ToastUtils.j(this.activity, string.replace("WhatsApp", "Helo"), 0);
                return;
            }
            String heloShareText = shareInfo == null ? "" : shareInfo.getHeloShareText();
            // Caption rule matches the Instagram paths.
            String shareText = !TextUtils.isEmpty(this.shareUrl) ? heloShareText + " " + this.shareUrl : this.defaultShareUrl;
            String mimeType = videoPath.endsWith(".mp4") ? "video/*" : "image/*";
            Uri uri = FileUriUtil.getUriForPath(this.activity, videoPath);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setClassName("app.buzz.share", "com.ss.android.buzz.proxy.MediaIntentReceiveActivity");
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.setType(mimeType);
            if (!TextUtils.isEmpty(shareText)) {
                intent.putExtra("android.intent.extra.TEXT", shareText);
            }
            intent.addFlags(1);
            // When resolveActivity returns null, for instance if that activity class is absent,
            // the attempt is logged as a failure with reason no install.
            if (this.activity.getPackageManager().resolveActivity(intent, 0) != null) {
                this.activity.startActivityForResult(intent, 0);
                trackShareResult("success", "Helo", "");
                trackMediaShare("Helo");
                return;
            }
            trackShareResult("fail", "Helo", "no install");
        }
    }
}
