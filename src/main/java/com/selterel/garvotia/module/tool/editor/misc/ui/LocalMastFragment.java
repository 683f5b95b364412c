/*
 * Runs the editor screen for a slideshow template. It reads a project path from the host
 * activity's intent and opens the project asynchronously. When the project reports ready, it
 * builds a player fragment and an engine instance and publishes the engine through the view model.
 * The engine LiveData observer then binds the player, loads engine data, sizes the preview and,
 * 200 ms later, adds the player and exports a cover. NormalViewHolder owns the inflated views and
 * the position-keyed panels and turns clicks into view-model calls. The shared operation set
 * collects user action tags for analytics on export, back confirmation and destroy.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import app.utils.AspectRatioUtils;
import app.utils.BuildConfig;
import app.utils.DensityUtils;
import app.system.util.ScreenUtils;
import app.core.base.context.AppContext;
import core.show.framework.editor.EditorCallback;
import app.ad.AdController;
import app.ad.LocalTemplateAdImpl;
import app.ad.WatermarkAdHelperImpl;
import ad.proxy.AdLoadListener;
import ad.proxy.AdShowListener;
import app.apkinfo.Analytics;
import app.ui.loading.LoadingDialogHelper;
import app.shared.feature.event.CloseEditorPageEvent;
import com.dordeno.dorritro.eventbus.EventBusHelper;
import app.cache.db.TopMusicDbHelper;
import app.cover.export.CoverExportApi;
import com.selterel.garvotia.module.tool.editor.ModuleResource;
import com.selterel.garvotia.module.tool.editor.misc.base.BasePanel;
import app.tool.module.editor.template.local.misc.player.PlayerCallback;
import com.selterel.garvotia.module.tool.editor.misc.presenter.EditPresenter;
import audio.bgm.ExportSettings;
import app.editor.media.AppEnvironment;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.privatra.jallarix.common.MSize;
import com.mediarecorder.engine.PerfBenchmark;
import com.dordeno.dorritro.config.CopyHashtagConfig;
import com.dordeno.dorritro.config.ExportErrorConfig;
import com.dordeno.dorritro.config.SubscriptionConfig;
import com.dordeno.dorritro.dialog.BaseRewardDialogFragment;
import com.dordeno.dorritro.dialog.RewardDialogFragment;
import com.dordeno.dorritro.eventbus.SaveDefaultProjectDraftEvent;
import com.dordeno.dorritro.eventbus.SaveDefaultProjectDraftResultEvent;
import com.dordeno.dorritro.eventbus_editor.CloseGalleryMainEvent;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.engine.EditPlayerService;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;
import com.lorlavia.mobile.tools.service.gallery.IGalleryService;
import com.lorlavia.mobile.tools.service.music.IMusicSelectService2;
import com.lorlavia.mobile.tools.service.music.MusicSelectListener;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.selterel.library.widget.component.dialog.CloudExportStateDialogFragment;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;
import com.selterel.garvotia.module.service.pay.IModulePayService;
import com.selterel.garvotia.module.tool.editor.misc.panel.MusicPanel;
import com.selterel.garvotia.module.tool.editor.misc.panel.PhotoPanel;
import com.selterel.garvotia.module.tool.editor.misc.panel.TextPanel;
import com.selterel.garvotia.module.tool.editor.misc.presenter.impl.EditPresenterImpl;
import com.selterel.garvotia.module.tool.editor.misc.viewmodel.ExportState;
import com.selterel.garvotia.module.tool.editor.misc.viewmodel.ViewModelMastEditor;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jallarix.engine.clip.QEffect;
import jallarix.engine.slideshowsession.QSlideShowSession;
import jallarix.utils.QComUtils;

/**
 * Must be hosted by an activity that implements EditorCallback, since onAttach, the holder
 * constructor and exitEditor all cast to it. Lifecycle callbacks, click handlers and main-thread
 * observers touch the fields below. The music jobs in the holder call applyMusic and
 * clearMusicAndPlay on an io thread.
 */
public class LocalMastFragment extends Fragment {

    private static final String TAG = "LocalMastFragment";

    /**
     * Scoped to this fragment through ViewModelProviders.of(this) and created in onCreate. Every
     * later callback reads it without a null check, except the music listener and initProject.
     */
    private ViewModelMastEditor mViewModelMast;
    /**
     * Created in onCreateView, so it is null before the view exists. onBackClick and onDestroy use
     * that null to fall back to the presenter.
     */
    private NormalViewHolder normalViewHolder;

    /**
     * Filled from the "prj_path" intent extra in onCreate. It is also handed to ExportSettings as
     * the project to open and the session owner.
     */
    private String projectPath = "";
    /**
     * Receives the activity listener in onAttach, before the view exists. It backs the exit dialog
     * when no holder exists, draft saving on the bus event, and teardown in onDestroy when no
     * holder was made.
     */
    private final EditPresenter iEditPresenter = new EditPresenterImpl();
    private final WatermarkAdHelperImpl watermarkHelper = WatermarkAdHelperImpl.getInstance();
    /**
     * Read only through getInterstitialAdHelper, which fills it on first use.
     */
    private AdController interstitialAdHelper;
    /**
     * One dialog instance is reused for every export failure. Its operator listener is attached
     * only once the project has opened in initProject.
     */
    private final CloudExportStateDialogFragment exportStateDialogFragment = new CloudExportStateDialogFragment();//导出失败提示 ui
    /**
     * Bound to the looper of the thread that constructs the fragment. Every delayed step (project
     * ready, playback restart, replay after a music change, ad pause) is posted here.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());

    /**
     * Tags such as "back", "export", "music", "more", "picture" and "reset". Being a set, a
     * repeated action is kept once and iteration order is not defined, so the joined analytics
     * strings may list tags in any order. onCreate replaces it with the "edit_opration" argument
     * when present.
     */
    private HashSet<String> operation = new HashSet<>();
    /**
     * Only ever set to "back" here. recordOperationResult also turns an empty value into "back".
     */
    private String operaResult = "";
    /**
     * Tells onResume to restart playback. It is set by onPause, export start and completion,
     * gallery and music-picker launches, and the reward-ad path.
     */
    private boolean isResumePlaying = false;
    /**
     * Cleared when the gallery is opened from the photo panel. After that, any
     * CloseEditorPageEvent finishes the activity.
     */
    private boolean isFirstOpen = true;
    /**
     * True from ExportState.Start until Complete or Fail. While set, it blocks music changes, the
     * gallery and watermark removal, and turns back into the synthesizing dialog.
     */
    private boolean isExportingVideo = false;
    /**
     * Set from the template image length: a length above 0 makes tab 0 the photo tab, otherwise
     * tab 0 shows music.
     */
    private boolean isAddPhotoTab = true;
    private int textPanelPos = 0;
    /**
     * Set when a clear starts and reset to false only when music is applied again, so repeated
     * clear taps are ignored in between.
     */
    private boolean isClearMusic = false;
    /**
     * Once the reward button is tapped, dismissing the reward dialog no longer restarts playback
     * from the dismiss listener.
     */
    private boolean isWatchAd = false;
    /**
     * Created inside initProject's ready callback, so it is null until the project opens. Hence
     * the null checks around every use.
     */
    private EditPlayerFragment playerFragment;
    /**
     * Makes trackEditPageEnter fire once, on the first onResume that does not divert to the share
     * page.
     */
    private boolean isNeedEnterPage = true;

