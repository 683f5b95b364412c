/*
 * Drives the image-picking step for a video template: it hosts a gallery fragment, a camera
 * capture fragment and an album popup, then routes the chosen images according to the template
 * type. Lyric and Beats selections bind the shared export engine, whose messages start a
 * background build of one clip per image timed to the music, then open the template editor. Mast
 * and some Cloud templates go through MastProjectManager; other Cloud templates either export a
 * local Mast project or open an upload preview, and CloudText only sets an activity result.
 * initViews must run first, because it reads the intent bundle, creates both fragments and applies
 * the template's crop rules before any callback can fire. galleryParams is rebuilt from each new
 * selection, and the editor-opening paths read it later.
 */
package com.selterel.dorritro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.core.base.context.AppContext;
import app.system.util.ScreenUtils;
import com.module.cloud.api.preload.CloudPreloader;
import com.module.cloud.build.export.ExportListener;
import com.module.cloud.build.export.FacePointParams;
import com.module.cloud.build.export.MastExporter;
import com.module.cloud.build.export.rule.TemplateRule;
import app.ad.TemplateNextAd;
import app.ad.TemplateProAdHelper;
import com.module.framework.ads.VipManager;
import com.module.framework.permission.PermissionConstants;
import common.shared.framework.core.PermissionRationaleConfig;
import com.dordeno.dorritro.eventbus.EventBusHelper;
import com.module.framework.event.GalleryEvents;
import com.module.framework.event.SuggestEvents;
import app.ad.client.AdShowListener;
import app.ui.loading.LoadingDialogHelper;
import app.apkinfo.Analytics;
import app.editor.common.ClipInfo;
import app.editor.media.AppEnvironment;
import app.editor.media.EngineManager;
import audio.bgm.ClipUtil;
import audio.bgm.ExportSettings;
import app.video.editor.engine.project.MessageCallback;
import audio.bgm.ProjectData;
import editor.template.MastProjectManager;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.privatra.jallarix.common.MSize;
import com.dordeno.mobile.component.common.AIPoint;
import com.dordeno.dorritro.base.BaseActivity;
import com.dordeno.dorritro.base.XYPermissionHelper;
import com.dordeno.dorritro.base.XYPermissionProxyFragment;
import com.dordeno.dorritro.eventbus_editor.CloseEditorEvent;
import com.dordeno.dorritro.eventbus_editor.CloseGalleryMainEvent;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.ToolStep;
import com.lorlavia.mobile.tools.service.ToolStepParams;
import com.lorlavia.mobile.tools.service.cloud.ImageFacePoint;
import com.lorlavia.mobile.tools.service.gallery.IGalleryService;
import com.selterel.library.gallery.param.MediaType;
import com.lorlavia.mobile.tools.service.mast.ClipEngineModel;
import com.lorlavia.mobile.tools.service.mast.ImAstService;
import com.lorlavia.mobile.tools.service.template.TemplateCropInfo;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;
import com.lorlavia.mobile.tools.service.upload.UploadTemplateParams;
import com.selterel.library.gallery.VidImageGalleryFragment;
import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.bean.PhotoDirectory;
import com.selterel.library.gallery.capture.GalleryCaptureFragment;
import com.selterel.library.gallery.findface.VidFindFaceActivity;
import com.selterel.library.widget.component.dialog.CloudExportStateDialogFragment;

import app.gallery.R;
import app.gallery.directory.DirectoryListAdapter;
import app.gallery.directory.DirectoryPopupWindow;

import lib.module.gallery.core.listener.CaptureListener;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jallarix.engine.QEngine;
import jallarix.engine.clip.QClip;

public class GalleryTemplateActivity extends BaseActivity {
    private MusicOutParams musicParams;
    private GalleryOutParams galleryParams;
    private ToolActivitiesParams activitiesParams;
    private ToolStepParams stepParams;
    /**
     * Settings object taken from AppEnvironment in initViews. It is passed to every engineManager
     * call as the engine holder and supplies getEngine and setProjectModified.
     */
    private EngineManager editorManager;
    /**
     * The ExportSettings singleton is assigned only in initEngineSettings, so it stays null unless
     * a Lyric or Beats selection happened first. messageHandler, buildClipsWithMusic and
     * onExportFinished all dereference it.
     */
    private ExportSettings engineManager = null;
    private ArrayList<String> defaultImages;
    /**
     * Guard against overlapping background builds. runExport clears it once the clips are built,
     * and onExportFinished sets it back to true on the main thread.
     */
    private boolean canExport = true;
    /**
     * Starting width and height fed into the preview-size calculation in buildClipsWithMusic; only
     * their ratio decides which side gets stretched.
     */
    private static final int PREVIEW_WIDTH = 640;
    private static final int PREVIEW_HEIGHT = 480;
    private HashSet<String> editOperations;
    private MaterialInfo materialInfo;
    private VidImageGalleryFragment galleryFragment;
    private GalleryCaptureFragment captureFragment;
    private VidTemplate template;
    public DirectoryPopupWindow directoryPopup;
    private IGalleryService.TemplateType templateType;
    private String categoryId, categoryName, albumFrom;
    private List<PhotoDirectory> directories;
    private TextView photoButton, cameraButton;
    private RelativeLayout titleLayout;
    private ImageView backButton;
    private PhotoDirectory currentDirectory;
    private String picFolder;
    /**
     * Set when a directory is picked from the popup or the popup is opened from the photo tab. The
     * popup's dismiss listener reads it to restyle the photo tab as active, then resets it.
     */
    private boolean popupShowing = false;
    /**
     * True while the camera tab is the active source. The photo-tab click uses it to switch back
     * to currentDirectory instead of toggling the popup.
     */
    private boolean cameraSelected = false;
    private CloudExportStateDialogFragment cloudExportDialog;
    /**
     * Makes reportOperation fire at most once per activity instance, so a "done" followed by a
     * "close" logs only the first.
     */
    private boolean reportSent = false;


