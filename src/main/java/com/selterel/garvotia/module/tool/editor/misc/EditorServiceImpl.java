/*
 * Routes editor requests from other modules to the editor screens and sets up the editing engine
 * stack they depend on. syscLoadEngineSdk runs vvcSdkinit and then localPreSdkinit on a pool
 * thread, and only after both return does it set flagEngineLoaded; the banner entry point polls
 * that flag every 100 ms before it fetches a template and opens the wheel screen. The open methods
 * build an Intent whose extras are keyed by string constants or class names, then start one
 * activity. Several of them read the shared lastOpen stamp, so a call within 3 seconds of the last
 * recorded open is dropped. Template path lookups handed to the SDKs try the template service
 * first and fall back to TemplateDataService records.
 */
package com.selterel.garvotia.module.tool.editor.misc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.core.base.context.AppContext;
import app.utils.BuildConfig;
import app.utils.FileUtils;
import app.asset.AudioConfig;
import face.landmark.FaceLandmarkSdk;
import app.compose.ComposeEnvironment;
import app.compose.ComposeFacade;
import segment.engine.SegmentSdk;
import ai.segment.ModuleInitializer;
import pelterex.api.PelteRexManager;
import template.manager.XytInstallCallback;
import app.engine.component.modules.template.TemplateDataService;
import app.engine.component.modules.template.TemplateInfo;
import app.system.util.AstSdkManager;
import app.ui.loading.LoadingDialogHelper;
import app.engine.ui.device.support.FeatureSupport;
import app.engine.editor.sdk.AssetProvider;
import app.engine.editor.sdk.EditTemplateListener;
import app.engine.editor.sdk.EditorSdk;
import app.engine.editor.sdk.session.callback.SessionCallback;
import app.engine.editor.sdk.registry.AssetRegistry;
import app.engine.editor.sdk.parser.AssetParser;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;
import app.editor.media.AppEnvironment;
import app.editor.media.EngineManager;
import audio.bgm.ExportSettings;
import app.remoteconfig.RemoteConfigManager;
import app.log.Logger;
import com.selterel.garvotia.module.tool.editor.ModuleResource;
import app.editor.project.ProjectMakingAssistant;
import app.template.preview.TemplatePreviewPresenter;

import com.dordeno.mobile.component.sytedex.QESyteDexClient;
import com.dordeno.mobile.component.template.model.XytExtraInfo;
import com.dordeno.mobile.component.template.model.XytInfo;
import com.dordeno.dorritro.config.VvcCropStyleConfig;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.task.ThreadPoolTaskManagerKt;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.common.service.logupload.ILogUploadService;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.camera.bean.CameraStickerObject;
import com.lorlavia.mobile.tools.service.camera.bean.PipRecordOutParams;
import com.lorlavia.mobile.tools.service.camera.bean.RecordOutParams;
import com.lorlavia.mobile.tools.service.engine.IVvcEditorService;
import com.lorlavia.mobile.tools.service.gallery.IGalleryService;
import com.lorlavia.mobile.tools.service.mast.ClipEngineModel;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorActivity;
import com.selterel.garvotia.module.tool.editor.misc.ui.LocalMastActivity;
import com.selterel.garvotia.module.tool.editor.misc.ui.MattingActivity;
import com.selterel.garvotia.module.tool.editor.misc.ui.VVCEditorActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import jallarix.engine.QEngine;
import jallarix.engine.base.QSessionState;

/**
 * The annotation registers this class as a service leaf under the named router map.
 */
@RouteNode(branch = @RouteBranch(name = "com.selterel.garvotia.module.tool.editor.misc.ModuleToolEditorRouterMap"), leafType = LeafType.SERVICE)
public class EditorServiceImpl implements IEditorService {

    private static final String TAG = "EditorServiceImpl";
    /**
     * Written on the pool thread at the end of syscLoadEngineSdk and read on the main thread by
     * the banner poll, so it is volatile to make that write visible across threads.
     */
    private volatile boolean flagEngineLoaded = false;
    /**
     * Wall-clock milliseconds of the last accepted open. It starts at 0, so the first call always
     * passes the 3-second check. Because it is shared, a camera open also blocks a template open
     * that comes within 3 seconds of it.
     */
    private long lastOpen = 0;

