/*
 * Hosts the template editing screen: it builds an editing engine, attaches an embedded player
 * fragment that previews the template on loop, and offers photo and music panels plus an export
 * button. onCreateView wires everything in a fixed order: player fragment, view model and engine,
 * arguments, NormalViewHolder views, preview sizing, player attach, cover, theme and preview
 * photos. It then observes export state and progress from ViewModelTemplateEditor. The inner
 * NormalViewHolder owns the views and panels and reads and writes the fragment's shared flags
 * (isExportingVideo, isResumePlaying, needCheckAd, needGotoSharePage), which onResume consumes to
 * restart playback, hide the watermark after an ad or move on to the share page. The operation set
 * collects user actions, which are reported to analytics on export, back confirmation and destroy.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

import android.animation.ValueAnimator;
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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.core.base.context.AppContext;
import app.cover.export.CoverExportApi;
import app.theme.LyricThemeApi;
import app.lyric.audio.LyricEntry;
import app.log.Logger;
import core.feature.tool.editor.misc.module.R;
import app.editor.module.tool.mast.editor.misc.export.ExportStateData;
import com.selterel.garvotia.module.tool.editor.misc.base.BasePanel;
import core.feature.tool.editor.misc.module.ui.player.PlayerUiCallback;
import com.selterel.garvotia.module.tool.editor.misc.presenter.EditPresenter;
import app.utils.AspectRatioUtils;
import app.utils.BuildConfig;
import app.utils.DensityUtils;
import app.system.util.ScreenUtils;
import audio.bgm.ExportSettings;
import core.show.framework.editor.EditorCallback;
import app.ad.AdController;
import app.ad.LocalTemplateAdImpl;
import app.ad.WatermarkAdHelperImpl;
import app.apkinfo.Analytics;
import app.ui.loading.LoadingDialogHelper;
import app.shared.feature.event.CloseEditorPageEvent;
import com.dordeno.dorritro.eventbus.EventBusHelper;
import ad.proxy.AdCompleteListener;
import ad.proxy.AdLoadListener;
import ad.proxy.AdShowListener;
import app.cache.db.TopMusicDbHelper;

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
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;
import com.lorlavia.mobile.tools.service.gallery.IGalleryService;
import com.lorlavia.mobile.tools.service.music.IMusicSelectService2;
import com.lorlavia.mobile.tools.service.music.MusicSelectListener;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.selterel.library.widget.component.dialog.CloudExportStateDialogFragment;
import com.selterel.mobile.engineapi.api.EngineProImpl;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.impl.EditPlayerServiceImpl;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;
import com.selterel.garvotia.module.service.pay.IModulePayService;
import com.selterel.garvotia.module.tool.editor.misc.panel.MusicPanel;
import com.selterel.garvotia.module.tool.editor.misc.panel.PhotoPanel;
import com.selterel.garvotia.module.tool.editor.misc.presenter.impl.EditPresenterImpl;
import com.selterel.garvotia.module.tool.editor.misc.viewmodel.ExportState;
import com.selterel.garvotia.module.tool.editor.misc.viewmodel.ViewModelTemplateEditor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jallarix.engine.clip.QEffect;
import jallarix.utils.QComUtils;

/**
 * Registers on the EventBus between onCreate and onDestroy; the host activity must implement
 * EditorCallback, because onAttach and handleBack cast it.
 */
public class TemplateEditorFragment extends Fragment {

    private static final String TAG = "TemplateEditorFragment";
    private NormalViewHolder normalViewHolder;
    private EditPlayerFragment playerFragment;
    /**
     * Holds template, engine and music state; it is obtained from ViewModelProviders in
     * onCreateView, so any use before then sees null.
     */
    private ViewModelTemplateEditor mViewModelMast;
    /**
     * Created with the fragment; back handling and destroy use it only when normalViewHolder is
     * null, and it also saves drafts.
     */
    private EditPresenter iEditPresenter = new EditPresenterImpl();
    /**
     * Filled on first use by getInterstitialAdHelper, which every ad call in this class goes
     * through.
     */
    private  AdController interstitialAdHelper;
    private WatermarkAdHelperImpl watermarkHelper = WatermarkAdHelperImpl.getInstance();
    /**
     * A single dialog instance, reused for every export failure and configured by showExpFailTip
     * before each show.
     */
    private CloudExportStateDialogFragment exportStateDialogFragment = new CloudExportStateDialogFragment();
    /**
     * Bound to the looper of the thread that constructs the fragment; delayed play, pause and seek
     * runnables are posted here.
     */
    private Handler mHandler =new Handler(Looper.myLooper());
    /**
     * Set of action tags such as "picture", "music", "more", "export" and "back" gathered during
     * the session. onCreateView replaces it with the set passed in the arguments, so tags from
     * earlier screens carry over. Being a HashSet, duplicate tags collapse and the join order is
     * unspecified.
     */
    private HashSet<String> operation = new HashSet();
    /**
     * Result reported by recordOperationResult; when it is empty, "back" is reported.
     */
    private String operaResult = "";
    /**
     * When true, the next onResume restarts playback after 500 ms and clears the flag; onPause,
     * export completion and actions that leave the screen set it.
     */
    private boolean isResumePlaying = false;
    /**
     * Cleared when the photo gallery is opened from this screen; after that, any
     * CloseEditorPageEvent finishes the activity.
     */
    private boolean isFirstOpen = true;
    /**
     * Set when a watermark ad or pro refresh starts; onResume hides the watermark once
     * watermarkHelper.isAdReady() is true and then clears the flag.
     */
    private boolean needCheckAd = false;
    /**
     * True between the Start state and the Complete or Fail state; music, photo and watermark
     * actions and back handling refuse to act while it is set.
     */
    private boolean isExportingVideo = false;
    /**
     * Set once the user chooses the reward ad, so that dismissing the reward dialog does not
     * restart playback.
     */
    private boolean isWatchAd = false;
    /**
     * Makes onResume report the edit page entry only on the first resume.
     */
    private   boolean isNeedEnterPage=true;
    private CopyHashtagConfig copyHashtagConfig;
    /**
     * Set when an export completes while the interstitial helper reports isRewarded; onResume then
     * goes to the share page instead of resuming playback.
     */
    public  boolean  needGotoSharePage=false;
    /**
     * Tracks the music-apply subscriptions; onDestroy disposes it and sets it to null.
     */
    private  CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Each call builds a new engine through a fresh EngineProImpl; onCreateView calls it once and
     * hands the result to the view model.
     */
    private IEnginePro createEngine() {
        return new EngineProImpl().newInstance();
    }

    /**
     * Sizes the preview container to a 9:16 box fitted into the screen height minus 286 dp. For
     * example, on a 1080x2340 screen at density 3 the area given to AspectRatioUtils.calculateFit
     * is 1080x1482.
     */
    private void reCalculatePreviewRegion() {
        MSize screenSize = new MSize(ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext())-DensityUtils.dpToPx(getContext(),286));
        MSize preview = AspectRatioUtils.calculateFit(new MSize(9, 16), screenSize);

