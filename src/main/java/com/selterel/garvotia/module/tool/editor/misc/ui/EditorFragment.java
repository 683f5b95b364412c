/*
 * Hosts a video editor screen in one of two layouts: a lyric layout handled by an EditPresenter,
 * or a normal tabbed layout handled by an EditorViewModel. onCreateView reads the mode from the
 * fragment arguments, creates the player and upload fragments, builds the matching view holder,
 * starts the player, and returns the holder's root view. NormalViewHolder creates six editing tabs
 * (theme, music, subtitle, sticker, trim, cover) from ModuleServiceMgr and connects them to a tab
 * presenter, an action-bar presenter and a fake overlay layer. Its buttons switch between a tab
 * layout and an action-bar mode with Yes/No buttons. The fragment counts which tabs were used and
 * how the session ended, and reports both to Analytics in onDestroy.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.core.base.context.AppContext;
import common.show.framework.dialog.VidDialog;
import core.show.framework.editor.EditorCallback;
import com.dordeno.dorritro.eventbus.EventBusHelper;
import app.apkinfo.Analytics;
import app.cover.export.CoverExportApi;
import app.log.Logger;
import com.selterel.garvotia.module.tool.editor.R;
import base.tools.editor.module.main.misc.component.presenter.ActionBarPresenterHelper;
import com.selterel.garvotia.module.tool.editor.misc.presenter.EditPresenter;
import editor.api.FakeLayerFactory;
import com.selterel.garvotia.module.tool.editor.misc.presenter.TabPresenterHelper;
import editor.api.ActivitiesPresenter;
import editor.api.impl.FakeLayerFactoryImpl;
import com.selterel.garvotia.module.tool.editor.misc.presenter.impl.tab.TabEntry;
import com.selterel.garvotia.module.tool.editor.misc.view.NormalDisplayHelper;
import com.selterel.garvotia.module.tool.editor.misc.view.PlayerDisplayHelper;
import com.selterel.garvotia.module.tool.editor.misc.view.PlayerView;
import editor.viewmodel.EditorViewModel;

import com.mediarecorder.engine.PerfBenchmark;
import com.dordeno.dorritro.dialog.VidAlertDialog;
import com.dordeno.dorritro.eventbus.SaveDefaultProjectDraftEvent;
import com.dordeno.dorritro.eventbus.SaveDefaultProjectDraftResultEvent;
import com.dordeno.dorritro.materialstatistics.MaterialStatisticsManager;
import com.dordeno.dorritro.router.IBaseKeepProguardService;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.wiget.EditSeekBar2;
import com.lorlavia.mobile.tools.service.IModuleToolsService;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;
import com.lorlavia.mobile.tools.service.music.IMusicSelectService2;
import com.lorlavia.mobile.tools.service.music.MusicFragmentListener;
import com.lorlavia.mobile.tools.service.music.MusicSelectListener;
import com.lorlavia.mobile.tools.service.sticker.IEditorSubtitleControlListener;
import com.lorlavia.mobile.tools.service.sticker.StickerEditorTabListener;
import com.lorlavia.mobile.tools.service.sticker.SubtitleEditorTabListener;
import com.lorlavia.mobile.tools.service.theme.listener.ThemeEditorTabListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorActionBarControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabStyle;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ICoverEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ILyricsThemeEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.IMusicEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.IStickerEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ISubtitleControlEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.IThemeEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ITrimEditorTab;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.impl.EditPlayerServiceImpl;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;
import com.selterel.garvotia.module.tool.editor.misc.presenter.impl.ActionBarPresenterHelperImpl;
import com.selterel.garvotia.module.tool.editor.misc.presenter.impl.EditPresenterImpl;
import com.selterel.garvotia.module.tool.editor.misc.presenter.impl.tab.NormalTabPresenterHelperImpl;
import com.selterel.garvotia.module.tool.editor.misc.selectbox.FakeEngineLayer;
import com.selterel.garvotia.module.tool.editor.misc.upload.view.UploadDialogFragment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jallarix.engine.clip.QEffect;
import jallarix.utils.QComUtils;

public class EditorFragment extends Fragment {

    private static final String TAG = "PreviewFragment";
    private EditPresenter iEditPresenter = new EditPresenterImpl();

    private EditorViewModel mViewModelNormalEditor;

    /**
     * Lyric uses LyricViewHolder and iEditPresenter. Normal and NewNormal share NormalViewHolder
     * and mViewModelNormalEditor, and differ only in how the engine becomes ready: Normal loads
     * the engine APIs straight away, while NewNormal waits for the view model's engine LiveData.
     */
    public enum ViewType {
        Normal,
        Lyric,
        NewNormal,
    }

    // -------------------- views --------------------------

    private ViewType viewType;

    /**
     * Set only when viewType is Lyric, so it stays null in the normal modes.
     */
    private LyricViewHolder lyricViewHolder;

    /**
     * Set only for Normal and NewNormal. onBackClick and onDestroy test it for null to tell which
     * mode they are in.
     */
    private NormalViewHolder normalViewHolder;

    // ---------- fragments -----------------

    private EditPlayerFragment playerFragment;

    /**
     * Created from the same arguments as the presenter. It must exist before NormalViewHolder is
     * built, because bindViews sets its upload listener and addUploadFragment adds it to the
     * layout.
     */
    private UploadDialogFragment uploadDialog;


    /**
     * The host activity is cast to EditorCallback without a check, so an activity that does not
     * implement it makes this throw a ClassCastException on attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EditorCallback activityHost = (EditorCallback) getActivity();
        iEditPresenter.setActivityListener(activityHost);
    }


    /**
     * Registers with the event bus so onSaveDefaultProjectDraftEvent is delivered. onDestroy
     * unregisters it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.getInstance().register(this);
        PerfBenchmark.startBenchmark("ve_enter");
    }

    /**
     * Works in three passes over viewType: build the view holder and presenters, start the player,
     * then return the holder's root view. The passes are split because the normal modes need their
     * holder and presenters in place before the player is added.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // viewType has to be set before any holder code runs, because setFakeLayer, called from
        // setupPresenters, switches on it.
        viewType = iEditPresenter.initFromBundle(getArguments());

        // playerFragment and uploadDialog are created before the switch because both holders and
        // setupPresenters use them at once.
        playerFragment = (EditPlayerFragment) new EditPlayerServiceImpl().createPlayerFragment();
        uploadDialog = UploadDialogFragment.newInstance(getArguments());

        // The lyric layout adds the player fragment here but does not call startPlay. From then
        // on, playback in that mode is driven by iEditPresenter.
        switch (viewType) {
            case Lyric:
                lyricViewHolder = new LyricViewHolder(inflater, container, iEditPresenter.getClickListener());
                iEditPresenter.init(this, playerFragment, lyricViewHolder);
                requireFragmentManager().beginTransaction()
                        .add(R.id.previewview, playerFragment, EditPlayerFragment.class.getName()).commitAllowingStateLoss();
                break;
            case NewNormal:
            case Normal:
                // The view model is scoped to this fragment. restoreState runs before
                // setupPresenters, because setupPresenters reads the engine instance, editor type
                // and open type from it.
                mViewModelNormalEditor = ViewModelProviders.of(this).get(EditorViewModel.class);
                mViewModelNormalEditor.restoreState(getArguments());
                normalViewHolder = new NormalViewHolder(inflater, container);
                normalViewHolder.setupPresenters();
                normalViewHolder.addUploadFragment();
                // In picture-in-picture mode the trim and music buttons are hidden. Only the
                // Normal mode applies the storyboard preview here; NewNormal skips it.
                if (mViewModelNormalEditor.isPip()) {
                    normalViewHolder.trimButton.setVisibility(View.GONE);
                    normalViewHolder.musicButton.setVisibility(View.GONE);
                    if(viewType == ViewType.Normal){
                        mViewModelNormalEditor.applyStoryboardPreview();
                    }
                }
                // Camera-sourced projects hide only the trim button.
                if (mViewModelNormalEditor.isNormalCamera()) {
                    normalViewHolder.trimButton.setVisibility(View.GONE);
                }
                // Looping is set on the player fragment before it is added to the layout.
                // applyActionBarMode turns it off and applyTabLayout turns it back on.
                enableLoopingPlay();
                break;
        }

        // Normal adds the player and schedules playback right away. NewNormal waits for the first
        // engine emission. The lyric layout already added its player in the first switch.
        switch (viewType) {
            case Normal:
                mViewModelNormalEditor.loadEngineApis();
                addPlayer();
                break;
            case NewNormal:
                // This observer is tied to the view's lifecycle. Each emission reloads the tabs,
                // and only the first one adds playerFragment.
                mViewModelNormalEditor.getEngineData().observe(getViewLifecycleOwner(), new Observer<IEnginePro>() {
                    private boolean playerAdded = false;

                    @Override
                    public void onChanged(@Nullable IEnginePro iEnginePro) {
                        normalViewHolder.reloadAllTabs();
                        if (!playerAdded) {
                            playerAdded = true;
                            addPlayer();
                        }

                        initCover();
                    }
                });
                mViewModelNormalEditor.initEngine(getArguments());
                break;
            case Lyric:
                break;
        }

        // Each holder has already inflated its own layout, with attachToRoot set to false, so the
        // fragment just returns that root.
        switch (viewType) {
            case Lyric:
                return lyricViewHolder.rootView;
            case NewNormal:
            case Normal:
                return normalViewHolder.rootView;
        }
        return null;
    }

    /**
     * The normal modes add the player to the previewview container here. The add is committed
     * allowing state loss, and playback is scheduled through startPlay's 500 ms delay.
     */
    private void addPlayer() {
        requireFragmentManager().beginTransaction()
                .add(R.id.previewview, playerFragment, EditPlayerFragment.class.getName()).commitAllowingStateLoss();
        startPlay();
    }

    /**
     * Called by the host activity. The normal layout runs its own back handling (toolbar
     * notifications, theme check, quit dialogs); the lyric layout hands back to the presenter.
     */
    public void onBackClick() {
        if (normalViewHolder != null) {
            normalViewHolder.handleBackPress();
        } else {
            if (iEditPresenter != null) {
                iEditPresenter.onBackPressed();
            }
        }
    }

    /**
     * Only forwards to the presenter's statistics report. operaResult is set separately, by the
     * upload dialog listener.
     */
    public void onUpload() {
        if (iEditPresenter != null) {
            iEditPresenter.reportStatistics();
        }
    }

    /**
     * Pending delayed runnables (play, restoring tab selections, seeking to start) are removed
     * first so none of them runs against a torn-down player. The normal mode releases its tabs,
     * and the lyric mode destroys its presenter.
     */
    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        EventBusHelper.getInstance().unregister(this);
        if (normalViewHolder != null) {
            normalViewHolder.releaseTabs();
        } else {
            iEditPresenter.onDestroy();
        }
        // Reads operation and operaResult to send the session's analytics event before the
        // fragment's own teardown continues.
        recordOperationResult();
        QComUtils.resetInstanceMembers(this);
        super.onDestroy();
        // System.gc only asks the runtime to collect garbage; it may do nothing.
        System.gc();
    }

    /**
     * Created by the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. Every delay in this file goes through it so onDestroy can cancel
     * them all at once.
     */
    private Handler mHandler = new Handler();


    /**
     * A set, so opening the same tab several times is recorded once.
     */
    private HashSet<String> operation = new HashSet<>();
    /**
     * Stays empty unless the back button, upload or draft sets it; recordOperationResult treats
     * empty as "back".
     */
    private String operaResult = "";

    /**
     * Joins the operation names with a trailing comma. For example, a set of {"theme","music"}
     * gives "theme,music," or "music,theme,", because HashSet order is not defined, and an empty
     * set gives "". If operaResult was never set, the result is reported as "back".
     */
    private void recordOperationResult() {
        HashMap<String, String> map = new HashMap();
        StringBuilder sb = new StringBuilder();
        for (String op : operation) {
            sb.append(op).append(",");
        }
        map.put("operation", sb.toString());
        if (TextUtils.isEmpty(operaResult)) {
            operaResult = "back";
        }
        map.put("result", operaResult);
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Edit_Release_Page_Operate_Result", map);
    }

    /**
     * Each call queues its own play after 500 ms. Nothing stops duplicates, so two quick calls
     * lead to two play calls.
     */
    private void startPlay() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playerFragment.getPlayerControl().play();
            }
        }, 500);
    }

    private void disableLoopingPlay() {
        playerFragment.setLooping(false);
    }

    private void enableLoopingPlay() {
        playerFragment.setLooping(true);
    }

    /**
     * Holds whether the player was playing when the fragment paused, so onResume can restart it.
     * It is cleared after use, so a second resume does not replay.
     */
    private boolean isResumePlaying = false;

    /**
     * Reads playerFragment with no null check. It depends on onCreateView having created the
     * player before the first pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG, "[onPause] isPlaying: " + playerFragment.getPlayerControl().isPlaying());
        isResumePlaying = playerFragment.getPlayerControl().isPlaying();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "[onResume] isPlaying: " + playerFragment.getPlayerControl().isPlaying());
        // Playback restarts through startPlay, so it starts 500 ms after resume rather than at
        // once.
        if (isResumePlaying) {
            startPlay();
            isResumePlaying = false;
        }
    }

    /**
     * Puts the overlay view on top of the engine container of the active holder. Any viewType not
     * in the cases adds nothing.
     */
    public void setFakeLayer(View fakeLayer) {
        switch (viewType) {
            case Lyric:
                lyricViewHolder.engineContainer.addView(fakeLayer);
                break;
            case Normal:
            case NewNormal:
                normalViewHolder.engineContainer.addView(fakeLayer);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the tabbed editor for the Normal and NewNormal modes and acts as its
     * NormalDisplayHelper. bindViews runs in the constructor, but setupPresenters and
     * addUploadFragment must be called afterwards, once the view model and playerFragment exist,
     * as onCreateView does.
     */
    public class NormalViewHolder implements NormalDisplayHelper {

        public ImageView backButton;

        public RelativeLayout toolBar;
        private ViewGroup tabContainer;
        private ViewGroup uploadContainer;

        public RelativeLayout engineContainer;


        public ImageView playButton;
        public ImageView fullScreenButton;

        public EditSeekBar2 seekBar;

        public RelativeLayout titleBar;

        public FrameLayout toolContainer;

        public View rootView;

        public RelativeLayout actionBar;
        public LinearLayout yesNoLayout;
        public ImageView yesButton;
        public ImageView noButton;
        public ViewStub nextPopStub;
        private TabPresenterHelper tabPresenterHelper;
        private ActionBarPresenterHelper actionBarPresenter;
        private FakeLayerFactory layerPresenter;

        private View trimButton;
        private View musicButton;
        private View subtitleButton;
        private View stickerButton;
        private View themeButton;

        public IThemeEditorTab<IEnginePro> themeTab;
        public IMusicEditorTab<IEnginePro> musicTab;
        public ISubtitleControlEditorTab subtitleTab;
        public IStickerEditorTab stickerTab;
        public ITrimEditorTab<IEnginePro> trimTab;
        public ICoverEditorTab coverTab;

        /**
         * Starts as true to match the FullScreen tab style set at the end of setupPresenters. Each
         * tab button sets it to false, and the full-screen button flips it.
         */
        private boolean fullScreen = true;
        /**
         * Holds the six tabs in the order they are created. handleBackPress walks it for
         * onGoingToDestroy and releaseTabs walks it for onRelease.
         */
        private List<EditorBaseToolBar> toolBars = new LinkedList<>();

        /**
         * The listener for the Yes/No buttons, chosen by the last tab button that set one. It is
         * null until a tab button is pressed.
         */
        private EditorBaseTabControl.YesNoListener yesNoListener;

        /**
         * Forwards Yes and No straight to the theme tab's own confirm and cancel handling.
         */
        private final EditorBaseTabControl.YesNoListener themeYesNoListener = new EditorBaseTabControl.YesNoListener() {
            @Override
            public void onClickYes() {
                themeTab.onYesClicked();
            }

            @Override
            public void onClickNo() {
                themeTab.onNoClicked();
            }
        };

        /**
         * Yes keeps the chosen music through selectMusic; No undoes it through resetMusic.
         */
        private final EditorBaseTabControl.YesNoListener musicYesNoListener = new EditorBaseTabControl.YesNoListener() {
            @Override
            public void onClickYes() {
                musicTab.selectMusic();
            }

            @Override
            public void onClickNo() {
                musicTab.resetMusic();
            }
        };

        /**
         * Both buttons make the same onPause call, so confirming or cancelling the sticker tab is
         * handled the same way here.
         */
        private final EditorBaseTabControl.YesNoListener stickerYesNoListener = new EditorBaseTabControl.YesNoListener() {
            @Override
            public void onClickYes() {
                stickerTab.onPause();
            }

            @Override
            public void onClickNo() {
                stickerTab.onPause();
            }
        };


        /**
         * The trim button also installs this listener. Both branches close the tab through
         * toTab(Close) and run a follow-up Runnable. Yes also re-exports the default cover before
         * playing again.
         */
        private final EditorBaseTabControl.YesNoListener coverYesNoListener = new EditorBaseTabControl.YesNoListener() {
            @Override
            public void onClickYes() {
                tabPresenterHelper.getControl().toTab(EditorNormalTabControl.TabType.Close, null, new Runnable() {
                    @Override
                    public void run() {
                        initCover();
                        playerFragment.getPlayerControl().play();
                    }
                });
            }

            @Override
            public void onClickNo() {
                tabPresenterHelper.getControl().toTab(EditorNormalTabControl.TabType.Close, null, new Runnable() {
                    @Override
                    public void run() {
                        playerFragment.getPlayerControl().play();
                    }
                });
            }
        };

        /**
         * Only inflates the layout and binds views. Presenters are set up later because they need
         * state that does not exist yet at construction time.
         */
        private NormalViewHolder(LayoutInflater inflater, ViewGroup container) {
            rootView = inflater.inflate(R.layout.vid_editor_main, container, false);
            bindViews();
        }

        /**
         * Uses getFragmentManager, which is the same manager that addPlayer uses, and a plain
         * commit.
         */
        private void addUploadFragment() {
            FragmentTransaction ft = getFragmentManager().beginTransaction();

            ft.add(R.id.layout_upload_container, uploadDialog);
            ft.commit();
        }

        /**
         * The theme, subtitle and cover tabs call this from their hide() callbacks to tell the
         * host activity that the editor is ready.
         */
        private void notifyActivityReady() {
            ((EditorCallback) EditorFragment.this.requireActivity()).onEditorReady();
        }

        /**
         * Order matters here. The engine gets playerFragment as its player API first. The
         * presenters are built next, then the fake layer is added to the view, and only then are
         * the tabs created and registered, because each tab's createView takes
         * tabPresenterHelper's control.
         */
        private void setupPresenters() {
            mViewModelNormalEditor.getEngineInstance().setPlayerApi(playerFragment);

            // The request returns the tabPresenterHelper field when it is called, not when it is
            // built, so it sees the helper that is assigned further down this method.
            layerPresenter = new FakeLayerFactoryImpl(new FakeLayerFactory.FakeLayerRequest() {
                @Override
                public TabPresenterHelper getNormalTab() {
                    return tabPresenterHelper;
                }
            });
            // getEditorFragment returns null, so the action-bar presenter is not given this
            // fragment through that getter.
            actionBarPresenter = new ActionBarPresenterHelperImpl(new ActionBarPresenterHelper.View2() {
                @Override
                public Context getContext() {
                    return getActivity();
                }

                @Override
                public EditPlayerFragment getPlayerFragment() {
                    return playerFragment;
                }

                @Override
                public IEnginePro getEngine() {
                    return mViewModelNormalEditor.getEngineInstance();
                }

                @Override
                public PlayerView getActionBarView() {
                    return NormalViewHolder.this;
                }

                @Override
                public EditorFragment getEditorFragment() {
                    return null;
                }
            });

            // Size callbacks from the player update the engine's basic data. On the player's first
            // successful init, restoreTabSelections is scheduled 500 ms later through mHandler, so
            // onDestroy can cancel it.
            playerFragment.setPlayerViewSizeListener(new EditPlayerViewSizeListener() {
                @Override
                public void onFirstInitSuccess() {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            restoreTabSelections();
                        }
                    }, 500);
                }

                @Override
                public void onFrameSizeGet(int width, int height) {
                    mViewModelNormalEditor.getEngineInstance().getDataApi().getBasicData().setFrameSize(width, height);
                }

                // The source size goes into the engine data and is also passed on to the tab
                // presenter. The frame size in onFrameSizeGet only updates the engine data.
                @Override
                public void onStreamSizeInit(int width, int height) {
                    mViewModelNormalEditor.getEngineInstance().getDataApi().getBasicData().setSourceSize(width, height);
                    tabPresenterHelper.onFrameSizeGet(width, height);
                }
            });

            // The host hands the tab presenter lazy getters. getActionBarControl reads
            // actionBarPresenter each time it is called, and getBasicApi returns null while the
            // view model or engine instance is missing.
            tabPresenterHelper = new NormalTabPresenterHelperImpl(new TabPresenterHelper.Host() {
                @Override
                public Context getContext() {
                    return getActivity();
                }

                @Override
                public EditPlayerFragment getPlayerFragment() {
                    return playerFragment;
                }

                @Override
                public EditorActionBarControl getActionBarControl() {
                    return actionBarPresenter.getControl();
                }

                @Override
                public NormalDisplayHelper getDisplayHelper() {
                    return NormalViewHolder.this;
                }

                @Override
                public IEnginePro getEngine() {
                    return mViewModelNormalEditor.getEngineInstance();
                }

                @Override
                public app.theme.api.ThemeApi getBasicApi() {
                    return (mViewModelNormalEditor != null && mViewModelNormalEditor.getEngineInstance() != null) ? mViewModelNormalEditor.getEngineInstance().getDataApi() : null;
                }
            });
            // Lets the edit state reach the tabs. getStickerTab and getThemeTab read fields that
            // are assigned later in this method, so they return null if asked before then. There
            // is no lyric tab in this layout.
            mViewModelNormalEditor.getEditState().setRequest(new ActivitiesPresenter.ActivitiesRequest() {
                @Override
                public TabPresenterHelper getTabHost() {
                    return tabPresenterHelper;
                }

                @Override
                public IStickerEditorTab getStickerTab() {
                    return stickerTab;
                }

                @Override
                public EditorType getEditorType() {
                    return mViewModelNormalEditor.getEditorType();
                }

                @Override
                public IThemeEditorTab getThemeTab() {
                    return themeTab;
                }

                @Override
                public ILyricsThemeEditorTab getLyricTab() {
                    return null;
                }
            });

            // One overlay is built from the player control and the engine. It is put in
            // engineContainer through setFakeLayer, then shared with the subtitle, sticker and
            // cover tabs.
            final FakeEngineLayer fakeEngineLayer = layerPresenter.createFakeLayer(EditorFragment.this.getContext(), playerFragment.getPlayerControl(), mViewModelNormalEditor.getEngineInstance());
            EditorFragment.this.setFakeLayer(fakeEngineLayer);

            // Every tab below follows the same steps: fetch the service, remove its registration,
            // add it to toolBars, build a TabEntry with the view from createView, call onLoad with
            // the engine, and addTab under its TabType.
            themeTab = ModuleServiceMgr.getService(IThemeEditorTab.class);
            ModuleServiceMgr.getInstance().removeService(IThemeEditorTab.class);

            // The theme tab's listener passes clicks, exposures and previews for both themes and
            // filters to the view model's material statistics. The current theme or filter id is
            // reported as the previous value, and -1 for exposures.
            toolBars.add(themeTab);
            TabEntry themeTabEntry = new TabEntry();
            themeTabEntry.tab = themeTab;
            themeTabEntry.view = themeTab.createView(getContext(), mViewModelNormalEditor.getEditorType(), mViewModelNormalEditor.getOpenType(),
                    tabPresenterHelper.getControl(), new ThemeEditorTabListener() {
                        @Override
                        public void hide() {
                            notifyActivityReady();
                        }

                        @Override
                        public FragmentManager getFragmentManager() {
                            return EditorFragment.this.getFragmentManager();
                        }

                        @Override
                        public void onThemClick(long tid) {
                            if (mViewModelNormalEditor != null && mViewModelNormalEditor.getEditState() != null) {
                                mViewModelNormalEditor.reportMaterialStart(tid, MaterialStatisticsManager.Type.normal_theme, MaterialStatisticsManager.MusicSubtype.none, mViewModelNormalEditor.getEditState().getThemeId());
                            }
                        }

                        @Override
                        public void onThemeExposure(long tid) {
                            if (mViewModelNormalEditor != null && mViewModelNormalEditor.getEditState() != null) {
                                mViewModelNormalEditor.reportMaterialEnd(tid, MaterialStatisticsManager.Type.normal_theme, MaterialStatisticsManager.MusicSubtype.none, -1L);
                            }
                        }

                        @Override
                        public void onThemePreview(long tid) {
                            if (mViewModelNormalEditor != null && mViewModelNormalEditor.getEditState() != null) {
                                mViewModelNormalEditor.reportMaterialClick(tid, MaterialStatisticsManager.Type.normal_theme, MaterialStatisticsManager.MusicSubtype.none, mViewModelNormalEditor.getEditState().getThemeId());
                            }
                        }

                        @Override
                        public void onFilterClick(long tid) {
                            if (mViewModelNormalEditor != null && mViewModelNormalEditor.getEditState() != null) {
                                mViewModelNormalEditor.reportMaterialStart(tid, MaterialStatisticsManager.Type.filter, MaterialStatisticsManager.MusicSubtype.none, mViewModelNormalEditor.getEditState().getFilter());
                            }
                        }

                        @Override
                        public void onFilterExposure(long tid) {
                            if (mViewModelNormalEditor != null && mViewModelNormalEditor.getEditState() != null) {
                                mViewModelNormalEditor.reportMaterialEnd(tid, MaterialStatisticsManager.Type.filter, MaterialStatisticsManager.MusicSubtype.none, -1L);
                            }
                        }

                        @Override
                        public void onFilterPreview(long tid) {
                            if (mViewModelNormalEditor != null && mViewModelNormalEditor.getEditState() != null) {
                                mViewModelNormalEditor.reportMaterialClick(tid, MaterialStatisticsManager.Type.filter, MaterialStatisticsManager.MusicSubtype.none, mViewModelNormalEditor.getEditState().getFilter());
                            }
                        }
                    });
            themeTab.onLoad(mViewModelNormalEditor.getEngineInstance());
            tabPresenterHelper.addTab(EditorNormalTabControl.TabType.Theme, themeTabEntry);

            // The music tab opens the music picker itself through toSelectMusic. Its onLoad also
            // receives the project's music bean.
            musicTab = ModuleServiceMgr.getService(IMusicEditorTab.class);
            ModuleServiceMgr.getInstance().removeService(IMusicEditorTab.class);
            toolBars.add(musicTab);
            TabEntry musicTabEntry = new TabEntry();
            musicTabEntry.tab = musicTab;
            musicTabEntry.view = musicTab.createView(getContext(), new MusicFragmentListener() {
                @Override
                public void toSelectMusic() {
                    // Sets the clip length limits for the picker. Camera projects use
                    // recordLimit[0] as the minimum and recordLimit[1] as the maximum from the
                    // tools service. All other projects use 10,000 to 30,000, so a non-camera
                    // project gets minDuration 10000 and maxDuration 30000.
                    int[] recordLimit = ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit();
                    int maxDuration = mViewModelNormalEditor.getEditorType() == EditorType.NormalCamera ? recordLimit[1] : 30 * 1000;
                    int minDuration = mViewModelNormalEditor.getEditorType() == EditorType.NormalCamera ? recordLimit[0] : 10 * 1000;

                    IMusicSelectService2 musicSelectService = ModuleServiceMgr.getService(IMusicSelectService2.class);
                    if (musicSelectService != null) {
                        musicSelectService.startTopMusicSelectActivity(getActivity(), true, mViewModelNormalEditor.getEditorType(), mViewModelNormalEditor.getEditorTypeName(),
                                minDuration, maxDuration, new MusicSelectListener() {
                                    @Override
                                    public void onSelectMusic(MediaItem mediaItem, int startPosition, int duration, String lrc) {
                                        // The lyric string is ignored. After the music is applied,
                                        // the player seeks to the start 300 ms later. The
                                        // one-argument onSelectMusic does nothing.
                                        musicTab.onSelectMusic(mediaItem, startPosition, duration);
                                        seekToStartDelayed();
                                    }

                                    @Override
                                    public void onSelectMusic(MediaItem mediaItem) {
                                    }
                                });
                    }
                }
            });
            musicTab.onLoad(mViewModelNormalEditor.getEngineInstance(), mViewModelNormalEditor.getMusicBean(), null);
            tabPresenterHelper.addTab(EditorNormalTabControl.TabType.Music, musicTabEntry);

            // The subtitle listener reads getEditState() without the null checks used in the theme
            // listener. The current subtitle id is reported as the previous value, and -1 for
            // exposures.
            subtitleTab = ModuleServiceMgr.getService(ISubtitleControlEditorTab.class);
            ModuleServiceMgr.getInstance().removeService(ISubtitleControlEditorTab.class);
            toolBars.add(subtitleTab);
            TabEntry subtitleTabEntry = new TabEntry();
            subtitleTabEntry.tab = subtitleTab;
            subtitleTabEntry.view = subtitleTab
                    .createView(getContext(), mViewModelNormalEditor.getEditorType(), mViewModelNormalEditor.getOpenType(), fakeEngineLayer, tabPresenterHelper.getControl(), new SubtitleEditorTabListener() {
                        @Override
                        public void hide() {
                            notifyActivityReady();
                        }

                        @Override
                        public FragmentManager getFragmentManager() {
                            return EditorFragment.this.getFragmentManager();
                        }

                        @Override
                        public void onSubtitleClick(long subtitleId, String url) {
                            mViewModelNormalEditor.reportMaterialStart(subtitleId, MaterialStatisticsManager.Type.subtitle, MaterialStatisticsManager.MusicSubtype.none, mViewModelNormalEditor.getEditState().getSubtitle());
                        }

                        @Override
                        public void onSubtitleExposure(long subtitleId) {
                            mViewModelNormalEditor.reportMaterialEnd(subtitleId, MaterialStatisticsManager.Type.subtitle, MaterialStatisticsManager.MusicSubtype.none, -1L);
                        }

                        @Override
                        public void onSubtitlePreview(long subtitleId) {
                            mViewModelNormalEditor.reportMaterialClick(subtitleId, MaterialStatisticsManager.Type.subtitle, MaterialStatisticsManager.MusicSubtype.none, mViewModelNormalEditor.getEditState().getSubtitle());
                        }
                    });
            subtitleTab.onLoad(mViewModelNormalEditor.getEngineInstance());
            tabPresenterHelper.addTab(EditorNormalTabControl.TabType.SubtitleControl, subtitleTabEntry);

            // The sticker tab also receives the activity and the shared overlay layer.
            stickerTab = ModuleServiceMgr.getService(IStickerEditorTab.class);
            ModuleServiceMgr.getInstance().removeService(IStickerEditorTab.class);
            toolBars.add(stickerTab);
            TabEntry stickerTabEntry = new TabEntry();
            stickerTabEntry.tab = stickerTab;
            stickerTabEntry.view = stickerTab
                    .createView(getContext(), getActivity(), mViewModelNormalEditor.getEditorType(), mViewModelNormalEditor.getOpenType(), tabPresenterHelper.getControl(),
                            fakeEngineLayer, new StickerEditorTabListener() {
                                @Override
                                public void onStickerClick(long tid, String url) {
                                    // The previous value is the sticker's own id if it is already
                                    // in the project, or -2 otherwise. For example, tid 42 with
                                    // stickerIds {42} reports 42, and tid 7 reports -2.
                                    mViewModelNormalEditor.reportMaterialStart(tid, MaterialStatisticsManager.Type.sticker, MaterialStatisticsManager.MusicSubtype.none, mViewModelNormalEditor.getEditState().getStickerIds().contains(tid) ? tid : -2L);
                                }

                                @Override
                                public void onStickerExposure(long tid) {
                                    mViewModelNormalEditor.reportMaterialEnd(tid, MaterialStatisticsManager.Type.sticker, MaterialStatisticsManager.MusicSubtype.none, -1L);
                                }

                                @Override
                                public void onStickerPreview(long tid) {
                                    mViewModelNormalEditor.reportMaterialClick(tid, MaterialStatisticsManager.Type.sticker, MaterialStatisticsManager.MusicSubtype.none,
                                            mViewModelNormalEditor.getEditState().getStickerIds().contains(tid) ? tid : -2L);
                                }
                            });
            stickerTab.onLoad(mViewModelNormalEditor.getEngineInstance());
            tabPresenterHelper.addTab(EditorNormalTabControl.TabType.Sticker, stickerTabEntry);

            // The trim tab is created with only a context and the tab control; it has no listener.
            trimTab = ModuleServiceMgr.getService(ITrimEditorTab.class);
            ModuleServiceMgr.getInstance().removeService(ITrimEditorTab.class);
            toolBars.add(trimTab);
            TabEntry trimTabEntry = new TabEntry();
            trimTabEntry.tab = trimTab;
            trimTabEntry.view = trimTab.createView(getContext(), tabPresenterHelper.getControl());
            trimTab.onLoad(mViewModelNormalEditor.getEngineInstance());
            tabPresenterHelper.addTab(EditorNormalTabControl.TabType.TrimCrop, trimTabEntry);

            // The cover tab uses an IEditorSubtitleControlListener. Its hide() also tells the
            // activity that the editor is ready.
            coverTab = ModuleServiceMgr.getService(ICoverEditorTab.class);
            ModuleServiceMgr.getInstance().removeService(ICoverEditorTab.class);
            toolBars.add(coverTab);
            TabEntry coverTabEntry = new TabEntry();
            coverTabEntry.tab = coverTab;
            coverTabEntry.view = coverTab
                    .createView(getContext(), mViewModelNormalEditor.getEditorType(), mViewModelNormalEditor.getOpenType(), fakeEngineLayer, tabPresenterHelper.getControl(), new IEditorSubtitleControlListener() {
                        @Override
                        public void hide() {
                            notifyActivityReady();
                        }

                        @Override
                        public FragmentManager getFragmentManager() {
                            return EditorFragment.this.getFragmentManager();
                        }
                    });
            coverTab.onLoad(mViewModelNormalEditor.getEngineInstance());
            tabPresenterHelper.addTab(EditorNormalTabControl.TabType.Cover, coverTabEntry);

            // Starts the tabs in FullScreen style, which matches fullScreen being true at the
            // start.
            tabPresenterHelper.getControl().setTabStyle(EditorTabStyle.FullScreen);
        }

        /**
         * Called on every NewNormal engine emission. It gives all six tabs the current engine
         * instance, and gives the music tab the current music bean again. It assumes
         * setupPresenters has already assigned every tab.
         */
        private void reloadAllTabs() {
            themeTab.onLoad(mViewModelNormalEditor.getEngineInstance());
            subtitleTab.onLoad(mViewModelNormalEditor.getEngineInstance());
            stickerTab.onLoad(mViewModelNormalEditor.getEngineInstance());
            musicTab.onLoad(mViewModelNormalEditor.getEngineInstance(), mViewModelNormalEditor.getMusicBean(), null);
            trimTab.onLoad(mViewModelNormalEditor.getEngineInstance());
            coverTab.onLoad(mViewModelNormalEditor.getEngineInstance());
        }

        /**
         * Reopens the tabs that match what the project already uses. performClick runs the
         * buttons' own handlers, so these calls also log the operation and add it to the operation
         * set. If the project has both a camera effect and a filter, the theme button is clicked
         * twice.
         */
        private void restoreTabSelections() {
            if (mViewModelNormalEditor.hasCameraEffect()) {
                themeButton.performClick();
                themeTab.animSelectTheme(mViewModelNormalEditor.getEditState().getThemeId());
            }
            if (mViewModelNormalEditor.hasFilter()) {
                themeButton.performClick();
                themeTab.animSelectFilter(mViewModelNormalEditor.getEditState().getFilter());
            }
            if (mViewModelNormalEditor.hasFaceSticker()) {
                stickerButton.performClick();
                stickerTab.animSelectSticker(mViewModelNormalEditor.getEditState().getStickerIds());
            }
        }

        /**
         * Looks up every view and wires the buttons. It runs inside the constructor, before
         * setupPresenters, so the listeners only read tabPresenterHelper and the tabs later, when
         * they are clicked.
         */
        private void bindViews() {
            toolBar = rootView.findViewById(R.id.rl_tool_bar);

            engineContainer = rootView.findViewById(R.id.rl_engine_content);
            toolContainer = rootView.findViewById(R.id.fl_tool);

            yesNoLayout = rootView.findViewById(R.id.ll_yes_no);
            actionBar = rootView.findViewById(R.id.rl_action_bar);
            titleBar = rootView.findViewById(R.id.rl_title);

            nextPopStub = rootView.findViewById(R.id.vs_next_pop);

            tabContainer = rootView.findViewById(R.id.layout_tab_container);
            uploadContainer = rootView.findViewById(R.id.layout_upload_container);

            backButton = rootView.findViewById(R.id.iv_back);
            // Sets operaResult to "back" after handleBackPress, even when handleBackPress returns
            // early because a theme is still running.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewModelNormalEditor.logOperation("back");
                    handleBackPress();
                    operaResult = "back";
                }
            });

            // Each tab button follows the same pattern: log the operation, switch the tab control
            // to its tab, enter action-bar mode, mark fullScreen false, usually install the tab's
            // yes/no listener, and add the name to the operation set.
            themeButton = rootView.findViewById(R.id.text_theme);
            themeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewModelNormalEditor.logOperation("theme");
                    tabPresenterHelper.getControl().toTab(EditorNormalTabControl.TabType.Theme, EditorTabAction.BarButton);
                    applyActionBarMode();
                    fullScreen = false;
                    yesNoListener = themeYesNoListener;
                    operation.add("theme");
                }
            });
            musicButton = rootView.findViewById(R.id.text_music);
            musicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewModelNormalEditor.logOperation("music");
                    tabPresenterHelper.getControl().toTab(EditorNormalTabControl.TabType.Music, EditorTabAction.BarButton);
                    applyActionBarMode();
                    fullScreen = false;
                    yesNoListener = musicYesNoListener;
                    operation.add("music");
                }
            });
            subtitleButton = rootView.findViewById(R.id.text_sub_title);
            subtitleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewModelNormalEditor.logOperation("subtitle");
                    // The subtitle, sticker and trim tabs pause the player and rewind it to 0
                    // before opening. The theme and music tabs keep the current position.
                    resetPlayback();
                    tabPresenterHelper.getControl().toTab(EditorNormalTabControl.TabType.SubtitleControl, EditorTabAction.BarButton);
                    applyActionBarMode();
                    fullScreen = false;
                    operation.add("subtitle");
                }
            });
            stickerButton = rootView.findViewById(R.id.text_sticker);
            stickerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewModelNormalEditor.logOperation("sticker");
                    resetPlayback();
                    tabPresenterHelper.getControl().toTab(EditorNormalTabControl.TabType.Sticker, EditorTabAction.BarButton);
                    applyActionBarMode();
                    fullScreen = false;
                    yesNoListener = stickerYesNoListener;
                    operation.add("sticker");
                }
            });
            trimButton = rootView.findViewById(R.id.text_trim);

            trimButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewModelNormalEditor.logOperation("trim");
                    resetPlayback();
                    tabPresenterHelper.getControl().toTab(EditorNormalTabControl.TabType.TrimCrop, EditorTabAction.BarButton);
                    applyActionBarMode();
                    fullScreen = false;
                    // Yes/No while the trim tab is open go through coverYesNoListener, which
                    // closes the tab and resumes playback.
                    yesNoListener = coverYesNoListener;
                    operation.add("trim");
                }
            });

            playButton = rootView.findViewById(R.id.iv_play);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playerFragment.getPlayerControl().togglePlay();
                }
            });
            fullScreenButton = rootView.findViewById(R.id.iv_fullscreen);
            // Switches between a detail style with the action bar and the full-screen tab style,
            // then flips fullScreen. Starting from true, the first press moves to Detail_Above
            // with action-bar mode, and the next press returns to FullScreen with the tab layout.
            fullScreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fullScreen) {
                        tabPresenterHelper.getControl().setTabStyle(EditorTabStyle.Detail_Above);
                        applyActionBarMode();
                    } else {
                        tabPresenterHelper.getControl().setTabStyle(EditorTabStyle.FullScreen);
                        applyTabLayout();
                    }
                    fullScreen = !fullScreen;
                }
            });

            yesButton = rootView.findViewById(R.id.iv_yes);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab presenter handles the confirm first, then the style resets to
                    // FullScreen, then the tab's own listener runs. applyTabLayout comes last and
                    // restores the tab bar and playback. The No button below follows the same
                    // order.
                    tabPresenterHelper.onClickYes();
                    tabPresenterHelper.getControl().setTabStyle(EditorTabStyle.FullScreen);

                    if (yesNoListener != null) {
                        yesNoListener.onClickYes();
                    }

                    applyTabLayout();
                }
            });
            noButton = rootView.findViewById(R.id.iv_no);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabPresenterHelper.onClickNo();
                    tabPresenterHelper.getControl().setTabStyle(EditorTabStyle.FullScreen);

                    if (yesNoListener != null) {
                        yesNoListener.onClickNo();
                    }

                    applyTabLayout();
                }
            });

            // Every progress change is passed to the player as a seek, whether it came from the
            // user or not. The long progress is narrowed to int.
            seekBar = rootView.findViewById(R.id.esb);
            seekBar.setOnSeekBarChangeListener(new EditSeekBar2.OnSeekListener() {
                @Override
                public void onProgressChanged(EditSeekBar2 seekBar, EditSeekBar2.Target target, long progress, boolean fromUser) {
                    playerFragment.getPlayerControl().seekTo((int) progress);
                }

                @Override
                public void onSeekStart(EditSeekBar2 seekBar, EditSeekBar2.Target target, long progress) {

                }

                @Override
                public void onSeekEnd(EditSeekBar2 seekBar, EditSeekBar2.Target target, long progress) {

                }
            });

            // Upload and draft record the session result that recordOperationResult reports.
            // onCover opens the cover tab in action-bar mode without changing yesNoListener.
            uploadDialog.setUploadEventListener(new UploadDialogFragment.UploadEventListener() {
                @Override
                public void onUpload() {
                    operaResult = "upload";
                }

                @Override
                public void onDraft() {
                    operaResult = "draft";
                }

                @Override
                public void onCover() {
                    tabPresenterHelper.getControl().toTab(EditorNormalTabControl.TabType.Cover, EditorTabAction.BarButton);
                    applyActionBarMode();
                    operation.add("cover");
                }

                @Override
                public void onPlayRequest() {
                    startPlay();
                }
            });
        }

        /**
         * Every toolbar hears onGoingToDestroy before anything else is checked, even on the early
         * return that shows a "wait..." toast while the theme API is running.
         */
        private void handleBackPress() {
            for (EditorBaseToolBar toolBar : toolBars) {
                toolBar.onGoingToDestroy();
            }


            if (mViewModelNormalEditor.getEngineInstance().getThemeAPI().isRunning()) {
                Toast.makeText(EditorFragment.this.getContext(), "wait...", Toast.LENGTH_SHORT).show();
                return;
            }

            // A draft project asks to confirm discarding it. A new project pauses playback and
            // asks the host activity to show its exit dialog. Any other open type does nothing
            // here.
            switch (mViewModelNormalEditor.getOpenType()) {
                case Draft:
                    showQuitDialog();
                    break;
                case New:
                    mViewModelNormalEditor.getEngineInstance().getPlayerApi().getPlayerControl().pause();
                    ((EditorCallback) requireActivity()).showExitDialog();
                    break;
            }
        }

        /**
         * Releases the six tabs and then the edit state. It is called from onDestroy only in the
         * normal modes.
         */
        private void releaseTabs() {
            for (IBaseKeepProguardService toolBar : toolBars) {
                toolBar.onRelease();
            }
            mViewModelNormalEditor.getEditState().onRelease();
        }

        /**
         * Enters per-tab editing: hides the tab bar, upload area and back button, shows Yes/No and
         * the action bar, sets the non-full-screen icon, and turns off looping. applyTabLayout
         * undoes each of these steps.
         */
        private void applyActionBarMode() {
            tabContainer.setVisibility(View.GONE);

            showYesNo();
            onFullScreenChanged(false);
            setActionBarVisibility(View.VISIBLE);

            uploadContainer.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            disableLoopingPlay();
        }

        /**
         * Besides mirroring applyActionBarMode, it turns looping back on and starts playback
         * straight away, without startPlay's delay.
         */
        private void applyTabLayout() {
            tabContainer.setVisibility(View.VISIBLE);

            dismissYesNo();
            onFullScreenChanged(true);
            setActionBarVisibility(View.GONE);

            uploadContainer.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            enableLoopingPlay();
            playerFragment.getPlayerControl().play();
        }

        /**
         * The pause goes through playerFragment and the seek goes through the engine's player API,
         * which setupPresenters set to that same playerFragment.
         */
        private void resetPlayback() {
            playerFragment.getPlayerControl().pause();
            mViewModelNormalEditor.getEngineInstance().getPlayerApi().getPlayerControl().seekTo(0);
        }

        /**
         * The 300 ms delay gives the music tab time after onSelectMusic. The runnable is posted on
         * mHandler, so onDestroy cancels it if the fragment closes first.
         */
        private void seekToStartDelayed() {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playerFragment.getPlayerControl().seekTo(0, true);
                }
            }, 300);
        }

        /**
         * Cancel only dismisses the dialog. Confirm discards the engine project and finishes the
         * activity if the fragment is still attached, since getActivity can return null after
         * detach.
         */
        private void showQuitDialog() {
            VidAlertDialog.Builder builder = new VidAlertDialog.Builder()
                    .setHasTitle(false)
                    .setTitle("")
                    .setMessage(AppContext.getContext().getString(R.string.str_sure_to_quit_editing))
                    .setHasLeftButton(true)
                    .setLeftButton(AppContext.getContext().getString(R.string.str_tools_back_remove_cancel), new VidDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(VidDialog dialogInterface) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setRightButton(AppContext.getContext().getString(R.string.str_tools_back_remove_enter), new VidDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(VidDialog dialogInterface) {
                            mViewModelNormalEditor.getEngineInstance().getProjectApi().discardProject();
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    });
            builder.build().show(requireFragmentManager());
        }

        /**
         * Translation moves the action bar visually without a new layout pass.
         * setActionBarTopMargin changes its real position in the layout.
         */
        @Override
        public void setActionBarTranslation(int topMargin) {
            actionBar.setTranslationY(topMargin);
        }


        /**
         * The margin getters and setters cast the layout params to RelativeLayout.LayoutParams, so
         * they depend on the action bar and tool container sitting inside a RelativeLayout in
         * vid_editor_main.
         */
        @Override
        public int getActionBarTopMargin() {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionBar.getLayoutParams();
            return layoutParams.topMargin;
        }

        @Override
        public void setToolBarTranslation(int topMargin) {
            this.toolContainer.setTranslationY(topMargin);
            Logger.debug(TAG, "setToolBarTranslation: " + topMargin);
        }

        /**
         * The changed params are set back on the view so the new margin triggers a relayout.
         */
        @Override
        public void setActionBarTopMargin(int topMargin) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionBar.getLayoutParams();
            layoutParams.topMargin = topMargin;
            actionBar.setLayoutParams(layoutParams);
        }

        @Override
        public void dismissYesNo() {
            yesNoLayout.setVisibility(View.GONE);
        }

        @Override
        public void setToolBarTopMargin(int topMargin) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolContainer.getLayoutParams();
            layoutParams.topMargin = topMargin;
            toolContainer.setLayoutParams(layoutParams);
        }

        @Override
        public int getToolBarTopMargin() {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolContainer.getLayoutParams();
            return layoutParams.topMargin;
        }

        @Override
        public void setSeekBarVisibility(int visibility) {
            seekBar.setVisibility(visibility);
        }

        /**
         * The icon shows the action the button will take next: in full screen it shows the mini
         * icon, and otherwise the full-screen icon.
         */
        @Override
        public void onFullScreenChanged(boolean fullscreen) {
            //全屏
            if (fullscreen) {
                fullScreenButton.setImageResource(R.drawable.lorlavia_edit_mini_n);
            } else {
                fullScreenButton.setImageResource(R.drawable.lorlavia_edit_fullscreen_n);
            }
        }

        @Override
        public void addToolView(View view) {
            toolContainer.addView(view);
        }

        /**
         * Does the same default-cover export as initCover, but without initCover's mode check or
         * null check on uploadDialog. Start and failure are ignored.
         */
        @Override
        public void refreshCover() {
            mViewModelNormalEditor.getEngineInstance().getProjectApi().exportCoverDefault(new CoverExportApi.ExportListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(QEffect effect) {
                    uploadDialog.updateCover();
                }

                @Override
                public void onFailed(String msg) {

                }
            });
        }

        /**
         * Called by the presenters with the player's state. A playing player shows the pause icon
         * and a stopped one shows the play icon.
         */
        @Override
        public void setPlaying(boolean playing) {
            if (playing) {
                playButton.setImageResource(R.drawable.lorlavia_lyricsvideo_video_pause_n);
            } else {
                playButton.setImageResource(R.drawable.lorlavia_lyricsvideo_video_play_n);
            }
        }

        @Override
        public void showYesNo() {
            yesNoLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void setActionBarVisibility(int visibility) {
            actionBar.setVisibility(visibility);
        }

        /**
         * seekBar's change listener sends every progress change to seekTo, including ones set
         * here.
         */
        @Override
        public void setProgress(int progress) {
            seekBar.setProgress(progress, true);
        }

        @Override
        public void setTotalProgress(int total) {
            seekBar.setMax(total);

        }
    }

    /**
     * Exports the engine's default cover and asks the upload dialog to show it once the export
     * succeeds. The lyric mode has no view model, so it is skipped. It runs from onStart, on each
     * NewNormal engine emission, and when the cover or trim Yes is pressed.
     */
    private void initCover() {
        if (viewType == ViewType.Normal || viewType == ViewType.NewNormal) {
            mViewModelNormalEditor.getEngineInstance().getProjectApi().exportCoverDefault(new CoverExportApi.ExportListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(QEffect effect) {
                    if (uploadDialog != null) {
                        uploadDialog.updateCover();
                    }
                }

                @Override
                public void onFailed(String msg) {

                }
            });
        }
    }

    /**
     * The lyric layout's view holder. It is static and holds no fragment state: each click and
     * seek goes to the ClickListener supplied by iEditPresenter, and the presenter drives its
     * display through PlayerDisplayHelper.
     */
    public static class LyricViewHolder implements PlayerDisplayHelper, View.OnClickListener {

        public ImageView backButton;

        public LinearLayout draftButton;

        public LinearLayout coverButton;

        public RelativeLayout toolBar;

        public EditSeekBar2 seekBar;

        public ImageView playButton;
        public ImageView fullScreenButton;

        public RelativeLayout engineContainer;

        public FrameLayout toolContainer;

        public RelativeLayout titleBar;

        public ImageView yesButton;
        public ImageView noButton;

        public LinearLayout yesNoLayout;

        public RelativeLayout actionBar;

        public View rootView;

        /**
         * Guards the slide animations, so showYesNo or dismissYesNo called twice in a row only
         * animates once.
         */
        private boolean yesNoShowing = false;

        /**
         * If it is null, onClick ignores every button. The seek listener calls it without a check.
         */
        public ClickListener listener;

        /**
         * The constructor must run findViews before setListeners, because setListeners attaches
         * handlers to the fields that findViews fills.
         */
        private LyricViewHolder(LayoutInflater inflater, ViewGroup container, ClickListener clickListener) {
            rootView = inflater.inflate(R.layout.vid_editor_home_lyric, container, false);
            this.listener = clickListener;
            findViews();
            setListeners();
        }

        private void findViews() {
            backButton = rootView.findViewById(R.id.iv_back);
            draftButton = rootView.findViewById(R.id.ll_draft);
            coverButton = rootView.findViewById(R.id.ll_cover);

            toolBar = rootView.findViewById(R.id.rl_tool_bar);

            playButton = rootView.findViewById(R.id.iv_play);
            fullScreenButton = rootView.findViewById(R.id.iv_fullscreen);

            seekBar = rootView.findViewById(R.id.esb);
            engineContainer = rootView.findViewById(R.id.rl_engine_content);
            toolContainer = rootView.findViewById(R.id.fl_tool);

            actionBar = rootView.findViewById(R.id.rl_action_bar);

            titleBar = rootView.findViewById(R.id.rl_title);

            yesNoLayout = rootView.findViewById(R.id.ll_yes_no);

            yesButton = rootView.findViewById(R.id.iv_yes);
            noButton = rootView.findViewById(R.id.iv_no);
        }

        /**
         * All the buttons share this holder as their click listener, and onClick tells them apart
         * by reference. The seek bar sends every change, with its fromUser flag, to
         * listener.onSeekProgress.
         */
        private void setListeners() {
            backButton.setOnClickListener(this);
            coverButton.setOnClickListener(this);
            draftButton.setOnClickListener(this);
            playButton.setOnClickListener(this);
            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
            fullScreenButton.setOnClickListener(this);

            seekBar.setOnSeekBarChangeListener(new EditSeekBar2.OnSeekListener() {
                @Override
                public void onProgressChanged(EditSeekBar2 seekBar, EditSeekBar2.Target target, long progress, boolean fromUser) {
                    listener.onSeekProgress(progress, fromUser);
                }

                @Override
                public void onSeekStart(EditSeekBar2 seekBar, EditSeekBar2.Target target, long progress) {

                }

                @Override
                public void onSeekEnd(EditSeekBar2 seekBar, EditSeekBar2.Target target, long progress) {

                }
            });
        }

        @Override
        public void hideTitleBar() {
            titleBar.setVisibility(View.GONE);
        }

        @Override
        public void showTitleBar() {
            titleBar.setVisibility(View.VISIBLE);
        }


        @Override
        public void setActionBarTranslation(int topMargin) {
            actionBar.setTranslationY(topMargin);
        }


        @Override
        public int getActionBarTopMargin() {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionBar.getLayoutParams();
            return layoutParams.topMargin;
        }

        @Override
        public void setToolBarTranslation(int topMargin) {
            this.toolContainer.setTranslationY(topMargin);
            Logger.debug(TAG, "setToolBarTranslation: " + topMargin);
        }

        @Override
        public void setActionBarTopMargin(int topMargin) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionBar.getLayoutParams();
            layoutParams.topMargin = topMargin;
            actionBar.setLayoutParams(layoutParams);
        }

        /**
         * Slides the Yes/No row down by its own height over 300 ms, and sets it to GONE only when
         * the animation ends, so the row stays drawn during the slide.
         */
        @Override
        public void dismissYesNo() {
            if (!yesNoShowing) {
                return;
            }
            yesNoShowing = false;
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    yesNoLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            yesNoLayout.startAnimation(animation);
        }

        @Override
        public void setToolBarTopMargin(int topMargin) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolContainer.getLayoutParams();
            layoutParams.topMargin = topMargin;
            toolContainer.setLayoutParams(layoutParams);
        }

        @Override
        public int getToolBarTopMargin() {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolContainer.getLayoutParams();
            return layoutParams.topMargin;
        }

        @Override
        public void setYesNoTranslation(int topMargin) {
            yesNoLayout.setTranslationY(topMargin);
        }

        @Override
        public void setYesNoTopMargin(int topMargin) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) yesNoLayout.getLayoutParams();
            layoutParams.topMargin = topMargin;
            yesNoLayout.setLayoutParams(layoutParams);
        }

        @Override
        public int getYesNoTopMargin() {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) yesNoLayout.getLayoutParams();
            return layoutParams.topMargin;
        }

        @Override
        public void setSeekBarVisibility(int visibility) {
            seekBar.setVisibility(visibility);
        }

        /**
         * Each value matches one button in onClick. The param passed with a click is always null
         * here.
         */
        public enum ClickTarget {
            Back, Draft, Cover, Yes, No, Play, FullScreen
        }

        public interface ClickListener {
            void onTargetClick(ClickTarget target, Object param);

            void onSeekProgress(long progress, boolean fromUser);
        }

        /**
         * Compares by reference against the bound views. A view that matches none of the seven
         * buttons is ignored.
         */
        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }
            if (v == backButton) {
                listener.onTargetClick(ClickTarget.Back, null);
            } else if (v == coverButton) {
                listener.onTargetClick(ClickTarget.Cover, null);
            } else if (v == draftButton) {
                listener.onTargetClick(ClickTarget.Draft, null);
            } else if (v == playButton) {
                listener.onTargetClick(ClickTarget.Play, null);
            } else if (v == yesButton) {
                listener.onTargetClick(ClickTarget.Yes, null);
            } else if (v == noButton) {
                listener.onTargetClick(ClickTarget.No, null);
            } else if (v == fullScreenButton) {
                listener.onTargetClick(ClickTarget.FullScreen, null);
            }
        }

        @Override
        public void onFullScreenChanged(boolean fullscreen) {

        }

        @Override
        public void addToolView(View view) {
            toolContainer.addView(view);
        }

        @Override
        public void refreshCover() {

        }

        @Override
        public void setPlaying(boolean playing) {
            if (playing) {
                playButton.setImageResource(R.drawable.lorlavia_lyricsvideo_video_pause_n);
            } else {
                playButton.setImageResource(R.drawable.lorlavia_lyricsvideo_video_play_n);
            }
        }

        /**
         * Makes the row visible as the animation starts, then slides it up from one height below
         * its place over 300 ms. This is the reverse of dismissYesNo.
         */
        @Override
        public void showYesNo() {
            if (yesNoShowing) {
                return;
            }
            yesNoShowing = true;
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    yesNoLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            yesNoLayout.startAnimation(animation);
        }

        @Override
        public void setActionBarVisibility(int visibility) {
            actionBar.setVisibility(visibility);
        }

        @Override
        public void setProgress(int progress) {
            seekBar.setProgress(progress, true);
        }

        @Override
        public void setTotalProgress(int total) {
            seekBar.setMax(total);
        }
    }

    /**
     * Runs on the main thread. It reports success right after saveDraft returns, and reports
     * failure only when iEditPresenter is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveDefaultProjectDraftEvent(SaveDefaultProjectDraftEvent event) {
        if (iEditPresenter != null) {
            iEditPresenter.saveDraft();
            EventBusHelper.getInstance().post(SaveDefaultProjectDraftResultEvent.newSaveResultInstance(true));
        } else {
            EventBusHelper.getInstance().post(SaveDefaultProjectDraftResultEvent.newSaveResultInstance(false));
        }
    }

    /**
     * Calls initCover each time the fragment starts, so the upload dialog's cover is exported
     * again after returning from another screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        initCover();
    }
}