    /**
     * The pending 100 ms poll started by openTemplateEditorFromBanner while the engine is not yet
     * loaded. Each new banner call replaces it.
     */
    private Disposable mDisposable;

    /**
     * The lifecycle hooks do nothing; engine setup happens only through syscLoadEngineSdk.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void syscLoadEngineSdk() {
        // The two inits run in this order on one pool thread, and the flag is set only after both
        // return. If either throws, the flag stays false, and a running banner poll keeps ticking.
        ThreadPoolTaskManagerKt.e().execute(() -> {
            vvcSdkinit();
            localPreSdkinit();
            flagEngineLoaded = true;
        });

    }

    @Override
    public boolean getEngineLoadState() {
        return flagEngineLoaded;
    }

    /**
     * Lets callers reset the flag. After it is set to false, banner opens wait again until
     * something sets it back to true.
     */
    @Override
    public void setEngineLoadState(boolean flag) {
        flagEngineLoaded = flag;
    }

    @Override
    public void initProject(ArrayList<ClipEngineModel> engineModels, ArrayList<String> maskImageList, VidTemplate template) {
        // Delegates project creation from the clip models, mask images and template to the
        // singleton assistant.
        ProjectMakingAssistant.getInstance().createSlideShowProject(engineModels, maskImageList, template);
    }

