/*
 * Builds and launches share actions for video links: a generic Android chooser, a Facebook link
 * dialog, and a WhatsApp share routed through ShareService. When the caller passes an empty URL,
 * each path uses a fallback link and appends the region tag from IModuleSettingService as a
 * language query value, or an empty string when that service isn't registered. The Facebook and
 * WhatsApp paths do nothing at all if ShareService is unavailable. Their results are shown as
 * toasts and then passed to the caller's ShareListener, which may be null.
 */
package com.dordeno.dorritro.home.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.core.base.context.AppContext;
import shared.module.main.home.R;
import app.share.sns.ShareListener;
import share.api.ShareCallbackUtils;
import share.api.SnsShareCallback;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.share.api.ShareService;
import com.dordeno.share.api.config.ShareParamsConfig;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.video.share.Starter;
import com.selterel.garvotia.module.service.setting.IModuleSettingService;
import com.selterel.widget.loadingview.LoadingView;

public class ShareUtils {
    /**
     * MIME type handed to Intent.setType, so the chooser offers apps that declare they accept
     * video content.
     */
    public static final String VIDEO_TYPE = "video/*";
    /**
     * Fallback base for the chooser text; "?language=" plus the region tag is appended when no URL
     * is given.
     */
    private static final String HYBRID_SHARE_URL = "http://share.example/web/video-compose/dist/index.html#/";

    /**
     * Same as shareWithChooser with the MIME type fixed to VIDEO_TYPE.
     */
    public static void shareVideo(Context context, String title, String txt, String url) {
        shareWithChooser(context, VIDEO_TYPE, title, txt, url);
    }

    public static void shareWithChooser(Context context, String type, String title, String txt, String url) {
        IModuleSettingService settingService = ModuleServiceMgr.getService(IModuleSettingService.class);
        String region = (null != settingService) ? settingService.getTag(context) : "";

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,
                (TextUtils.isEmpty(txt) ? context.getResources().getString(R.string.str_share_whatsapp_title) : txt) + " " +
                        (TextUtils.isEmpty(url) ? HYBRID_SHARE_URL + "?language=" + region : url)
        );
        intent.setType(type);
        Intent choiceIntent = Intent.createChooser(intent, title);
        // The raw intent is resolved, not the chooser; if no app handles it, nothing is started
        // and no message is shown, so startActivity never throws ActivityNotFoundException here.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(choiceIntent);
        }
    }

    /**
     * Opens the Facebook ShareDialog with txt as the quote and the link as content URL; the
     * outcome comes back through the FacebookCallback registered below.
     */
    public static void shareToFacebook(final FragmentActivity activity, final String txt, String shareUrl, final ShareListener shareListener) {
        IModuleSettingService settingService = ModuleServiceMgr.getService(IModuleSettingService.class);
        String region = (null != settingService) ? settingService.getTag(activity) : "";
        ShareService shareService = ModuleServiceMgr.getService(ShareService.class);
        if (shareService != null) {
            // An empty shareUrl is replaced by a fixed link whose language value is the region
            // tag.
            String shareUrl2 = TextUtils.isEmpty(shareUrl) ? "http://video-share.example/web/video-compose/dist/index.html#/share/0x0100000000080058?language="
                    + region : shareUrl;
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setQuote(txt)
                    .setContentUrl(Uri.parse(shareUrl2))
                    .build();
            // A new CallbackManager is created on every call and exists only to register the
            // dialog callback.
            CallbackManager callbackManager = CallbackManager.Factory.create();
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    // Formats the share-success string with "Facebook", then reports sns type 28
                    // to the listener.
                    Toast.makeText(activity, String.format(AppContext.getContext().getResources().getString(R.string.str_share_success), "Facebook"), Toast.LENGTH_LONG).show();
                    if (null != shareListener) {
                        shareListener.onShareSuccess(28);
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException error) {
                    String message = AppContext.getContext().getResources().getString(R.string.str_share_failed_no_whatsapp);
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    if (null != shareListener) {
                        // Failure is reported with sns type 28, error code 0 and the exception's
                        // message.
                        shareListener.onShareFailed(28, 0, error.getMessage());
                    }
                }
            });
            shareDialog.show(content);
        }
    }

    /**
     * Content and link are joined by a single space into one text param, sent with sns type 32.
     */
    public static void shareToWhatsApp(final String content, String shareUrl, final FragmentActivity activity, final ShareListener shareListener) {
        IModuleSettingService settingService = ModuleServiceMgr.getService(IModuleSettingService.class);
        String region = (null != settingService) ? settingService.getTag(activity) : "";
        ShareService shareService = ModuleServiceMgr.getService(ShareService.class);
        if (shareService != null) {
            String shareUrl2 = TextUtils.isEmpty(shareUrl) ? "http://video-share.example/web/video-compose/dist/index.html#/share/0x0100000000080058?language="
                    + region : shareUrl;
            ShareParamsConfig params = new ShareParamsConfig()
                    .setmShareSnsType(32)
                    .setmShareContent(content + " " + shareUrl2);
            // The loading dialog opened here is closed only in onShareFinish.
            LoadingView.showDialog(activity);
            shareService.share(activity, params, new SnsShareCallback() {
                @Override
                public void onShareFailed(int snsType, int errorCode, String errorMsg) {
                    String message;
                    // Error code -1 selects a separate message string; any other code formats the
                    // generic failure string with "WhatsApp".
                    if (errorCode == -1) {
                        message = AppContext.getContext().getResources().getString(R.string.str_share_failed_no_whatsapp);
                    } else {
                        message = String.format(AppContext.getContext().getResources().getString(R.string.str_share_fail), "WhatsApp");
                    }
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    if (null != shareListener) {
                        shareListener.onShareFailed(snsType, errorCode, errorMsg);
                    }
                }

                @Override
                public void onShareCanceled(int snsType) {
                    if (null != shareListener) {
                        shareListener.onShareCanceled(snsType);
                    }
                }

                @Override
                public void onShareFinish(int snsType) {
                    LoadingView.dismissDialog();
                    if (null != shareListener) {
                        shareListener.onShareFinish(snsType);
                    }
                }

                @Override
                public void onShareSuccess(int snsType) {
                    // Success goes through ToastUtils rather than a plain Toast, with "WhatsApp"
                    // filled into the success string.
                    ToastUtils.showMessageToast(activity, String.format(AppContext.getContext().getResources().getString(R.string.str_share_success), "WhatsApp"));
                    if (null != shareListener) {
                        shareListener.onShareSuccess(snsType);
                    }
                }

                @Override
                public Starter getStarter() {
                    // Delegates to ShareCallbackUtils, passing this callback object itself.
                    return ShareCallbackUtils.getCallback(this);
                }
            });
        }
    }

}
