/*
 * Shares local media files along three paths. shareFile, which shareMedia merely forwards to,
 * sends an ACTION_SEND chooser; shareToFacebook opens a Facebook ShareDialog; and shareWithService
 * hands a video stream to the app's ShareService. Each path appends a jump link to the text,
 * defaulting to a fixed page carrying the language tag from IModuleSettingService. The Facebook
 * and service paths fill empty text from remote config through resolveShareText, while shareFile
 * falls back to a string resource. Only the Facebook and service paths report results to a
 * ShareListener.
 */
package com.dordeno.dorritro.video.share;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import lib.app.module.video.R;
import app.share.sns.ShareListener;
import share.api.ShareCallbackUtils;
import share.api.SnsShareCallback;
import app.utils.BuildConfig;
import app.utils.FileUriUtil;
import app.core.base.context.AppContext;
import app.remoteconfig.RemoteConfigManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.share.api.ShareService;
import com.dordeno.share.api.config.ShareParamsConfig;
import com.dordeno.share.api.config.ShareStream;
import com.dordeno.share.api.config.ShareStreamType;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.setting.IModuleSettingService;
import com.selterel.widget.loadingview.LoadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {
    public static final String videoMimeType = "video/*";
    public static final String imageMimeType = "image/*";

    private static final String sharePageUrl = "http://hybrid.share.example/web/app/video-compose/dist/index.html#/";


    /**
     * Returns shareTxt unchanged when it has text. Otherwise it reads a JSON value from remote
     * config, parses it with Gson into MastShareBean and uses that bean's share text. Missing
     * config, an empty share text or any thrown error, such as malformed JSON, all yield an empty
     * string, so the result is never null.
     */
    private static String resolveShareText(String shareTxt) {
        if (TextUtils.isEmpty(shareTxt)) {
            try {
                String proTempKey = "";
                // BuildConfig.qa picks the debug key, so qa builds and release builds read
                // separate remote entries.
                if (BuildConfig.qa) {
                    proTempKey = "debug_mast_share_v_3_5_0";
                } else {
                    proTempKey = "RELEASE_MAST_SHARE_V_3_5_0";
                }
                String mProTemInfo = RemoteConfigManager.getInstance().getValue(proTempKey);
                if (mProTemInfo != null && !mProTemInfo.isEmpty()) {
                    MastShareBean mastShareBean = new Gson().fromJson(mProTemInfo, MastShareBean.class);
                    if (mastShareBean != null && !TextUtils.isEmpty(mastShareBean.getShareText())) {
                        shareTxt = mastShareBean.getShareText();
                    } else {
                        shareTxt = "";
                    }
                } else {
                    shareTxt = "";
                }
            } catch (Throwable throwable) {
                shareTxt = "";
            }
        }
        return shareTxt;
    }

    /**
     * 将本地视频文件转换成可分享的视频 Uri.
     *
     * @param imageFile 视频文件
     */
    private static Uri getVideoContentUri(Context context, File imageFile) {
        // Looks up the file's MediaStore row by its absolute path in the DATA column; when a row
        // matches, its id is appended to the external video base URI, so id 42 becomes the base
        // URI with /42 on the end.
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{BaseColumns._ID},
                MediaStore.Video.Media.DATA + "=?",
                new String[]{filePath}, null);

        Uri mediaUri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/video/media");
                mediaUri = Uri.withAppendedPath(baseUri, "" + id);
            }
            // The cursor is closed whether or not a row matched.
            cursor.close();
        }

        // 如果视频不在媒体库中，就先把它插入.
        if (mediaUri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, filePath);
            mediaUri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }

        if (mediaUri == null) {
            // Last fallback when the insert returns null: a FileProvider URI under the package
            // name plus .provider, which requires a matching provider declared for the app or
            // getUriForFile throws.
            mediaUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imageFile);
        }
        return mediaUri;
    }

    public static void shareFile(
            final Context context,
            File file,
            String mimetype,
            String title,
            String shareText,
            String url) {
        // The language tag is used only in the default link; without the settings service it is
        // empty, leaving the query as language= with no value.
        IModuleSettingService settingService = ModuleServiceMgr.getService(IModuleSettingService.class);
        String mLang = settingService != null ? settingService.getTag(context) : "";
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= 24) {
            if (videoMimeType.equals(mimetype)) {
                imageUri = getVideoContentUri(context, file);
            } else {
                imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            }
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Below API 24 the raw file URI is still accepted.
            imageUri = Uri.fromFile(file);
        }
        if (TextUtils.isEmpty(shareText)) {
            shareText = context.getResources().getString(R.string.str_share_whatsapp_title);
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Example: text Hi, an empty url and language en give Hi, a space, then the default page
        // with ?language=en; a non-empty url replaces the whole default link.
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText + " " + (TextUtils.isEmpty(url) ?
                sharePageUrl + "?language=" + mLang : url));
        shareIntent.setType(mimetype);
        Intent intent = Intent.createChooser(shareIntent, title);
        // The chooser starts only when some app can handle the send intent; otherwise the call
        // returns silently with no feedback.
        if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void shareToFacebook(final FragmentActivity activity, String shareTxt, String jumpUrl, final String mediaFilePath, final ShareListener shareListener) {
        // Nothing happens for a null activity or an empty path, and nothing happens either when
        // ShareService is not registered, even though this path shares through Facebook.
        if (activity == null || TextUtils.isEmpty(mediaFilePath)) {
            return;
        }
        IModuleSettingService settingService = ModuleServiceMgr.getService(IModuleSettingService.class);
        String mLang = settingService != null ? settingService.getTag(activity) : "";

        ShareService shareService = ModuleServiceMgr.getService(ShareService.class);
        if (shareService != null) {
            // This default link differs from the sharePageUrl that shareFile uses and already has
            // a path before the language query.
            String jumpUrlFinal = "http://hybrid2.share.example/web/app/video-compose/dist/index.html#/share/0x0100000000080058?language=" + mLang;
            if (!TextUtils.isEmpty(jumpUrl)) {
                jumpUrlFinal = jumpUrl;
            }
            String shareTextFinal = resolveShareText(shareTxt);
            shareTextFinal = shareTextFinal + " " + jumpUrlFinal;
            ShareContent shareContent = null;
            // Only a path ending in lower-case .mp4 is shared as video; any other path, including
            // .MP4, is treated as a photo. Both content kinds use the combined text and link as
            // their hashtag.
            if (mediaFilePath.endsWith(".mp4")) {
                Uri videoUri = FileUriUtil.getUriForPath(AppContext.getContext(), mediaFilePath);
                ShareVideo shareVideo = new ShareVideo.Builder()
                        .setLocalUrl(videoUri)
                        .build();
                shareContent = new ShareVideoContent.Builder()
                        .setVideo(shareVideo)
                        .setContentDescription(shareTextFinal)
                        .setShareHashtag(new ShareHashtag.Builder().setHashtag(shareTextFinal).build())
                        .build();
            } else {
                Uri imageUri = FileUriUtil.getUriForPath(AppContext.getContext(), mediaFilePath);
                SharePhoto sharePhoto = new SharePhoto.Builder()
                        .setImageUrl(imageUri)
                        .setCaption(shareTextFinal)
                        .build();
                final List<SharePhoto> contents = new ArrayList<>();
                contents.add(sharePhoto);
                shareContent = new SharePhotoContent.Builder()
                        .setPhotos(contents)
                        .setShareHashtag(new ShareHashtag.Builder().setHashtag(shareTextFinal).build())
                        .build();
            }

            // The callback manager is created for each call and is neither stored nor returned.
            CallbackManager callbackManager = CallbackManager.Factory.create();
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    String successString = String.format(AppContext.getContext().getResources().getString(R.string.str_share_success), "Facebook");
                    Toast.makeText(activity, successString, Toast.LENGTH_LONG).show();
                    if (shareListener != null) {
                        // Success and failure both report the fixed sns type 28 to the listener,
                        // and a failure passes error code 0 together with the SDK's message.
                        shareListener.onShareSuccess(28);
                    }
                }

                // Cancellation neither shows a toast nor calls the listener.
                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException error) {
                    String failedString = AppContext.getContext().getResources().getString(R.string.str_share_failed_no_whatsapp);
                    Toast.makeText(activity, failedString,
                            Toast.LENGTH_LONG).show();
                    if (shareListener != null) {
                        shareListener.onShareFailed(28, 0, error.getMessage());
                    }
                }
            });
            shareDialog.show(shareContent);
        }
    }

    /**
     * Uses the same early exits and link rules as shareToFacebook, except that the path is not
     * checked. The file is always sent as a VIDEO stream with sns type 32, and the text and link
     * are joined into the share content.
     */
    public static void shareWithService(final String mediaFilePath, final String shareTxt, final String jumpUrl, final FragmentActivity activity, final ShareListener shareListener)  {
        if (activity == null) {
            return;
        }
        IModuleSettingService settingService = ModuleServiceMgr.getService(IModuleSettingService.class);
        String mLang = settingService != null ? settingService.getTag(activity) : "";

        ShareService shareService = ModuleServiceMgr.getService(ShareService.class);
        if (shareService != null) {
            String jumpUrlFinal = "http://hybrid2.share.example/web/app/video-compose/dist/index.html#/share/0x0100000000080058?language=" + mLang;
            if (!TextUtils.isEmpty(jumpUrl)) {
                jumpUrlFinal = jumpUrl;
            }
            String shareTextFinal = resolveShareText(shareTxt);
            ShareParamsConfig shareParams = new ShareParamsConfig()
                    .setmShareSnsType(32)
                    .addStream(new ShareStream(ShareStreamType.VIDEO, mediaFilePath))
                    .setmShareContent(shareTextFinal + " " + jumpUrlFinal);
            // The loading dialog is dismissed only in onShareFinish; none of the fail, cancel or
            // success callbacks dismiss it.
            LoadingView.showDialog(activity);
            shareService.share(activity, shareParams, new SnsShareCallback() {
                @Override
                public void onShareFailed(int snsType, int errorCode, String shareMsg) {
                    String failedString = "";
                    // Error code -1 picks the dedicated failure message; any other code formats
                    // the generic failure string with WhatsApp.
                    if (errorCode == -1) {
                        failedString = AppContext.getContext().getResources().getString(R.string.str_share_failed_no_whatsapp);
                    } else {
                        failedString = String.format(AppContext.getContext().getResources().getString(R.string.str_share_fail), "WhatsApp");
                    }
                    Toast.makeText(activity, failedString,
                            Toast.LENGTH_LONG).show();
                    if (shareListener != null) {
                        shareListener.onShareFailed(snsType, errorCode, shareMsg);
                    }
                }

                @Override
                public void onShareCanceled(int snsType) {
                    if (shareListener != null) {
                        shareListener.onShareCanceled(snsType);
                    }
                }

                @Override
                public void onShareFinish(int snsType) {
                    LoadingView.dismissDialog();
                    if (shareListener != null) {
                        shareListener.onShareFinish(snsType);
                    }
                }

                @Override
                public void onShareSuccess(int snsType) {
                    String result = String.format(AppContext.getContext().getResources().getString(R.string.str_share_success), "WhatsApp");
                    ToastUtils.show(activity, result);
                    if (shareListener != null) {
                        shareListener.onShareSuccess(snsType);
                    }
                }

                @Override
                public Starter getStarter() {
                    return ShareCallbackUtils.getCallback(this);
                }
            });
        }
    }

    /**
     * Forwards every argument unchanged, so it behaves exactly like shareFile.
     */
    public static void shareMedia(
            final Context context,
            File mediaFile,
            String mimetype,
            String title,
            String shareText,
            String url) {
        shareFile(context, mediaFile, mimetype, title, shareText, url);
    }
}