    /**
     * Set when export completes while the interstitial helper reports a reward. onResume then
     * opens the preview instead of resuming playback.
     */
    public boolean needGotoSharePage = false;

    /**
     * Remote config read once in onCreate. It supplies both the text copied to the clipboard and
     * the export hint text.
     */
    private CopyHashtagConfig copyHashtagConfig;
    private boolean needCheckAd = false;

    /**
     * The numeric code is turned into a string key for the remote error config. A matching entry
     * customizes the dialog; otherwise the generic local-export error type is shown with an empty
     * message.
     */
    private void showExpFailTip(long expErrCode) {
        ExportErrorConfig.ConfigBean config = ExportErrorConfig.getRemoteValue().handleErrorConfig(expErrCode + "");
        if (config != null) {
            exportStateDialogFragment.setDialogWithConfig(config);
        } else {
            exportStateDialogFragment.setDialogMessage(CloudExportStateDialogFragment.DIALOG_TYPE_LOCAL_EXPORT_ERROR, "");
        }
        exportStateDialogFragment.show(getFragmentManager(), "localExportFailTip");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes this fragment is only hosted by an activity that implements EditorCallback; any other host throws
        // ClassCastException here.
        EditorCallback activity = (EditorCallback) getActivity();
        // The presenter needs this listener before any exit dialog or draft save can reach the
        // activity.
        iEditPresenter.setActivityListener(activity);
    }

    /**
     * Before onCreateView there is no holder, so the presenter's exit dialog is used. Otherwise
     * exitEditor decides, showing the synthesizing dialog instead during export.
     */
    public void onBackClick() {
        if (normalViewHolder != null) {
            normalViewHolder.exitEditor();
        } else {
            if (iEditPresenter != null) {
                iEditPresenter.showExitDialog();
            }
        }
    }

    public void onBackConfirm() {
        // Any running export is cancelled before the tags are reported. The report is a
        // comma-joined list with a trailing comma: for example, {"export","back"} becomes
        // "export,back," or "back,export,".
        mViewModelMast.cancelExport();

        operation.add("back");
        StringBuilder operationCategory = new StringBuilder();

        for (String item : operation) {
            operationCategory.append(item);
            operationCategory.append(",");
        }
        mViewModelMast.trackEditOperation(operationCategory.toString());
    }

    public void onBackCancel() {
        // Playback restarts 500 ms later through startPlay, after the exit dialog was dismissed.
        startPlay();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered first in onDestroy, so the bus handlers below are live
        // for the whole create-to-destroy span.
        EventBusHelper.getInstance().register(this);
        PerfBenchmark.startBenchmark("ve_enter");
        projectPath = getActivity().getIntent().getStringExtra("prj_path");
        // finish() does not end this method. With an empty path, the view model, arguments and
        // config below are still loaded.
        if(TextUtils.isEmpty(projectPath))
        {
            ToastUtils.show(getActivity(),"projectPath is empty!",Toast.LENGTH_SHORT);
            getActivity().finish();
        }
        // loadArguments must run here, before onViewCreated, because initTabs, bindPhotoPanel and
        // initWatermarkAd all read the template it provides.
        mViewModelMast = ViewModelProviders.of(this).get(ViewModelMastEditor.class);
        mViewModelMast.loadArguments(getArguments());
        // getArguments() must be non-null here. The value must be a HashSet or absent; any other
        // Serializable type throws ClassCastException on this cast.
        operation = (HashSet<String>) getArguments().getSerializable("edit_opration");
        if (operation == null) {
            operation = new HashSet<>();
        }

        copyHashtagConfig = CopyHashtagConfig.getRemoteValue();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The holder constructor inflates the layout without attaching it to the container and
        // tells the activity the editor is ready.
        normalViewHolder = new NormalViewHolder(inflater, container);
        return normalViewHolder.rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must come first, since every following holder call uses the fields it sets.
        // bindPhotoPanel finds no panel at this point, because panels stay empty until initTabs
        // creates panel 0.
        normalViewHolder.findViews();
        normalViewHolder.bindPhotoPanel();
        normalViewHolder.setLoadingVisible(View.VISIBLE);
        normalViewHolder.initTabs();
        // Opening is asynchronous. The engine only arrives later through the LiveData observed
        // just below.
        initProject();

        // Runs once the engine is published. It hides the loading view, rebinds the player,
        // enables looping, loads engine data and resizes the preview. Adding the player fragment
        // and exporting the cover wait a further 200 ms on the main thread and are skipped if no
        // player exists.
        mViewModelMast.getEngineLiveData()
                .observe(LocalMastFragment.this, pro -> {
                    normalViewHolder.setLoadingVisible(View.GONE);
                    normalViewHolder.bindPlayerApi();
                    enableLoopingPlay();
                    loadEngine();
                    reCalculatePreviewRegion();
                    Observable.just(true)
                            .delay(200L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aBoolean -> {
                                if (playerFragment != null) {
                                    addPlayer();
                                    initCover();
                                }
                            });
                });
        mViewModelMast.getExportStateLiveData()
                .observe(LocalMastFragment.this, exportState -> {
                    // Start pauses the player, flags it as exporting, and swaps the panels and
                    // tabs for the export progress view.
                    if (exportState.getState() == ExportState.Start) {
                        if (playerFragment != null) {
                            playerFragment.onPause();
                            playerFragment.setExporting(true);
                        }
                        isExportingVideo = true;
                        normalViewHolder.showExportLoading();
                    } else if (exportState.getState() == ExportState.Complete) {
                        isResumePlaying = true;
                        isExportingVideo = false;
                        if (playerFragment != null) {
                            playerFragment.setExporting(false);
                        }
                        if (!getInterstitialAdHelper().isRewarded()) {
                            gotoNextSharePage();
                        } else {
                            needGotoSharePage = true;
                        }
                        normalViewHolder.btnExport.setEnabled(true);
                        normalViewHolder.showEditPanels();
                    } else if (exportState.getState() == ExportState.Fail) {
                        isExportingVideo = false;
                        normalViewHolder.btnExport.setEnabled(true);
                        normalViewHolder.showEditPanels();
                        if (playerFragment != null) {
                            playerFragment.setExporting(false);
                        }
                        showExpFailTip(exportState.getErrorCode());
                    }
                });
        // Each progress value goes to updateExportProgress, which switches the hint text once
        // progress passes 20.
        mViewModelMast.getProgressLiveData()
                .observe(LocalMastFragment.this, integer -> normalViewHolder.updateExportProgress(integer));

        // These two views are looked up here, not in findViews. They must be found before
        // initWatermarkAd toggles their visibility.
        normalViewHolder.watermarkView = normalViewHolder.rootView.findViewById(ModuleResource.Id.viewWatermark);
        normalViewHolder.closeWatermarkIcon = normalViewHolder.rootView.findViewById(ModuleResource.Id.iconCloseWatermark);
        initWatermarkAd();
        // The interstitial is preloaded only when its show conditions hold, so it can be shown
        // from onExportClick.
        if(getInterstitialAdHelper().checkShowConditions()){
            getInterstitialAdHelper().loadAd(null);
        }
    }

    private void enableLoopingPlay() {
        if (playerFragment != null) {
            playerFragment.setLooping(true);
        }
    }