    @Override
    public void openLocalMastTemplateEditor(Activity activity, String prj_path, ArrayList<ClipEngineModel> list, VidTemplate vidTemplate, GalleryOutParams galleryOutParams, ArrayList<String> originalImageList, ArrayList<String> defaultImageList, ArrayList<String> maskImageList, String templateCategoryId, String templateCategoryName) {
        // Debounce. With lastOpen=10000, a call at 12500 gives 2500 < 3000 and returns without
        // updating the stamp, so a call at 13000 passes. An accepted call stamps the time before
        // it starts the activity.
        if (System.currentTimeMillis() - lastOpen < 3 * 1000) return;
        lastOpen = System.currentTimeMillis();
        // Gets the same extras as openMastTemplateEditor plus prj_path, and targets
        // LocalMastActivity.
        Intent intent = new Intent(activity, LocalMastActivity.class);
        intent.putExtra("prj_path", prj_path);
        intent.putExtra("ARG_CLIP_ENGINE_MODELS", list);
        intent.putExtra(EditorType.class.getName(), EditorType.TemplateMast.name());
        intent.putExtra(OpenType.class.getName(), OpenType.New.name());
        intent.putExtra("ARG_TEMPLATE", vidTemplate);
        intent.putExtra("ARG_ORIGINAL_IMAGE_LIST", originalImageList);
        intent.putExtra("ARG_DEFAULT_IMAGE_LIST", defaultImageList);
        intent.putExtra("ARG_MASK_IMAGE_LIST", maskImageList);
        intent.putExtra(GalleryOutParams.class.getName(), galleryOutParams);

        // The category values go into a separate Bundle that putExtras merges into the intent
        // extras. The receiver therefore finds them under the same flat keys that
        // openTemplateEditor sets directly.
        Bundle bundle = new Bundle();
        bundle.putString("template_category_id", templateCategoryId);
        bundle.putString("template_category_name", templateCategoryName);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void openMastTemplateEditor(Activity activity, ArrayList<ClipEngineModel> list, VidTemplate vidTemplate, GalleryOutParams galleryOutParams, ArrayList<String> originalImageList, ArrayList<String> defaultImageList, ArrayList<String> maskImageList, String templateCategoryId, String templateCategoryName, HashSet<String> editOperation) {
        // Has no debounce and never updates lastOpen, so it neither waits for nor blocks the other
        // open methods.
        Intent intent = new Intent(activity, EditorActivity.class);
        intent.putExtra("ARG_CLIP_ENGINE_MODELS", list);
        intent.putExtra(EditorType.class.getName(), EditorType.TemplateMast.name());
        intent.putExtra(OpenType.class.getName(), OpenType.New.name());
        intent.putExtra("ARG_TEMPLATE", vidTemplate);
        intent.putExtra("ARG_ORIGINAL_IMAGE_LIST", originalImageList);
        intent.putExtra("ARG_DEFAULT_IMAGE_LIST", defaultImageList);
        intent.putExtra("ARG_MASK_IMAGE_LIST", maskImageList);
        intent.putExtra(GalleryOutParams.class.getName(), galleryOutParams);

        Bundle bundle = new Bundle();
        bundle.putString("template_category_id", templateCategoryId);
        bundle.putString("template_category_name", templateCategoryName);
        // The operation set travels as a Serializable under the key spelled edit_opration, as in
        // the other template opens.
        bundle.putSerializable("edit_opration", editOperation);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void startMatting(Activity activity, ArrayList<ClipEngineModel> list, VidTemplate vidTemplate, GalleryOutParams galleryOutParams, ArrayList<String> originalImageList, ArrayList<String> defaultImageList, ArrayList<String> maskImageList, String cateGoryId, String cateGoryTitle, HashSet<String> editOperation) {
        // Same 3-second debounce as the other opens, and it stamps lastOpen when the call is
        // accepted.
        if (System.currentTimeMillis() - lastOpen < 3 * 1000) return;
        lastOpen = System.currentTimeMillis();

        // Carries the same extras as the mast editor but targets MattingActivity.
        Intent intent = new Intent(activity, MattingActivity.class);
        intent.putExtra("ARG_CLIP_ENGINE_MODELS", list);
        intent.putExtra(EditorType.class.getName(), EditorType.TemplateMast.name());
        intent.putExtra(OpenType.class.getName(), OpenType.New.name());
        intent.putExtra("ARG_TEMPLATE", vidTemplate);
        intent.putExtra("ARG_ORIGINAL_IMAGE_LIST", originalImageList);
        intent.putExtra("ARG_DEFAULT_IMAGE_LIST", defaultImageList);
        intent.putExtra("ARG_MASK_IMAGE_LIST", maskImageList);
        intent.putExtra(GalleryOutParams.class.getName(), galleryOutParams);

        Bundle bundle = new Bundle();
        bundle.putString("template_category_id", cateGoryId);
        bundle.putString("template_category_name", cateGoryTitle);
        bundle.putSerializable("edit_opration", editOperation);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Builds the callbacks the editor SDK uses to load templates and to turn template ids into
     * file paths. Errors and events are ignored.
     */
    private EditTemplateListener getEditTemplateListener() {
        return new EditTemplateListener() {
            @Override
            public void onError(int errorCode) {

            }

            @Override
            public void loadTemplate(String path) {
                // Wraps the single path in a one-element list, because the loader takes a list. It
                // passes no completion callback.
                List<String> pathList = new ArrayList<>(1);
                pathList.add(path);
                TemplateDataService.load(pathList, null);
            }

            @Override
            public String getTemplatePath(Long templateId) {
                // Lookup order is the template service by long ttid, then a TemplateDataService
                // record with a non-empty filePath. It returns null when neither yields a path.
                // getMaterialPath below uses the same order.
                VidTemplate vidTemplate = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateByTtidLong(templateId);
                if (vidTemplate != null) {
                    return vidTemplate.getFilePath();
                }
                XytInfo xytInfo = TemplateDataService.getXytInfo(templateId);
                if (xytInfo != null && !TextUtils.isEmpty(xytInfo.filePath)) {
                    return xytInfo.filePath;
                }
                return null;
            }

            @Override
            public String getTemplateExternalFile(long ttId, int subTemplateID, int fileID) {
                // An extra-info record is used only if its file exists on disk. Otherwise the
                // template's extra JSON is searched.
                XytExtraInfo extraInfo = TemplateDataService.getExtraInfo(ttId, subTemplateID, fileID);
                if (extraInfo != null && FileUtils.exists(AppContext.getContext(), extraInfo.filePath)) {
                    return extraInfo.filePath;
                }
                VidTemplate vidTemplate = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateByTtidLong(ttId);
                if (vidTemplate == null) {
                    return null;
                }
                String extra = vidTemplate.getExtraInfo();
                try {
                    // The extra string is read as an array of objects with subTemplateID, fileID
                    // and fileName. For example,
                    // [{"subTemplateID":2,"fileID":7,"fileName":"a.png"}] asked for (2,7) returns
                    // dirPath + separator + "a.png". optInt yields 0 for a missing key, so an
                    // entry without ids matches a request for (0,0). A parse failure is caught and
                    // printed, and the method ends in null.
                    JSONArray jsonArray = new JSONArray(extra);
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        int subID = object.optInt("subTemplateID");
                        int fileID2 = object.optInt("fileID");
                        if (subTemplateID == subID && fileID == fileID2) {
                            return vidTemplate.getDirPath() + File.separator + object.optString("fileName");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public Long getTemplateID(String path) {
                // Returns the record's ttid only when it is non-zero; otherwise it returns -1, so
                // callers never receive 0.
                XytInfo info = TemplateDataService.getXytInfoByPath(path);
                if (info != null && info.ttidLong != 0) {
                    return info.ttidLong;
                }
                return -1L;
            }

            @Override
            public void onEvent(String event, HashMap<String, String> map) {

            }
        };
    }

    /**
     * vvc 初始化
     */
    private void vvcSdkinit() {
        // Initialized first because its external root dir becomes the editor SDK's custom path in
        // the config below.
        AstSdkManager.getInstance().init(AppContext.getContext(), "mAst");
        // The editor SDK is configured with the template listener, two string resources for tips,
        // the custom path, and crop and export switched off.
        EditorSdk.getInstance().init(AppContext.getContext(), new EditorSdk.Config.Builder()
                .setTemplateListener(getEditTemplateListener()) //设置模版加载监听器
                .setSdcardFullTip(ModuleResource.StringRes2.ve_sdcard_full_tip)
                .setSaveFailedTip(ModuleResource.StringRes2.ve_msg_project_save_failed)
                .setCustomPath(AstSdkManager.getInstance().getExternalRootDir())
                .setEnableCrop(false)
                .setEnableExport(false)
                .setSessionCallback(new SessionCallback() {
                    // Holds an error code seen in status 2 so that a later status 4 can report it.
                    // Status 1 resets it to 0.
                    private int lastErrorCode = 0;

                    // ORs the audio-process, video-decode and video-process errors, so the result
                    // is non-zero if any one is. For example, 0x1, 0 and 0x4 give 0x5.
                    private int getSessionError(QSessionState sessionState) {
                        int err = sessionState.aPrcErr | sessionState.vDecErr;
                        return err | sessionState.vPrcErr;
                    }

                    @Override
                    public String getSdkDir() {
                        return AudioConfig.getAudioSdkDir();
                    }

                    @Override
                    public int getCropLevel() {
                        // Picks the remote config key from the two debug flags, then returns
                        // cropLevel of the first item whose ttid equals the current one. It
                        // returns 5 when the config or its item list is missing, or when no item
                        // matches.
                        String ttId = ModuleServiceMgr.getService(IVvcEditorService.class).getTtid();
                        VvcCropStyleConfig cropStyleConfig = RemoteConfigManager.getInstance().getObject(
                                BuildConfig.DEBUG || BuildConfig.DEBUG_CROP ? "debug_vvc_crop_style_v_1_1_9" : "RELEASE_VVC_CROP_STYLE_V_1_1_9",
                                VvcCropStyleConfig.class);
                        if (cropStyleConfig != null && cropStyleConfig.getCropItems() != null) {
                            for (int i = 0; i < cropStyleConfig.getCropItems().size(); i++) {
                                VvcCropStyleConfig.CropItem cropItem = cropStyleConfig.getCropItems().get(i);
                                if (ttId.equals(cropItem.ttid))
                                    return cropItem.cropLevel;
                            }
                        }
                        return 5;
                    }

                    @Override
                    public String getHwCodecPath() {
                        // The hardware codec capability file lives under the asset root at
                        // ini/hw_codec_cap.xml.
                        return AudioConfig.ASSET_ROOT + "ini/hw_codec_cap.xml";
                    }

                    @Override
                    public QEngine getEngine() {
                        // Both engine callbacks go through the same AppEnvironment settings
                        // object, which owns the engine's lifetime.
                        return AppEnvironment.getInstance().getSettings().getEngine();
                    }

                    @Override
                    public void releaseEngine() {
                        AppEnvironment.getInstance().getSettings().releaseEngine();
                    }

                    @Override
                    public boolean isHardwareEnabled() {
                        return FeatureSupport.isSupported();
                    }

                    @Override
                    public void onSessionStatus(QSessionState sessionState) {
                        // Status 1 clears the saved error, status 2 saves a non-zero code, and
                        // status 4 reports. In status 4 the saved code wins over the current one.
                        // For example, status 2 with code 9 saves 9; a later status 4 with code 3
                        // reports 9. A status 4 whose own getErrorCode is 0 returns at the check
                        // below without reporting, whatever the saved or combined value.
                        int errorCode = sessionState.getErrorCode();
                        if (sessionState.getStatus() == 1) {
                            lastErrorCode = 0;
                        } else if (sessionState.getStatus() == 4) {
                            if (lastErrorCode != 0) {
                                errorCode = lastErrorCode;
                            }
                            if (errorCode == 0)
                                errorCode = getSessionError(sessionState);
                            Logger.log(TAG, "onSessionStatus in, strUserData:00》》》》》》》》》》 ");
                            // Only a non-zero code is logged and uploaded.
                            boolean hasError = (errorCode != 0);
                            if (hasError && sessionState.getStatus() == 4) {
                                if (sessionState.getErrorCode() == 0)
                                    return;
                                Logger.log(TAG, "onSessionStatus in, code: " + errorCode);
                                Logger.log(TAG, "onSessionStatus in, status: " + sessionState.getStatus());
                                Logger.log(TAG, "onSessionStatus in, openglErr: " + sessionState.openglErr);
                                Logger.log(TAG, "onSessionStatus in, strUserData: " + sessionState.strUserData);

                                // When the log upload service is unavailable, the error is logged
                                // locally but nothing is uploaded and the flag below is left
                                // unchanged.
                                ILogUploadService logUploadService = ModuleServiceMgr.getService(ILogUploadService.class);
                                if (logUploadService != null) {
                                    Logger.log(TAG, "onSessionStatus in, strUserData:》》》》》》》》》》 ");
                                    // Sends the fields as
                                    // "[vvc],[code],[aPrcErr],[openglErr],[vDecErr],[vPrcErr],[status]-[userData]"
                                    // together with the current clip title from ExportSettings.
                                    logUploadService.onExportError("[vvc]," +
                                            "[" + errorCode + "]," +
                                            "[" + sessionState.aPrcErr + "]," +
                                            "[" + sessionState.openglErr + "]," +
                                            "[" + sessionState.vDecErr + "]," +
                                            "[" + sessionState.vPrcErr + "]," +
                                            "[" + sessionState.getStatus() + "]-[" +
                                            sessionState.strUserData + "]", ExportSettings.getInstance().getCurrentClipInfo().clipTitle);
                                    // Cleared after an upload, so other code reading EngineManager
                                    // can see that an export error log has already been sent.
                                    EngineManager.needUploadExportErrorLog = false;
                                }
                            }
                        } else if (sessionState.getStatus() == 2) {
                            if (errorCode != 0) {
                                lastErrorCode = errorCode;
                            }
                        }
                    }
                })
                .build());
        // The remaining SDKs are initialized after the editor SDK and before the template data
        // loads.
        ModuleInitializer.init(AppContext.getContext());
        FaceLandmarkSdk.initialize(AppContext.getContext());
        QESyteDexClient.init(AppContext.getContext());
        SegmentSdk.init(AppContext.getContext());
        // The provider copies each AssetParser field into a new TemplateInfo one to one, and
        // returns null when the path cannot be parsed.
        TemplateDataService.setTemplateInfoProvider(AppContext.getContext(), path -> {
            AssetParser.AssetInfo assetInfo = AssetParser.parse(path);
            if (assetInfo != null) {
                TemplateInfo templateInfo = new TemplateInfo();
                templateInfo.filePath = assetInfo.filePath;
                templateInfo.name = assetInfo.name;
                templateInfo.code = assetInfo.code;
                templateInfo.thumbPath = assetInfo.thumbPath;
                templateInfo.iconPath = assetInfo.iconPath;
                templateInfo.size = assetInfo.size;
                templateInfo.width = assetInfo.width;
                templateInfo.height = assetInfo.height;
                templateInfo.duration = assetInfo.duration;
                templateInfo.type = assetInfo.type;
                templateInfo.extra = assetInfo.extra;
                return templateInfo;
            }
            return null;
        });
        // Loads every registered asset, then syncs the provider's asset list. Both callbacks
        // ignore success and error.
        TemplateDataService.load(AssetRegistry.ALL, new XytInstallCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code) {

            }
        });
        TemplateDataService.syncAssets(AssetProvider.getAssetList(), new XytInstallCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code) {

            }
        });
        // The built-in templates of the assets (the default theme among them) go into the
        // template tables.
        ModuleServiceMgr.getService(ITemplateService2.class).initAssets(AppContext.get(), true, AppContext.get().getAssets());
        // Initialized last, after the template tables are filled.
        PelteRexManager.init(AppContext.getContext());
    }

    private void localPreSdkinit() {
        // The compose layer shares the engine from AppEnvironment and resolves material paths in
        // the same order as getTemplatePath: template service first, then TemplateDataService.
        ComposeFacade.init(AppContext.getContext(), new ComposeEnvironment() {
            @Override
            public QEngine getEngine() {
                return AppEnvironment.getInstance().getSettings().getEngine();
            }

            @Override
            public String getMaterialPath(long ttId) {
                VidTemplate vidTemplate = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateByTtidLong(ttId);
                if (vidTemplate != null) {
                    return vidTemplate.getFilePath();
                }
                XytInfo xytInfo = TemplateDataService.getXytInfo(ttId);
                if (xytInfo != null && !TextUtils.isEmpty(xytInfo.filePath)) {
                    return xytInfo.filePath;
                }
                return null;
            }
        });
    }


    /**
     * 打开普通编辑相机启动
     */
    @Override
    public void openNormalEditorForCamera(Activity activity, ToolActivitiesParams toolActivitiesParams, MusicOutParams musicOutParams, RecordOutParams recordOutParams, MaterialInfo materialInfo, ArrayList<CameraStickerObject> listStickerObject) {
        //防止快速点击多次导致跳转多回
        if (System.currentTimeMillis() - lastOpen < 3 * 1000) return;
        // The stamp is taken before the recordOutParams check, so a call that is refused for
        // missing recordOutParams still starts a new 3-second window.
        lastOpen = System.currentTimeMillis();
        Intent intent = new Intent(activity, EditorActivity.class);
        intent.putExtra(OpenType.class.getName(), OpenType.New.name());
        intent.putExtra(EditorType.class.getName(), EditorType.NormalCamera.name());
        intent.putExtra(MaterialInfo.class.getName(), materialInfo);
        // The sticker list is stored as a Parcelable array list under the CameraStickerObject
        // class name.
        intent.putParcelableArrayListExtra(CameraStickerObject.class.getName(), listStickerObject);
        // Optional params are added only when present, so the editor can treat a missing key as
        // absent.
        if (toolActivitiesParams != null)
            intent.putExtra(ToolActivitiesParams.class.getName(), toolActivitiesParams);
        if (musicOutParams != null)
            intent.putExtra(MusicOutParams.class.getName(), musicOutParams);
        // The camera flow requires recordOutParams. Without it the call logs and starts nothing.
        if (recordOutParams == null) {
            Logger.log("EditorService", "启动相机编辑必须包含 recordOutParams");
            return;
        }
        intent.putExtra(RecordOutParams.class.getName(), recordOutParams);
        activity.startActivity(intent);
    }

    /**
     * 打开画中画编辑
     */
    @Override
    public void openNormalEditorForPip(Activity activity, PipRecordOutParams pipRecordOutParams, Bundle bundle) {

        //防止快速点击多次导致跳转多回
        if (System.currentTimeMillis() - lastOpen < 3 * 1000) return;
        // Checks lastOpen but never stamps it, so this open does not block the others.
        Intent intent = new Intent(activity, EditorActivity.class);
        intent.putExtra(EditorType.class.getName(), EditorType.PIP.name());
        intent.putExtra(OpenType.class.getName(), OpenType.New.name());
        // The caller's bundle is merged after the type extras, so a bundle key with the same name
        // replaces them. The PIP params added next replace any same-named key from the bundle.
        intent.putExtras(bundle);
        intent.putExtra(PipRecordOutParams.class.getName(), pipRecordOutParams);

        activity.startActivity(intent);
    }

    /**
     * 打开模板编辑
     */
    @Override
    public void openTemplateEditor(Activity activity,
                                   VidTemplate vidTemplate,
                                   ToolActivitiesParams toolActivitiesParams,
                                   MusicOutParams musicOutParams,
                                   GalleryOutParams galleryOutParams,
                                   ArrayList<String> defaultImgList,
                                   MaterialInfo materialInfo,
                                   String templateCategoryId,
                                   String templateCategoryName,
                                   HashSet<String> editOperation) {
        //防止快速点击多次导致跳转多回
        if (System.currentTimeMillis() - lastOpen < 3 * 1000) return;
        lastOpen = System.currentTimeMillis();
        // The template is parcelled under ARG_TEMPLATE. vidTemplate must be non-null because
        // isLyric is called on it below.
        Intent intent = new Intent(activity, EditorActivity.class);

        intent.putExtra("ARG_TEMPLATE", vidTemplate);

        intent.putExtra(OpenType.class.getName(), OpenType.New.name());

        // Lyric templates open in Template mode, and all others open in TemplateBeats mode.
        if (vidTemplate.isLyric()) {
            intent.putExtra(EditorType.class.getName(), EditorType.Template.name());
        } else {
            intent.putExtra(EditorType.class.getName(), EditorType.TemplateBeats.name());
        }

        intent.putExtra(MaterialInfo.class.getName(), materialInfo);
        intent.putExtra("ARG_DEFAULT_IMAGE_LIST", defaultImgList);
        // These keys match the ones the other methods put through a Bundle, so the editor reads
        // them the same way.
        intent.putExtra("template_category_id", templateCategoryId);
        intent.putExtra("template_category_name", templateCategoryName);
        // The HashSet goes in as a Serializable extra.
        intent.putExtra("edit_opration", editOperation);
        if (toolActivitiesParams != null)
            intent.putExtra(ToolActivitiesParams.class.getName(), toolActivitiesParams);
        if (musicOutParams != null)
            intent.putExtra(MusicOutParams.class.getName(), musicOutParams);
        if (galleryOutParams != null)
            intent.putExtra(GalleryOutParams.class.getName(), galleryOutParams);

        activity.startActivity(intent);
    }

    /**
     * 从专题页
     */
    @Override
    public void openTemplateEditorFromAlbum(FragmentActivity activity, String templateCode, String tcid, String subtype, String cateGoryTitle) {
        //初始化加载dialog
        LoadingDialogHelper.showDialog(activity, "", false);

        ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateAsync(templateCode, tcid, subtype, new RetrofitCallback<VidTemplate>() {
            @Override
            public void onSuccess(VidTemplate vidTemplate) {
                LoadingDialogHelper.dismiss();
                // Defaults to Cloud and switches to CloudText for cloud-text templates. The photo
                // count passed to the gallery is getTemplateImgLength.
                IGalleryService.TemplateType templateType = IGalleryService.TemplateType.Cloud;
                if (vidTemplate.isCloudText()) {
                    templateType = IGalleryService.TemplateType.CloudText;
                }
                gotoGallery(activity, vidTemplate, templateType, vidTemplate.getTemplateImgLength());
            }

            @Override
            public void onError(int code, String msg) {
                // An error leaves no screen open: it logs the message and only dismisses the
                // loading dialog.
                super.onError(code, msg);
                Logger.log("EditorServiceImpl", "[openTemplateEditorFromBanner] onError " + msg);
                LoadingDialogHelper.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }


    /**
     * 从banner进入
     **/
    @Override
    public void openTemplateEditorFromBanner(final FragmentActivity activity, final String templateCode, final String tcid, final String subtype, final String cateGoryTitle) {
        // When the engine is ready, the template is fetched at once. Otherwise the method shows a
        // loading dialog and waits for the flag.
        if (flagEngineLoaded) {
            prepareTemplateData(activity, templateCode, tcid, subtype, cateGoryTitle);
        } else {
            //初始化加载dialog
            LoadingDialogHelper.show(activity);
            // Disposes any earlier poll, so only one wait is pending at a time.
            if (mDisposable != null) mDisposable.dispose();
            // Ticks every 100 ms on an io thread and handles each tick on the main thread. If the
            // flag turns true at 350 ms, the tick at 400 ms sees it, stops the poll, and continues
            // with the fetch.
            mDisposable = Observable.interval(100, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(aLong -> {
                if (flagEngineLoaded) {
                    if (mDisposable != null) {
                        // On the first tick mDisposable could still be unset. Also, a second
                        // banner call disposes the earlier poll before replacing it.
                        mDisposable.dispose();
                    }
                    // The banner's dialog is dismissed before prepareTemplateData shows its own
                    // dialog for the fetch.
                    LoadingDialogHelper.dismiss();
                    prepareTemplateData(activity, templateCode, tcid, subtype, cateGoryTitle);
                }
            });
        }
    }

    /**
     * Fetches one template by code, tcid and subtype, then opens the wheel on a one-item list at
     * position 0. Because of argument order, cateGoryTitle arrives as the from value, both
     * category fields are empty, and the ad list, channel (-1) and key are empty.
     */
    private void prepareTemplateData(final FragmentActivity activity, String templateCode, String tcid, String subtype, String cateGoryTitle) {
        //初始化加载dialog
        LoadingDialogHelper.showDialog(activity, "", false);

        ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateAsync(templateCode, tcid, subtype, new RetrofitCallback<VidTemplate>() {
            @Override
            public void onSuccess(VidTemplate vidTemplate) {
                LoadingDialogHelper.dismiss();
                List<VidTemplate> templates = new LinkedList<>();
                templates.add(vidTemplate);

                startTemplateWheel(activity, templates, 0, "", "", cateGoryTitle, new ArrayList<>(), -1, "");
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                Logger.log("EditorServiceImpl", "[openTemplateEditorFromBanner] onError " + msg);
                // An error only dismisses the dialog; no screen opens.
                LoadingDialogHelper.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    /**
     * 设置模板轮播加载数据
     */
    @Override
    public void setTemplateWheelLoadData(List<VidTemplate> vidTemplates) {
        // The load-more list is kept in the static holder that the preview presenter reads, not in
        // an intent.
        TemplatePreviewPresenter.TemplateHolder.setLoadMoreTemplates(vidTemplates);
    }

    /**
     * 跳转到模板轮播页面
     */
    @Override
    public void startTemplateWheel(Activity activity, List<VidTemplate> vidTemplates, int pos, String category_Id, String category_title, String from, ArrayList<Integer> adPositionList, int plt, String adUnitId) {
        Intent intent = new Intent(activity, TemplateWheelActivity.class);
        // The template list goes through the static holder rather than extras, and it is set
        // before startActivity so the wheel screen finds it. Only the position, category, source
        // and ad settings travel in the intent.
        TemplatePreviewPresenter.TemplateHolder.setTemplates(vidTemplates);
        intent.putExtra("ARG_POSITION", pos);
        intent.putExtra("ARG_TAG_CATEGORY_ID", category_Id);
        intent.putExtra("ARG_TAG_CATEGORY_TITLE", category_title);
        intent.putExtra("ARG_TAG_FROM", from);
        intent.putIntegerArrayListExtra("ARG_TEMPLATE_AD_POSITION_LIST", adPositionList);
        intent.putExtra("ARG_TEMPLATE_AD_CHANNEL", plt);
        intent.putExtra("ARG_TEMPLATE_AD_KEY", adUnitId);
        activity.startActivity(intent);
    }

    /**
     * 打开 vvc 模板编辑
     */
    @Override
    public void openVvcTemplateEditor(Activity activity, VidTemplate vidTemplate, String categoryId, String categoryTitle, ArrayList<String> medias) {
        // The project path comes from the VVC editor service at the time of the call. The template
        // is parcelled under its class name, and the media paths go in as a string list.
        IVvcEditorService vvcEditorService = ModuleServiceMgr.getService(IVvcEditorService.class);
        Intent intent = new Intent(activity, VVCEditorActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("prj_path", vvcEditorService.getReplacePrj());
        bundle.putParcelable(VidTemplate.class.getName(), vidTemplate);
        bundle.putString("template_category_id", categoryId);
        bundle.putString("template_category_name", categoryTitle);
        bundle.putStringArrayList("medias", medias);

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Dismisses the loading dialog, then opens the template gallery with the given template, type
     * and photo count. The remaining arguments are fixed: nulls, a fresh MaterialInfo, 0 and empty
     * strings.
     */
    private void gotoGallery(Activity activity, VidTemplate vidTemplate, IGalleryService.TemplateType templateType, int photoSize) {
        LoadingDialogHelper.dismiss();
        ModuleServiceMgr.getService(IGalleryService.class).openGalleryForTemplate(activity,
                null, null, new MaterialInfo(),
                null, null, photoSize, templateType, vidTemplate, 0, "", "", "", null);

    }

}
