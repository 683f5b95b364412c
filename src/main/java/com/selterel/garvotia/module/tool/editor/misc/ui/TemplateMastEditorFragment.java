/*
 * Runs a template editor screen in which the user previews a slideshow built from a template and
 * then edits its photos, text lines and background music before exporting a video. Once the
 * fragment is created, prjReadyLoop polls every 100 ms until the project is finished. initProject
 * then creates the player fragment and engine and posts the engine to ViewModelMastEditor, whose
 * engine LiveData triggers engine loading, player attachment, cover export and text extraction.
 * Text extraction ends with initTabs, which builds the photo, text and music tabs.
 * NormalViewHolder owns every view and panel and reads and writes the fragment's shared flags
 * (isExportingVideo, isResumePlaying, operation, textChanged). Export is started from the holder,
 * and its progress and result come back through the view model's LiveData, which drive the
 * progress view, the failure dialog or the share page.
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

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
import app.utils.AspectRatioUtils;
import app.utils.BuildConfig;
import app.utils.DensityUtils;
import app.system.util.ScreenUtils;
import app.core.base.context.AppContext;
import audio.bgm.ExportSettings;
import com.video.lite.module.tool.editor.R;
import app.editor.project.ProjectMakingAssistant;
import com.selterel.garvotia.module.tool.editor.misc.base.BasePanel;
import com.selterel.garvotia.module.tool.editor.misc.presenter.EditPresenter;
import com.video.lite.module.tool.editor.misc.view.EditorViewCallback;
import app.cover.export.CoverExportApi;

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
import com.selterel.mobile.engineapi.impl.EditPlayerServiceImpl;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;
import com.selterel.garvotia.module.service.pay.IModulePayService;
import com.selterel.garvotia.module.tool.editor.misc.panel.MusicPanel;
import com.selterel.garvotia.module.tool.editor.misc.panel.PhotoPanel;
import com.selterel.garvotia.module.tool.editor.misc.panel.TextPanel;
import com.selterel.garvotia.module.tool.editor.misc.presenter.impl.EditPresenterImpl;
import com.selterel.garvotia.module.tool.editor.misc.viewmodel.ExportState;
import com.selterel.garvotia.module.tool.editor.misc.viewmodel.ViewModelMastEditor;
import com.selterel.garvotia.module.tool.editor.misc.widget.TextInputDialogFragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jallarix.engine.base.QTextAnimationInfo;
import jallarix.engine.clip.QEffect;
import jallarix.utils.QComUtils;

public class TemplateMastEditorFragment extends Fragment {

    private static final String TAG = "TemplateMastEditorFragment";


    /**==========  Presenter ==========*/
    private final EditPresenter iEditPresenter = new EditPresenterImpl();


    /*==========  View ==========*/
    private NormalViewHolder normalViewHolder;


    /*==========  Model ==========*/
    private ViewModelMastEditor mViewModelMast;
    private EditPlayerFragment playerFragment;
    private QTextAnimationInfo[] textAnimationInfoList; //文本信息列表
    // 广告
    private final WatermarkAdHelperImpl watermarkHelper = WatermarkAdHelperImpl.getInstance();
    // 导出失败对话框
    private final CloudExportStateDialogFragment exportStateDialogFragment = new CloudExportStateDialogFragment();
    /**
     * Bound to the looper of the thread that constructs the fragment; every delayed playback call
     * (startPlay, seekToStart, the pause before a reward ad) is posted through it.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());
    /**
     * Tags of the edits made in this session, such as "text", "picture", "music", "more" and
     * "export". onCreate may replace this set with the one passed in the arguments, and the set is
     * handed to the gallery so the history carries across screens. It is joined into the analytics
     * strings on export, on back confirmation and on destroy.
     */
    private HashSet<String> operation = new HashSet<>();
    /**
     * Result label sent with the destroy-time analytics; recordOperationResult treats an empty
     * value as "back".
     */
    private String operaResult = "";
    private final ArrayList<String> textArray = new ArrayList<>(); // 模板原始文本
    private final List<TextPanel.TextItem> textModelList = new ArrayList<>(); // 文本Tab左边显示列表
    /**
     * Keyed by text index (the same index as textArray and textAnimationInfoList). An index is
     * true once the user has submitted a non-empty replacement for it. onExportClick blocks export
     * while any index is missing or false.
     */
    private final HashMap<Integer, Boolean> textChanged = new HashMap<>(); // 文本更改过与否
    /**
     * When true, onResume restarts playback after a 500 ms delay and then clears the flag. onPause
     * sets it, and so do the actions that leave the screen (gallery, music picker, export, reward
     * ad).
     */
    private boolean isResumePlaying = false;
    /**
     * Cleared the first time the photo gallery is opened from this page; after that, any
     * CloseEditorPageEvent finishes the activity even when the event does not ask for it.
     */
    private boolean isFirstOpen = true;
    /**
     * True between the Start and the Complete or Fail export states. While it is true, text input,
     * gallery, music changes, watermark removal and leaving the editor are refused or redirected.
     */
    private boolean isExportingVideo = false;
    private boolean isAddPhotoTab = true; // 是否包含图片Tab,有 则文本位置要向后调整,否则不调整
    /**
     * Tab and panel position of the text panel: 1 when a photo tab precedes it, otherwise 0.
     * getOrCreatePanel uses it to fetch that same TextPanel from text callbacks and the export
     * check.
     */
    private int textPanelPos = 0; // 文本Tab位置
    /**
     * Guards onClearMusic so a second tap cannot queue another clear while one is running;
     * applyMusic and a library selection reset it to false.
     */
    private boolean isClearMusic = false;
    private boolean isWatchAd = false; // 展示的水印去除激励广告是否被看过
    private boolean isNeedEnterPage = true;
    /**
     * Filled lazily by getInterstitialAdHelper with the shared LocalTemplateAdImpl instance.
     */
    private AdController interstitialAdHelper;
    public boolean needGotoSharePage = false; // 广告展示过后继续跳转到分享页

    private CopyHashtagConfig copyHashtagConfig;
    /**
     * Subscription of the 100 ms project-ready polling loop. initProject disposes it once the
     * project is finished, and onDestroy disposes it too in case the loop is still running.
     */
    private Disposable mDisposable;
    /**
     * Holds the music change subscriptions. Their completion handlers call clear(), and onDestroy
     * disposes it and sets it to null.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private boolean needCheckAd = false;
    /*==========  View Holder ==========*/
    public class NormalViewHolder implements EditorViewCallback {
            /*==========  Root View ==========*/
        public View rootView;


        /*==========  Export Entry ==========*/
        public Button exportButton;


        /*==========  Export Progress View ==========*/
        public LinearLayout exportLoadingView;
        public LottieAnimationView exportAnimView;
        public TextView exportProgressText;
        public TextView exportHintText;


        /*==========  Loading View ==========*/
        public FrameLayout loadingContainer;
        public LottieAnimationView loadingView;

        /*==========  Root ==========*/
        public RelativeLayout engineContentLayout;
        public FrameLayout backContainer;
        public ImageView backImageView;


        /*==========  Panels ==========*/
        public FrameLayout panelContainer;
        public TabLayout tabLayout;
        public View watermarkView;
        public View closeWatermarkView;
        public TextInputDialogFragment textInputDialog;
        /**
         * Index of the text entry being edited. It is set when a text item is tapped and read when
         * the input dialog returns, so the two must happen in that order.
         */
        public int selectedTextIndex = 0; // 选中的文本位置
        /**
         * Panels keyed by tab position. Each position gets one panel instance on first use, and
         * every later lookup at that position returns it cast to the requested class.
         */
        public HashMap<Integer, BasePanel> panels = new HashMap<>();

        /**
         * Holds every view of the editor and the panel logic. The hosting activity must implement
         * EditorCallback, because construction immediately casts it and reports that the editor is
         * ready.
         */
        private NormalViewHolder(LayoutInflater inflater, ViewGroup container) {
            rootView = inflater.inflate(R.layout.module_tool_editor_mast_fragment, container, false);
            ((EditorCallback) (requireActivity())).onEditorReady();
        }

        /**
         * Tapping the preview only resumes playback; it never pauses, so a playing preview stays
         * playing.
         */
        private void onEngineContentClick(View view) {
            if (playerFragment != null) {
                if (!playerFragment.getPlayerControl().isPlaying()) {
                    playerFragment.getPlayerControl().play();
                }
            }
        }

        /**
         * The exit dialog is only requested here. Confirming or cancelling it comes back through
         * onBackConfirm or onBackCancel on the fragment.
         */
        private void onBackButtonClick(View view) {
            mViewModelMast.reportEditorOperation("back");
            exitEditor();
            operaResult = "back";
        }

        /**
         * Export runs in stages. It refuses to export until every template text has been edited,
         * then debounces, shows an interstitial if allowed, records the text flag, starts the
         * export and logs the session's operations and an ad trigger event.
         */
        private void onExportClick(View view) {

            // Scans the text indexes in order and stops at the first one that is not marked as
            // changed. For example, with three texts and textChanged {0:true}, unChangedIndex
            // becomes 1 and check becomes false.
            boolean check = true;
            int unChangedIndex = 0;
            for (int i = 0; i < textArray.size() && check; i++) {
                if (textChanged.get(i) == null || !textChanged.get(i)) {
                    unChangedIndex = i;
                    check = false;
                }
            }
            // An unedited text sends the user to the text tab with that item selected and cancels
            // the export entirely; nothing below runs.
            if (!check) {
                TextPanel textPanel = getOrCreatePanel(textPanelPos, TextPanel.class);
                if (textPanel != null) {
                    tabLayout.getTabAt(textPanelPos).select();
                    showPanel(textPanel);
                    textPanel.selectItem(unChangedIndex);
                }
                return;
            }

            // Skips the click when isFastClick(1000) reports it as too soon after the previous
            // one. This check comes after the text check, so a redirect to the text tab is never
            // debounced.
            if (AspectRatioUtils.isFastClick(1000)) return;

            // The interstitial is shown, when its conditions allow, before export starts. Whether
            // it was rewarded is checked later, in the Complete branch of the export observer.
            if (getInterstitialAdHelper().checkShowConditions()) {
                getInterstitialAdHelper().showAd(getActivity(), null);
            }
            // "none" marks a template without text. Templates with text only reach this point
            // after every text was changed, so they are marked "yes".
            if (textArray.size() == 0) {
                mViewModelMast.setTextEdited3("none");
            } else {
                mViewModelMast.setTextEdited3("yes");
            }
            // The button stays disabled from here until the export observer receives Complete or
            // Fail and enables it again.
            mViewModelMast.startExport();
            operation.add("export");
            isResumePlaying = true;
            exportButton.setEnabled(false);

            // The operations are joined with a trailing comma after each tag, for example
            // {"text","export"} becomes "text,export," (HashSet order is not fixed).
            StringBuilder operaRecord = new StringBuilder();
            for (String item : operation) {
                operaRecord.append(item);
                operaRecord.append(",");
            }
            mViewModelMast.trackEditOperation(operaRecord.toString());

            // 上报广告触发事件
            HashMap<String, String> params = new HashMap<>();
            params.put("ad_format", "Interstitial");
            params.put("from","video_make");
            Analytics.getInstance().onKVEvent(getContext(), "Ad_Trigger", params);
        }

        /**
         * Maps a tab position to a panel based on which tabs exist. Position 0 is the photo tab
         * when the template has images, otherwise the text tab when text entries exist, otherwise
         * music. Position 1 is text only when three tabs are present, otherwise music. Position 2
         * is always music.
         */
        public TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // When there is no photo tab, the first tab is text if the template has any text
                // animation entries, and music otherwise.
                if (position == 0) {
                    if (isAddPhotoTab) {
                        showPhotoPanel(position);
                    } else {
                        if(textAnimationInfoList.length>0){
                            showTextPanel(position);
                        }else {
                            showMusicPanel(position);
                        }

                    }
                } else if (position == 1) {
                    // Three tabs means photo, text and music are all present, so the middle tab is
                    // text; with two tabs the second one is music.
                    if (tabLayout.getTabCount() == 3) {
                        showTextPanel(position);
                    } else {
                        showMusicPanel(position);
                    }
                } else if (position == 2) {
                    showMusicPanel(position);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };


        /*==========  Loading View ==========*/
        public FrameLayout exportWrapper;
        public TextView copyText;
        public FrameLayout loadingViewContainer;
        public LottieAnimationView loadingAnimView;

        /**
         * Must run before any other holder method, because all of them read the view fields
         * assigned here. It also resizes the preview area and creates the single text input dialog
         * that is reused for every text edit.
         */
        private void initViews() {
                /*==========  Engine Content Layout ==========*/
            engineContentLayout = rootView.findViewById(R.id.rl_engine_content);
            engineContentLayout.setOnClickListener(this::onEngineContentClick);
            // Called after engineContentLayout is assigned, because reCalculatePreviewRegion
            // writes that view's layout params.
            reCalculatePreviewRegion();
            backContainer = rootView.findViewById(R.id.fl_back_container);
            backImageView = rootView.findViewById(R.id.iv_back);

            backImageView.setOnClickListener(this::onBackButtonClick);


            /*==========  Panel Container ==========*/
            panelContainer = rootView.findViewById(R.id.fl_panel_container);
            tabLayout = rootView.findViewById(R.id.ll_menu_container);


            /*==========  Export ==========*/
            exportButton = rootView.findViewById(R.id.btn_export);
            exportButton.setOnClickListener(this::onExportClick);


            /*==========  Text Input Dialog ==========*/
            textInputDialog = new TextInputDialogFragment();
            // Applies a submitted text to the engine, the session and the text panel. Every exit
            // path except the export guard restarts playback, because the player was paused when
            // the item was tapped.
            textInputDialog.setTextInputListener(new TextInputDialogFragment.TextInputListener() {
                @Override
                public void onTextInput(@org.jetbrains.annotations.NotNull String text) {
                    // Input is ignored during export, and playback is not restarted then either.
                    if (isExportingVideo) {
                        return;
                    }
                    operation.add("text");
                    // An empty submission leaves the template text and textChanged untouched, so
                    // export still blocks on that entry; the "text" tag has already been recorded.
                    if (TextUtils.isEmpty(text)) {
                        startPlay();
                        return;
                    }

                    // Guards the array index and the engine before writing. The text info list is
                    // only filled once initTitle has run.
                    if (textAnimationInfoList == null
                            || textAnimationInfoList.length <= selectedTextIndex
                            || mViewModelMast.getEnginePro() == null) {
                        startPlay();
                        return;
                    }
                    // Mutates the shared QTextAnimationInfo in place, and the slideshow session
                    // below receives that same object.
                    textAnimationInfoList[selectedTextIndex].setText(text);

                    // Pushes the changed text into the slideshow session, which is what the export
                    // later reads.
                    if (ExportSettings.getInstance().getSlideShowSession() != null) {
                        ExportSettings.getInstance().getSlideShowSession().setTextAnimationInfo(textAnimationInfoList[selectedTextIndex]);
                    }
                    playerFragment.getDisplayControl().setEffectAt(11,null);
                    playerFragment.getPlayerControl().play();

                    // Marking the index as changed is what lets onExportClick pass this entry.
                    textChanged.put(selectedTextIndex, true);
                    TextPanel textPanel = getOrCreatePanel(textPanelPos, TextPanel.class);
                    if (textPanel != null) {
                        // Copies the panel's list, updates the edited item's text, makes it the
                        // only selected item and hands the list back so the panel redraws.
                        List<TextPanel.TextItem> tempList = new ArrayList<>(textPanel.getTextList());
                        for (int i = 0; i < tempList.size(); i++) {
                            if (i == selectedTextIndex) {
                                tempList.get(i).setText(text);
                                tempList.get(i).setSelected(true);
                            } else {
                                tempList.get(i).setSelected(false);
                            }
                        }
                        textPanel.setTextList(tempList);
                    }
                    startPlay();
                }

                @Override
                public void onInputCancel() {
                    startPlay();
                }
            });


            /*==========  Loading View ==========*/
            loadingContainer = rootView.findViewById(R.id.fl_loading_container);
            loadingView = rootView.findViewById(R.id.lav_loading_view);


            /*==========  Export View ==========*/
            exportLoadingView = rootView.findViewById(R.id.ll_export_loading_view);
            exportAnimView = rootView.findViewById(R.id.lav_export_view);
            // A repeat count of -1 makes the export animation loop until it is hidden.
            exportAnimView.setRepeatCount(-1);
            exportProgressText = rootView.findViewById(R.id.tv_export_progress);
            exportHintText = rootView.findViewById(R.id.tv_export_hint);
            copyText = rootView.findViewById(R.id.tv_copy);


            /*==========  Loading View ==========*/
            loadingViewContainer = rootView.findViewById(R.id.fl_loading_view_container);
            loadingAnimView = rootView.findViewById(R.id.loading_view);
            loadingAnimView.setRepeatCount(-1);
            exportWrapper = rootView.findViewById(R.id.fl_export_wrapper);

            copyText.setOnClickListener(this::onCopyClick);
        }

        /**
         * Runs on the main thread after initTitle has filled textModelList, so the text tab
         * decision sees the final text count. It recomputes isAddPhotoTab, adds and selects the
         * text tab when texts exist (at 1 after the photo tab, else at 0), falls back to the photo
         * or music panel otherwise, and registers the tab listener last.
         */
        private void initTabs() {

            int imgCount = mViewModelMast.getTemplate().getTemplateImgLength();
            isAddPhotoTab = imgCount > 0;

            // With photos and texts, the text tab opens first. With photos only, the photo panel
            // is created at position 0 and filled with the current images.
            if (isAddPhotoTab) {
                if (textModelList.size() > 0) {
                    addTextTab(1, true);
                    textPanelPos = 1;
                } else {
                    PhotoPanel photoPanel = getOrCreatePanel(0, PhotoPanel.class);
                    if (photoPanel != null) {
                        showPanel(photoPanel);
                    }
                    showPhotoPanelContent();
                }
            } else {
                // Without photos, position 0 holds the text panel when texts exist. Otherwise it
                // holds the music panel, and textPanelPos stays 0.
                if (textModelList.size() > 0) {
                    addTextTab(0, true);
                    textPanelPos = 0;
                    TextPanel textPanel = getOrCreatePanel(0, TextPanel.class);
                    if (textPanel != null) {
                        showPanel(textPanel);
                    }
                } else {
                    MusicPanel musicPanel = getOrCreatePanel(0, MusicPanel.class);
                    if (musicPanel != null) {
                        showPanel(musicPanel);
                    }
                }
            }

            // Registered only after the initial tabs are added and selected, so those selections
            // do not go through onTabSelected; the panels are shown explicitly above instead.
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
        }
        /**
         * Inserts an icon-only photo tab at position 0 when the template declares at least one
         * image. It runs in onViewCreated before the tab listener exists, so selecting it shows no
         * panel.
         */
        private void initPhotoTab() {
            int imgCount = mViewModelMast.getTemplate().getTemplateImgLength();
            isAddPhotoTab = imgCount > 0;

            if (isAddPhotoTab) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setIcon(R.drawable.module_tool_editor_tab_photo_item);
                tab.setText("");
                tabLayout.addTab(tab, 0);
                tab.select();
            }
        }

        /**
         * Inserts an icon-only text tab at pos and, when select is true, selects it and shows the
         * TextPanel stored at that position. Showing the panel directly is needed because the
         * listener is not yet registered at this point.
         */
        private void addTextTab(int pos, boolean select) {
            TabLayout.Tab textTab = tabLayout.newTab();
            textTab.setIcon(R.drawable.module_tool_editor_tab_text_item);
            textTab.setText("");
            tabLayout.addTab(textTab, pos);
            if (select) {
                textTab.select();
                TextPanel textPanel = getOrCreatePanel(pos, TextPanel.class);
                showPanel(textPanel);
            }
        }

        private void onCopyClick(View view) {
            copyHashtag(copyHashtagConfig.getCopyValue());
        }

        /**
         * Puts the tag on the system clipboard as plain text and confirms with a success toast.
         */
        private void copyHashtag(String tag) {
            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("#mAstapp", tag);
            clipboardManager.setPrimaryClip(clipData);
            ToastUtils.showTypedToast(getActivity(),"mAst: hashtag copied to clipboard.", 0, ToastUtils.ToastType.SUCCESS);
        }

        /**
         * Seeks to 0 with the extra flag set to true, and does nothing when no player exists yet.
         */
        private void seekToStart() {
            if (playerFragment != null) {
                playerFragment.getPlayerControl().seekTo(0, true);
            }
        }

        /**
         * Any tap on a photo preview reopens the gallery with the current picks rather than
         * changing a single photo here.
         */
        private void onPhotoPicked(PhotoPanel panel, GalleryOutParams params) {
            operation.add("picture");
            openPhotoGallery(panel);
            mViewModelMast.trackAlbumPageEnter();

        }

        /**
         * Opens the template gallery preloaded with the current photos. It is refused during
         * export and debounced. Before the debounce check it sets isResumePlaying so playback
         * restarts when the user returns.
         */
        private void openPhotoGallery(PhotoPanel panel) {

            if (isExportingVideo) {
                return;
            }
            isResumePlaying = true;
            if (AspectRatioUtils.isFastClick(1000)) return;
            // After this point, a CloseEditorPageEvent finishes this activity (see
            // onCloseEditorPage).
            isFirstOpen = false;
            // Empty preview slots are dropped, so the gallery only receives real paths; for
            // example ["a", "", "b"] becomes ["a", "b"].
            List<String> list = new ArrayList<>();
            List<String> srcList = panel.getPreviewUrlList();
            for (String src : srcList) {
                if (!TextUtils.isEmpty(src)) {
                    list.add(src);
                }
            }
            IGalleryService galleryService = ModuleServiceMgr.getService(IGalleryService.class);
            // A template image length below 1 falls back to the number of clip engine models as
            // the pick count.
            int templateImgLength = mViewModelMast.getTemplate().getTemplateImgLength();
            if (templateImgLength < 1) {
                templateImgLength = mViewModelMast.getClipEngineModels().size();
            }
            galleryService.openGalleryForTemplate(getActivity(),
                    mViewModelMast.getMusicOutParams(),
                    null,
                    new MaterialInfo(),
                    new GalleryOutParams(list, true, false),
                    mViewModelMast.getDefaultImageList(),
                    templateImgLength,
                    IGalleryService.TemplateType.Mast,
                    mViewModelMast.getTemplate(),
                    1,
                    mViewModelMast.getCategoryId(),
                    mViewModelMast.getCategoryName(),
                    "edit_page",
                    operation);
        }

        /**
         * Delegates all player teardown to the view model's editor helper.
         */
        private void releasePlayer() {
            mViewModelMast.getEditorHelper().onRelease();
        }

        /**
         * During export the activity shows its synthesizing dialog instead of the exit dialog.
         * Otherwise the engine player is paused, when present, before the exit dialog appears.
         */
        private void exitEditor() {
            if (isExportingVideo) {
                ((EditorCallback) requireActivity()).showSynthesizingDialog();
                return;
            }
            if (mViewModelMast.getEnginePro() != null && mViewModelMast.getEnginePro().getPlayerApi() != null) {
                mViewModelMast.getEnginePro().getPlayerApi().getPlayerControl().pause();
            }
            ((EditorCallback) requireActivity()).showExitDialog();
        }

        private void showMusicPanel(int pos) {
            MusicPanel musicPanel = getOrCreatePanel(pos, MusicPanel.class);
            if (musicPanel != null) {
                showPanel(musicPanel);
            }
        }

        private void showPhotoPanel(int pos) {
            PhotoPanel photoPanel = getOrCreatePanel(pos, PhotoPanel.class);
            if (photoPanel != null) {
                showPanel(photoPanel);
                if (!photoPanel.isInitData()) {
                    showPhotoPanelContent();
                    photoPanel.setInitData(true);
                }
            }
        }

        private void showTextPanel(int pos) {
            TextPanel textPanel = getOrCreatePanel(pos, TextPanel.class);
            if (textPanel != null) {
                showPanel(textPanel);
            }
        }

        /**
         * Shows or hides the initial loading overlay and starts its animation in both cases.
         */
        private void setLoadingVisible(int visible) {
            loadingContainer.setVisibility(visible);
            loadingView.playAnimation();
        }

        /**
         * Swaps the panel area and the tabs for the export progress views; hideExportLoading
         * reverses exactly these four visibility changes.
         */
        private void showExportingState() {
            exportLoadingView.setVisibility(View.VISIBLE);
            panelContainer.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            exportWrapper.setVisibility(View.VISIBLE);
            exportAnimView.playAnimation();
        }

        private void hideExportLoading() {
            exportLoadingView.setVisibility(View.GONE);
            panelContainer.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            exportWrapper.setVisibility(View.GONE);
        }

        /**
         * Returns the panel already stored at pos, cast to T. Otherwise it creates one by
         * reflection through a public no-argument constructor, stores it, and wires its listeners
         * in initPanel. If instantiation throws, nothing is stored and null is returned. A panel
         * created earlier at pos is returned even when another class is asked for.
         */
        private <T> T getOrCreatePanel(int pos, Class<T> clazz) {
            if (panels.containsKey(pos)) {
                return (T) panels.get(pos);
            } else {
                try {
                    T panel = clazz.newInstance();
                    panels.put(pos, (BasePanel) panel);
                    initPanel((BasePanel) panel);
                    return panel;
                } catch (java.lang.InstantiationException e) {

                } catch (IllegalAccessException e) {

                }
            }
            return null;
        }

        /**
         * Wires a new panel once, right after creation. Text panels get the shared text list and
         * an item tap handler; music panels get the handlers for reset, more, clear and select.
         */
        private void initPanel(BasePanel panel) {
            if (panel instanceof TextPanel) {
                TextPanel textPanel = (TextPanel) panel;
                textPanel.setTextList(textModelList);
                textPanel.setItemClickListener(new TextPanel.ItemClickListener() {
                    // 点击文字列表
                    @Override
                    public void onItemClick(@org.jetbrains.annotations.NotNull String text, int pos) {
                        // The dialog opens only when it is not already added, but the selected
                        // index and the pause below still apply on every tap.
                        if (!textInputDialog.isAdded()) {
                            // An item that still matches an original template string opens an
                            // empty field; an edited item is prefilled. For example, an original
                            // "Title" shows "" while an edited "My trip" shows "My trip".
                            if (textArray.contains(text)) {
                                textInputDialog.setInputContent("");
                            } else {
                                textInputDialog.setInputContent(text);
                            }
                            if (getFragmentManager() != null) {
                                textInputDialog.show(getFragmentManager(), "textInput");
                            }
                        }
                        // Must be set before the dialog returns, because onTextInput writes to
                        // this index.
                        selectedTextIndex = pos;
                        playerFragment.getPlayerControl().pause();
                    }
                });
            } else if (panel instanceof MusicPanel) {
                final MusicPanel musicPanel = (MusicPanel) panel;
                musicPanel.setSourceType(1);
                musicPanel.setPanelListener(new MusicPanel.PanelListener() {
                    @Override
                    public void onShowLoading() {
                        LoadingDialogHelper.showDialog(getContext(), "", false);

                    }

                    @Override
                    public void onResetMusic() {
                        // Reset restores the view model's default music. It is skipped during
                        // export or when the default is already playing, and otherwise runs
                        // applyMusic with the default track on the io scheduler.
                        if(!isExportingVideo){
                            if (mViewModelMast != null) {
                                String lastMusic = mViewModelMast.getDefaultMusic();
                                if (TextUtils.equals(lastMusic, mViewModelMast.getMusicPath())) {
                                    return;
                                }
                                LoadingDialogHelper.showDialog(getContext(), "", false);
                                // The work runs on an io thread and is delayed 200 ms; the panel
                                // selection is cleared and the loading dialog closed back on the
                                // main thread.
                                Disposable disposable = Observable.create((ObservableEmitter<Boolean> emitter) -> {
                                            applyResetMusic(lastMusic, "reset", "1", "default", emitter);
                                        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).delay(200L, TimeUnit.MILLISECONDS)
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
                                            finishResetMusic(musicPanel, aBoolean);
                                        });
                                compositeDisposable.add(disposable);
                            }
                        }

                    }

                    @Override
                    public void onMoreMusic() {
                        onMoreMusicClick(musicPanel);
                    }

                    @Override
                    public void onClearMusic() {
                        // The flag blocks repeated clears until a new track is applied, because
                        // nothing else resets it.
                        if(!isClearMusic){
                            isClearMusic = true;
                            LoadingDialogHelper.showDialog(getContext(), "", false);
                            Disposable disposable = Observable.create((ObservableEmitter<Boolean> emitter) -> {
                                clearMusicWork(emitter);
                            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).delay(200L, TimeUnit.MILLISECONDS)
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
                                        finishClearMusic(musicPanel, aBoolean);
                                    });
                            compositeDisposable.add(disposable);
                        }
                    }

                    @Override
                    public void onSelectMusic(@org.jetbrains.annotations.NotNull MediaItem mediaItem, int showStart, int showEnd,String lrcPath) {
                        if(!isExportingVideo){
                            if (mViewModelMast != null) {
                                String path = mediaItem.path;
                                // Selecting the track that is already playing does nothing, and no
                                // loading dialog is shown.
                                if (TextUtils.equals(path, mViewModelMast.getMusicPath())) {
                                    return;
                                }
                                //正在更换音乐，请稍等
                                LoadingDialogHelper.showDialog(getActivity(), "", false);
                                // applyMusic runs on an io thread. The 100 ms delay and the
                                // main-thread consumer then close the loading dialog.
                                Disposable disposable = Observable.create((ObservableEmitter<Boolean> emitter) -> {
                                            applyMusic(path, "music", mediaItem.mediaId, mediaItem.title, showStart, showEnd);
                                            emitter.onNext(true);
                                        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).delay(100L, TimeUnit.MILLISECONDS)
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                                            @Override
                                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                                // clear() drops every pending music subscription in
                                                // the composite, not only this one.
                                                LoadingDialogHelper.dismiss();
                                                compositeDisposable.clear();
                                            }
                                        });
                                compositeDisposable.add(disposable);
                            }
                        }


                    }

                    @Override
                    public void onPanelHidden() {
                    }
                });
            }
        }

        /**
         * The order matters. The player is paused and its stream deactivated before the session
         * music and the view model's music fields change, then the stream is reactivated and a
         * seek to 0 is posted 300 ms later.
         */
        private void applyMusic(String path, String opReport, String musicId, String title, int showStart, int showEnd) {
            pausePlayer();
            if (playerFragment != null) {
                playerFragment.onPlayerDeactiveStream();
            }
            mViewModelMast.setLrcMusic(path,showStart,showEnd,-1L);
            mViewModelMast.applySessionMusic(path, showStart, showEnd);
            mViewModelMast.setMusicId2(musicId);
            mViewModelMast.setMusicTitle(title);
            mViewModelMast.setMusicPath(path);
            operation.add(opReport);
            // Reactivating the stream pairs with the deactivation above; without it the preview
            // would stay detached from the new audio.
            if (playerFragment != null) {
                playerFragment.onPlayerActiveStream();
            }
            resumePlayerDelayed();
            // Applying any track makes a later clear possible again.
            isClearMusic = false;
            mViewModelMast.trackLibraryResult();
        }

        private void pausePlayer() {
            if (playerFragment != null && playerFragment.getPlayerControl() != null) {
                playerFragment.getPlayerControl().pause();
            }
        }

        private void resetPlayerPosition() {
            if (playerFragment != null && playerFragment.getPlayerControl() != null) {
                playerFragment.getPlayerControl().seekTo(0);
            }
        }

        /**
         * Despite the name, this only posts a seek to the start after 300 ms; it does not call
         * play.
         */
        private void resumePlayerDelayed() {
            mHandler.postDelayed(this::seekToStart, 300L);
        }

        /**
         * Opens the full music picker unless an export is running or the tap is debounced. A pick
         * applies the track to the session, records "music", and selects the matching TopMusic row
         * in the panel, or -1 when none is stored.
         */
        private void onMoreMusicClick(MusicPanel musicPanel) {
            if (isExportingVideo) {
                return;
            }
            if (AspectRatioUtils.isFastClick(1000)) return;
            operation.add("more");
            isResumePlaying = true;
            IMusicSelectService2 musicSelectService2 = ModuleServiceMgr.getService(IMusicSelectService2.class);
            if (musicSelectService2 != null) {
                musicSelectService2.startTopMusicSelectActivity(getActivity(), true, mViewModelMast.getEditorType(), mViewModelMast.getFromSource(), 10000, 30000, new MusicSelectListener() {
                    @Override
                    public void onSelectMusic(MediaItem mediaItem, int showStart, int showEnd,String lrcPath) {
                        mViewModelMast.setLrcMusic(mediaItem.path, showStart, showEnd,-1L);
                        mViewModelMast.applySessionMusic(mediaItem.path, showStart, showEnd);
                        resumePlayerDelayed();
                        operation.add("music");
                        mViewModelMast.setMusicId2(mediaItem.mediaId);
                        mViewModelMast.setMusicTitle(mediaItem.title);
                        mViewModelMast.setMusicPath(mediaItem.path);
                        isClearMusic = false;
                        mViewModelMast.trackLibraryResult();
                        // The picked media id is parsed as a long to look up the stored TopMusic
                        // entry.
                        TopMusic topMusic = TopMusicDbHelper.getInstance().findById(Long.parseLong(mediaItem.mediaId));
                        musicPanel.setSelectedMusicId(topMusic != null ? topMusic.getId().longValue() : -1L);
                    }

                    @Override
                    public void onSelectMusic(MediaItem target) {

                    }
                });
            }
        }

        /**
         * Updates the percentage label and, once progress exceeds 20, swaps the hint for a
         * copy-tag prompt and shows the copy button.
         */
        @SuppressLint("SetTextI18n")
        private void updateExportProgress(int percent) {
                exportProgressText.setText(percent + "%");
                if (percent > 20) {
                    // The colored prompt is built only once, on the first update above 20 while
                    // the copy button is hidden.
                    if (copyText.getVisibility() != View.VISIBLE) {
                        String text = null;
                        // A remote copy value wins when it is not empty; otherwise the built-in
                        // prompt text is used.
                        if (!copyHashtagConfig.getExportCopyValue().isEmpty()) {
                            text = copyHashtagConfig.getExportCopyValue();
                        } else {
                            text = "Paste #mAst to get more likes";
                        }
                        // The 5 in the spans below is the length of the searched tag. For a tag
                        // found at index 6, the spans cover 0 to 6, 6 to 11 and 11 to the end,
                        // with the tag in the highlight color.
                        int index1 = text.indexOf("#mAst");

                        int color1 = R.color.color_EEEEEE;
                        int color2 = R.color.color_FEC426;
                        int color3 = R.color.color_EEEEEE;
                        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(color1));
                        ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(color2));
                        ForegroundColorSpan span3 = new ForegroundColorSpan(getResources().getColor(color3));
                        SpannableStringBuilder builder = new SpannableStringBuilder(text);
                        // When the tag is absent, the text is shown without spans.
                        if (index1 >= 0) {
                            builder.setSpan(span1, 0, index1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            builder.setSpan(span2, index1, index1 + 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            builder.setSpan(span3, index1 + 5, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                        exportHintText.setText(builder);
                        copyText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // At 20 percent or less, the plain hint is restored and the copy button is
                    // hidden, including after a new export restarts from 0.
                    exportHintText.setTextColor(getResources().getColor(R.color.color_EEEEEE));
                    exportHintText.setText("Your video is being exported");
                    copyText.setVisibility(View.GONE);
                }

        }

        /**
         * Keeps at most one panel visible. Showing one that is already visible is a no-op;
         * otherwise all visible panels are dismissed before this one is attached to
         * panelContainer.
         */
        private void showPanel(BasePanel panel) {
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

        /**
         * Fills the photo panel stored at position 0. The original image list is used when it is
         * non-empty, otherwise the gallery output files. Tapping a preview reopens the gallery.
         */
        public void showPhotoPanelContent() {
            GalleryOutParams galleryOutParams = mViewModelMast.getGalleryOutParams();

            List<String> pathList;
            if(mViewModelMast.getOriginalImageList()!=null&&mViewModelMast.getOriginalImageList().size()>0){
                pathList = mViewModelMast.getOriginalImageList();
            }else {
                pathList = galleryOutParams.files;
            }
            // The same fallback as in openPhotoGallery: a template image length below 1 uses the
            // clip model count as the maximum selection.
            int imgCount = mViewModelMast.getTemplate().getTemplateImgLength();
            if (imgCount < 1) {
                imgCount = mViewModelMast.getClipEngineModels().size();
            }
            // Does nothing until a panel exists at position 0.
            PhotoPanel photoPanel = (PhotoPanel) panels.get(0);
            if (photoPanel != null) {
                photoPanel.setMaxSelect(imgCount);
                photoPanel.setPreviewClickListener(params -> onPhotoPicked(photoPanel, params));
                photoPanel.setPreviewList(pathList);
            }
        }

        /**
         * Runs on an io thread. The player is paused and rewound, the session music removed, and
         * playback restarted from the start before success is emitted.
         */
        private void clearMusicWork(ObservableEmitter<Boolean> emitter) throws Exception {
            pausePlayer();
            resetPlayerPosition();
            mViewModelMast.clearSessionMusic();
            mViewModelMast.playFromStart();
            mViewModelMast.getEnginePro().getPlayerApi().getPlayerControl().play();
            emitter.onNext(true);
        }

        /**
         * Runs on the main thread once clearing finishes; -1 leaves the panel with no selected
         * track.
         */
        private void finishClearMusic(MusicPanel musicPanel, Boolean aBoolean) throws Exception {
            LoadingDialogHelper.dismiss();
            musicPanel.setSelectedMusicId(-1L);
            compositeDisposable.clear();
        }

        /**
         * Resets to the given track using the full range (start 0, end -1) under the "reset" tag,
         * then emits success.
         */
        private void applyResetMusic(String path, String opReport, String musicId, String title, ObservableEmitter<Boolean> emitter) throws Exception {
            applyMusic(path, opReport, musicId, title,0,-1);
            emitter.onNext(true);
        }

        private void finishResetMusic(MusicPanel musicPanel, Boolean aBoolean) throws Exception {
            LoadingDialogHelper.dismiss();
            musicPanel.setSelectedMusicId(-1L);
            compositeDisposable.clear();
        }



        /**
         * The EditorViewCallback methods below are left empty, and the two getters return 0.
         */
        @Override
        public void onTopMarginChanged(int topMargin) {

        }

        @Override
        public void onVisibilityChanged(int visible) {

        }

        @Override
        public void onFullScreenChanged(boolean showControlBar) {

        }

        @Override
        public int getHeight() {
            return 0;
        }

        @Override
        public void onViewAttached(View v) {

        }

        @Override
        public void onBarVisibilityChanged(int visible) {

        }

        @Override
        public void onTranslationChanged(int delta) {

        }

        @Override
        public void setProgress(int progress) {

        }

        @Override
        public void setTotalProgress(int totalProgress) {

        }

        @Override
        public void onReady() {

        }

        @Override
        public void onPlayingChanged(boolean playing) {

        }

        @Override
        public void onClose() {

        }

        @Override
        public int getOffset() {
            return 0;
        }

        @Override
        public void onBottomMarginChanged(int topMargin) {

        }

        @Override
        public void onSlide(int currentViewTop) {

        }

        @Override
        public void dismissYesNo() {

        }
    }

    /**
     * Called on every tick of prjReadyLoop and does nothing until the project assistant reports
     * finished. The first finished tick disposes the loop, creates the slide player and a new
     * engine, and publishes the engine, which triggers the engine observer in onViewCreated.
     */
    private void initProject() {
        if (ProjectMakingAssistant.getInstance().isFinished()) {
            if (mDisposable != null) {
                mDisposable.dispose();
            }
            // The loop has already been disposed at this point, so a missing view model ends the
            // setup for good.
            if (mViewModelMast == null) {
                return;
            }
            // This player replaces the one created in onCreate. Its callbacks load the session and
            // start playback on first init, and record the frame and source sizes that
            // setPlayerBottomMargin later reads.
            playerFragment = (EditPlayerFragment) ModuleServiceMgr.getService(EditPlayerService.class).createSlidePlayerFragment(new EditPlayerViewSizeListener() {
                @Override
                public void onFirstInitSuccess() {
                    mViewModelMast.loadSession();
                    mViewModelMast.getEnginePro().getPlayerApi().getPlayerControl().play();
                }

                @Override
                public void onFrameSizeGet(int width, int height) {
                    mViewModelMast.getEnginePro().getDataApi().getBasicData().setFrameSize(width, height);
                }

                @Override
                public void onStreamSizeInit(int width, int height) {
                    mViewModelMast.getEnginePro().getDataApi().getBasicData().setSourceSize(width, height);
                    setPlayerBottomMargin(0,true);
                }
            });
            // The player is marked storyboard-ready and attached to the engine before
            // initStoryBoard is called.
            playerFragment.setStoryBoardReady(true);
            IEnginePro iEnginePro = ModuleServiceMgr.getService(IEnginePro.class).newInstance();
            iEnginePro.setPlayerApi(playerFragment);
            iEnginePro.initStoryBoard();
            // setEnginePro stores the engine for the getters used across this class; postEnginePro
            // emits it to the engine LiveData observer.
            mViewModelMast.setEnginePro(iEnginePro);
            mViewModelMast.postEnginePro(iEnginePro);
        }
    }

    /**
     * Fits the source stream inside the frame (reduced by bottomMargin) while keeping its aspect
     * ratio and centering it on the other axis. It stores that rectangle as the video window, then
     * passes a shifted copy to the display. A project init posts the rectangle; other calls set it
     * directly.
     */
    private void setPlayerBottomMargin(int bottomMargin, boolean isProjectInit) {
        mViewModelMast.getEnginePro().getDataApi().getBasicData().getFrameWidth();
        int totalHeight = mViewModelMast.getEnginePro().getDataApi().getBasicData().getFrameHeight(); // 总高度
        int videoWidth = mViewModelMast.getEnginePro().getDataApi().getBasicData().getFrameWidth(); // 默认VideoView宽度
        int videoHeight = mViewModelMast.getEnginePro().getDataApi().getBasicData().getFrameHeight() - bottomMargin; // 默认VideoView高度
        int streamWidth = mViewModelMast.getEnginePro().getDataApi().getBasicData().getSourceWidth();
        int streamHeight = mViewModelMast.getEnginePro().getDataApi().getBasicData().getSourceHeight();
        Rect displayRect = new Rect();
        Rect surfaceRect = new Rect();
        // The ratios are compared as floats. For example, a 1920x1080 stream in a 720x1000 view is
        // wider, so realHeight = 720*1080/1920 = 405, top = 297 and bottom = 702.
        if (1.0f * streamWidth / streamHeight > 1.0f * videoWidth / videoHeight) { // 原始流的视频更宽
            displayRect.left = 0;
            displayRect.right = videoWidth;

            int realHeight = (int) (1.0f * videoWidth * streamHeight / streamWidth);
            displayRect.top = (videoHeight - realHeight) / 2;
            displayRect.bottom = (videoHeight + realHeight) / 2;
        } else { // 原始流的视频更窄
            displayRect.top = 0;
            displayRect.bottom = videoHeight;

            int realWidth = (int) (1.0f * videoHeight * streamWidth / streamHeight);
            displayRect.left = (videoWidth - realWidth) / 2;
            displayRect.right = (videoWidth + realWidth) / 2;
        }
        mViewModelMast.getEnginePro().getDataApi().getBasicData().setVideoWindow(displayRect);
        // Both edges move by totalHeight minus top minus bottom. In the 405-high example that is
        // 1000-297-702 = 1, giving a surface from 298 to 703.
        surfaceRect.top = displayRect.top + (totalHeight - displayRect.top - displayRect.bottom);
        surfaceRect.bottom = displayRect.bottom + (totalHeight - displayRect.top - displayRect.bottom);
        surfaceRect.left = displayRect.left;
        surfaceRect.right = displayRect.right;

        if (playerFragment != null) {
            playerFragment.setMargin(Math.abs(displayRect.left), Math.abs(displayRect.right));
        }

        // The initial call comes from the stream-size callback and posts the rectangle rather than
        // applying it immediately.
        if (isProjectInit) {
            mViewModelMast.getEnginePro().getPlayerApi().getDisplayControl().postDisplayRect(surfaceRect);
        } else {
            mViewModelMast.getEnginePro().getPlayerApi().getDisplayControl().setDisplayRect(surfaceRect);
        }
    }

    /**
     * Loads each engine API in turn (data, filter, music, bubble, cover subtitle); it runs once
     * the engine is published.
     */
    private void loadEngine() {
        mViewModelMast.getEnginePro().getDataApi().load();
        mViewModelMast.getEnginePro().getFilterApi().load();
        mViewModelMast.getEnginePro().getMusicApi().load();
        mViewModelMast.getEnginePro().getBubbleApi().load();
        mViewModelMast.getEnginePro().getCoverSubtitleAPI().load();
    }

    /*==========  Overrides ==========*/
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement EditorCallback, because it is cast here without a
        // check and becomes the presenter's listener.
        EditorCallback activity = (EditorCallback) getActivity();
        iEditPresenter.setActivityListener(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered first thing in onDestroy, so the event handlers below
        // are active for the whole fragment lifetime.
        EventBusHelper.getInstance().register(this);

        PerfBenchmark.startBenchmark("ve_enter");
        // The view model reads its state from the fragment arguments, so getArguments() must be
        // non-null; the operation set below is read from the same bundle.
        mViewModelMast = ViewModelProviders.of(this).get(ViewModelMastEditor.class);
        mViewModelMast.loadArguments(getArguments());
        // A first player exists from here so that early holder calls find one; initProject later
        // replaces it with the slide player.
        playerFragment = (EditPlayerFragment) new EditPlayerServiceImpl().createPlayerFragment();
        // Continues the operation history from the previous screen and falls back to an empty set
        // when none was passed.
        operation = (HashSet<String>) (getArguments().getSerializable("edit_opration"));
        if (operation == null) {
            operation = new HashSet<>();
        }

        exportStateDialogFragment.setCloudOperatorListener(new CloudExportStateDialogFragment.CloudOperatorListener() {
            @Override
            public void onRetry() {

            }

            @Override
            public void onStillMake() {

            }

            // Reselecting reopens the template gallery with no preselected photos and closes this
            // editor's activity.
            @Override
            public void onReselect() {
                IGalleryService galleryService = ModuleServiceMgr.getService(IGalleryService.class);
                galleryService.openGalleryForTemplate(getActivity(),
                        mViewModelMast.getMusicOutParams(),
                        null,
                        new MaterialInfo(),
                        null,
                        mViewModelMast.getDefaultImageList(),
                        mViewModelMast.getTemplate().getTemplateImgLength(),
                        IGalleryService.TemplateType.Mast,
                        mViewModelMast.getTemplate(),
                        1,
                        mViewModelMast.getCategoryId(),
                        mViewModelMast.getCategoryName(),
                        "edit_page",
                        operation);
                getActivity().finish();
            }

            @Override
            public void onQuit() {
                getActivity().finish();
            }
        });

        // The remote copy configuration is read once here; the copy button and the export prompt
        // both use it.
        copyHashtagConfig = CopyHashtagConfig.getRemoteValue();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The holder inflates the layout and notifies the activity; view lookup is deferred to
        // initViews in onViewCreated.
        normalViewHolder = new NormalViewHolder(inflater, container);
        return normalViewHolder.rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup order: bind the views, fill any photo panel, show the loading overlay, add the
        // photo tab, then start polling for the project. Tabs for text and music come later, from
        // initTitle.
        normalViewHolder.initViews();
        normalViewHolder.showPhotoPanelContent();
        normalViewHolder.setLoadingVisible(View.VISIBLE);
        normalViewHolder.initPhotoTab();

        prjReadyLoop();


        // Fires when initProject publishes the engine. Looping is enabled and the engine APIs are
        // loaded at once; 200 ms later, on the main thread, the player is attached, the cover
        // exported, the texts read and the loading overlay hidden.
        mViewModelMast.getEngineLiveData().observe(this, iEnginePro -> {

           enableLoopingPlay();
            loadEngine();
            io.reactivex.Completable.complete().delay(200L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            addPlayer();
                            initCover();
                            initTitle();
                            normalViewHolder.setLoadingVisible(View.GONE);
                        }

                        @Override
                        public void onError(@org.jetbrains.annotations.NotNull Throwable e) {

                        }
                    });
        });

        mViewModelMast.getExportStateLiveData().observe(this, exportState -> {
            // Start pauses the player, marks it exporting, raises isExportingVideo and shows the
            // progress views.
            if (exportState.getState() == ExportState.Start) {
                playerFragment.onPause();
                playerFragment.setExporting(true);
                isExportingVideo = true;
                normalViewHolder.showExportingState();
            } else if (exportState.getState() == ExportState.Complete) {
                isResumePlaying = true;
                isExportingVideo = false;
                if (playerFragment != null) {
                    playerFragment.setExporting(false);
                }
                // If the interstitial was rewarded, the share page waits for onResume; otherwise
                // it opens immediately.
                if (!getInterstitialAdHelper().isRewarded()) {
                    gotoNextSharePage();
                } else {
                    needGotoSharePage = true; // 回到前台时跳转到分享页
                }
                normalViewHolder.exportButton.setEnabled(true);
                normalViewHolder.hideExportLoading();
            } else if (exportState.getState() == ExportState.Fail) {
                isExportingVideo = false;
                if (playerFragment != null) {
                    playerFragment.setExporting(false);
                }
                normalViewHolder.exportButton.setEnabled(true);
                normalViewHolder.hideExportLoading();
                showExpFailTip(exportState.getErrorCode());
            }
        });
        // Each progress value from the view model refreshes the percentage and the copy prompt.
        mViewModelMast.getProgressLiveData().observe(this, percent -> {
            normalViewHolder.updateExportProgress(percent);

        });

        normalViewHolder.watermarkView = normalViewHolder.rootView.findViewById(R.id.viewWatermark);
        normalViewHolder.closeWatermarkView = normalViewHolder.rootView.findViewById(R.id.iconCloseWatermark);
        // The watermark views are bound just above, and initWatermarkAd needs them.
        initWatermarkAd();
        // The interstitial is preloaded here so it can be shown from onExportClick.
        if (getInterstitialAdHelper().checkShowConditions()) {
            getInterstitialAdHelper().loadAd(null);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Every start posts an event asking the gallery main screen to close.
        EventBusHelper.getInstance().post(CloseGalleryMainEvent.newInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A deferred share page takes priority: it is opened and the rest of onResume is skipped,
        // including restarting playback.
        if (needGotoSharePage) {
            needGotoSharePage = false;
            gotoNextSharePage();
            return;
        }
        if (isResumePlaying) {
            startPlay();
            isResumePlaying = false;
        }
        // The page-enter event is tracked only on the first resume.
        if(isNeedEnterPage){
            mViewModelMast.trackEditPageEnter();
            isNeedEnterPage = false;
        }
    }

    private void initCover() {
        // Exports the cover at the view model's cover frame and, on success, shows the current
        // clip path as the player's cover.
        if (mViewModelMast.getEnginePro() != null) {
            mViewModelMast.getEnginePro().getProjectApi().exportCover(new CoverExportApi.ExportListener() {
                @Override
                public void onSuccess(QEffect qEffect) {
                    if (playerFragment != null) {
                        playerFragment.setCoverUrl(ExportSettings.getInstance().getCurrentClipInfo().clipPath);
                    }
                }

                @Override
                public void onFailed(String s) {
                }

                @Override
                public void onStart() {

                }
            }, mViewModelMast.getCoverFrame());
        }
    }

    @SuppressLint("CheckResult")
    private void initTitle() {
        // Reads the template texts on an io thread and builds the tab data, then calls initTabs on
        // the main thread. Success is emitted in every path, so the tabs are built even when no
        // session or storyboard is available.
        Observable.create((ObservableEmitter<Boolean> e) -> {
            if (mViewModelMast != null && mViewModelMast.getEnginePro() != null && mViewModelMast.getEnginePro().getThemeAPI() != null) {
                // Without a session or its duplicated storyboard, the lists stay empty and the
                // text flags are not set here.
                if (ExportSettings.getInstance().getSlideShowSession() == null || ExportSettings.getInstance().getSlideShowSession().DuplicateStoryboard() == null) {
                    e.onNext(true);
                    return;
                }

                // Fills three parallel structures per index: the shared info array, the original
                // strings in textArray and the panel items in textModelList. The first item starts
                // selected.
                textAnimationInfoList = ExportSettings.getInstance().getSlideShowSession().getTextAnimationInfoArray();
                if (textAnimationInfoList != null) {
                    for (int i = 0; i < textAnimationInfoList.length; i++) {
                        textArray.add(textAnimationInfoList[i].getText());
                        TextPanel.TextItem data = new TextPanel.TextItem();
                        data.setSelected(i == 0);
                        data.setText(textAnimationInfoList[i].getText());
                        textModelList.add(data);
                    }
                    // Templates with text start as edited "yes" with "no" for textEdited3;
                    // onExportClick later sets textEdited3 to "yes" once every entry has been
                    // changed.
                    if (textAnimationInfoList.length > 0) {
                        mViewModelMast.setTextEdit("yes");
                        mViewModelMast.setTextEdited3("no");
                    } else {
                        mViewModelMast.setTextEdit("no");
                        mViewModelMast.setTextEdited3("none");
                    }
                } else {
                    mViewModelMast.setTextEdit("no");
                    mViewModelMast.setTextEdited3("none");
                }
            }
            e.onNext(true);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
            if (normalViewHolder != null) {
                normalViewHolder.initTabs();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveDefaultProjectDraftEvent(SaveDefaultProjectDraftEvent event) {
        // Saves the draft through the presenter and reports the result over the event bus, which
        // is read by whoever posted the save request.
        if (iEditPresenter != null) {
            iEditPresenter.saveDraft();
            EventBusHelper.getInstance().post(SaveDefaultProjectDraftResultEvent.newSaveResultInstance(true));
        } else {
            EventBusHelper.getInstance().post(SaveDefaultProjectDraftResultEvent.newSaveResultInstance(false));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen always marks playback for restart on the next resume.
        isResumePlaying = true;
    }

    @Override
    public void onDestroy() {
        EventBusHelper.getInstance().unregister(this);
        // With a holder, the view model's editor helper releases the player; otherwise the
        // presenter is destroyed.
        if (normalViewHolder != null) {
            normalViewHolder.releasePlayer();
        } else {
			iEditPresenter.onDestroy();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
        // The operation summary is sent before super.onDestroy, while operation and operaResult
        // still hold this session's values.
        recordOperationResult();
        QComUtils.resetInstanceMembers(this);
        super.onDestroy();
        System.gc();
    }

    /*==========  Views Helper Methods ==========*/
    public void onBackClick() {
        // Before the view exists, the presenter handles the back press instead of the exit dialog.
        if (normalViewHolder != null) {
            normalViewHolder.exitEditor();
        } else {
			if(iEditPresenter != null){
				iEditPresenter.onBackPressed();
			}
		}
    }

    public void onBackConfirm() {
        // Confirming exit cancels any running export and logs the operations with "back" added.
        mViewModelMast.cancelExport();
        operation.add("back");
        StringBuilder operaRecord = new StringBuilder();
        for (String item : operation) {
            operaRecord.append(item);
            operaRecord.append(",");
        }
        mViewModelMast.trackEditOperation(operaRecord.toString());
    }

    public void onBackCancel() {
        // Cancelling the exit dialog only resumes the playback that exitEditor paused.
        startPlay();
    }

    private void reCalculatePreviewRegion() {
        // The preview area is the full screen width by the screen height minus 291 dp reserved
        // below it.
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        int bottomMargin = DensityUtils.dpToPx(getContext(), 291.0F);
        MSize previewLayoutSize = new MSize(screenWidth, screenHeight - bottomMargin);

        // A template with zero width or height is treated as 9:16 before being fitted to the area
        // by calculateSize.
        MSize s1 = new MSize(9, 16);
        MSize s2 = new MSize(mViewModelMast.getTemplate().getWidth(), mViewModelMast.getTemplate().getHeight());
        if (s2.width == 0 || s2.height == 0) {
            s2 = s1;
        }
        s2 = AspectRatioUtils.calculateSize(s2, previewLayoutSize);

        // Only the existing layout params object is edited, before the view is laid out, so no
        // extra setLayoutParams call is made here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) normalViewHolder.engineContentLayout.getLayoutParams();
        layoutParams.width = s2.width;
        layoutParams.height = s2.height;
    }

    @Subscribe
    public void onCloseEditorPage(CloseEditorPageEvent event) {
        // Finishes the activity when the event asks for it, or whenever the gallery has been
        // opened from this page.
        if (event.shouldFinish()) {
            getActivity().finish();
        }
        if (!isFirstOpen) {
            getActivity().finish();
        }

    }

    private void addPlayer() {
        // commitAllowingStateLoss lets the player be added after the activity state is saved, as
        // can happen when the 200 ms delay lands late.
        requireFragmentManager()
                .beginTransaction()
                .add(R.id.previewview, playerFragment, EditPlayerFragment.class.getName())
                .commitAllowingStateLoss();
        startPlay();
    }

    private void startPlay(){
        // Playback starts 500 ms later through the handler, using whichever player instance is
        // current at that moment.
        mHandler.postDelayed(() -> {
            if (playerFragment != null) {
                playerFragment.getPlayerControl().play();
            }
        }, 500);
    }

    private void enableLoopingPlay() {
        playerFragment.setLooping(true);
    }


    /*==========  Operations ==========*/
    private void gotoNextSharePage() {
        // In debug or test builds, a positive mock error code replaces the share page with the
        // export failure dialog.
        if (BuildConfig.DEBUG_MODE || BuildConfig.TEST_MODE) {
            if (ExportErrorConfig.mockErrCode > 0) {
                showExpFailTip(ExportErrorConfig.mockErrCode);
                return;
            }
        }

        mViewModelMast.openPreview(getActivity());
    }

    @NonNull
    private View.OnClickListener getOnWatermarkClickListener() {
        // Built once and cached in onWatermarkClickListener. The lambda reaches the fragment
        // through a weak reference and returns early if it is gone. The template id is captured
        // when the listener is built.
        if (onWatermarkClickListener == null) {
            WeakReference<Fragment> fragmentRef = new WeakReference<>(this);
            String ttid = String.valueOf(mViewModelMast.getTemplate().getTtidLong());
            onWatermarkClickListener = v -> {
                HashMap<String, String> params = new HashMap<>();
                params.put("ttid", ttid);
                params.put("source", SubscriptionConfig.getRemoteValue().isWatermarkOpen() ? "subscribe" : "ads");
                TemplateMastEditorFragment fragment = (TemplateMastEditorFragment) fragmentRef.get();
                if (fragment == null) {
                    return;
                }
                // Watermark removal is refused with a toast while exporting.
                if (fragment.isExportingVideo) {
                    ToastUtils.showMessageToast(AppContext.getAppContext(), "Loading now, cannot remove Watermark");
                } else {
                    IModulePayService service = ModuleServiceMgr.getService(IModulePayService.class);
                    // Pro users have the watermark removed at once, and this path returns before
                    // the close-click event is logged.
                    if (service != null && service.isPro()) {
                        fragment.needCheckAd = true;
                        WatermarkAdHelperImpl.getInstance().refreshAd();
                        fragment.normalViewHolder.watermarkView.setVisibility(View.GONE);
                        fragment.normalViewHolder.closeWatermarkView.setVisibility(View.GONE);
                        return;
                    } else if (service != null && "subs".equalsIgnoreCase(SubscriptionConfig.getRemoteValue().getWaterMarkAction())) {
                        service.startPayActivity(getActivity(), "remove_logo");
                    } else {
                        fragment.showAdDialog();
                        Analytics.getInstance().onKVEvent(AppContext.getAppContext(), "Remove_Logo_Popup_Show", params);
                    }
                }
                // Logged for every non-pro tap, including the refusal while exporting.
                Analytics.getInstance().onKVEvent(AppContext.getAppContext(), "Remove_Logo_Close_Click", params);

            };
        }
        return onWatermarkClickListener;
    }

    public View.OnClickListener onWatermarkClickListener;

    private void initWatermarkAd() {
        if (normalViewHolder == null) {
            return;
        }
        // The ad placement is the template id as a string, set before the ad client is
        // initialised.
        watermarkHelper.setPlacement(String.valueOf(mViewModelMast.getTemplate().getTtidLong()));
        watermarkHelper.initAdClient();
        IModulePayService service = ModuleServiceMgr.getService(IModulePayService.class);

        // Pro users never see the watermark or its close button.
        if (service != null && service.isPro()) {
            WatermarkAdHelperImpl.getInstance().refreshAd();
            normalViewHolder.watermarkView.setVisibility(View.GONE);
            normalViewHolder.closeWatermarkView.setVisibility(View.GONE);
            return;
        }

        // With the watermark ad closed, only the static watermark is shown and it has no click
        // handler.
        if (!watermarkHelper.isOpen()) {
            normalViewHolder.watermarkView.setVisibility(View.VISIBLE);
            normalViewHolder.closeWatermarkView.setVisibility(View.GONE);
        } else {
            // The close button is shown with its listener right away while the ad loads. A failed
            // load switches back to the static watermark; a loaded ad also gives the watermark
            // view the same listener.
            WeakReference<Fragment> fragmentRef = new WeakReference<>(this);
            watermarkHelper.loadAd(new AdLoadListener() {
                @Override
                public void onAdFailedToLoad(int errorCod) {
                    TemplateMastEditorFragment fragment = (TemplateMastEditorFragment) fragmentRef.get();
                    // Callbacks may arrive after the fragment is detached or its activity is
                    // finishing, so they stop without touching views in those cases.
                    if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                        return;
                    }
                    fragment.normalViewHolder.closeWatermarkView.setVisibility(View.GONE);
                    fragment.normalViewHolder.watermarkView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdLoaded() {
                    TemplateMastEditorFragment fragment = (TemplateMastEditorFragment) fragmentRef.get();
                    if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                        return;
                    }
                    fragment.normalViewHolder.closeWatermarkView.setVisibility(View.VISIBLE);
                    fragment.normalViewHolder.watermarkView.setVisibility(View.GONE);
                    fragment.normalViewHolder.watermarkView.setOnClickListener(fragment.getOnWatermarkClickListener());
                }
            });
            normalViewHolder.watermarkView.setVisibility(View.GONE);
            normalViewHolder.closeWatermarkView.setVisibility(View.VISIBLE);
            normalViewHolder.closeWatermarkView.setOnClickListener(getOnWatermarkClickListener());

        }
    }

    private void showAdDialog() {
        BaseRewardDialogFragment fragment = RewardDialogFragment.newInstance(watermarkHelper.getAdConfig(AppContext.getAppContext().getString(R.string.str_watermark_reward_dialog_title)), "logo", SubscriptionConfig.getRemoteValue().isWatermarkOpen());

        // Watching the ad sets isWatchAd so the dismiss handler does not restart playback, pauses
        // the player 10 ms later, and marks playback for restart on resume.
        fragment.setRewardClickListener(v -> {
            isWatchAd = true;
            mHandler.postDelayed(() -> {
                playerFragment.getPlayerControl().pause();
            }, 10);
            isResumePlaying = true;
            needCheckAd = true;
            // The last callback handles the reward: both watermark views are hidden and a success
            // result is logged.
            watermarkHelper.showAd(getActivity(), new AdLoadListener() {
                @Override
                public void onAdFailedToLoad(int errorCod) {
                    if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    ToastUtils.showMessageToast(getContext(), AppContext.getAppContext().getString(R.string.str_watermark_remove_failed));
                }

                @Override
                public void onAdLoaded() {

                }
            }, new AdShowListener() {
                @Override
                public void onAdShown() {
                    super.onAdShown();
                }
            }, () -> {
                normalViewHolder.watermarkView.setVisibility(View.GONE);
                normalViewHolder.closeWatermarkView.setVisibility(View.GONE);
                HashMap<String, String> successParams = new HashMap<>();
                successParams.put("ttid", String.valueOf(mViewModelMast.getTemplate().getTtidLong()));
                successParams.put("result", "success");
                Analytics.getInstance().onKVEvent(AppContext.getAppContext(), "Remove_Logo_Popup_Result", successParams);
            });
        });

        // The dismiss handler maps the button type to a label (1 is watch, 2 is subscribe,
        // anything else is close) and restarts playback only when no ad was watched.
        fragment.setRewardDismissListener(type -> {
            if (!isWatchAd) {
                startPlay();
            }
            HashMap<String, String> clickParams = new HashMap<>();
            clickParams.put("ttid", String.valueOf(mViewModelMast.getTemplate().getTtidLong()));
            clickParams.put("source", SubscriptionConfig.getRemoteValue().isWatermarkOpen() ? "subscribe" : "ads");
            String click = "close";
            if (type == 1) {
                click = "watch";
            } else if (type == 2) {
                click = "subscribe";
            }
            clickParams.put("button", click);
            Analytics.getInstance().onKVEvent(AppContext.getAppContext(), "Remove_Logo_Popup_Click", clickParams);
        });

        fragment.show(requireFragmentManager(), "rewardWatermark");
    }

    private void showExpFailTip(long errorCode) {
        // The remote error config is looked up by the error code as a string, for example 5
        // becomes "5". Without a matching entry, the generic local export error dialog is shown.
        ExportErrorConfig.ConfigBean configBean = ExportErrorConfig.getRemoteValue().handleErrorConfig(errorCode + "");
        if (configBean != null) {
            exportStateDialogFragment.setDialogWithConfig(configBean);
        } else {
            exportStateDialogFragment.setDialogMessage(CloudExportStateDialogFragment.DIALOG_TYPE_LOCAL_EXPORT_ERROR, "");
        }
        exportStateDialogFragment.show(getFragmentManager(), "localExportFailTip");
    }

    private AdController getInterstitialAdHelper() {
        // Created on first use and reused for every later condition check, load and show.
        if (interstitialAdHelper == null) {
            interstitialAdHelper = LocalTemplateAdImpl.getInstance();
        }
        return interstitialAdHelper;
    }

    /*==========  Monitor ==========*/
    private void recordOperationResult(){
        // Joins the tags with a trailing comma and sends them together with the result label in
        // one analytics event.
        HashMap<String, String> params = new HashMap<>();
        StringBuilder buffer = new StringBuilder();
        for (String item : operation) {
            buffer.append(item);
            buffer.append(",");
        }
        params.put("operation", buffer.toString());
        if (TextUtils.isEmpty(operaResult)) {
            operaResult = "back";
        }
        params.put("result", operaResult);
        Analytics.getInstance().onKVEvent(AppContext.getAppContext(), "Edit_Release_Page_Operate_Result", params);
    }

    private void prjReadyLoop() {
        // Polls initProject every 100 ms, starting after 100 ms, with ticks delivered on the main
        // thread until initProject disposes the subscription.
        mDisposable = Observable.interval(100, 100, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((aLong) -> {
                    initProject();
                });
    }
}