    /**
     * The available area is the screen width by the screen height minus 291 dp. On a 1080x2340 px
     * screen at density 3, 291 dp is 873 px, so the area is 1080x1467. That area is fitted to 9:16
     * and the result is written into the engine container's layout params in place.
     */
    private void reCalculatePreviewRegion() {
        MSize maxSize = new MSize(ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext()) - DensityUtils.dpToPx(getContext(), 291.0F));
        MSize previewSize = AspectRatioUtils.fitAspectRatio(new MSize(9, 16), maxSize);
        RelativeLayout.LayoutParams relLayoutParams = (RelativeLayout.LayoutParams)normalViewHolder.engineContent.getLayoutParams();
        relLayoutParams.width = previewSize.width;
        relLayoutParams.height = previewSize.height;
    }

    /**
     * Each engine sub-API is loaded once the engine exists. Every call dereferences getEnginePro()
     * without a check, so this runs only from the engine observer.
     */
    private void loadEngine() {
        //lens data datahandler
        mViewModelMast.getEnginePro().getDataApi().load();
        // filter load
        mViewModelMast.getEnginePro().getFilterApi().load();
        // music
        mViewModelMast.getEnginePro().getMusicApi().load();
        // bubble
        mViewModelMast.getEnginePro().getBubbleApi().load();

        mViewModelMast.getEnginePro().getCoverSubtitleAPI().load();
    }

    /**
     * Exports the view model's cover frame through the project API. On success, the player is
     * given the current clip path from ExportSettings as its cover; start and failure are ignored.
     */
    private void initCover() {
        if (mViewModelMast.getEnginePro() == null) {
            return;
        }
        mViewModelMast.getEnginePro()
                .getProjectApi()
                .exportCover(new CoverExportApi.ExportListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(QEffect qEffect) {
                        if (playerFragment != null) {
                            playerFragment.setCoverUrl(ExportSettings.getInstance().getCurrentClipInfo().clipPath);
                        }
                    }

                    @Override
                    public void onFailed(String s) {

                    }
                }, mViewModelMast.getCoverFrame());
    }

    private void initProject() {
        // Only MSG_READY is handled. Its obj carries the QSlideShowSession that the rest of the
        // setup stores and plays.
        ExportSettings.openProject(projectPath, app.engine.StoragePaths.getProjectPath(), message -> {
            if (message.what == ExportSettings.MSG_READY) {
                // The 10 ms post moves setup onto mHandler's looper. The activity check drops the
                // work if the screen closed while the project was opening.
                mHandler.postDelayed(() -> {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    ExportSettings.getInstance().setContext(AppContext.getContext());
                    // ExportSettings keeps the session together with the project path. initCover
                    // later reads the current clip from this shared instance.
                    ExportSettings.getInstance().setSlideSession((QSlideShowSession) message.obj, projectPath);
                    // The size callbacks write into the engine's basic data, which is assigned a
                    // few lines below, so they rely on arriving after that assignment.
                    // onStreamSizeInit then computes the display window from both the stored frame
                    // size and the source size.
                    playerFragment =
                            (EditPlayerFragment) ModuleServiceMgr.getService(EditPlayerService.class).createSlidePlayerFragment(new EditPlayerViewSizeListener() {
                                @Override
                                public void onFrameSizeGet(int frameWidth, int frameHeight) {
                                    mViewModelMast.getEnginePro().getDataApi().getBasicData().setFrameSize(frameWidth, frameHeight);
                                }

                                @Override
                                public void onStreamSizeInit(int streamWidth, int streamHeight) {
                                    mViewModelMast.getEnginePro().getDataApi().getBasicData().setSourceSize(streamWidth, streamHeight);
                                    setPlayerBottomMargin(0, true);
                                }

                                @Override
                                public void onFirstInitSuccess() {
                                    // On the first successful init, the view model loads the
                                    // session and playback starts through the engine's player
                                    // control.
                                    mViewModelMast.loadSession();
                                    mViewModelMast.getEnginePro().getPlayerApi().getPlayerControl().play();
                                }
                            });

                    playerFragment.setStoryBoardReady(true);

                    // onReselect reopens the gallery with a required photo count and finishes this
                    // activity. The count is the template image length, or the clip count when
                    // that length is below 1: for example, length 0 with 5 clips gives 5, and
                    // length 3 gives 3. onQuit only finishes; the other two choices do nothing.
                    exportStateDialogFragment.setCloudOperatorListener(new CloudExportStateDialogFragment.CloudOperatorListener() {
                        @Override
                        public void onStillMake() {
                        }

                        @Override
                        public void onReselect() {
                            IGalleryService service = ModuleServiceMgr.getService(IGalleryService.class);
                            int textLength = mViewModelMast.getTemplate().getTemplateImgLength();
                            int requirement = (textLength < 1) ? mViewModelMast.getClipEngineModels().size() : textLength;
                            service.openGalleryForTemplate(getActivity(), mViewModelMast.getMusicOutParams(), null, new MaterialInfo(), null, mViewModelMast.getDefaultImageList(), requirement, IGalleryService.TemplateType.Cloud, mViewModelMast.getTemplate(), 1,
                                    mViewModelMast.getCategoryId(), mViewModelMast.getCategoryName(), "edit_page",operation);
                            getActivity().finish();
                        }

                        @Override
                        public void onRetry() {
                        }

                        @Override
                        public void onQuit() {
                            getActivity().finish();
                        }
                    });

                    // A new engine instance is created per project open. The player is attached
                    // and the story board initialized before the engine is published. setEnginePro
                    // makes it readable through getEnginePro at once, and postEnginePro publishes
                    // it for the engine observer.
                    IEnginePro iEnginePro = ModuleServiceMgr.getService(IEnginePro.class).newInstance();
                    iEnginePro.setPlayerApi(playerFragment);
                    iEnginePro.initStoryBoard();
                    if (mViewModelMast != null) {
                        mViewModelMast.setEnginePro(iEnginePro);
                        mViewModelMast.postEnginePro(iEnginePro);
                    }
                }, 10);
            }

        });
    }

    /**
     * The play call is delayed 500 ms, and the null check runs when the delay expires, because the
     * player may still be missing then.
     */
    private void startPlay() {
        if (mHandler == null) {
            return;
        }
        mHandler.postDelayed(() -> {
            if (playerFragment != null) {
                playerFragment.getPlayerControl().play();
            }
        }, 500);
    }

    /**
     * The tags are joined with a trailing comma, so {"music","export"} gives "music,export," in
     * some order. The result defaults to "back" when nothing else was recorded.
     */
    private void recordOperationResult() {
        HashMap<String, String> params = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        for (String str : operation) {
            builder.append(str).append(",");
        }
        params.put("operation", builder.toString());
        if (TextUtils.isEmpty(operaResult)) {
            operaResult = "back";
        }
        params.put("result", operaResult);
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Edit_Release_Page_Operate_Result", params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveDefaultProjectDraftEvent(SaveDefaultProjectDraftEvent resultEvent) {
        if (iEditPresenter != null) {
            iEditPresenter.saveDraft();
            EventBusHelper.getInstance().post(SaveDefaultProjectDraftResultEvent.newSaveResultInstance(true));
        } else {
            EventBusHelper.getInstance().post(SaveDefaultProjectDraftResultEvent.newSaveResultInstance(false));
        }
    }

    /**
     * Fits the source video inside the frame, less the bottom margin, keeping the source aspect
     * ratio and centring it. Example: frame 1080x1920, margin 0, source 1920x1080. Since 1.78 >
     * 0.5625, the height becomes 1080*1080/1920 = 607, with top (1920-607)/2 = 656 and bottom
     * (1920+607)/2 = 1263.
     */
    private void setPlayerBottomMargin(int margin, boolean needCheckFull) {
        // The margin is taken only off the height. Widths are never reduced by it.
        int bottomMargin = margin;
        mViewModelMast.getEnginePro().getDataApi().getBasicData().getFrameWidth();
        // Holds the full frame height, before the margin is subtracted, and is used to offset the
        // display rect below.
        int titleHeight = mViewModelMast.getEnginePro().getDataApi().getBasicData().getFrameHeight();

        int mRollWidth = mViewModelMast.getEnginePro().getDataApi().getBasicData().getFrameWidth();
        int mRollHeight = mViewModelMast.getEnginePro().getDataApi().getBasicData().getFrameHeight() - bottomMargin;

        int mLensWidth = mViewModelMast.getEnginePro().getDataApi().getBasicData().getSourceWidth();
        int mLensHeight = mViewModelMast.getEnginePro().getDataApi().getBasicData().getSourceHeight();


        Rect rollRegion = new Rect();
        // A source exactly as wide as the frame's ratio goes to the second branch. For example,
        // 720x1280 in 1080x1920 gives width 720*1920/1280 = 1080, left 0 and right 1080.
        if ((mLensWidth * 1.0f) / mLensHeight > (mRollWidth * 1.0f) / mRollHeight) {
            //剪取后的画面较宽，以卷帘宽度为基准适配画面高度
            int finalRollHeightScale = (int) (mLensHeight * (mRollWidth * 1.0f) / mLensWidth);
            rollRegion.left = 0;
            rollRegion.right = mRollWidth;
            rollRegion.top = (mRollHeight - finalRollHeightScale) / 2;
            rollRegion.bottom = (mRollHeight + finalRollHeightScale) / 2;

        } else {
            //剪取后的画面较窄，以卷帘高度 为基准适配画面宽度
            int finalRollWidthScale = (int) (mLensWidth * (mRollHeight * 1.0f) / mLensHeight);
            rollRegion.top = 0;
            rollRegion.bottom = mRollHeight;
            rollRegion.left = (mRollWidth - finalRollWidthScale) / 2;
            rollRegion.right = (mRollWidth + finalRollWidthScale) / 2;
        }
        mViewModelMast.getEnginePro().getDataApi().getBasicData().setVideoWindow(rollRegion);

        Rect coverRegion = new Rect();
        //卷帘刚好是计算得到的建议值，2者之间相减即为两遍留白多出的区域
        coverRegion.top = rollRegion.top + (titleHeight - rollRegion.top - rollRegion.bottom);
        coverRegion.bottom = rollRegion.bottom + (titleHeight - rollRegion.top - rollRegion.bottom);

        coverRegion.left = rollRegion.left;
        coverRegion.right = rollRegion.right;

        if (playerFragment != null) {
            // The player receives the window's left and right coordinates.
            playerFragment.setMargin(Math.abs(rollRegion.left), Math.abs(rollRegion.right));
        }

        // The only caller, onStreamSizeInit, passes true, so the rect is posted rather than set
        // directly.
        if (needCheckFull) {
            mViewModelMast.getEnginePro().getPlayerApi().getDisplayControl().postDisplayRect(coverRegion);
        } else {
            mViewModelMast.getEnginePro().getPlayerApi().getDisplayControl().setDisplayRect(coverRegion);
        }
    }

    private void addPlayer() {
        if (playerFragment != null) {
            // requireFragmentManager throws if the fragment is detached. commitAllowingStateLoss
            // lets the add go through even after the state is saved, which this delayed call can
            // run into.
            requireFragmentManager().beginTransaction()
                    .add(ModuleResource.Id.previewview,
                            playerFragment,
                            EditPlayerFragment.class.getName())
                    .commitAllowingStateLoss();
            startPlay();
        }
    }

    /**
     * Placement uses the template's numeric id. Pro users get a refresh and neither view. With the
     * ad closed, only the static watermark shows. Otherwise an ad load starts, and the close icon
     * shows straight away, before the load result arrives.
     */
    private void initWatermarkAd() {
        if (normalViewHolder == null) {
            return;
        }
        watermarkHelper.setPlacement(String.valueOf(mViewModelMast.getTemplate().getTtidLong()));
        watermarkHelper.initAdClient();
        IModulePayService payService = ModuleServiceMgr.getService(IModulePayService.class);
        if (payService != null && payService.isPro()) {
            WatermarkAdHelperImpl.getInstance().refreshAd();
            normalViewHolder.watermarkView.setVisibility(View.GONE);
            normalViewHolder.closeWatermarkIcon.setVisibility(View.GONE);
            return;
        }
        if (!watermarkHelper.isOpen()) {
            normalViewHolder.watermarkView.setVisibility(View.VISIBLE);
            normalViewHolder.closeWatermarkIcon.setVisibility(View.GONE);
        } else {
            watermarkHelper.loadAd(new AdLoadListener() {
                @Override
                public void onAdLoaded() {
                    // The load result can arrive after the fragment has left, so the views are
                    // touched only while the activity is alive.
                    if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    normalViewHolder.closeWatermarkIcon.setVisibility(View.VISIBLE);
                    normalViewHolder.watermarkView.setVisibility(View.GONE);
                    normalViewHolder.watermarkView.setOnClickListener(getOnWatermarkClickListener());
                }

                @Override
                public void onAdFailedToLoad(int code) {
                    if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    normalViewHolder.closeWatermarkIcon.setVisibility(View.GONE);
                    normalViewHolder.watermarkView.setVisibility(View.VISIBLE);
                }
            });
            // These lines run right after loadAd returns, ahead of its callbacks. The close icon
            // stays shown until a failed load swaps it back for the watermark.
            normalViewHolder.watermarkView.setVisibility(View.GONE);
            normalViewHolder.closeWatermarkIcon.setVisibility(View.VISIBLE);
            normalViewHolder.closeWatermarkIcon.setOnClickListener(getOnWatermarkClickListener());
        }
    }

    /**
     * Built once by getOnWatermarkClickListener and reused by both the close icon and the
     * watermark view.
     */
    public View.OnClickListener onWatermarkClickListener;

    @NonNull
    private View.OnClickListener getOnWatermarkClickListener(){
        if(onWatermarkClickListener == null){
            onWatermarkClickListener = view -> {
                HashMap<String, String> params = new HashMap<>();
                params.put("ttid", String.valueOf(mViewModelMast.getTemplate().getTtidLong()));
                params.put("source", SubscriptionConfig.getRemoteValue().isWatermarkOpen() ? "subscribe" : "ads");
                if (isExportingVideo) {
                    ToastUtils.showShort(AppContext.getContext(), "Loading now, cannot remove Watermark");
                } else {
                    IModulePayService service = ModuleServiceMgr.getService(IModulePayService.class);
                    if (service != null && service.isPro()) {
                        needCheckAd = true;
                        WatermarkAdHelperImpl.getInstance().refreshAd();
                        normalViewHolder.watermarkView.setVisibility(View.GONE);
                        normalViewHolder.closeWatermarkIcon.setVisibility(View.GONE);
                        return;
                    } else if (service != null && "subs".equalsIgnoreCase(SubscriptionConfig.getRemoteValue().getWaterMarkAction())) {
                        service.startPayActivity(getActivity(), "remove_logo");
                    } else {
                        showAdDialog();
                        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Remove_Logo_Popup_Show", params);
                    }
                }
                Analytics.getInstance().onKVEvent(AppContext.getContext(), "Remove_Logo_Close_Click", params);
            };
        }
        return onWatermarkClickListener;
    }

    private void showAdDialog() {
        // The button title comes from the watermark helper's config, with the string resource as
        // the default it is given.
        String payBtnTitle = watermarkHelper.getAdConfig(AppContext.getContext()
                .getString(ModuleResource.StringRes2.str_watermark_reward_dialog_title));
        BaseRewardDialogFragment rewardDialog = RewardDialogFragment.newInstance(payBtnTitle, "logo", SubscriptionConfig.getRemoteValue().isWatermarkOpen());
        // Tapping the reward button sets isWatchAd, so the dismiss listener below skips its own
        // restart. It pauses the player 10 ms later and flags resume for onResume before showing
        // the ad. The last callback, run on reward, hides both watermark views and logs success.
        rewardDialog.setRewardClickListener(view -> {
            isWatchAd = true;
            mHandler.postDelayed(() -> {
                if (playerFragment != null) {
                    playerFragment.getPlayerControl().pause();
                }
            }, 10);
            isResumePlaying = true;
            needCheckAd = true;
            watermarkHelper.showAd(getActivity(), new AdLoadListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int code) {
                    if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    ToastUtils.showShort(getContext(), AppContext.getContext()
                            .getString(ModuleResource.StringRes2.str_watermark_remove_failed));

                }
            }, new AdShowListener() {
                @Override
                public void onAdDismissed() {
                    super.onAdDismissed();
                }
            }, () -> {
                normalViewHolder.watermarkView.setVisibility(View.GONE);
                normalViewHolder.closeWatermarkIcon.setVisibility(View.GONE);
                HashMap<String, String> params = new HashMap<>();
                params.put("ttid", String.valueOf(mViewModelMast.getTemplate().getTtidLong()));
                params.put("result", "success");
                Analytics.getInstance().onKVEvent(AppContext.getContext(), "Remove_Logo_Popup_Result", params);
            });
        });

        // The dismiss code maps as 2 to "subscribe", 1 to "watch", and anything else to "close".
        // Playback resumes here only if the watch button was never tapped.
        rewardDialog.setRewardDismissListener(i -> {
            if (!isWatchAd) {
                startPlay();
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("ttid", String.valueOf(mViewModelMast.getTemplate().getTtidLong()));
            params.put("source", SubscriptionConfig.getRemoteValue().isWatermarkOpen() ? "subscribe" : "ads");
            String buttônValue = "close";
            if (i == 2) {
                buttônValue = "subscribe";
            } else if (i == 1) {
                buttônValue = "watch";
            }
            params.put("button", buttônValue);
            Analytics.getInstance().onKVEvent(AppContext.getContext(), "Remove_Logo_Popup_Click", params);
        });
        rewardDialog.show(requireFragmentManager(), "rewardWatermark");
    }

    /**
     * In mock-error or test builds, a positive mock code diverts to the failure dialog; for
     * example, code 5 calls showExpFailTip(5) and no preview opens.
     */
    private void gotoNextSharePage() {
        if (BuildConfig.isMockErrorEnabled || BuildConfig.isTestEnvironment) {
            long mockErrCode = ExportErrorConfig.mockErrCode;
            if (mockErrCode > 0) {
                showExpFailTip(mockErrCode);
                return;
            }
        }
        mViewModelMast.openPreview(getActivity());
    }


    @Override
    public void onPause() {
        super.onPause();
        // Any trip away from the screen flags playback to restart on return.
        isResumePlaying = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending share page takes priority. On that pass, playback restart and enter tracking
        // are both skipped and wait for a later resume.
        if (needGotoSharePage) {
            needGotoSharePage = false;
            gotoNextSharePage();
        } else {
            if (isResumePlaying) {
                startPlay();
                isResumePlaying = false;
            }
            if (isNeedEnterPage) {
                mViewModelMast.trackEditPageEnter();
                isNeedEnterPage = false;
            }
        }

    }

    @Override
    public void onDestroy() {
        // The holder path releases the editor helper and disposes pending music jobs; the
        // presenter path runs only when no view was ever created. The analytics report runs before
        // resetInstanceMembers is given this fragment.
        EventBusHelper.getInstance().unregister(this);
        if (normalViewHolder != null) {
            normalViewHolder.releaseResources();
        } else {
            iEditPresenter.onDestroy();
        }
        recordOperationResult();
        QComUtils.resetInstanceMembers(this);
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted on every start, not only the first.
        EventBusHelper.getInstance().post(CloseGalleryMainEvent.newInstance());
    }

    @Subscribe
    public void onCloseEditorPage(CloseEditorPageEvent closePreEditorPageEvent) {
        if (closePreEditorPageEvent.shouldFinish()) {
            getActivity().finish();
        }

        if (!isFirstOpen) {
            getActivity().finish();
        }

    }

    /**
     * Returns the LocalTemplateAdImpl singleton, cached on first use.
     */
    private AdController getInterstitialAdHelper() {
        if (interstitialAdHelper == null) {
            interstitialAdHelper = LocalTemplateAdImpl.getInstance();
        }
        return interstitialAdHelper;
    }

    public void onBackPressed() {
    }

    /**
     * An inner class, so it reads and writes the fragment's fields directly. Its PlayerCallback
     * methods do nothing.
     */
    public class NormalViewHolder implements PlayerCallback {
        public Button btnExport;
        public View watermarkView;
        public View closeWatermarkIcon;
        public TabLayout tabLayout;
        public View rootView;
        public FrameLayout panelContainer;
        public FrameLayout backContainer;
        public FrameLayout loadingContainer;
        public ImageView backIcon;
        public LinearLayout exportLoadingView;
        public LottieAnimationView loadingAnimView;
        public LottieAnimationView exportAnimView;
        public TextView exportProgressText;
        public TextView exportHintText;
        public TextView copyText;
        public FrameLayout loadingViewContainer;
        public LottieAnimationView loadingView;
        public FrameLayout exportWrapper;
        public int lastProgress = 0;
        public RelativeLayout engineContent;
        /**
         * Panels are keyed by tab position and created on demand by getOrCreatePanel.
         */
        public HashMap<Integer, BasePanel> panels = new HashMap<>();
        /**
         * Holds pending music jobs. It is cleared when a job finishes and is disposed and set to
         * null in releaseResources.
         */
        private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

        /**
         * Runs from onCreateView, after attach, so requireActivity has an activity to return and
         * to cast to EditorCallback.
         */
        private NormalViewHolder(LayoutInflater inflater, ViewGroup parent) {
            this.rootView = inflater.inflate(ModuleResource.Layout2.module_tool_editor_local_mast_fragment, parent, false);
            ((EditorCallback) requireActivity()).onEditorReady();
        }

        /**
         * Every view field used by the holder except the two watermark views is set here. Both
         * Lottie views loop forever once played.
         */
        private void findViews() {
            engineContent = rootView.findViewById(ModuleResource.Id.rl_engine_content);
            engineContent.setOnClickListener(this::onEngineClick);

            backContainer = rootView.findViewById(ModuleResource.Id.fl_back_container);
            backIcon = rootView.findViewById(ModuleResource.Id.iv_back);
            backIcon.setOnClickListener(this::onBackIconClick);

            panelContainer = rootView.findViewById(ModuleResource.Id.fl_panel_container);
            tabLayout = rootView.findViewById(ModuleResource.Id.ll_menu_container);
            btnExport = rootView.findViewById(ModuleResource.Id.btn_export);
            btnExport.setOnClickListener(this::onExportClick);
            loadingContainer = rootView.findViewById(ModuleResource.Id.fl_loading_container);
            loadingAnimView = rootView.findViewById(ModuleResource.Id.lav_loading_view);
            exportLoadingView = rootView.findViewById(ModuleResource.Id.ll_export_loading_view);
            exportAnimView = rootView.findViewById(ModuleResource.Id.lav_export_view);
            exportAnimView.setRepeatCount(Animation.INFINITE);
            exportProgressText = rootView.findViewById(ModuleResource.Id.tv_export_progress);
            exportHintText = rootView.findViewById(ModuleResource.Id.tv_export_hint);
            copyText = rootView.findViewById(ModuleResource.Id.tv_copy);
            copyText.setOnClickListener(this::onCopyClick);
            loadingViewContainer = rootView.findViewById(ModuleResource.Id.fl_loading_view_container);
            loadingView = rootView.findViewById(ModuleResource.Id.loading_view);
            loadingView.setRepeatCount(Animation.INFINITE);
            exportWrapper = rootView.findViewById(ModuleResource.Id.fl_export_wrapper);
        }

        private void onExportClick(View view) {
            // Taps within 1000 ms of the previous guarded click are ignored.
            if (AspectRatioUtils.isFastClick(1000)) {
                return;
            }
            // The interstitial is shown before export starts, but only when its conditions hold.
            // The Ad_Trigger event below is logged either way.
            if(getInterstitialAdHelper().checkShowConditions()){
                getInterstitialAdHelper()
                        .showAd(getActivity(), null);
            }
            mViewModelMast.setTextEdited3("none");
            mViewModelMast.startExport();
            operation.add("export");
            isResumePlaying = true;
            // The button stays disabled until the export observer sees Complete or Fail.
            btnExport.setEnabled(false);

            StringBuilder operationCategory = new StringBuilder();
            for (String item : operation) {
                operationCategory.append(item);
                operationCategory.append(",");
            }
            mViewModelMast.trackEditOperation(operationCategory.toString());
            HashMap<String, String> params = new HashMap<>();
            params.put("ad_format", "Interstitial");
            params.put("from", "video_make");
            Analytics.getInstance().onKVEvent(getContext(), "Ad_Trigger", params);
        }

        private void onCopyClick(View view) {
            // Copies the config's copy value, not the export hint text.
            copyHashtag(copyHashtagConfig.getCopyValue());
        }

        private void onEngineClick(View view) {
            // A tap only resumes a paused player and never pauses one that is playing.
            if (playerFragment != null && playerFragment.getPlayerControl() != null && !playerFragment.getPlayerControl().isPlaying()) {
                playerFragment.getPlayerControl().play();
            }
        }

        private void onBackIconClick(View view) {
            mViewModelMast.reportEditorOperation("back");
            exitEditor();
            operaResult = "back";
        }

        /**
         * The photo tab is inserted at index 0 and selected before showInitialPanel attaches the
         * listener. That selection therefore fires no onTabSelected, and panel 0 is shown directly
         * instead.
         */
        private void initTabs() {
            int textLength = mViewModelMast.getTemplate().getTemplateImgLength();
            isAddPhotoTab = (textLength > 0);
            if (isAddPhotoTab) {
                TabLayout.Tab photoTab = tabLayout.newTab();
                photoTab.setIcon(ModuleResource.Drawable2.module_tool_editor_tab_photo_item);
                photoTab.setText("");
                tabLayout.addTab(photoTab, 0);
                photoTab.select();
            }
            showInitialPanel();
        }

        /**
         * Panel 0 is a PhotoPanel when the template has images, otherwise a MusicPanel. The photo
         * panel is bound here without setting its init flag.
         */
        private void showInitialPanel() {
            int textLength = mViewModelMast.getTemplate().getTemplateImgLength();
            isAddPhotoTab = (textLength > 0);

            if (isAddPhotoTab) {
                PhotoPanel panel = getOrCreatePanel(0, PhotoPanel.class);
                if (panel != null) {
                    showPanel(panel);
                }
                bindPhotoPanel();
            } else {
                MusicPanel panel = getOrCreatePanel(0, MusicPanel.class);
                if (panel != null) {
                    showPanel(panel);
                }
            }
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
        }


        /**
         * Maps positions to panels. Position 0 gives photo or music, position 1 gives text when
         * there are exactly 3 tabs and music otherwise, and position 2 gives music. With a photo
         * tab and 3 tabs, the order is photo, text, music.
         */
        public TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                if (pos == 0) {
                    if (isAddPhotoTab) {
                        showPhotoPanel(pos);
                    } else {
                        showMusicPanel(pos);
                    }
                } else if (pos == 1) {

                    if (tabLayout.getTabCount() == 3) {
                        showTextPanel(pos);
                    } else {
                        showMusicPanel(pos);
                    }
                } else if (pos == 2) {
                    showMusicPanel(pos);
                }
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        };

        private void showMusicPanel(int pos) {
            MusicPanel panel = getOrCreatePanel(pos, MusicPanel.class);
            if (panel == null) {
                return;
            }
            showPanel(panel);
        }

        /**
         * The init flag limits binding to one call per panel. A panel first bound in
         * showInitialPanel is bound once more on its first selection here, because that path
         * leaves the flag unset.
         */
        private void showPhotoPanel(int pos) {
            PhotoPanel panel = getOrCreatePanel(pos, PhotoPanel.class);
            if (panel == null) {
                return;
            }
            showPanel(panel);
            if (!panel.isInitData()) {
                bindPhotoPanel();
                panel.setInitData(true);
            }
        }

        private void showTextPanel(int pos) {
            TextPanel panel = getOrCreatePanel(pos, TextPanel.class);
            if (panel == null) {
                return;
            }
            showPanel(panel);
        }

        /**
         * Runs for every newly created panel, but only a MusicPanel gets a source type and a
         * listener.
         */
        private void initMusicPanel(BasePanel panel) {
            if (panel instanceof MusicPanel) {
                MusicPanel musicPanel = (MusicPanel) panel;
                musicPanel.setSourceType(1);
                musicPanel.setPanelListener(new MusicPanel.PanelListener() {
                    @Override
                    public void onResetMusic() {
                        // Ignored during export and when the default track is already the current
                        // one. Otherwise the music is applied on an io thread, and after 200 ms
                        // the loading dialog closes on the main thread and the panel selection is
                        // cleared.
                        if (isExportingVideo || mViewModelMast == null) {
                            return;
                        }
                        String defaultMusic = mViewModelMast.getDefaultMusic();
                        if (TextUtils.equals(defaultMusic, mViewModelMast.getMusicPath())) {
                            return;
                        }
                        onShowLoading();
                        // applyMusic runs on the io scheduler here, so the player and view-model
                        // calls inside it happen off the main thread.
                        io.reactivex.disposables.Disposable disposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                            applyMusicFromPath(defaultMusic, "reset", "1", "default", emitter);
                        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .delay(200L, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aBoolean ->
                                        onMusicReset(musicPanel, aBoolean));
                        disposables.add(disposable);
                    }

                    @Override
                    public void onSelectMusic(@org.jetbrains.annotations.NotNull MediaItem mediaItem, int iStart, int iEnd, String iTone) {
                        // Ignored during export or when the chosen path is already playing. The
                        // start and end range from the panel are passed through unchanged.
                        if (isExportingVideo || mViewModelMast == null) {
                            return;
                        }
                        String path = mediaItem.path;
                        if (TextUtils.equals(path, mViewModelMast.getMusicPath())) {
                            return;
                        }
                        LoadingDialogHelper.showDialog(getActivity(), "", false);
                        io.reactivex.disposables.Disposable disposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                            applyMusic(path, "music", mediaItem.mediaId, mediaItem.title, iStart, iEnd);
                            emitter.onNext(true);
                        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .delay(100L, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(before -> {
                                    LoadingDialogHelper.dismiss();
                                    // clear() disposes everything in the container, including any
                                    // other music job still pending.
                                    disposables.clear();
                                });
                        disposables.add(disposable);
                    }

                    @Override
                    public void onPanelHidden() {

                    }

                    @Override
                    public void onMoreMusic() {
                        onMoreMusicClick(musicPanel);
                    }

                    @Override
                    public void onClearMusic() {
                        // The flag is set before the empty-path check, so when no music is set it
                        // stays true. Later clears then return immediately until a music change
                        // resets it.
                        if (isClearMusic) {
                            return;
                        }
                        isClearMusic = true;
                        String musicPath = mViewModelMast.getMusicPath();
                        if (TextUtils.equals("", musicPath)) {
                            return;
                        }
                        onShowLoading();
                        io.reactivex.disposables.Disposable disposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                            clearMusicAndPlay(emitter);
                        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .delay(200L, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aBoolean -> onMusicCleared(musicPanel, aBoolean));
                        disposables.add(disposable);
                    }

                    private void onMusicCleared(MusicPanel panel, Boolean aBoolean) throws Exception {
                        LoadingDialogHelper.dismiss();
                        // -1 leaves no track selected in the panel.
                        panel.setSelectedMusicId(-1L);
                        disposables.clear();
                    }

                    // Runs on the io thread. It pauses, seeks to 0, removes the session music,
                    // replays from the start, then resumes the player.
                    private void clearMusicAndPlay(ObservableEmitter<Boolean> emitter) throws Exception {
                        pausePlayer();
                        seekToStart();
                        mViewModelMast.clearSessionMusic();
                        mViewModelMast.playFromStart();
                        mViewModelMast.getEnginePro().getPlayerApi().getPlayerControl().play();
                        emitter.onNext(true);
                    }

                    private void onMusicReset(MusicPanel panel, Boolean aBoolean) throws Exception {
                        LoadingDialogHelper.dismiss();
                        panel.setSelectedMusicId(-1L);
                        disposables.clear();
                    }

                    // Applies the path over its full length, using start 0 and end -1.
                    private void applyMusicFromPath(String defaultMusic, String reset, String s, String aDefault, ObservableEmitter<Boolean> emitter) throws Exception {
                        applyMusic(defaultMusic, reset, s, aDefault, 0, -1);
                        emitter.onNext(true);
                    }

                    @Override
                    public void onShowLoading() {
                        LoadingDialogHelper.showDialog(getContext(), "", false);
                    }
                });
            }
        }

        /**
         * Skipped during export or within 1000 ms of the last guarded click. Unlike applyMusic,
         * the picker's callback swaps music without deactivating the player stream.
         */
        private void onMoreMusicClick(MusicPanel musicPanel) {
            if (isExportingVideo) {
                return;
            }
            if (AspectRatioUtils.isFastClick(1000)) {
                return;
            }
            operation.add("more");
            isResumePlaying = true;
            IMusicSelectService2 musicSelectService = ModuleServiceMgr.getService(IMusicSelectService2.class);
            if (musicSelectService != null) {
                musicSelectService.startTopMusicSelectActivity(getActivity(), true, mViewModelMast.getEditorType(), mViewModelMast.getFromSource(), 10000, 30000, new MusicSelectListener() {
                    @Override
                    public void onSelectMusic(MediaItem item, int start, int end, String lrcPath) {
                        mViewModelMast.setLrcMusic(item.path, start, end, -1L);
                        mViewModelMast.applySessionMusic(item.path, start, end);
                        mViewModelMast.setMusicPath(item.path);
                        replayDelayed();
                        operation.add("music");
                        mViewModelMast.setMusicId2(item.mediaId);
                        mViewModelMast.setMusicTitle(item.title);
                        isClearMusic = false;
                        mViewModelMast.trackLibraryResult();
                        // Long.parseLong throws NumberFormatException for a non-numeric media id.
                        // A missing database row selects nothing (-1).
                        TopMusic topMusic = TopMusicDbHelper.getInstance().findById(Long.parseLong(item.mediaId));
                        musicPanel.setSelectedMusicId(topMusic != null ? topMusic.getId().longValue() : -1L);
                    }

                    @Override
                    public void onSelectMusic(MediaItem item) {
                    }
                });
            }
        }

        private void pausePlayer() {
            if (playerFragment != null && playerFragment.getPlayerControl() != null) {
                playerFragment.getPlayerControl().pause();
            }
        }

        private void seekToStart() {
            if (playerFragment != null && playerFragment.getPlayerControl() != null) {
                playerFragment.getPlayerControl().seekTo(0);
            }
        }

        /**
         * The parameter operation shadows the fragment's set, hence the qualified
         * LocalMastFragment.this.operation. The stream is deactivated while the view model swaps
         * music, reactivated afterwards, and playback replays from the start 300 ms later.
         */
        private void applyMusic(String iPath, String operation, String mediaId, String title,
                                int iStart, int iEnd) {
            pausePlayer();
            if (playerFragment != null) {
                playerFragment.onPlayerDeactiveStream();
            }
            mViewModelMast.setLrcMusic(iPath, iStart, iEnd, -1L);
            mViewModelMast.applySessionMusic(iPath, iStart, iEnd);
            mViewModelMast.setMusicId2(mediaId);
            mViewModelMast.setMusicTitle(title);
            LocalMastFragment.this.mViewModelMast.setMusicPath(iPath);
            LocalMastFragment.this.operation.add(operation);
            if (playerFragment != null) {
                playerFragment.onPlayerActiveStream();
            }
            replayDelayed();
            isClearMusic = false;
            mViewModelMast.trackLibraryResult();
        }

        /**
         * The seek runs 300 ms after the call, and only if a player existed when it was scheduled.
         */
        private void replayDelayed() {
            if (playerFragment != null) {
                mHandler.postDelayed(this::resetPlayerPosition, 300);
            }
        }

        private void resetPlayerPosition() {
            if (playerFragment != null) {
                playerFragment.getPlayerControl().seekTo(0, true);
            }
        }

        /**
         * During export, the activity's synthesizing dialog is shown instead. Otherwise the engine
         * player is paused, if present, before the exit dialog.
         */
        private void exitEditor() {
            if (isExportingVideo) {
                ((EditorCallback) requireActivity()).showSynthesizingDialog();
            } else {
                if (mViewModelMast.getEnginePro() != null && mViewModelMast.getEnginePro().getPlayerApi() != null) {
                    mViewModelMast.getEnginePro().getPlayerApi().getPlayerControl().pause();
                }
                ((EditorCallback) requireActivity()).showExitDialog();
            }
        }

        /**
         * A cached panel is returned through an unchecked cast, so a type mismatch surfaces as
         * ClassCastException in the caller. A new panel is built reflectively, which needs an
         * accessible no-arg constructor. It is cached and given its music setup, and null is
         * returned if construction fails.
         */
        private <T> T getOrCreatePanel(int pos, Class<T> objClass) {
            if (panels.containsKey(pos)) {
                return (T) panels.get(pos);
            } else {
                try {
                    final T panel = objClass.newInstance();
                    panels.put(pos, (BasePanel) panel);
                    initMusicPanel((BasePanel) panel);

                    return panel;
                } catch (java.lang.InstantiationException | IllegalAccessException ignore) {

                }
            }
            return null;
        }

        /**
         * The animation is started even when the container is being hidden.
         */
        private void setLoadingVisible(int visibility) {
            loadingContainer.setVisibility(visibility);
            loadingAnimView.playAnimation();
        }

        /**
         * Attaches the current player fragment to the engine again, as initProject already did
         * when the engine was built.
         */
        private void bindPlayerApi() {
            if (mViewModelMast.getEnginePro() != null) {
                mViewModelMast.getEnginePro().setPlayerApi(playerFragment);
            }
        }

        /**
         * Must run before the view model is cleared, since the editor helper is reached through
         * it.
         */
        private void releaseResources() {
            mViewModelMast.getEditorHelper().onRelease();
            if (disposables != null) {
                disposables.dispose();
                disposables = null;
            }
        }

        private void showExportLoading() {
            exportLoadingView.setVisibility(View.VISIBLE);
            panelContainer.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            exportWrapper.setVisibility(View.VISIBLE);
            exportAnimView.playAnimation();
        }

        private void showEditPanels() {
            panelContainer.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            exportLoadingView.setVisibility(View.GONE);
            // INVISIBLE, not GONE, so the wrapper keeps its layout space after export.
            exportWrapper.setVisibility(View.INVISIBLE);
        }

        private void showPanel(BasePanel panel) {
            if (panel.isShowing()) {
                return;
            }
            dismissPanels();
            panel.show(panelContainer);
        }

        private void dismissPanels() {
            for (BasePanel panel : panels.values()) {
                if (panel.isShowing()) {
                    panel.dismiss();
                }
            }
        }

        /**
         * The original images are preferred when non-empty; otherwise the gallery params' files
         * are used. The maximum count follows the same rule as the gallery: the image length, or
         * the clip count when below 1. It does nothing while no panel sits at key 0, and a
         * non-photo panel there would fail the cast.
         */
        public void bindPhotoPanel() {
            GalleryOutParams params = mViewModelMast.getGalleryOutParams();
            List files;
            if (mViewModelMast.getOriginalImageList() != null && mViewModelMast.getOriginalImageList().size() > 0) {
                files = mViewModelMast.getOriginalImageList();
            } else {
                files = params.files;
            }

            int textLength = mViewModelMast.getTemplate().getTemplateImgLength();
            final int requirement = (textLength < 1) ? mViewModelMast.getClipEngineModels().size() : textLength;
            PhotoPanel panel = (PhotoPanel) panels.get(0);
            if (panel != null) {
                panel.setMaxSelect(requirement);
                panel.setPreviewClickListener(outParams -> onGalleryPicked(panel, outParams));
                panel.setPreviewList(files);
            }
        }

        /**
         * The parameters passed to the preview click are ignored; the gallery is rebuilt from the
         * panel's current URLs.
         */
        private void onGalleryPicked(PhotoPanel panel, GalleryOutParams outParams) {
            operation.add("picture");

            openPhotoGallery(panel);
            mViewModelMast.trackAlbumPageEnter();
        }

        /**
         * isResumePlaying is set before the fast-click check, so a rejected tap still flags
         * playback to resume. Only non-empty preview URLs are sent on, and clearing isFirstOpen
         * makes later close events finish the activity.
         */
        private void openPhotoGallery(PhotoPanel panel) {
            if (isExportingVideo) {
                return;
            }
            isResumePlaying = true;
            if (AspectRatioUtils.isFastClick(1000)) {
                return;
            }
            isFirstOpen = false;

            List<String> photosList = new ArrayList<String>();
            List<String> urls = panel.getPreviewUrlList();
            for (String url : urls) {
                if (!TextUtils.isEmpty(url)) {
                    photosList.add(url);
                }
            }
            IGalleryService service = ModuleServiceMgr.getService(IGalleryService.class);

            int textLength = mViewModelMast.getTemplate().getTemplateImgLength();
            final int requirement = (textLength < 1) ? mViewModelMast.getClipEngineModels().size() : textLength;

            service.openGalleryForTemplate(getActivity(), mViewModelMast.getMusicOutParams(), null, new MaterialInfo(), new GalleryOutParams(photosList, true, false), mViewModelMast.getDefaultImageList(), requirement, IGalleryService.TemplateType.Cloud, mViewModelMast.getTemplate(), 1,
                    mViewModelMast.getCategoryId(), mViewModelMast.getCategoryName(), "edit_page",operation);
        }


        /**
         * All PlayerCallback methods below do nothing, and getTopHeight and getBottomHeight both
         * return 0.
         */
        @Override
        public void dismissYesNo() {

        }

        @Override
        public void setProgress(int progress) {

        }

        @Override
        public void setTotalProgress(int currentProgress) {

        }

        @Override
        public void onPlayerReleased() {

        }

        @Override
        public void onPlayerPrepared() {

        }

        @Override
        public void setProgressVisibility(int visibility) {

        }

        @Override
        public void setTopMargin(int topMargin) {

        }

        @Override
        public void setPlayerTopMargin(int topMargin) {

        }

        @Override
        public void setPanelTranslation(int translation) {

        }

        @Override
        public void setPlayerTranslation(int translation) {

        }

        @Override
        public void setControlVisibility(int visibility) {

        }

        @Override
        public void setPlaying(boolean isPlaying) {

        }

        @Override
        public void setFullScreen(boolean isFull) {

        }

        @Override
        public void setPlayerView(View view) {

        }

        @Override
        public int getTopHeight() {
            return 0;
        }

        @Override
        public int getBottomHeight() {
            return 0;
        }

        @SuppressLint("SetTextI18n")
        private void updateExportProgress(int progress) {
            exportProgressText.setText(progress + "%");
            if (progress > 20) {
                if (copyText.getVisibility() != View.VISIBLE) {
                    String exportCopyValue;
                    if (!copyHashtagConfig.getExportCopyValue().isEmpty()) {
                        exportCopyValue = copyHashtagConfig.getExportCopyValue();
                    } else {
                        exportCopyValue = "Paste #mAst to get more likes";
                    }

                    int index = exportCopyValue.indexOf("#mAst");
                    SpannableStringBuilder spannableStr = new SpannableStringBuilder(exportCopyValue);
                    if (index >= 0) {
                        int strDefaultColor = ModuleResource.Color2.color_EEEEEE;
                        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(strDefaultColor));
                        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(ModuleResource.Color2.color_FEC426));
                        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(getResources().getColor(strDefaultColor));
                        spannableStr.setSpan(foregroundColorSpan1, 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableStr.setSpan(foregroundColorSpan2, index, index + 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableStr.setSpan(foregroundColorSpan3, index + 5, exportCopyValue.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }

                    exportHintText.setText(spannableStr);
                    copyText.setVisibility(View.VISIBLE);
                }
            } else {
                exportHintText.setTextColor(getResources().getColor(ModuleResource.Color2.color_EEEEEE));
                exportHintText.setText("Your video is being exported");
                copyText.setVisibility(View.GONE);
            }
        }

        /**
         * The clip is labelled "#mAstapp", and a success toast confirms the copy.
         */
        private void copyHashtag(String value) {
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("#mAstapp", value);
            cmb.setPrimaryClip(clipData);
            ToastUtils.showToast(getActivity(), "mAst: hashtag copied to clipboard.", Toast.LENGTH_SHORT, ToastUtils.ToastType.SUCCESS);
        }
    }
}
