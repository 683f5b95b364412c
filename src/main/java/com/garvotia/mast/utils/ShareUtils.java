/*
 * Shares a finished media file to other apps in three ways: a system chooser intent
 * (`shareWithChooser`, also reached through `shareMedia`), the Facebook SDK share dialog
 * (`shareToFacebook`) and a module-provided `ShareService` (`shareViaService`). When no url is
 * given, each way appends a default link whose language query comes from the settings service's
 * tag. The two SDK ways take their caption from `resolveShareText`, report results to the
 * `ShareCallback` passed in and show toasts. No state is kept between calls.
 */
package com.garvotia.mast.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import app.remoteconfig.RemoteConfigManager;
import app.share.callback.ShareCallback;

import app.core.base.context.AppContext;
import app.utils.BuildConfig;
import app.social.share.listener.ShareListeners;
import app.social.share.listener.ShareResultListener;
import app.sns.share.R;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.dordeno.share.api.ShareService;
import com.dordeno.share.api.config.ShareParamsConfig;
import com.dordeno.share.api.config.ShareStream;
import com.dordeno.share.api.config.ShareStreamType;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.jallarix.sns.utils.AppCompatUtil;
import com.selterel.garvotia.module.service.setting.IModuleSettingService;
import com.selterel.widget.loadingview.LoadingView;
import com.garvotia.mast.bean.MastShareBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

    public static final String VIDEO_MIME_TYPE = "video/*";
    public static final String IMAGE_MIME_TYPE = "image/*";

    /**
     * Returns the given text unchanged when it is non-empty. Otherwise it starts from the
     * `str_share_whatsapp_title` resource. It then replaces that with the `shareText` of a
     * `MastShareBean` parsed from remote config, but only when that value is non-empty.
     * `BuildConfig.DEBUG` picks the debug or release key name. Example: null input with remote
     * JSON that lacks `shareText` gives the resource string.
     */
    private static String resolveShareText(String originShareText) {
        String shareText = originShareText;

        if (TextUtils.isEmpty(shareText)) {
            shareText = AppContext.get().getResources().getString(R.string.str_share_whatsapp_title);
            try {
                RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
                String jsonShareStr = remoteConfigManager.getString2(BuildConfig.DEBUG ? "debug_mast_share_v_3_5_0" : "RELEASE_MAST_SHARE_V_3_5_0");
                if (jsonShareStr != null && !jsonShareStr.isEmpty()) {
                    MastShareBean bean = new Gson().fromJson(jsonShareStr, MastShareBean.class);
                    if (bean != null && !TextUtils.isEmpty(bean.getShareText())) {
                        shareText = bean.getShareText();
                    }
                }
            } catch (Throwable throwable) {
                // do nothing since we already provided fallback value.
            }
        }

        return shareText;
    }

    /**
     * Finds a content URI for a video in up to three steps, each running only while `uri` is still
     * null. First it looks up the file's row in the external video `MediaStore` by absolute path
     * and appends the row id to the media base URI. If there is no row, it inserts one with `DATA`
     * set to the path. If the insert returns null, it falls back to a `FileProvider` URI under the
     * authority "<package>.provider".
     */
    private static Uri getVideoUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=?",
                new String[]{filePath}, null);
        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/video/media");
                uri = Uri.withAppendedPath(baseUri, "" + id);
            }
            // The cursor is closed whether or not a row matched.
            cursor.close();
        }
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, filePath);
            uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (uri == null) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        }
        return uri;
    }

    /**
     * Builds an `ACTION_SEND` intent with the file as `EXTRA_STREAM` and text plus a link as
     * `EXTRA_TEXT`, then wraps it in a chooser titled `title`. On N and above the file is sent as
     * a content URI: videos go through `getVideoUri` and all other types through `FileProvider`.
     * `FLAG_GRANT_READ_URI_PERMISSION` lets the receiving app open it. Older versions pass a plain
     * file URI.
     */
    public static void shareWithChooser(Context context, File file, String shareType, String title, String text, String url) {
        IModuleSettingService settingService = ModuleServiceMgr.getService(IModuleSettingService.class);
        // With no settings service the tag is empty, so the default link ends in an empty language
        // value.
        String tag = settingService != null ? settingService.getTag(context) : "";

        Intent shareIt = new Intent(Intent.ACTION_SEND);
        Uri self;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (VIDEO_MIME_TYPE.equals(shareType)) {
                self = getVideoUri(context, file);
            } else {
                self = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            }
            shareIt.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            self = Uri.fromFile(file);
        }
        String string = TextUtils.isEmpty(text) ? context.getResources().getString(R.string.str_share_whatsapp_title) : text;
        shareIt.putExtra(Intent.EXTRA_STREAM, self);
        // Text and link are joined with one space. Example: empty text, null url and tag "en" give
        // the title resource, a space, then the default link ending in "language=en".
        shareIt.putExtra(Intent.EXTRA_TEXT, string + " " + (TextUtils.isEmpty(url) ?
                "http://hybrid.alpha.example/web/video-compose/dist/index.html#/?language=" + tag :
                url));
        shareIt.setType(shareType);
        Intent intent = Intent.createChooser(shareIt, title);
        // The check runs on the inner send intent. If no app handles the MIME type, nothing starts
        // and the caller is not told.
        if (shareIt.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
    
    /**
     * Returns without doing anything when the activity is null or no `ShareService` is registered;
     * only the service's presence gates this path, and the dialog itself comes from the Facebook
     * SDK. `shareFilePath` must be non-null because `endsWith` is called on it directly.
     */
    public static void shareToFacebook(final FragmentActivity activity, String originShareText, String url, final String shareFilePath, final ShareCallback shareResultListener) {
        if (activity == null) {
            return;
        }

        IModuleSettingService settingService = ModuleServiceMgr.getService(IModuleSettingService.class);
        String tag = settingService != null ? settingService.getTag(activity) : "";

        ShareService service = ModuleServiceMgr.getService(ShareService.class);
        if (service != null) {
            String shareLink = TextUtils.isEmpty(url) ? "http://hybrid.beta.example/web/video-compose/dist/index.html#/share/0x0100000000080058?language=" + tag : url;

            // The combined text and link are used both as the content description or photo caption
            // and as the hashtag.
            String shareText = resolveShareText(originShareText) + " " + shareLink;
            
            ShareContent content;
            // The content kind is chosen only by a case-sensitive ".mp4" suffix. Example:
            // "clip.mp4" becomes video content, while "clip.MP4" or any image becomes a
            // single-photo share.
            if (shareFilePath.endsWith(".mp4")) {
                Uri contentUri = AppCompatUtil.getUriForFileOnNougat(AppContext.get(), shareFilePath);
                ShareVideo shareVideo = new ShareVideo.Builder()
                        .setLocalUrl(contentUri)
                        .build();
                content = new ShareVideoContent.Builder()
                        .setVideo(shareVideo)
                        .setContentDescription(shareText)
                        .setShareHashtag(new ShareHashtag.Builder().setHashtag(shareText).build())
                        .build();
            } else {
                Uri contentUri = AppCompatUtil.getUriForFileOnNougat(AppContext.get(), shareFilePath);
                SharePhoto sharePhoto = new SharePhoto.Builder().setImageUrl(contentUri)
                        .setCaption(shareText)
                        .build();
                List<SharePhoto> photos = new ArrayList<>();
                photos.add(sharePhoto);

                content = new SharePhotoContent.Builder()
                        .setPhotos(photos)
                        .setShareHashtag(new ShareHashtag.Builder().setHashtag(shareText).build())
                        .build();
            }

            // A fresh `CallbackManager` is created on every call and registered with this dialog
            // only.
            CallbackManager facebookCallbackManager = CallbackManager.Factory.create();

            FacebookDialogBase<ShareContent, Sharer.Result> shareDialog = new ShareDialog(activity);
            shareDialog.registerCallback(facebookCallbackManager, new FacebookCallback<Sharer.Result>() {

                @Override
                public void onSuccess(Sharer.Result sharerResult) {
                    Toast.makeText(activity,
                        String.format(AppContext.get().getResources().getString(R.string.str_share_success), "Facebook"),
                        Toast.LENGTH_LONG)
                        .show();
                    if (shareResultListener != null) {
                        // Success always reports sns type 28 to the caller. Cancel reports
                        // nothing. Errors report 28 with error code 0 and the exception message.
                        shareResultListener.onShareSuccess(28);
                    }
                }

                @Override
                public void onCancel() {
                    // no-op
                }

                @Override
                public void onError(FacebookException exception) {
                    String errorMsg = AppContext.get().getResources().getString(R.string.str_share_failed_no_whatsapp);
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
                    if (shareResultListener != null) {
                        shareResultListener.onShareFailed(28, 0, exception.getMessage());
                    }
                }
            });

            shareDialog.show(content);
        }
    }

    /**
     * Sends the file through the registered `ShareService` as a single VIDEO stream, whatever its
     * extension, with sns type 32 and the resolved text plus link as content. It does nothing when
     * the activity is null or no service is registered.
     */
    public static void shareViaService(final String shareFilePath, final String originShareText, String url, final FragmentActivity activity, final ShareCallback shareResultListener) {
        if (activity == null) {
            return;
        }

        IModuleSettingService settingService = ModuleServiceMgr.getService(IModuleSettingService.class);
        String tag = settingService != null ? settingService.getTag(activity) : "";

        ShareService service = ModuleServiceMgr.getService(ShareService.class);
        if (service != null) {
            String shareLink = TextUtils.isEmpty(url) ? "http://hybrid.beta.example/web/video-compose/dist/index.html#/share/0x0100000000080058?language=" + tag : url;

            String shareText = resolveShareText(originShareText);

            ShareParamsConfig config = new ShareParamsConfig()
                    .setmShareSnsType(32)
                    .addStream(new ShareStream(ShareStreamType.VIDEO, shareFilePath))
                    .setmShareContent(shareText + " " + shareLink);

            // The loading dialog appears before the share starts. Only `onShareFinish` dismisses
            // it, so it stays up until the service reports finish.
            LoadingView.showDialog(activity);
            service.share(activity, config, new ShareResultListener() {
                @Override
                public ShareType getShareType() {
                    // The share type is derived from this listener by `ShareListeners`.
                    return ShareListeners.toShareType(this);
                }

                @Override
                public void onShareSuccess(int snsType) {
                    Toast.makeText(activity,
                            String.format(AppContext.get().getResources().getString(R.string.str_share_success), "WhatsApp"),
                            Toast.LENGTH_LONG)
                            .show();
                    if (shareResultListener != null) {
                        shareResultListener.onShareSuccess(snsType);
                    }
                }

                @Override
                public void onShareCanceled(int snsType) {
                    if (shareResultListener != null) {
                        shareResultListener.onShareCanceled(snsType);
                    }
                }

                @Override
                public void onShareFinish(int snsType) {
                    LoadingView.dismissDialog();
                    if (shareResultListener != null) {
                        shareResultListener.onShareFinish(snsType);
                    }
                }

                @Override
                public void onShareFailed(int snsType, int errorCode, String errorText) {
                    String errorMsg;
                    // An error code of -1 selects `str_share_failed_no_whatsapp`; any other code
                    // uses `str_share_fail` formatted with the channel name. In each callback the
                    // toast comes first, then the same `snsType`, code and text are forwarded to
                    // the caller's listener if one is set.
                    if (errorCode == -1) {
                        errorMsg = AppContext.get().getResources().getString(R.string.str_share_failed_no_whatsapp);
                    } else {
                        errorMsg = String.format(AppContext.get().getResources().getString(R.string.str_share_fail), "WhatsApp");
                    }
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
                    if (shareResultListener != null) {
                        shareResultListener.onShareFailed(snsType, errorCode, errorText);
                    }
                }
            });
        }
    }

    /**
     * Delegates unchanged to `shareWithChooser`.
     */
    public static void shareMedia(Context context, File file, String shareType, String title, String text, String url) {
        shareWithChooser(context, file, shareType, title, text, url);
    }

}