        // 9 : 16
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) normalViewHolder.engineContentLayout.getLayoutParams();
        layoutParams.width = preview.width;
        layoutParams.height = preview.height;
    }

    /**
     * Builds a lyric theme from the template file, its getTtidLong value and its title, then
     * applies it through the engine's theme lyric API; nothing is applied when the template has no
     * file path.
     */
    private void applyTheme() {
        String path = mViewModelMast.getTemplate().getFilePath();
        long duration = mViewModelMast.getTemplate().getTtidLong();
        if (TextUtils.isEmpty(path)) return;
        LyricEntry request = mViewModelMast.getEnginePro().getThemeLyricApi().createTheme(path, duration, mViewModelMast.getTemplate().getTitle());
        mViewModelMast.getEnginePro().getThemeLyricApi().applyLyricTheme(request, new LyricThemeApi.LyricListener() {
            @Override
            public void onFailed(String msg) {
                Logger.info(TAG, "apply theme fail" + msg);
            }

            @Override
            public void onSuccess(Object data) {
                Logger.info(TAG, "apply theme success");
                // After a successful apply, the view model's file path is set to the current music
                // path.
                mViewModelMast.setFilePath(mViewModelMast.getCurrentMusicPath());
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Called at the end of onCreateView, after the player fragment has been added.
     */
    private void enableLoopingPlay() {
        playerFragment.setLooping(true);
    }

    /**
     * commitAllowingStateLoss lets the add go ahead even after the state has been saved; playback
     * is then scheduled through startPlay.
     */
    private void addPlayer() {
        requireFragmentManager().beginTransaction()
                .add(R.id.previewview, playerFragment, EditPlayerFragment.class.getName())
                .commitAllowingStateLoss();
        startPlay();
    }

    /**
     * Delegates to the view holder's handleBack once the views exist; otherwise the presenter
     * handles back.
     */
    public void onBackClick() {
        if (null != normalViewHolder) {
            normalViewHolder.handleBack();
        } else {
            if (iEditPresenter != null) {
                iEditPresenter.onBackPressed();
            }
        }

    }

    /**
     * Restarts playback, which handleBack paused before showing the exit dialog.
     */
    public void onBackCancel() {
        startPlay();

    }

    /**
     * Adds "back" and reports every collected tag, each followed by a comma. For example,
     * {"export","back"} gives "export,back," or "back,export,", because HashSet order is
     * unspecified.
     */
    public void onBackConfirm() {
        operation.add("back");
        StringBuilder eventValue = new StringBuilder();
        for (String opreation : operation) {
            eventValue.append(opreation).append(",");
        }
        mViewModelMast.reportEditOperation(eventValue.toString());
    }

    /**
     * Playback starts 500 ms after the call, on mHandler; the runnable reads playerFragment when
     * it runs, not when it is posted.
     */
    private void startPlay() {
        mHandler.postDelayed(() -> {
            playerFragment.getPlayerControl().play();
        },500);
    }


    /**
     * 关闭编辑页
     */
    @Subscribe
    public void onCloseEditorPage(CloseEditorPageEvent event) {

        // Plain @Subscribe delivers on the posting thread. The activity finishes when the event
        // asks for it, and also, whatever the event says, once the gallery has been opened from
        // this screen.
        if (event.shouldFinish()) {
            getActivity().finish();
        }
        if (!isFirstOpen) {
            getActivity().finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        // Throws ClassCastException if the host activity does not implement EditorCallback.
        super.onAttach(context);
        EditorCallback activity = (EditorCallback) getActivity();
        iEditPresenter.setActivityListener(activity);
    }


    @Override
    public void onDestroy() {
        // Unregistering first stops events from arriving during teardown.
        EventBusHelper.getInstance().unregister(this);
        // Release goes through the view holder when the views were built, otherwise through the
        // presenter.
        if (null != normalViewHolder) {
            normalViewHolder.releaseEditor();
        } else {
            iEditPresenter.onDestroy();
        }
        // Disposing cancels any pending music-apply subscription.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
        // The operation report reads operation and operaResult, so it is sent before
        // QComUtils.resetInstanceMembers receives this fragment.
        recordOperationResult();
        QComUtils.resetInstanceMembers(this);
        super.onDestroy();
        System.gc();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so CloseEditorPageEvent and
        // SaveDefaultProjectDraftEvent are delivered for the whole lifecycle in between.
        EventBusHelper.getInstance().register(this);
        PerfBenchmark.startBenchmark("ve_enter");
        // Read once; onCopyClick and updateExportProgress both use this snapshot.
        copyHashtagConfig = CopyHashtagConfig.getRemoteValue();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "=== PreviewFragment ==onCreateView ===");
        // The player fragment must exist before the view holder is built, because initPlayer,
        // addPlayer and the size listeners all use playerFragment.
        EditPlayerServiceImpl editPlayerService = new EditPlayerServiceImpl();
        playerFragment = (EditPlayerFragment) editPlayerService.createPlayerFragment();
        // Only onReselect and onQuit act; onStillMake and onRetry do nothing here.
        exportStateDialogFragment.setCloudOperatorListener(new CloudExportStateDialogFragment.CloudOperatorListener() {
            @Override
            public void onStillMake() {
            }

            @Override
            public void onReselect() {
                // Reopens the template gallery with no prior selection, limited to the template's
                // image length and carrying the collected operation set, then finishes this
                // screen.
                ModuleServiceMgr.getService(IGalleryService.class).
                        openGalleryForTemplate(
                                getActivity(),
                                mViewModelMast.getMusicOutParams(),
                                null,
                                new MaterialInfo(),
                                null,
                                mViewModelMast.getImageList(),
                                mViewModelMast.getTemplate().getTemplateImgLength(),
                                IGalleryService.TemplateType.Lyric,
                                mViewModelMast.getTemplate(),
                        1, mViewModelMast.getCategoryId(), mViewModelMast.getCategoryName(), "edit_page",operation);
                getActivity().finish();
            }

            @Override
            public void onQuit() {
                getActivity().finish();
            }

            @Override
            public void onRetry() {
            }
        });
        // Must come before the engine and arguments are set and before NormalViewHolder is built,
        // since initViews reads the template for the watermark placement.
        mViewModelMast = ViewModelProviders.of(this).get(ViewModelTemplateEditor.class);
        // Throws NullPointerException when the fragment has no arguments, and ClassCastException
        // when the stored value is not a HashSet.
        operation = (HashSet<String>) getArguments().getSerializable("edit_opration");
        if (operation==null) {
            operation = new HashSet<>();
        }
        // The engine is set on the view model before initPlayer registers the player fragment as
        // its player API.
        IEnginePro engine = createEngine();
        mViewModelMast.setEnginePro(engine);
        mViewModelMast.initFromArguments(getArguments());
        normalViewHolder = new NormalViewHolder(inflater, container);
        normalViewHolder.initPlayer();
        // Needs engineContentLayout, so it runs after the holder has inflated the layout.
        reCalculatePreviewRegion();
        addPlayer();
        initCover();
        applyTheme();
        // The gallery output files become the photo panel's preview list.
        GalleryOutParams outParams = mViewModelMast.getGalleryOutParams();
        normalViewHolder.setPreviewData(outParams.files);
        enableLoopingPlay();
        // Observers are bound to the fragment's lifecycle, so changes are delivered only while the
        // fragment is at least started.
        mViewModelMast.getExportStateLiveData().observe(this, new Observer<ExportStateData>() {
            @Override
            public void onChanged(ExportStateData exportStateData) {
                if (exportStateData.getState() == ExportState.Start) {

                    // Playback pauses and the panels give way to the export progress view.
                    playerFragment.onPause();
                    playerFragment.setExporting(true);
                    isExportingVideo = true;
                    normalViewHolder.showExportLoading();
                } else if (exportStateData.getState() == ExportState.Complete) {
                    // Playback restarts on the next onResume.
                    isResumePlaying = true;
                    isExportingVideo = false;
                    if (playerFragment != null) {
                        playerFragment.setExporting(false);
                    }

                    if (!getInterstitialAdHelper().isRewarded()) {
                        //广告本地无缓存，直接进入分享页
                        gotoNextSharePage();
                    } else {
                        //广告本地有缓存,播放广告，标记，回来之后时候需要进入下一个页面
                        needGotoSharePage = true;

                    }
                    // Both Complete and Fail re-enable the export button that onExportClick
                    // disabled and restore the panels.
                    normalViewHolder.exportButton.setEnabled(true);
                    normalViewHolder.showPanels();


                } else if (exportStateData.getState() == ExportState.Fail) {
                    isExportingVideo = false;
                    normalViewHolder.exportButton.setEnabled(true);
                    normalViewHolder.showPanels();
                    if (playerFragment != null) {
                        playerFragment.setExporting(false);
                    }
                    // The error code picks a remote-configured dialog inside showExpFailTip.
                    showExpFailTip(exportStateData.getErrorCode());
                }
            }
        });

        // Each progress value is a percentage; it updates the label and the hashtag hint.
        mViewModelMast.getProgressLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                normalViewHolder.updateExportProgress(integer);
            }
        });
        return normalViewHolder.rootView;
    }


    /**
     * 进入下一个页面（分享页面）
     */
    private void gotoNextSharePage() {
        // In debug or test builds, a positive ExportErrorConfig.mockErrCode replaces navigation
        // with the failure dialog for that code.
        if (BuildConfig.DEBUG || BuildConfig.IS_TEST) {
            if (ExportErrorConfig.mockErrCode > 0) {
                showExpFailTip(ExportErrorConfig.mockErrCode);
                return;
            }
        }
        // Otherwise the view model opens the preview page from the host activity.
        mViewModelMast.openPreviewPage(getActivity());
    }

    /**
     * Called when the Fragment is visible to the user.  This is generally
     * tied to {@link Activity#onStart() Activity.onStart} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Posted on every start, including each return from the gallery or music screens.
        EventBusHelper.getInstance().post(CloseGalleryMainEvent.newInstance());


    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause marks playback for a restart on the next onResume.
        isResumePlaying = true;
        Logger.debug(TAG, "[onPause] isPlaying: " + playerFragment.getPlayerControl().isPlaying());
    }

    private void initCover() {
        // Exports the view model's cover frame. On success, the player cover is taken from
        // ExportSettings' current clip path, not from the returned QEffect. Failures are ignored.
        mViewModelMast.getEnginePro().getProjectApi().exportCover(new CoverExportApi.ExportListener() {
            @Override
            public void onSuccess(QEffect qEffect) {
                playerFragment.setCoverUrl(ExportSettings.getInstance().getCurrentClipInfo().clipPath);
            }

            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onStart() {

            }
        }, mViewModelMast.getCoverFrame());

    }

    /**
     * 返回到可视界面
     */
    @Override
    public void onResume() {
        super.onResume();
        // Pending share navigation comes first and returns early, so the playback restart, the ad
        // check and the page-entry report wait for a later resume.
        if (needGotoSharePage){
            needGotoSharePage =false;
            gotoNextSharePage();
            return;
        }

        Logger.debug(TAG, "[onResume] isPlaying: " + playerFragment.getPlayerControl().isPlaying());
        // Consumes the flag set by onPause, by export completion or by actions that leave the
        // screen.
        if (isResumePlaying) {
            startPlay();
            isResumePlaying = false;
        }

        // If the ad is not ready yet, needCheckAd stays set and is checked again on the next
        // resume.
        if (needCheckAd) {
            //返回时判断需要检查广告是否看完了
            if (watermarkHelper.isAdReady() && null != normalViewHolder) {
                needCheckAd = false;
                normalViewHolder.watermarkView.setVisibility(View.GONE);
                normalViewHolder.watermarkCloseIcon.setVisibility(View.GONE);
            }
        }
        // Entry is reported once per fragment instance.
        if (isNeedEnterPage){
            mViewModelMast.reportEditPageEnter();
            isNeedEnterPage =false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveDefaultProjectDraftEvent(SaveDefaultProjectDraftEvent resultEvent) {
        // Delivered on the main thread. saveDraft is called and success is posted right after,
        // without checking the outcome; false is posted only when the presenter is null.
        if (null != iEditPresenter) {
            iEditPresenter.saveDraft();
            EventBusHelper.getInstance().post(SaveDefaultProjectDraftResultEvent.newSaveResultInstance(true));
        } else {
            EventBusHelper.getInstance().post(SaveDefaultProjectDraftResultEvent.newSaveResultInstance(false));
        }
    }

     /**
      * Caches LocalTemplateAdImpl.getInstance() on first call; every interstitial check, load and
      * show in this class goes through here.
      */
     private  AdController getInterstitialAdHelper(){

        if (null==interstitialAdHelper){
            interstitialAdHelper = LocalTemplateAdImpl.getInstance();
        }
        return interstitialAdHelper;

     };




    /**
     * Inner class, so it can read and change the fragment's fields; constructing it inflates the
     * layout and wires every view and listener. Most of its PlayerUiCallback methods are empty.
     */
    public class NormalViewHolder implements PlayerUiCallback {
        public View rootView;

        public RelativeLayout engineContentLayout;
        public FrameLayout backContainer;
        public ImageView backButton;
        public FrameLayout panelContainer;
        public TabLayout menuTabs;
        public Button exportButton;

        /**
         * Panels keyed by tab position: 0 is the PhotoPanel and 1 the MusicPanel; getPanel creates
         * each entry on first request.
         */
        public HashMap<Integer, BasePanel> panels = new HashMap<>();
        public View watermarkView;
        public View watermarkCloseIcon;
        public LinearLayout exportLoadingView;


        public LottieAnimationView exportAnimation;
        public TextView exportProgressText;
        public TextView exportHintText;
        public TextView copyText;

        public FrameLayout loadingViewContainer;
        public LottieAnimationView loadingAnimation;

        public FrameLayout exportWrapper;

        /**
         * Order matters here: views are found before their listeners are set, the watermark views
         * must exist before setupWatermark runs, and the photo panel is shown first so tab 0's
         * content is visible before any tab is selected.
         */
        private void initViews() {
            engineContentLayout = rootView.findViewById(R.id.rl_engine_content);
            engineContentLayout.setOnClickListener(this::onEngineContentClick);
            backContainer = rootView.findViewById(R.id.fl_back_container);
            backButton = rootView.findViewById(R.id.iv_back);
            backButton.setOnClickListener(this::onBackButtonClick);
            panelContainer = rootView.findViewById(R.id.fl_panel_container);
            PhotoPanel panel = getPanel(0, PhotoPanel.class);
            if (panel != null) {
                showPanel(panel);
            }

            menuTabs = rootView.findViewById(R.id.ll_menu_container);
            // Selecting tab 0 or 1 shows the matching panel; other positions do nothing, and
            // reselecting a tab does not show its panel again.
            menuTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    if (position == 0) {
                        // photo
                        PhotoPanel panel = getPanel(0, PhotoPanel.class);
                        if (panel != null) {
                            showPanel(panel);
                        }
                    } else if (position == 1) {
                        // music
                        MusicPanel panel = getPanel(1, MusicPanel.class);
                        if (panel != null) {
                            showPanel(panel);
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            exportButton = rootView.findViewById(R.id.btn_export);
            exportButton.setOnClickListener(this::onExportClick);
            watermarkView = rootView.findViewById(R.id.viewWatermark);
            watermarkCloseIcon = rootView.findViewById(R.id.iconCloseWatermark);
            setupWatermark();
            // Preloads the interstitial used when export is tapped, but only if its show
            // conditions hold at this moment.
            if (getInterstitialAdHelper().checkShowConditions()){
                getInterstitialAdHelper().loadAd(null);
            }

            exportLoadingView = rootView.findViewById(R.id.ll_export_loading_view);
            exportAnimation = rootView.findViewById(R.id.lav_export_view);
            // Both Lottie animations loop indefinitely; showExportLoading starts exportAnimation.
            exportAnimation.setRepeatCount(ValueAnimator.INFINITE);

            exportProgressText = rootView.findViewById(R.id.tv_export_progress);

            exportHintText = rootView.findViewById(R.id.tv_export_hint);
            copyText = rootView.findViewById(R.id.tv_copy);
            copyText.setOnClickListener(this::onCopyClick);

            loadingViewContainer = rootView.findViewById(R.id.fl_loading_view_container);
            loadingAnimation = rootView.findViewById(R.id.loading_view);
            loadingAnimation.setRepeatCount(ValueAnimator.INFINITE);

            exportWrapper = rootView.findViewById(R.id.fl_export_wrapper);
        }

        private void onCopyClick(View view) {
            // Copies the configured copy value, which can differ from the export hint text built
            // in updateExportProgress.
            copyHashtag(copyHashtagConfig.getCopyValue());
        }

        private NormalViewHolder(LayoutInflater inflater, ViewGroup container) {
            // attachToRoot is false because the fragment returns rootView from onCreateView and
            // the framework attaches it.
            rootView = inflater.inflate(R.layout.module_tool_editor_fragment_editor, container, false);
            initViews();
        }


        private void onExportClick(View view) {
            // A click that AspectRatioUtils.isFastClick(1000) reports as fast is ignored.
            if (!AspectRatioUtils.isFastClick(1000)) {
                //先判断广告是否获取成功
                //先获取广告。

                if (getInterstitialAdHelper().checkShowConditions()) {
                    getInterstitialAdHelper().showAd(getActivity(), null);
                }

                mViewModelMast.exportVideo();
                operation.add("export");
                // Stays disabled until the export observer sees Complete or Fail.
                exportButton.setEnabled(false);
                StringBuilder eventValue = new StringBuilder();
                for (String opreation : operation) {
                    eventValue.append(opreation).append(",");
                }
                mViewModelMast.reportEditOperation(eventValue.toString());

                // Ad_Trigger is logged for every accepted click, whether or not the ad was shown.
                HashMap<String, String> map = new HashMap<>();
                map.put("ad_format","Interstitial");
                map.put("from","video_make");
                Analytics.getInstance().onKVEvent(getContext(),"Ad_Trigger",map);
            }

        }

        private void onBackButtonClick(View view) {
            // The operation is dispatched before handleBack; operaResult is set afterwards, which
            // only matters to recordOperationResult in onDestroy.
            mViewModelMast.dispatchOperation("back");
            handleBack();
            operaResult = "back";
        }

        private void onEngineContentClick(View view) {
            // A tap only starts a paused player; it never pauses.
            if (!playerFragment.getPlayerControl().isPlaying()) {
                playerFragment.getPlayerControl().play();
            }
        }

        @Override
        public void setPanelTopMargin(int topMargin) {


        }

        @Override
        public void setControlVisibility(int visibility) {
        }

        @Override
        public void setSeekBarVisibility(int visibility) {

        }

        @Override
        public void setProgress(int value) {

        }

        @Override
        public void setTopMargin(int topMargin) {

        }

        /**
         * getCurrentPosition and getPanelHeight both report 0; the other callback methods here are
         * empty.
         */
        @Override
        public int getCurrentPosition() {
            return 0;
        }

        @Override
        public void setTotalProgress(int totalProgress) {

        }

        @Override
        public void onVerticalTranslate(int value) {
        }

        @Override
        public void onHorizontalTranslate(int value) {
        }

        @Override
        public int getPanelHeight() {
            return 0;
        }

        @Override
        public void dismissYesNo() {
        }

        @Override
        public void setFullScreen(boolean isFull) {
        }

        @Override
        public void addCustomView(View view) {
        }

        @Override
        public void show() {
        }

        @Override
        public void onPlayStateChanged(boolean isPlaying) {
        }

        @Override
        public void hide() {
        }

        public void setPreviewData(List<String> previewData) {
            // Configures the photo panel only if initViews has already created it; the limit of 5
            // matches the limit passed when the gallery opens.
            if (panels.get(0) != null) {
                PhotoPanel panel = ((PhotoPanel) panels.get(0));
                panel.setMaxSelect(5);
                panel.setPreviewClickListener((params) -> {
                    onPhotoSelected(panel, params);
                });
                panel.setPreviewList(previewData);
            }

        }

        /**
         * The returned params are not used; tapping a preview records "picture" and reopens the
         * gallery with the current previews.
         */
        private void onPhotoSelected(PhotoPanel panel, GalleryOutParams params) {
            // photo replace

            operation.add("picture");
            openPhotoGallery(panel);
            mViewModelMast.reportAlbumPageEnter();
        }


        private void initPlayer() {
            // Registers the player fragment as the engine's player API; handleBack and
            // setPlayerBottomMargin reach the player through it.
            mViewModelMast.getEnginePro().setPlayerApi(playerFragment);
            playerFragment.setPlayerViewSizeListener(new EditPlayerViewSizeListener() {
                @Override
                public void onFrameSizeGet(int frameWidth, int frameHeight) {

                    // Sizes are stored only when the whole chain from the view model to the basic
                    // data exists; otherwise they are dropped.
                    if (null != mViewModelMast && null != mViewModelMast.getEnginePro() && null != mViewModelMast.getEnginePro().getDataApi() && null != mViewModelMast.getEnginePro().getDataApi().getBasicData()) {
                        mViewModelMast.getEnginePro().getDataApi().getBasicData().setFrameSize(frameWidth, frameHeight);
                    }
                }

                @Override
                public void onStreamSizeInit(int streamWidth, int streamHeight) {

                    if (null != mViewModelMast && null != mViewModelMast.getEnginePro() && null != mViewModelMast.getEnginePro().getDataApi() && null != mViewModelMast.getEnginePro().getDataApi().getBasicData()) {
                        mViewModelMast.getEnginePro().getDataApi().getBasicData().setSourceSize(streamWidth, streamHeight);
                        // Once the source size is known, the display rect is recomputed with no
                        // bottom margin and posted, using the frame size stored by onFrameSizeGet.
                        setPlayerBottomMargin(0, true);
                    }

                }

                @Override
                public void onFirstInitSuccess() {
                }
            });
        }

        /**
         * Only MusicPanel needs wiring; other panel types pass through unchanged.
         */
        private void setupPanel(BasePanel panel) {
            if (panel instanceof MusicPanel) {
                MusicPanel musicPanel = (MusicPanel) panel;
                musicPanel.setSourceType(0);
                musicPanel.setPanelListener(new MusicPanel.PanelListener() {
                    @Override
                    public void onShowLoading() {
                        loadingViewContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onClearMusic() {
                    }

                    @Override
                    public void onPanelHidden() {
                        loadingViewContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResetMusic() {
                        // Music changes are ignored while an export runs.
                        if (isExportingVideo) {
                            return;
                        }
                        // Reset re-applies the view model's default path with media id "1", title
                        // "default", start 0 and an empty lyric path, recorded as the "reset"
                        // operation.
                        String defaultMusic = mViewModelMast.getPath();
                        LoadingDialogHelper.showDialog(getContext(), "", false);
                        // applyMusic runs on an io thread. The result is delayed 200 ms and
                        // handled on the main thread, where the loading dialog closes and the
                        // panel selection is cleared to -1.
                        Disposable disp =Observable.create(emitter -> {
                            applyMusic(defaultMusic, "reset", "1",
                                    "default", 0,"");
                            emitter.onNext(true);
                        }).subscribeOn(Schedulers.io())
                                .delay(200, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(unused -> {
                                    LoadingDialogHelper.dismiss();
                                    musicPanel.setSelectedMusicId(-1);
                                    // clear() disposes every tracked subscription, including this
                                    // finished one, and leaves the container usable for later
                                    // adds.
                                    compositeDisposable.clear();
                                });

                        compositeDisposable.add(disp);
                    }

                    @Override
                    public void onMoreMusic() {
                        // more
                        openMusicSelector(musicPanel);
                    }

                    @Override
                    public void onSelectMusic(@NonNull MediaItem media, int startTime, int endTime, String lyricPath) {
                        if (isExportingVideo) {
                            return;
                        }
                        String musicPath = media.path;

                        // 路径相同 直接返回
                        if (TextUtils.equals(musicPath, mViewModelMast.getMusicPath())) {
                            return;
                        }


                        LoadingDialogHelper.showDialog(getActivity(), "", false);


                       // Same flow as reset, but with a 100 ms delay and the "music" operation
                       // tag.
                       Disposable disp =Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                                applyMusic(musicPath, "music", media.mediaId, media.title, startTime,lyricPath);
                                emitter.onNext(true);
                            }
                        }).subscribeOn(Schedulers.io())
                               .delay(100, TimeUnit.MILLISECONDS)
                               .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                                   @Override
                                   public void accept(@NonNull Boolean aBoolean) throws Exception {
                                       LoadingDialogHelper.dismiss();
                                       compositeDisposable.clear();
                                   }
                               });
                       compositeDisposable.add(disp);

                    }
                });
            }
        }

        /**
         * The stream is deactivated around the engine changes and reactivated afterwards; a seek
         * to 0 is then scheduled 300 ms later so the preview restarts from the beginning. The
         * operation parameter shadows the fragment's set, which is why the set is reached as
         * TemplateEditorFragment.this.operation.
         */
        private void applyMusic(String musicPath, String operation, String mediaId, String title, int startTime,String lyricPath ) {
            // stop
            pausePlayer();

            // deactiveStream
            if (playerFragment != null) {
                playerFragment.onPlayerDeactiveStream();
            }

            // apply music
            mViewModelMast.applyMusic(musicPath, startTime, mViewModelMast.getDuration2(), lyricPath,-1);
            mViewModelMast.applyLyricTheme(musicPath, startTime, mViewModelMast.getDuration2(), lyricPath);
            mViewModelMast.setMusicId(mediaId);
            mViewModelMast.setMusicTitle(title);
            mViewModelMast.setMusicPath(musicPath);
            TemplateEditorFragment.this.operation.add(operation);
          if (playerFragment != null) {
                playerFragment.onPlayerActiveStream();
            }
            scheduleSeekToStart();
            mViewModelMast.reportMusicLibraryResult();
            
        }

        /**
         * Builds the analytics map first. Pro users skip the ad, get the watermark hidden at once
         * and return before Remove_Logo_Close_Click is logged. For other users, the remote config
         * chooses between the pay screen (the "subs" action) and the reward dialog.
         */
        private void onWatermarkClick(View view) {
            HashMap<String, String> map = new HashMap<>();
            // The nested String.valueOf calls yield the decimal string of getTtidLong.
            String ttid = String.valueOf(String.valueOf(mViewModelMast.getTemplate().getTtidLong()));
            map.put("ttid",ttid);
            String source = SubscriptionConfig.getRemoteValue().isWatermarkOpen() ? "subscribe" : "ads";
            map.put("source", source);

            if (isExportingVideo) {
                ToastUtils.showMessageToast(AppContext.get(), "Loading now, cannot remove Watermark");
            } else {

                IModulePayService payService = ModuleServiceMgr.getService(IModulePayService.class);

                if (null != payService && payService.isPro()) {
                    // 点击跳转广告，有会员，则直接跳过
                    needCheckAd = true;
                    WatermarkAdHelperImpl.getInstance().refreshAd();
                    normalViewHolder.watermarkView.setVisibility(View.GONE);
                    normalViewHolder.watermarkCloseIcon.setVisibility(View.GONE);
                    return;

                } else {
                    //没有会员，继续去看广告
                    if (null != payService && ("subs".equalsIgnoreCase(SubscriptionConfig.getRemoteValue().getWaterMarkAction()))) {
                        payService.startPayActivity(getActivity(), "remove_logo");
                    } else {
                        showRewardDialog();
                        Analytics.getInstance().onKVEvent(AppContext.get(), "Remove_Logo_Popup_Show", map);

                    }
                }
            }

            // Logged on the exporting path and the non-pro path.
            Analytics.getInstance().onKVEvent(AppContext.get(), "Remove_Logo_Close_Click", map);

        }


        /**
         * The seek runs 300 ms later on mHandler, after the stream has been reactivated.
         */
        private void scheduleSeekToStart() {
            mHandler.postDelayed(this::seekToStart, 300L);
        }

        private void seekToStart() {
            playerFragment.getPlayerControl().seekTo(0, true);
        }

        private void openPhotoGallery(PhotoPanel panel) {
            // Blocked during export. Otherwise it flags a playback restart and marks the screen as
            // no longer first-open, which makes a later CloseEditorPageEvent finish the activity.
            if (isExportingVideo) {
                return;
            }

            isResumePlaying = true;
            isFirstOpen = false;

            List<String> filePathList = new ArrayList<>();

            // Empty preview slots are dropped, so the gallery receives only filled paths.
            for (String path : panel.getPreviewUrlList()) {
                if (!TextUtils.isEmpty(path)) {
                    filePathList.add(path);
                }
            }

            ModuleServiceMgr.getService(IGalleryService.class).
                    openGalleryForTemplate(
                            getActivity(),
                            mViewModelMast.getMusicOutParams(),
                            null,
                            new MaterialInfo(),
                            new com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams(filePathList, true, false),
                            mViewModelMast.getImageList(),
                            5,
                            IGalleryService.TemplateType.Lyric,
                            mViewModelMast.getTemplate(),
                            1, mViewModelMast.getCategoryId(), mViewModelMast.getCategoryName(), "edit_page",operation
                    );

        }

        /**
         * Returns the cached panel for the tag, or creates one through its no-arg constructor,
         * wires it with setupPanel and caches it. Creation failures are logged and return null
         * without caching, so the next call tries again. A class that is not a BasePanel throws
         * ClassCastException.
         */
        private <T> T getPanel(int tag, Class<T> clazz) {
            if (panels.containsKey(tag)) {
                //noinspection unchecked
                return (T) panels.get(tag);
            } else {
                try {
                    T panel = clazz.newInstance();
                    setupPanel((BasePanel) panel);
                    panels.put(tag, (BasePanel) panel);
                    return panel;
                } catch (java.lang.InstantiationException e) {
                    Logger.error(TAG, "[getPanel] unable to init panel", e);
                } catch (IllegalAccessException e) {
                    Logger.error(TAG, "[getPanel] class is inaccessible", e);
                }
            }
            return null;
        }

        /**
         * Restores the editing layout after an export; exportWrapper becomes INVISIBLE, so it
         * keeps its layout space.
         */
        private void showPanels() {
            exportLoadingView.setVisibility(View.GONE);
            panelContainer.setVisibility(View.VISIBLE);
            menuTabs.setVisibility(View.VISIBLE);
            exportWrapper.setVisibility(View.INVISIBLE);
        }


        /**
         * The inverse of showPanels; it also starts the looping export animation.
         */
        private void showExportLoading() {
            exportLoadingView.setVisibility(View.VISIBLE);
            panelContainer.setVisibility(View.GONE);
            menuTabs.setVisibility(View.GONE);
            exportWrapper.setVisibility(View.VISIBLE);

            exportAnimation.playAnimation();
        }

        /**
         * Uses the template's getTtidLong value as the ad placement. Pro users get the watermark
         * and close icon hidden. Otherwise the watermark stays visible, and when the helper is
         * open a rewarded ad is loaded whose result decides whether the close icon appears.
         */
        private void setupWatermark() {
            watermarkHelper.setPlacement(String.valueOf(mViewModelMast.getTemplate().getTtidLong()));
            watermarkHelper.initAdClient();

            IModulePayService payService = ModuleServiceMgr.getService(IModulePayService.class);
            if (null != payService && payService.isPro() && null != TemplateEditorFragment.this.normalViewHolder) {
                // 有会员，无水印，广告图标隐藏
                WatermarkAdHelperImpl.getInstance().refreshAd();
                watermarkView.setVisibility(View.GONE);
                watermarkCloseIcon.setVisibility(View.GONE);
            } else {
                // 无会员
                if (!watermarkHelper.isOpen()) {
                    // When the helper is not open, the watermark shows without a close icon or a
                    // click listener.
                    watermarkView.setVisibility(View.VISIBLE);
                    watermarkCloseIcon.setVisibility(View.GONE);
                } else {
                    watermarkHelper.loadAd(new AdLoadListener() {
                        @Override
                        public void onAdLoaded() {
                            // The load callback can arrive after the screen is gone, so views are
                            // touched only while the fragment is attached and the activity is not
                            // finishing.
                            if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
                                // 显示广告小图标
                                watermarkCloseIcon.setVisibility(View.VISIBLE);
                                watermarkView.setOnClickListener(getWatermarkClickListener());
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int code) {
                            if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
                                // 隐藏广告
                                watermarkCloseIcon.setVisibility(View.GONE);
                            }
                        }

                    });
                    // 有水印, 跳转广告视频
                    watermarkView.setVisibility(View.VISIBLE);
                    // The close icon gets the click listener right away; the watermark itself gets
                    // it only after the ad loads.
                    watermarkCloseIcon.setOnClickListener(getWatermarkClickListener());
                }
            }
        }

        @NonNull
        private View.OnClickListener getWatermarkClickListener() {
            // Created once and shared by the watermark view and its close icon.
            if (watermarkClickListener == null) {
                watermarkClickListener = v -> {
                    // 有水印，无会员
                    onWatermarkClick(v);
                };
            }
            return watermarkClickListener;
        }

        private void showPanel(BasePanel panel) {
            // Showing a panel that is already visible does nothing; otherwise every visible panel
            // is dismissed first, so only one occupies panelContainer.
            if (panel.isShowing()) {
                return;
            }
            dismissAllPanels();
            panel.show(panelContainer);
        }

        private void dismissAllPanels() {
            for (BasePanel panel : panels.values()) {
                if (panel.isShowing()) {
                    panel.dismiss();
                }
            }
        }

        private void handleBack() {
            // Back is refused while the theme API is still running. During export, the activity
            // shows its synthesizing dialog instead of the exit dialog. Otherwise playback pauses
            // before the exit dialog, and onBackCancel restarts it.
            if (mViewModelMast.getEnginePro().getThemeAPI().isRunning()) {
                Toast.makeText(getContext(), "wait...", Toast.LENGTH_SHORT).show();
                return;
            }
            if (isExportingVideo) {
                EditorCallback editorActivity = (EditorCallback) requireActivity();
                editorActivity.showSynthesizingDialog();
                return;
            }

            mViewModelMast.getEnginePro().getPlayerApi().getPlayerControl().pause();
            EditorCallback editorActivity = (EditorCallback) requireActivity();
            editorActivity.showExitDialog();
        }

        private void pausePlayer() {
            // Does nothing when the player fragment or its control is null.
            if (playerFragment != null && playerFragment.getPlayerControl() != null) {
                playerFragment.getPlayerControl().pause();
            }
        }


        private void openMusicSelector(MusicPanel musicPanel) {
            // Blocked during export and for fast repeat clicks; a successful open records "more"
            // and flags a playback restart.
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
                // Only the four-argument onSelectMusic callback acts; the one-argument form is
                // empty.
                musicSelectService.startTopMusicSelectActivity(getActivity(),
                        true,
                        mViewModelMast.getEditorType(),
                        mViewModelMast.getMaterialFrom(),
                        10000,
                        mViewModelMast.getDuration2(),
                        new MusicSelectListener() {
                            @Override
                            public void onSelectMusic(MediaItem media) {
                            }

                            @Override
                            public void onSelectMusic(MediaItem media, int startTime, int endTime, String lyricPath) {
                                // Unlike applyMusic, this path keeps the stream active, uses the
                                // selector's endTime and does not update the stored music path.
                                mViewModelMast.applyMusic(media.path, startTime, endTime, lyricPath,-1);
                                mViewModelMast.applyLyricTheme(media.path, startTime, endTime, lyricPath);

                                scheduleSeekToStart();
                                mViewModelMast.setMusicId(media.mediaId);
                                mViewModelMast.setMusicTitle(media.title);
                                operation.add("music");
                                mViewModelMast.reportMusicLibraryResult();
                                // set music id
                                TopMusic music = TopMusicDbHelper.getInstance().findById(Long.parseLong(media.mediaId));
                                musicPanel.setSelectedMusicId(music != null ? music.getId() : -1);
                            }
                        }
                );

            }
        }

        public View.OnClickListener watermarkClickListener;

        private void updateExportProgress(int value) {
            // Every update shows the percentage; the hint is rebuilt only the first time progress
            // passes 20 while the copy button is hidden.
            exportProgressText.setText(value + "%");

            if (value > 20) {

                if (copyText.getVisibility() != View.VISIBLE) {
                    String exportHint;
                    // An empty configured export text falls back to the built-in hint.
                    if (copyHashtagConfig.getExportCopyValue().isEmpty()) {
                        exportHint = "Paste #mAst to get more likes";
                    } else {
                        exportHint = copyHashtagConfig.getExportCopyValue();
                    }

                    // Only the first "#mAst" is highlighted. For the built-in 29-character hint,
                    // start is 6, giving spans 0–6 and 11–29 in color_EEEEEE and 6–11 in
                    // color_FEC426. A hint without the tag gets no spans.
                    int start = exportHint.indexOf("#mAst");
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(exportHint);
                    if (start >= 0) {
                        ForegroundColorSpan color1 = new ForegroundColorSpan(getResources().getColor(R.color.color_EEEEEE));
                        ForegroundColorSpan color2 = new ForegroundColorSpan(getResources().getColor(R.color.color_FEC426));
                        ForegroundColorSpan color3 = new ForegroundColorSpan(getResources().getColor(R.color.color_EEEEEE));

                        spannableStringBuilder.setSpan(color1, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.setSpan(color2, start, start + 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableStringBuilder.setSpan(color3, start + 5, exportHint.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    exportHintText.setText(spannableStringBuilder);

                    copyText.setVisibility(View.VISIBLE);
                }

            } else {
                // At 20 or below, the hint goes back to plain text and the copy button hides, so a
                // new export starts from this state.
                exportHintText.setTextColor(getResources().getColor(R.color.color_EEEEEE));
                exportHintText.setText("Your video is being exported");
                copyText.setVisibility(View.GONE);
            }
        }

        private void copyHashtag(String hashTag) {

            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Sets a plain-text clip labelled "#mAstapp", replacing the current clipboard content.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("#mAstapp", hashTag));
            ToastUtils.showTypedToast(getActivity(), "mAst: hashtag copied to clipboard.", Toast.LENGTH_SHORT, ToastUtils.ToastType.SUCCESS);
        }

        private void showRewardDialog() {
            // The title is whatever watermarkHelper.getAdConfig returns when given the dialog
            // title string resource.
            String title = watermarkHelper.getAdConfig(AppContext.get().getString(R.string.str_watermark_reward_dialog_title));
            // The isPro flag passed to the dialog is the remote isWatermarkOpen setting.
            boolean isPro = SubscriptionConfig.getRemoteValue().isWatermarkOpen();
            BaseRewardDialogFragment baseRewardDialogFragment = RewardDialogFragment.newInstance(title, "logo", isPro);
            baseRewardDialogFragment.setRewardClickListener(v -> {
                onWatchAdClick(v);

            });
            baseRewardDialogFragment.setRewardDismissListener(dialogType -> onRewardDialogDismiss(dialogType));
            baseRewardDialogFragment.show(requireFragmentManager(), "rewardWatermark");
        }

        private void onWatchAdClick(View v) {
            // isWatchAd stops the dismiss handler from restarting playback, and isResumePlaying
            // restarts it when the user returns from the ad.
            isWatchAd = true;
            isResumePlaying = true;
            // The pause is posted 10 ms later on mHandler rather than called directly.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playerFragment.getPlayerControl().pause();
                }
            },10L);

            // Lets onResume hide the watermark once the helper reports the ad ready.
            needCheckAd = true;
            watermarkHelper.showAd(getActivity(), new AdLoadListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int code) {
                    if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
                        ToastUtils.showMessageToast(getContext(), AppContext.get().getString(R.string.str_watermark_remove_failed));

                    }
                }
            }, new AdShowListener() {
                @Override
                public void onAdShown() {
                    super.onAdShown();

                }
            }, new AdCompleteListener() {
                // The completion listener's onRetry hides the watermark and logs a successful
                // removal.
                @Override
                public void onRetry() {
                    watermarkView.setVisibility(View.GONE);
                    watermarkCloseIcon.setVisibility(View.GONE);
                    HashMap<String, String> map = new HashMap<>();

                    String ttid = String.valueOf(String.valueOf(mViewModelMast.getTemplate().getTtidLong()));
                    map.put("ttid",ttid);
                    map.put("result","success");

                    Analytics.getInstance().onKVEvent(AppContext.get(), "Remove_Logo_Popup_Result", map);

                }
            });
        }

        private void onRewardDialogDismiss(int dialogType) {
            // Playback restarts here only when the user did not pick the ad.
            if (!isWatchAd) {
                startPlay();
            }

            String value;


            HashMap<String, String> map = new HashMap<>();

            String ttid = String.valueOf(String.valueOf(mViewModelMast.getTemplate().getTtidLong()));
            map.put("ttid",ttid);
            boolean dialogType211 = SubscriptionConfig.getRemoteValue().isWatermarkOpen();
            map.put("source",dialogType211?"subscribe":"ads");
            // Dialog type 1 maps to "watch", 2 to "subscribe" and any other value to "close".
            if (dialogType==1){
                value="watch";
            }else if (dialogType==2){
                value="subscribe";
            }else {
                value="close";
            }
            map.put("button", value);

            Analytics.getInstance().onKVEvent(AppContext.get(), "Remove_Logo_Popup_Click", map);

        }

        /**
         * Called from onDestroy when the views were built.
         */
        private void releaseEditor() {
            mViewModelMast.getThemeEditor().onRelease();
        }
    }


    /**
     * Works out where the video sits inside the player frame by aspect-fitting the source size,
     * centred, into the frame height minus bottomMargin. For example, a 1080x1920 frame with
     * margin 0 and a 1920x1080 source: the source is wider, so left is 0, right 1080, realHeight
     * (int)607.5 = 607, top (1920-607)/2 = 656 and bottom (1920+607)/2 = 1263.
     */
    private void setPlayerBottomMargin(int bottomMargin, boolean isPost) {
        int frameWidth = mViewModelMast.getEnginePro().getDataApi().getBasicData().getFrameWidth();
        int frameHeight = mViewModelMast.getEnginePro().getDataApi().getBasicData().getFrameHeight();

        Logger.debug(TAG, "[setPlayerBottomMargin] frameWidth: " + frameWidth + " frameHeight: " + frameHeight);

        int limitWidth = mViewModelMast.getEnginePro().getDataApi().getBasicData().getFrameWidth();
        int limitHeight = mViewModelMast.getEnginePro().getDataApi().getBasicData().getFrameHeight() - bottomMargin;

        Logger.debug(TAG, "[setPlayerBottomMargin] limitWidth: " + limitWidth + " limitHeight: " + limitHeight);

        int streamWidth = mViewModelMast.getEnginePro().getDataApi().getBasicData().getSourceWidth();
        int streamHeight = mViewModelMast.getEnginePro().getDataApi().getBasicData().getSourceHeight();

        Logger.debug(TAG, "[setPlayerBottomMargin] streamWidth: " + streamWidth + " streamHeight: " + streamHeight);

        Rect result = new Rect();

        // Uses float division, so a zero height gives Infinity or NaN rather than an exception. A
        // source wider than the limit box fills the width; otherwise it fills the height. For
        // example, 720x1280 in 1080x1600 gives realWidth 900, left 90 and right 990.
        if (streamWidth * 1.0f / streamHeight > limitWidth * 1.0f / limitHeight) {
            result.left = 0;
            result.right = limitWidth;
            int realHeight = (int) (limitWidth * 1.0f * streamHeight / streamWidth);
            result.top = (limitHeight - realHeight) / 2;
            result.bottom = (limitHeight + realHeight) / 2;
        } else {
            result.top = 0;
            result.bottom = limitHeight;
            int realWidth = (int) (streamWidth * 1.0f * limitHeight / streamHeight);
            result.left = (limitWidth - realWidth) / 2;
            result.right = (limitWidth + realWidth) / 2;
        }

        // The unshifted rect is stored as the video window in the engine's basic data.
        mViewModelMast.getEnginePro().getDataApi().getBasicData().setVideoWindow(result);
        Logger.debug(TAG, "[setPlayerBottomMargin] result: " + result);

        Rect resultEngine = new Rect();
        // Both edges move down by frameHeight minus (top + bottom). In the else branch, top +
        // bottom equals limitHeight, so the shift is bottomMargin. In the first branch, integer
        // halving can add one more, as in the 1080x1920 example, where the shift is 1 and the rect
        // runs from 657 to 1264.
        resultEngine.top = result.top + (frameHeight - result.top - result.bottom);
        resultEngine.bottom = result.bottom + (frameHeight - result.top - result.bottom);
        resultEngine.left = result.left;
        resultEngine.right = result.right;

        Logger.debug(TAG, "[setPlayerBottomMargin] resultEngine: " + resultEngine);
        // setMargin receives the absolute left and right coordinates of the rect, for example 90
        // and 990.
        int marginLeft = Math.abs(result.left);
        int marginRight = Math.abs(result.right);
        playerFragment.setMargin(marginLeft,marginRight);

        // isPost chooses postDisplayRect over setDisplayRect; the stream-size callback uses the
        // posted form.
        if (isPost) {
            mViewModelMast.getEnginePro().getPlayerApi().getDisplayControl().postDisplayRect(resultEngine);
        } else {
            mViewModelMast.getEnginePro().getPlayerApi().getDisplayControl().setDisplayRect(resultEngine);
        }
    }
    /**
     * Joins the operation tags, each followed by a comma, and reports them with the result, which
     * falls back to "back" when nothing has set it.
     */
    private void recordOperationResult() {
        HashMap<String, String> map = new HashMap<>();
        StringBuilder ops = new StringBuilder();
        for (String op : operation) {
            ops.append(op).append(",");
        }
        map.put("operation", ops.toString());
        if (TextUtils.isEmpty(operaResult)) {
            operaResult = "back";
        }
        map.put("result", operaResult);
        Analytics.getInstance().onKVEvent(AppContext.get(), "Edit_Release_Page_Operate_Result", map);

    }


    /**
     * The code is turned into its decimal string to look up a remote error config. A match
     * configures the dialog from that config; otherwise a generic local export error with an empty
     * message is shown. The single dialog field is reused under the "localExportFailTip" tag.
     */
    private void showExpFailTip(long errCode) {
        String code = errCode + "";
        ExportErrorConfig.ConfigBean errorBean = ExportErrorConfig.getRemoteValue().handleErrorConfig(code);
        if (errorBean != null) {
            exportStateDialogFragment.setDialogWithConfig(errorBean);

        } else {
            exportStateDialogFragment.setDialogMessage(CloudExportStateDialogFragment.DIALOG_TYPE_LOCAL_EXPORT_ERROR, "");
        }
        exportStateDialogFragment.show(getFragmentManager(), "localExportFailTip");
    }
}