    /**
     * Engine callback registered by initEngineSettings and reloadEngine. Its message codes drive
     * the chain from project load, to background build, to engine reload, to opening the editor.
     */
    private MessageCallback messageHandler = new MessageCallback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ExportSettings.MSG_READY:
                    // After a reload the engine reports ready, and playback is positioned at
                    // msg.arg2 using this same callback.
                    engineManager.seekTo(msg.arg2, this, true);
                    break;
                case ExportSettings.MSG_PROJECT_CREATED:
                case ExportSettings.MSG_PROJECT_LOADED:
                case 268443657:
                    // Each of these three codes starts the background clip build; canExport drops
                    // repeats that arrive while a build is still running.
                    startExport();
                    break;
                case ExportSettings.MSG_SAVED:
                case ExportSettings.MSG_SAVE_FAILED:
                case ExportSettings.MSG_CANCELED:
                    // The editor opens whether the save succeeded, failed or was canceled, so the
                    // user always moves on from this screen.
                    openTemplateEditor3();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a Mast project on the device for a cloud-preprocess template. paths must be
     * non-empty, because it is cycled with a modulo. On success the local Mast editor opens. On
     * failure the template is marked as not preprocessed and handleSelectedMedia runs again with
     * the same selection.
     */
    private void exportLocalMast(List<Media> selectList, String whatsAppPath, List<String> paths) {
        // Does nothing when the template rule string does not parse or has no ruleConfig; in that
        // case no dialog is shown and nothing opens.
        TemplateRule parse = TemplateRule.parse(template.getTemplateRule());

        if (parse != null && parse.ruleConfig != null) {
            ArrayList<ClipEngineModel> clipEngineModels = new ArrayList<>();
            // One empty ClipEngineModel per clip slot declared by the rule. The same list later
            // goes to the editor on success.
            for (int i = 0; i < parse.ruleConfig.clipCount; i++) {
                clipEngineModels.add(new ClipEngineModel());
            }
            List<String> url = new ArrayList<>();

            // Fills every clip slot by cycling through the chosen images. For example, clipCount 5
            // with two paths gives p0, p1, p0, p1, p0.
            for (int i = 0; i < clipEngineModels.size(); i++) {
                url.add(paths.get(i % paths.size()));
            }

            // The loading dialog is dismissed on success or when the face prompt opens, but not in
            // onError.
            LoadingDialogHelper.show(this);
            //check faceList
            boolean isSetFacePoint = false;
            // Counts the face-detection configs set by applyTemplateCropConfig. isSetFacePoint is
            // true when at least one exists.
            int faceCount = 0;
            if (galleryFragment.getFaceConfigList() != null) {
                for (VidImageGalleryFragment.FaceConfig faceConfig2 : galleryFragment.getFaceConfigList()) {
                    if (faceConfig2.getFaceDetection()) {
                        faceCount = faceCount + 1;
                        isSetFacePoint = true;
                    }
                }
            }
            // The face prompt opens when the template requires faces and either no face-point list
            // exists, or some points exist but fewer than the number of face-detection configs. An
            // empty, non-null list does not trigger the prompt. The export below does not run once
            // the prompt is shown.
            if (isSetFacePoint && (galleryFragment.getImageFacePointList() == null || (galleryFragment.getImageFacePointList().size() > 0 && galleryFragment.getImageFacePointList().size() < faceCount))) {
                ToastUtils.showMessageToast(this, "Please select a face");
                VidFindFaceActivity.start(this, galleryParams.files.get(0));
                LoadingDialogHelper.dismiss();
                return;
            }
            // Only the first face point is forwarded. Its center, as percentages of the image,
            // becomes the AIPoint; with no points the exporter receives null.
            FacePointParams facePointParams = null;
            if (galleryFragment.getImageFacePointList().size() > 0) {
                facePointParams = new FacePointParams();
                AIPoint aiPoint = new AIPoint();
                aiPoint.ix = galleryFragment.getImageFacePointList().get(0).getCenterXPercent();
                aiPoint.iy = galleryFragment.getImageFacePointList().get(0).getCenterYPercent();
                facePointParams.aiPoint = aiPoint;
            }
            // The exporter's onStart, onProgress and onStep callbacks are left empty, so the
            // loading dialog stays as the only progress indicator.
            MastExporter.exportMast(ExportSettings.getInstance().getEngine(), template.getTtidLong(), template.getTemplateRule(), facePointParams, url, new ExportListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onStep(int step) {

                }

                @Override
                public void onSuccess(String path) {
                    LoadingDialogHelper.dismiss();
                    // CloseEditorEvent is posted before the new editor opens, so other screens
                    // subscribed to that event can close first. The paths are copied into a new
                    // ArrayList for the editor.
                    EventBusHelper.getInstance().post(CloseEditorEvent.newInstance());
                    ModuleServiceMgr.getService(IEditorService.class).openLocalMastTemplateEditor(GalleryTemplateActivity.this, path, clipEngineModels, template, galleryParams, new ArrayList<>(paths), defaultImages, null, categoryId, categoryName);
                }

                @Override
                public void onError(int errorCode) {
                    // Clearing the preprocess flag before calling handleSelectedMedia again
                    // changes which Cloud branch that call evaluates. The error code is logged as
                    // a string under "error".
                    template.setCloudPreProcess(0);
                    handleSelectedMedia(selectList, whatsAppPath);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("error", errorCode + "");
                    Analytics.getInstance().onKVEvent(AppContext.getContext(), "EVENT_LOCAL_MAKE_ERROR", map);
                }
            });
        }

    }

    /**
     * Adds every selected image as a clip lasting an equal share of the music, sets the storyboard
     * preview size, then applies the music. It returns -1 when music or gallery params are
     * missing, and 0 otherwise. It is synchronized because it runs on an Rx computation thread.
     */
    private synchronized int buildClipsWithMusic() {
        int clipIndex = 0;

        if (musicParams == null) {
            return -1;
        }
        if (galleryParams == null) {
            return -1;
        }
        int imageNum = galleryParams.files.size() ;
        // Integer division, so for example 10000 ms of music over 3 images gives 3333 per clip,
        // with the remainder dropped. An empty file list would divide by zero.
        int rateSpeed =   musicParams.mMusicLength  / imageNum;
        for (int i = 0; i < galleryParams.files.size(); i++) {
            String uri = galleryParams.files.get(i);
            // Clips are inserted in selection order at consecutive indexes starting from 0.
            engineManager.add
                    (uri, editorManager, clipIndex, 0, rateSpeed, 0, true);
            clipIndex++;
        }
        // Set the preview size of the engine
        ProjectData projectData = engineManager.getProjectData();
        if (projectData != null) {
            ClipInfo clipInfo = projectData.clipInfo;
            if (clipInfo != null) {
                int previewWidth = PREVIEW_WIDTH;
                int previewHeight = PREVIEW_HEIGHT;
                // With 640x480 the ratio is 1.333, which is above 0.5625 (9:16). The height is
                // therefore recomputed as (int) (640 * 16 / 9) = 1137, giving a 640x1137 portrait
                // preview. A ratio at or below 9:16 instead recomputes the width from the height.
                float globalScale = (float) previewWidth / (float) previewHeight;
                if (globalScale > 0.5625F) {
                    previewHeight = (int) (previewWidth * 16.0F / 9.0F);
                } else {
                    previewWidth = (int) (previewHeight * 9.0F / 16.0F);
                }
                // The computed width and height are also written into clipInfo.trimStart and
                // trimEnd before the storyboard preview size is set.
                clipInfo.trimStart = previewWidth;
                clipInfo.trimEnd = previewHeight;
                ClipUtil.setPreviewSize(projectData.storyboard, new MSize(previewWidth, previewHeight));
            }
        }
        // Music is applied only after all clips exist. setProjectModified then marks the project
        // as needing a save.
        applyMusicToStoryboard();
        editorManager.setProjectModified(true);
        return 0;
    }

    /**
     * Attaches the chosen music track to the storyboard's data clip, starting at mMusicStartPos
     * and lasting mMusicLength, with 100 as the last argument. It silently does nothing when
     * project data, clip info or storyboard is missing.
     */
    private void applyMusicToStoryboard() {
        ProjectData projectData = engineManager.getProjectData();
        if (projectData != null && projectData.clipInfo != null && projectData.storyboard != null) {
            QClip dataClip = projectData.storyboard.getDataClip();
            QEngine qEngine = editorManager.getEngine();
            ClipUtil.applyMusic(qEngine, dataClip,
                    musicParams.mMusicFilePath,
                    musicParams.mMusicStartPos,
                    musicParams.mMusicLength,
                    0, musicParams.mMusicLength,
                    100);

        }
    }

    private void openTemplateEditor3() {
        // Appends to the step list that initViews guarantees exists, so the editor receives the
        // history of steps that reached it.
        stepParams.steps.add(ToolStep.Gallery_LyricLine);

        ModuleServiceMgr.getService(IEditorService.class).openTemplateEditor(this, template, activitiesParams, musicParams, galleryParams, defaultImages, materialInfo, categoryId, categoryName, editOperations);
    }

    /**
     * Runs buildClipsWithMusic on the Rx computation scheduler and delivers the result to
     * onExportFinished on the main thread. Calls made while a build is running return at once.
     */
    private void exportInBackground() {
        // Builds the project off the main thread
        if (!canExport) {
            return;
        }
        Observable.<Boolean>create(emitter -> runExport(emitter)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result -> onExportFinished(result));
    }

    /**
     * Chooses the crop aspect ratio given to the gallery fragment. It defaults to 9:16 (0.5625),
     * uses the first clip's aspectRatio for Mast templates, and is overridden by an explicit crop
     * size when both sides are non-zero. For example, a 720x1280 crop gives 0.5625.
     */
    private float computeCropRatio(TemplateCropInfo info) {
        float ratio = 9.0F / 16.0F;
        if (template.isMast()) {
            ArrayList<ClipEngineModel> clipModelList = MastProjectManager.loadClipModels(template.getFilePath());
            if (clipModelList.size() > 0) {
                ratio = clipModelList.get(0).aspectRatio;
            }
        }
        if (info.getCropWidth() != 0 && info.getCropHeight() != 0) {
            ratio = (float) info.getCropWidth() / (float) info.getCropHeight();
        }
        return ratio;
    }

    /**
     * Checks run in a fixed order and the first match wins. A template that is both CloudText and
     * Cloud is therefore reported as CloudText; anything unmatched maps to UNKNOW.
     */
    private IGalleryService.TemplateType resolveTemplateType() {
        if (template.isCloudText()) {
            return IGalleryService.TemplateType.CloudText;
        } else if (template.isCloud()) {
            return IGalleryService.TemplateType.Cloud;
        } else if (template.isMast()) {
            return IGalleryService.TemplateType.Mast;
        } else if (template.isLyric()) {
            return IGalleryService.TemplateType.Lyric;
        } else if (template.isBeats()) {
            return IGalleryService.TemplateType.Beats;
        } else if (template.isCloudPicture()) {
            return IGalleryService.TemplateType.CloudPicture;
        } else if (template.isCloudPictureGif()) {
            return IGalleryService.TemplateType.CloudPictureGif;
        }
        return IGalleryService.TemplateType.UNKNOW;
    }

    /**
     * Emits true only when the build returned 0. canExport is cleared here, off the main thread,
     * and reset in onExportFinished.
     */
    private void runExport(ObservableEmitter<Boolean> emitter) throws Exception {
        int ret = buildClipsWithMusic();
        canExport = false;
        emitter.onNext(ret == 0);
    }

    /**
     * The emitted result is not read. Whenever project data and clip info exist, the speed is set
     * to 2 and the engine is reloaded with messageHandler, which leads to MSG_READY and later the
     * save messages.
     */
    private void onExportFinished(Boolean result) throws Exception {
        ProjectData projectData = engineManager.getProjectData();
        if (projectData != null && projectData.clipInfo != null) {
            ClipInfo clipInfo = projectData.clipInfo;
            clipInfo.speed = 2;
            engineManager.reloadEngine(editorManager, messageHandler, true, true);
        }
        canExport = true;
    }

    private void startExport() {
        exportInBackground();
    }

    /**
     * Applies the template's crop description to the gallery fragment: face configs, minimum and
     * maximum image counts, template id, aspect ratio and face requirement. It must run after
     * galleryFragment is created.
     */
    private void applyTemplateCropConfig() {
        TemplateCropInfo info = template.parseTemplateCropInfo();
        galleryFragment.setFaceConfigList(GalleryForVvcActivity.buildFaceConfigs(info));
        galleryFragment.setMinImageNum(info.getMaterialMin());
        galleryFragment.setMaxImageNum(info.getMaterialMax());
        galleryFragment.setTtid(template.getTtid());
        galleryFragment.setRadio(computeCropRatio(info));
        galleryFragment.setIsTemplateNeedFace(info.isNeedFaceRecg());
        // For Cloud or CloudText templates whose needFace value is 1, the face requirement set
        // just above is replaced with that raw value.
        if ((template.isCloud() || template.isCloudText()) && info.getNeedFace() == 1) {
            galleryFragment.setIsTemplateNeedFace(info.getNeedFace());
        }
    }

    /**
     * Logs one album-result event holding the template fields (when a template exists), the
     * category, how many images are selected, the current folder, whether a face image is
     * selected, and the action string.
     */
    private void reportOperation(String action) {
        if (reportSent) {
            return;
        }
        reportSent = true;
        HashMap<String, String> kv = new HashMap<>();
        if (template != null) {
            kv.put("template_type", template.getTypeName());
            kv.put("template_subtype", template.getSubtype());
            kv.put("template_name", template.getTitle());
            kv.put("template_id", template.getTtid());
            kv.put("cloud2funny", template.isCloud2Funny() ? "yes" : "no");
            kv.put("adjusted", template.isNeedCustomAdjust() ? "yes" : "no");
        }
        kv.put("category_id", categoryId);
        kv.put("category_name", categoryName);
        kv.put("pic_num", String.valueOf(galleryFragment.getSelectImageNum()));
        kv.put("pic_folder", picFolder);
        kv.put("is_face", galleryFragment.isSelectFaceImage() ? "yes" : "no");
        kv.put("operation", action);
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Album_Operation_Result", kv);
    }

    /**
     * Logs entry into the selection screen. A null trace id is sent as an empty string;
     * categoryId, categoryName and albumFrom are sent as read from the intent.
     */
    private void reportEnterSelection() {
        HashMap<String, String> kv = new HashMap<>();
        if (template != null) {
            kv.put("template_type", template.getTypeName());
            kv.put("template_subtype", template.getSubtype());
            kv.put("template_name", template.getTitle());
            kv.put("template_id", template.getTtid());
           kv.put("traceId", template.getTraceId() == null ? "" : template.getTraceId());
        }
        kv.put("cloud2funny", template.isCloud2Funny() ? "yes" : "no");
        kv.put("adjusted", template.isNeedCustomAdjust() ? "yes" : "no");
        kv.put("category_id", categoryId);
        kv.put("category_name", categoryName);
        kv.put("from", albumFrom);
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Templates_Album_Selection_Enter", kv);
    }

    /**
     * Opens the album popup below the title bar. It returns quietly until onDirectoriesLoaded has
     * filled directories. The popup is built once and reused, so later calls only show it again.
     */
    private void showDirectoryPopup() {

        if (directories == null) {
            return;
        }
        if (directoryPopup == null) {
            directoryPopup = new DirectoryPopupWindow(titleLayout.getContext(), directories, new DirectoryListAdapter.OnSelectListener() {
                @Override
                public void onDirectorySelected(PhotoDirectory directory) {
                    galleryFragment.setData(directory);
                    currentDirectory = directory;
                    directoryPopup.selectDirectory(directory);
                    photoButton.setText(directory.getName());
                    picFolder = directory.getName();
                    popupShowing = true;
                }
            }, getString(R.string.photos));

            directoryPopup.setTouchable(true);
            directoryPopup.setOutsideTouchable(true);
            directoryPopup.setBackgroundDrawable(new ColorDrawable(0));
            directoryPopup.setFocusable(true);
            // first item be selected by default
            directoryPopup.selectDirectory(directories.get(0));
            directoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissing after an album choice or a photo-tab open makes the photo tab
                    // active and clears cameraSelected. Otherwise, if the camera tab was active,
                    // the camera styling is kept. The flag is always reset afterwards.
                    if (popupShowing) {
                        cameraButton.setTextColor(Color.parseColor("#9497A1"));
                        photoButton.setTextColor(Color.WHITE);
                        photoButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.lorlavia_photo_arrow_down_flod), null);
                        cameraSelected = false;
                    } else if (cameraSelected) {
                        cameraButton.setTextColor(Color.WHITE);
                        photoButton.setTextColor(Color.parseColor("#9497A1"));
                        photoButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.lorlavia_photo_arrow_down_flod_disable), null);
                    }
                    popupShowing = false;
                }
            });
        }

        // Posted to the title layout so the popup is shown after the view has been laid out and
        // can act as an anchor.
        titleLayout.post(new Runnable() {
            @Override
            public void run() {
                int mPadding = titleLayout.getHeight();
                ScreenUtils.adjustNavigationBar(getApplicationContext());
                directoryPopup.showAtLocation(titleLayout, Gravity.NO_GRAVITY, 0, 0);
            }
        });
    }

    /**
     * Shows the camera capture fragment in the gallery container and hides the title bar;
     * onCaptured or onStart shows the title bar again.
     */
    private void showCaptureFragment() {
        titleLayout.setVisibility(View.GONE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(captureFragment.getClass().getSimpleName());
        // The fragment is added under its simple class name the first time; after that the
        // existing instance is only shown, which avoids adding it twice.
        if (!captureFragment.isAdded() && (fragment == null)) {
            ft.add(R.id.fl_gallery_container, captureFragment, captureFragment.getClass().getSimpleName());
        } else {
            ft.show(captureFragment);
        }
        // Adding the transaction to the back stack lets a back press pop the capture view and
        // return to the gallery.
        ft.addToBackStack("PhotoFragment");
        ft.commit();
    }

    /**
     * Turns the selected media into a new galleryParams and dispatches on templateType. Each call
     * replaces the previous galleryParams, which the editors and reports read later.
     */
    private void handleSelectedMedia(final List<Media> selectList, final String whatsAppPath) {
        final List<String> paths = new LinkedList<>();
        boolean isWhatsAppImage = false;
        for (final Media media : selectList) {
            paths.add(media.getPath());
            // A plain substring test: the flag is set when any selected path contains
            // whatsAppPath.
            if (media.getPath().contains(whatsAppPath)) {
                isWhatsAppImage = true;
            }
        }
        galleryParams = new GalleryOutParams(paths, true, isWhatsAppImage);

        // Lyric and Beats templates only bind the engine here. The build and the editor launch
        // then follow from messageHandler.
        if (templateType == IGalleryService.TemplateType.Lyric || templateType == IGalleryService.TemplateType.Beats) {
            EventBusHelper.getInstance().post(GalleryEvents.createEvent());
            initEngineSettings();
        } else if (templateType == IGalleryService.TemplateType.Mast) {
            EventBusHelper.getInstance().post(GalleryEvents.createEvent());
            MastProjectManager manager = new MastProjectManager();
            manager.setGalleryParams(galleryParams)
                    .setTemplate(template)
                    .setDefaultImageList(defaultImages)
                    .setCategoryId(categoryId)
                    .setCategoryName(categoryName)
                    .setOperationSet(editOperations)
                    .startProject(this, new MastProjectManager.ProjectResultListener() {
                        @Override
                        public void onProjectResult(int ret) {
                            if (isFinishing()) {
                                return;
                            }
                            // A result of 2 shows the no-face error dialog. The dialog fragment is
                            // created once and reused, and nothing is shown if the activity is
                            // finishing or destroyed.
                            if (ret == 2) {
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                if (cloudExportDialog == null) {
                                    cloudExportDialog = new CloudExportStateDialogFragment();
                                }
                                cloudExportDialog.setDialogMessage(CloudExportStateDialogFragment.DIALOG_TYPE_NO_FACE_ERROR, "Please select body photo");
                                cloudExportDialog.show(getSupportFragmentManager(), "");

                            }
                        }
                    });
        } else if (templateType == IGalleryService.TemplateType.Cloud || templateType == IGalleryService.TemplateType.CloudPicture || templateType == IGalleryService.TemplateType.CloudPictureGif) {
            // Body-segment or custom-adjust Cloud templates also go through MastProjectManager,
            // behind a loading dialog. Unlike the Mast branch, no operation set is passed, and the
            // loading dialog is dismissed only on result 2.
            if (template.isBodySegment() || template.isNeedCustomAdjust()) {
                EventBusHelper.getInstance().post(GalleryEvents.createEvent());
                LoadingDialogHelper.show(this);
                MastProjectManager manager = new MastProjectManager();
                manager.setGalleryParams(galleryParams)
                        .setTemplate(template)
                        .setDefaultImageList(defaultImages)
                        .setCategoryId(categoryId)
                        .setCategoryName(categoryName)
                        .startProject(this, new MastProjectManager.ProjectResultListener() {
                            @Override
                            public void onProjectResult(int ret) {
                                if (ret == 2) {
                                    if (isFinishing() || isDestroyed()) {
                                        return;
                                    }
                                    LoadingDialogHelper.dismiss();
                                    if (isFinishing()) {
                                        return;
                                    }
                                    if (cloudExportDialog == null) {
                                        cloudExportDialog = new CloudExportStateDialogFragment();
                                    }
                                    cloudExportDialog.setDialogMessage(CloudExportStateDialogFragment.DIALOG_TYPE_NO_FACE_ERROR, "Please select body photo");
                                    cloudExportDialog.show(getSupportFragmentManager(), "");

                                }
                            }
                        });
            } else {
                // Cloud templates that still carry the preprocess flag, excluding picture and gif
                // types, are exported locally; all others go to the upload preview.
                if (template.isCloudPreProcess() && !template.isCloudPictureOrGif()) {
                    exportLocalMast(selectList, whatsAppPath, paths);
                } else {
                    ImAstService imAstService = ModuleServiceMgr.getService(ImAstService.class);
                    UploadTemplateParams uploadTemplateParams = new UploadTemplateParams();
                    uploadTemplateParams.setTemplateId(template.getTtid());
                    uploadTemplateParams.setCategoryId(categoryId);
                    uploadTemplateParams.setCategoryName(categoryName);
                    uploadTemplateParams.setVideoPath(template.getPreviewurl());
                    uploadTemplateParams.setmVideoType("template");
                    // The watermark flag is 1 for VIP users and 0 otherwise, following VipManager
                    // as written.
                    if (VipManager.getInstance().isVip()) {
                        uploadTemplateParams.setIsNeedWaterMark(1);
                    } else {
                        uploadTemplateParams.setIsNeedWaterMark(0);
                    }
                    if (null != imAstService) {
                        //check faceList
                        boolean isSetFacePoint = false;
                        int faceCount = 0;
                        if (galleryFragment.getFaceConfigList() != null) {
                            for (VidImageGalleryFragment.FaceConfig faceDetectionList : galleryFragment.getFaceConfigList()) {
                                if (faceDetectionList.getFaceDetection()) {
                                    faceCount = faceCount + 1;
                                    isSetFacePoint = true;
                                }
                            }
                        }
                        // The same face check as in exportLocalMast. When it fails, the user is
                        // sent to pick a face in the first selected file, and the preview does not
                        // open.
                        if (isSetFacePoint && (galleryFragment.getImageFacePointList() == null || (galleryFragment.getImageFacePointList().size() > 0 && galleryFragment.getImageFacePointList().size() < faceCount))) {
                            ToastUtils.showMessageToast(this, "Please select a face");
                            VidFindFaceActivity.start(this, galleryParams.files.get(0));
                        } else {
                            imAstService.openPreviewPage(this, uploadTemplateParams, template, galleryParams, null, galleryFragment.getImageFacePointList());
                            if (template != null && template.isCloudOrCloudText()) {
                                reportEditPageEnter();
                            }
                            // An interstitial ad is shown only when the template is not unlocked
                            // and the ad is both allowed and loaded. It is posted to the main
                            // looper so it runs after the preview page has been requested.
                            if (!isTemplateUnlocked() && TemplateNextAd.getInstance().isAdAllowed()
                                    && TemplateNextAd.getInstance().isAdLoaded()) {
                                new Handler(getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TemplateNextAd.getInstance().showAd(GalleryTemplateActivity.this, new AdShowListener());
                                    }
                                });
                            }
                            // The ad-trigger event is logged every time the preview opens, whether
                            // or not an ad was shown.
                            final HashMap<String, String> adTriggerKv = new HashMap<>();
                            adTriggerKv.put("ad_format", "Interstitial");
                            adTriggerKv.put("from", "gallery_enter");
                            Analytics.getInstance().onKVEvent(getApplicationContext(), "Ad_Trigger", adTriggerKv);
                        }
                    }
                }
            }
        } else if (templateType == IGalleryService.TemplateType.CloudText) {
            // CloudText only stores the new galleryParams as the activity result; this branch
            // neither finishes the activity nor opens anything.
            Intent intent = new Intent();
            intent.putExtra("gallery_params", galleryParams);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusClose(CloseGalleryMainEvent event) {
        // Lets other screens close this picker by posting CloseGalleryMainEvent; it is delivered
        // on the main thread.
        finish();
    }

    /**
     * True only when the pro-ad helper is open and the template is either marked pro or listed in
     * the helper's pro list. A missing template counts as locked.
     */
    public boolean isTemplateUnlocked() {
        if (null == template) {
            return false;
        }
        if (TemplateProAdHelper.getInstance().isOpen() && (template.isPro() || TemplateProAdHelper.getInstance().isTemplateInProList(template.getTtid()))) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 returns a cropped image path under ARG_IMAGE_PATH. The gallery replaces
        // its crop image only when the path is non-empty.
        if (requestCode == 1 && null != galleryFragment) {
            if (data != null) {
                String cropImagePath = data.getStringExtra("ARG_IMAGE_PATH");
                if (!TextUtils.isEmpty(cropImagePath)) {
                    galleryFragment.updateCropImg(cropImagePath);
                }
            }
        } else if (requestCode == 2 && null != galleryFragment) {
            // Request code 2 returns a face center point, which is appended to the gallery's
            // face-point list. The face checks above compare the size of that list.
            if (data != null) {
                ImageFacePoint imageFacePoint = data.getParcelableExtra("face_center_point");
                galleryFragment.addFaceImagePoint(imageFacePoint);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews.
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always consumes the key. When the capture view is visible, it lets the capture
        // fragment handle back with an empty path; otherwise it logs "close" and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (captureFragment.isVisible()) {
                captureFragment.onCaptureBack("");
            } else {
                reportOperation("close");
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores the title bar on return, except while the capture view is on screen, because
        // showCaptureFragment hid it.
        if (!captureFragment.isVisible()) {
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the shared export settings, attaches this activity and binds the engine with
     * messageHandler. Project messages from this binding start the build chain.
     */
    public void initEngineSettings() {
        engineManager = ExportSettings.getInstance();
        engineManager.attach(this);
        engineManager.bindEngine(editorManager, messageHandler);
    }

    /**
     * Logs entry into the edit page. Templates whose image length is below 1 report zero pictures;
     * otherwise the count covers only non-empty paths in galleryParams.
     */
    public void reportEditPageEnter() {
        HashMap<String, String> map = new HashMap<>();
        map.put("category_id", categoryId);
        map.put("category_name", categoryName);
        if (template != null) {
            map.put("template_id", template.getTtid());
            map.put("template_name", template.getTitle());
            map.put("cloud2funny", template.isCloud2Funny() ? "yes" : "no");
            map.put("adjusted", template.isNeedCustomAdjust() ? "yes" : "no");
            map.put("crop", template.isBodySegment() ? "yes" : "no");
            map.put("template_type", template.getTypeName());
            map.put("template_subtype", template.getSubtype());
            map.put("traceId", template.getTraceId() == null ? "" : template.getTraceId());
        }
        if (template != null && template.getTemplateImgLength() < 1) {
            map.put("pic_num", "0");

        } else {
            int num = 0;
            if (galleryParams != null && galleryParams.files != null) {
                for (int i = 0; i < galleryParams.files.size(); i++) {
                    if (!TextUtils.isEmpty(galleryParams.files.get(i))) {
                        num = num + 1;
                    }
                }
            }
            map.put("pic_num", String.valueOf(num));
        }
        map.put("text_edit", "no");
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Edit_Page_Enter", map);
    }

    @Override
    public void initViews() {
        //检查引擎加载状态
        if (!ModuleServiceMgr.getService(IEditorService.class).getEngineLoadState()) {
            // The activity closes before EventBus registration or any bundle parsing when the
            // engine is not loaded.
            finish();
            return;
        }
        // Registration comes before any event can be posted from this screen, so eventBusClose can
        // close it from then on.
        EventBusHelper.getInstance().register(this);
        Bundle bundle = getIntent().getExtras();
        musicParams = bundle.getParcelable(MusicOutParams.class.getName());
        activitiesParams = bundle.getParcelable(ToolActivitiesParams.class.getName());
        stepParams = bundle.getParcelable(ToolStepParams.class.getName());
        materialInfo = bundle.getParcelable(MaterialInfo.class.getName());
        // The unchecked cast expects the extra under "edit_opration" to be a HashSet, or absent.
        editOperations = (HashSet<String>) bundle.getSerializable("edit_opration");

        // Missing step params, material info or operation set are replaced with empty defaults;
        // the step list starts with UnKnow so openTemplateEditor3 can append to it.
        if (stepParams == null) {
            stepParams = new ToolStepParams();
            stepParams.steps.add(ToolStep.UnKnow);
        }
        if (materialInfo == null) {
            materialInfo = new MaterialInfo();
        }
        if (editOperations == null) {
            editOperations = new HashSet<>();
        }
        galleryParams = bundle.getParcelable(GalleryOutParams.class.getName());
        defaultImages = bundle.getStringArrayList("ARG_DEFAULT_IMAGE_LIST");
        template = bundle.getParcelable(VidTemplate.class.getName());
        categoryId = bundle.getString("template_category_id");
        categoryName = bundle.getString("template_category_name");
        albumFrom = bundle.getString("template_album_from");

        editorManager = AppEnvironment.getInstance().getSettings();
        int maxSelectCount = bundle.getInt("max_select_number");
        // Enum.valueOf throws when the template_type extra is missing or not a TemplateType name,
        // so callers must always supply it.
        templateType = IGalleryService.TemplateType.valueOf(bundle.getString("template_type"));
        // Cloud-family templates start the cloud preload as soon as the screen opens.
        if (templateType == IGalleryService.TemplateType.Cloud || templateType == IGalleryService.TemplateType.CloudPicture || templateType == IGalleryService.TemplateType.CloudPictureGif) {
            CloudPreloader.getInstance().preload();
        }
        titleLayout = findViewById(R.id.rl_title);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportOperation("close");
                finish();
            }
        });
        photoButton = findViewById(R.id.tv_photo);
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In camera mode, a tap switches back to the remembered album and restores the
                // photo-tab styling. Otherwise it toggles the album popup and marks the photo tab
                // as the source.
                if (cameraSelected) {
                    cameraButton.setTextColor(Color.parseColor("#9497A1"));
                    photoButton.setTextColor(Color.WHITE);
                    photoButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.lorlavia_photo_arrow_down_flod), null);
                    galleryFragment.setData(currentDirectory);
                    cameraSelected = false;
                } else {
                    photoButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.lorlavia_photo_arrow_down_unflod), null);
                    if (directoryPopup != null && directoryPopup.isShowing()) {
                        directoryPopup.dismiss();
                    } else {
                        showDirectoryPopup();
                        popupShowing = true;
                    }
                }
            }
        });
        cameraButton = findViewById(R.id.tv_camera);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera-tab styling is applied inside the loop. The gallery switches to the
                // directory named "Camera" only when the camera tab was not already active; with
                // no such directory, only the styling changes.
                if (directories != null) {
                    for (PhotoDirectory directory : directories) {
                        cameraButton.setTextColor(Color.WHITE);
                        photoButton.setTextColor(Color.parseColor("#9497a1"));
                        photoButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.lorlavia_photo_arrow_down_flod_disable), null);
                        if (!cameraSelected && "Camera".equals(directory.getName())) {
                            galleryFragment.setData(directory);
                            picFolder = "Camera";
                            break;
                        }
                    }
                }
                cameraSelected = true;
            }
        });
        // Preselected paths include only files passed in galleryParams that are not template
        // default images. For example, files [a, d1] with defaults [d1] preselect just [a].
        ArrayList<String> selectedPaths = new ArrayList<>();
        //已选中的图片路径
        if (galleryParams != null) {
            if (galleryParams.files != null) {
                if (defaultImages != null) {
                    for (int i = 0; i < galleryParams.files.size(); i++) {
                        if (!defaultImages.contains(galleryParams.files.get(i))) {
                            selectedPaths.add(galleryParams.files.get(i));
                        }
                    }
                } else {
                    selectedPaths.addAll(galleryParams.files);
                }
            }
        }
        // Any selected path containing this folder sets the flag in GalleryOutParams; see
        // handleSelectedMedia.
        String whatsAppPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/";
        galleryFragment = VidImageGalleryFragment.newInstance(maxSelectCount, MediaType.Image,
                whatsAppPath, selectedPaths, defaultImages, resolveTemplateType(), new VidImageGalleryFragment.ImageSelectListener() {
                    @Override
                    public void onImagesSelected(final List<Media> selectList) {
                        reportOperation("done");
                        handleSelectedMedia(selectList, whatsAppPath);
                    }

                    @Override
                    public void onDirectoriesLoaded(List<PhotoDirectory> mDirectories) {
                        directories = mDirectories;
                        // The first directory becomes the shown album and the analytics folder, so
                        // the list must be non-empty. The camera button is hidden when every
                        // directory is named "Camera".
                        galleryFragment.setData(mDirectories.get(0));
                        currentDirectory = mDirectories.get(0);
                        picFolder = mDirectories.get(0).getName();
                        boolean isShowAlbumBtn = false;
                        for (PhotoDirectory directory : mDirectories) {
                            if (!"Camera".equals(directory.getName())) {
                                isShowAlbumBtn = true;
                                break;
                            }
                        }
                        if (!isShowAlbumBtn) {
                            cameraButton.setVisibility(View.GONE);
                        }
                    }
                });

        // Must follow newInstance, because it configures the fragment just created.
        applyTemplateCropConfig();
        galleryFragment.setCaptureListener(new CaptureListener() {
            @Override
            public void onCapture() {
                // At the selection limit, a toast shows the maximum count. Otherwise the capture
                // view opens at once when camera permission is held, or after a proxy fragment
                // obtains it; a denied permission does nothing.
                if (galleryFragment.isSelectMax()) {
                    String message = String.format(getResources().getString(R.string.str_gallery_max_select_tip), String.valueOf(maxSelectCount));
                    ToastUtils.showTypedToast(GalleryTemplateActivity.this, message, Toast.LENGTH_SHORT, ToastUtils.ToastType.NOTIFICATION);
                } else {
                    if (XYPermissionHelper.hasPermissions(getApplicationContext(), PermissionConstants.CAMERA_PERMISSIONS)) {
                        showCaptureFragment();
                    } else {
                        XYPermissionProxyFragment proxyFragment = XYPermissionProxyFragment.newInstance(
                                new PermissionRationaleConfig(PermissionConstants.CAMERA_PERMISSIONS,
                                        125, "camera",
                                        1003),
                                new XYPermissionProxyFragment.PermissionCallback() {
                                    @Override
                                    public void onPermissionsGranted(int requestCode, @NonNull List<String> permissions) {
                                        showCaptureFragment();
                                    }

                                    @Override
                                    public void onPermissionsDenied(int requestCode, @NonNull List<String> permissions) {

                                    }
                                });
                        // The permission proxy is attached to the content root and committed
                        // immediately, allowing state loss, so it can request the permission right
                        // away.
                        getSupportFragmentManager()
                                .beginTransaction()
                                .add(android.R.id.content, proxyFragment)
                                .commitNowAllowingStateLoss();
                    }
                }
            }
        });
        // Created after the gallery's capture listener is set; that listener reads captureFragment
        // only when the user taps capture, and by then it exists.
        captureFragment = new GalleryCaptureFragment();
        captureFragment.setBackListener(new GalleryCaptureFragment.CaptureBackListener() {
            @Override
            public void onCaptured(String path) {
                titleLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(path)) {
                    // A photo taken with the camera is inserted into the gallery; an empty path,
                    // as when back is pressed in the capture view, adds nothing.
                    galleryFragment.insertCaptureImage(path);
                }
            }
        });
        // Suggest templates announce entry with SuggestEvents; template must be present in the
        // bundle here.
        if (template.isSuggest()) {
            EventBusHelper.getInstance().post(SuggestEvents.createEvent());
        }
        // The gallery fragment is added with an empty tag, unlike the capture fragment, which
        // showCaptureFragment finds by class name.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_gallery_container, galleryFragment, "");
        fragmentTransaction.commit();

        reportEnterSelection();
    }

    @Override
    public int getLayoutId() {
        return R.layout.vid_activity_gallery_template;
    }

}
