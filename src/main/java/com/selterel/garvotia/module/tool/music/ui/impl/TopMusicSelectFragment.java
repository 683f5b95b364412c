/*
 * Builds and wires a music-picker screen. afterInject reads the arguments, picks a ViewStrategy by
 * type, and builds a MusicPanel whose constructor creates the top, local, search and hot panels.
 * It then gives those panels, the play popup and the skip dialog to a TopMusicSelectPresenterImp
 * and registers the presenter's callbacks back on each of them. View events reach the presenter
 * through those callbacks, and the presenter drives the views through the interfaces implemented
 * here. The inner non-static panels read fragment fields, so the arguments must be resolved before
 * the panel is built. Search history is one JsonUtils-stored bean shared by the search box and
 * SearchPanel.
 */
package com.selterel.garvotia.module.tool.music.ui.impl;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.context.AppContext;
import app.utils.AspectRatioUtils;
import app.utils.JsonUtils;
import app.utils.SpUtils;
import app.log.Logger;
import music.tool.app.MusicResources;
import music.tool.ui.BaseMusicAdapter;
import music.tool.ui.MediaListAdapter;
import music.tool.ui.MusicCategoryPanel;
import music.tool.ui.SearchHistoryAdapter;
import app.music.editor.TopMusicSelectPresenter;
import app.music.tool.MusicTracker;
import music.panel.DownloadListener;
import music.panel.LocalMusicView;
import music.panel.MusicPanelView;
import music.panel.MusicPlayView;
import music.panel.MusicSearchView;
import music.panel.MusicTagView;
import music.panel.TopMusicSelectView;
import app.skip.dialog.MusicPlayPopup;
import app.skip.dialog.MusicSkipDialog;
import app.apkinfo.Analytics;
import com.dordeno.dorritro.eventbus.EventBusHelper;
import app.cache.db.TopMusicDbHelper;

import com.dordeno.dorritro.adapter.ScrollLinearLayoutManager;
import com.dordeno.dorritro.base.BaseFragment;
import com.dordeno.dorritro.lyric.LyricInfoEntity;
import com.dordeno.dorritro.materialstatistics.MaterialStatisticsManager;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.MusicSelectFragmentListener;
import com.lorlavia.mobile.tools.service.music.MusicTagBean;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.lorlavia.mobile.tools.service.tools.BackInterceptFragment;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.HotMusicDataBean;
import com.selterel.garvotia.module.tool.music.bean.MusicClassBean;
import com.selterel.garvotia.module.tool.music.bean.MusicSearchHistoryBean;
import com.selterel.garvotia.module.tool.music.event.HotMusicEditPopSwitchEvent;
import com.selterel.garvotia.module.tool.music.event.HotMusicLyricSwitchEvent;
import com.selterel.garvotia.module.tool.music.event.HotMusicTabSwitchEvent;
import com.selterel.garvotia.module.tool.music.module.LocalMusicDataHelper;
import com.selterel.garvotia.module.tool.music.presenter.impl.TopMusicSelectPresenterImp;
import com.selterel.garvotia.module.tool.music.view.MusicSlidingTabStrip;
import com.selterel.garvotia.module.tool.music.view.OffsetLinearLayoutManager;
import com.selterel.garvotia.module.tool.music.view.SearchTabTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the music library screen. Its onClickBack logs the press, reports the "no" operation
 * result, and answers with whether the presenter says its panel is showing.
 */
public class TopMusicSelectFragment extends BaseFragment implements BackInterceptFragment {


    private static final String TAG = "TopMusicSelectFragment";
    /**
     * Created only at the end of a successful afterInject. It stays null when the type argument is
     * unknown or the view is missing, which is why every lifecycle forward checks it first.
     */
    private TopMusicSelectPresenter presenter;
    /**
     * Holds all four sub-panels. Both strategies and the posted margin reset in afterInject reach
     * topLocation and localLocation through it, so it must be assigned before any animation runs.
     */
    private MusicPanel mMusicView;

    /**
     * Optional entry source from the arguments. When non-empty it replaces the EditorType-derived
     * string in the library-enter report, and it is also passed to the presenter and copied into
     * HotPanel's bundle.
     */
    private String from;


    /**
     * Argument value 2 selects SingleStrategy and value 1 selects LyricsStrategy. Any other value
     * makes afterInject return before any view or presenter is built.
     */
    private static final int SINGLESTRATEGY = 2;
    public int type = SINGLESTRATEGY;

    private ViewStrategy viewStrategy;

    private MusicSelectFragmentListener mMusicChooseListener;

    /**
     * Defaults used when the arguments lack minSelectTime or maxSelectTime. Both values go to the
     * play popup, the presenter and the hot category bundle.
     */
    private int minSelectTime = 10000;
    private int maxSelectTime = 30000;

    /**
     * Created in afterInject after the panel and destroyed in onDestroy. Its listener comes from
     * presenter.getSelectListener().
     */
    public MusicSkipDialog mSkipDialogLazyHolder;

    /**
     * Receives its select range before the presenter is built and its player callback right after.
     */
    private MusicPlayView mMusicPlayPop;

    /**
     * Not null once afterInject has run. A missing argument, or no arguments at all, falls back to
     * UnKnow.
     */
    private EditorType editorType = EditorType.UnKnow;
    private ToolActivitiesParams toolActivitiesParams;
    private MaterialInfo materialInfo;

    public void setMusicChooseListener(MusicSelectFragmentListener mMusicChooseListener) {
        this.mMusicChooseListener = mMusicChooseListener;
    }

    @Override
    public int getLayoutResId() {
        return MusicResources.MusicLayoutIds.music_fragment;
    }

    /**
     * Reads the arguments, then builds and wires the screen in a fixed order: strategy, panel,
     * dialog and popup, presenter, and finally listener registration. Every setListener call needs
     * a callback from the presenter, so the presenter must exist first.
     */
    @Override
    public void afterInject() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type", SINGLESTRATEGY);
            // EditorType travels as its enum name under the class-name key. Enum.valueOf throws
            // IllegalArgumentException for a name with no matching constant.
            String editorTypeName = arguments.getString(EditorType.class.getName());
            editorType = editorTypeName != null ? EditorType.valueOf(editorTypeName) : null;
            toolActivitiesParams = arguments.getParcelable(ToolActivitiesParams.class.getName());
            materialInfo = arguments.getParcelable(MaterialInfo.class.getName());
            from = arguments.getString("from");
            // Absent keys yield 10 * 1000 and 30 * 1000, the same values as the field
            // initialisers.
            minSelectTime = arguments.getInt("minSelectTime", 10 * 1000);
            maxSelectTime = arguments.getInt("maxSelectTime", 30 * 1000);
        }

        // Covers both the no-arguments case and a missing EditorType key. HotPanel's
        // editorType.name() and the switch in TopPanel's exposure report rely on a non-null value;
        // switching on a null enum would throw NullPointerException.
        if (editorType == null) {
            editorType = EditorType.UnKnow;
        }
        // A blank MaterialInfo keeps the exposure report's getVideoPid and getMaterialStep calls
        // off a null reference.
        if (materialInfo == null) {
            materialInfo = new MaterialInfo();
        }

        // Example: type 1 picks LyricsStrategy. Type 3 returns here and leaves viewStrategy,
        // mMusicView and presenter null, so onClickBack returns false and the lifecycle forwards
        // do nothing.
        switch (type) {
            case SINGLESTRATEGY:
                viewStrategy = new SingleStrategy();
                Logger.info("TopMusic", "type: Single");
                break;
            case 1:
                viewStrategy = new LyricsStrategy();
                Logger.info("TopMusic", "type: Lyrics");
                break;
            default:
                return;
        }

        // getView() is null until the fragment's view exists; without it, nothing is built.
        if (getView() == null) {
            return;
        }

        // Assigns mMusicView before testing it. finished is true only when the root view passed in
        // was null, and in that case the constructor has already finished the activity.
        if ((mMusicView = new MusicPanel(getView(), getActivity(), viewStrategy)).finished)
            return;

        mSkipDialogLazyHolder = new MusicSkipDialog(getActivity());

        mMusicPlayPop = new MusicPlayPopup(getActivity());
        // The argument order is max first, then min.
        mMusicPlayPop.setSelectRange(maxSelectTime, minSelectTime);

        // For LyricsStrategy this sets rootLayout's bottom padding; for SingleStrategy it does
        // nothing.
        viewStrategy.reset(); //策略还原

        // The presenter receives the panel both as the MusicPanelView and as its four sub-panels,
        // plus the popup, the dialog, the choose listener and the resolved arguments. The listener
        // is passed by value here, so setMusicChooseListener must run before afterInject for the
        // presenter to see it.
        presenter = new TopMusicSelectPresenterImp(
                this,
                mMusicView,
                mMusicView.localPanel,
                mMusicView.hotPanel,
                mMusicView.topPanel,
                mMusicView.searchPanel,
                mMusicPlayPop,
                mSkipDialogLazyHolder,
                mMusicChooseListener,
                editorType,
                from,
                maxSelectTime,
                minSelectTime
        );

        // Each listener comes from the presenter, so these calls must follow its construction. The
        // search, top and hot panels all share the same getPlayCallback instance.
        mMusicPlayPop.setListener(presenter.getPlayerCallback());

        mMusicView.setListener(presenter.getSearchCallback());
        mMusicView.searchPanel.setListener(presenter.getScanCallback());
        mMusicView.searchPanel.setPlayListener(presenter.getPlayCallback());
        // TopPanel casts this callback to TopMusicSelectViewListener, and HotPanel casts the edit
        // callback below to MusicTagViewListener. A callback of another type throws
        // ClassCastException.
        mMusicView.topPanel.setCategoryListener(presenter.getTabListener());
        mMusicView.topPanel.setPlayListener(presenter.getPlayCallback());
        mMusicView.hotPanel.setCategoryListener(presenter.getEditCallback());
        mMusicView.hotPanel.setPlayListener(presenter.getPlayCallback());
        mMusicView.localPanel.setListener(presenter.getHeaderCallback());
        mSkipDialogLazyHolder.setListener(presenter.getSelectListener());

        // Posted to the content view's queue, so it runs after afterInject returns. It sets the
        // bottom margins of both location views to 0, the value the show animations end at.
        mMusicView.contentView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMusicView.topLocation.getLayoutParams();
                layoutParams.bottomMargin = 0;
                mMusicView.topLocation.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mMusicView.localLocation.getLayoutParams();
                layoutParams1.bottomMargin = 0;
                mMusicView.localLocation.setLayoutParams(layoutParams1);
            }
        });

        // The screen starts with the presenter's panel hidden; what these two calls do is defined
        // in the presenter.
        presenter.setPanelVisible(false);
        presenter.hidePanel();

        // Reported once for each afterInject that gets this far.
        recordEnterMusic(editorType);

    }

    /**
     * Example: editorType Lyric with from "home" reports "home"; with an empty from it reports
     * EditorType.getFromStr(Lyric). The only caller passes the field afterInject already made
     * non-null.
     */
    private void recordEnterMusic(EditorType editorType) {
        if (editorType == null) {
            return;
        }
        String enterFrom = EditorType.getFromStr(editorType);
        if (!TextUtils.isEmpty(from)) {
            enterFrom = from;
        }
        MusicTracker.getInstance().reportLibraryEnter(enterFrom);
    }

    /**
     * EventBus delivers this on the main thread. While the hot edit popup reports open, paging of
     * the hot category ViewPager is switched off, and it is turned back on when the popup reports
     * closed. The mMusicView check covers events that arrive before afterInject has built the
     * panel or after it stopped early.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventPopSwitch(HotMusicEditPopSwitchEvent hotMusicEditPopSwitchEvent) {
        if (mMusicView != null) {
            //禁止滑动
            mMusicView.hotPanel.categoryPanel.viewPager.setNoScroll(hotMusicEditPopSwitchEvent.open);
        }
    }

    /**
     * Every back press sends the "no" operation result, even when the presenter then reports a
     * showing panel. Returns false when the presenter was never built.
     */
    @Override
    public boolean onClickBack() {
        Logger.debug(TAG, "onBackPressed");
        reportMusicOperator();
        return presenter != null ? presenter.isPanelShowing() : false;
    }

    /**
     * Reads the string through the application context, so the result does not depend on the
     * fragment being attached.
     */
    @Override
    public String returnPageName() {
        Resources resources = AppContext.getAppContext().getResources();
        return resources.getString(MusicResources.MusicStringIds.str_lyrics_video);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * This registration pairs with the unregister at the end of onDestroy; eventPopSwitch is the
     * subscriber method.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.getInstance().register(this);
    }

    /**
     * Each owned object is released only if afterInject got far enough to create it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (mSkipDialogLazyHolder != null) {
            mSkipDialogLazyHolder.destroy();
        }
        if (mMusicPlayPop != null) {
            mMusicPlayPop.destroy();
        }
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    /**
     * Handles a result for request code 671 that carries a musicPath extra. It looks the path up
     * in TopMusicDbHelper and, if a row is found, copies the row into a new TopMediaItem and
     * passes it straight to the choose listener, without going through the presenter. Nothing
     * happens when the path is empty, no listener is set, or no row matches.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 671 && data != null) {
            String path = data.getStringExtra("musicPath");
            if (!TextUtils.isEmpty(path) && mMusicChooseListener != null) {
                TopMusic topMusic = TopMusicDbHelper.getInstance().findByPath(path);
                if (topMusic != null) {
                    TopMediaItem topMediaItem = new TopMediaItem();
                    // mediaId is the row id as a string; for example, id 42 gives "42".
                    topMediaItem.mediaId = "" + topMusic.getId();
                    topMediaItem.title = topMusic.getTitle();
                    topMediaItem.displayTitle = topMusic.getTitle();
                    topMediaItem.path = topMusic.getPath();
                    topMediaItem.title = topMusic.getTitle();
                    topMediaItem.duration = topMusic.getDuration();
                    topMediaItem.date = topMusic.getDate();
                    topMediaItem.artist = topMusic.getArtist();
                    topMediaItem.lrcPath = topMusic.getLrcPath();
                    // coverPath takes the row's cover URL value.
                    topMediaItem.coverPath = topMusic.getCoverUrl();
                    mMusicChooseListener.onSelectMusic(topMediaItem);
                }
            }
        }
    }

    /**
     * Storage id and key for the search-history bean; both are the same string. They are used by
     * the keyboard search action, SearchPanel's constructor, refreshHistory and the history item
     * callbacks.
     */
    private static final String MMKV_SAVA_ID = "MusicSearchHistory";
    private static final String MMKV_SAVA_KEY = "MusicSearchHistory";

    /**
     * Sends Music_Library_Operation_Result with result=no. Both onClickBack and the panel's back
     * icon call it.
     */
    private void reportMusicOperator() {
        HashMap<String, String> params = new HashMap<>();
        params.put("result", "no");
        Analytics.getInstance().onKVEvent(AppContext.getAppContext(), "Music_Library_Operation_Result", params);
    }

    /**
     * 视图主场景接口
     */
    public interface ViewStrategy {
        /**
         * 显示时的动画
         */
        void showAnimation();


        /**
         * 隐藏时的动画
         */
        void hideAnimation();

        /**
         * 重置视图
         */
        void reset();
    }

    /**
     * 单曲模式视图主场景策略
     */
    public class SingleStrategy implements ViewStrategy {
        /**
         * Single mode moves the two location views by animating their shared bottom margin from
         * 265dp (converted by dpToPx) down to 0 over 400 ms; hideAnimation runs the same range in
         * reverse. Example: if dpToPx returns 795, each frame writes a value between 795 and 0 to
         * both views.
         */
        @Override
        public void showAnimation() {
            ValueAnimator animator = ValueAnimator.ofInt(
                    AspectRatioUtils.dpToPx(getContext(), 265),
                    0);
            animator.setDuration(400);
            animator.addUpdateListener(this::onShowUpdate);
            animator.start();
        }

        /**
         * Runs once per animation frame. Both views receive the same margin so they move together,
         * and setLayoutParams is needed so the changed margin triggers a new layout.
         */
        private void onShowUpdate(ValueAnimator updatedAnimator) {
            final int margin = (int) updatedAnimator.getAnimatedValue();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMusicView.topLocation.getLayoutParams();
            layoutParams.bottomMargin = margin;
            mMusicView.topLocation.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mMusicView.localLocation.getLayoutParams();
            layoutParams1.bottomMargin = margin;
            mMusicView.localLocation.setLayoutParams(layoutParams1);

        }

        /**
         * Reverse of showAnimation: the margin rises from 0 to 265dp over 400 ms.
         */
        @Override
        public void hideAnimation() {
            ValueAnimator animator = ValueAnimator.ofInt(0, AspectRatioUtils.dpToPx(getContext(), 265));
            animator.setDuration(400);
            animator.addUpdateListener(this::onHideUpdate);
            animator.start();
        }

        /**
         * Same update as onShowUpdate; only the animator's direction differs.
         */
        private void onHideUpdate(ValueAnimator updatedAnimator) {
            final int margin = (int) updatedAnimator.getAnimatedValue();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMusicView.topLocation.getLayoutParams();
            layoutParams.bottomMargin = margin;
            mMusicView.topLocation.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mMusicView.localLocation.getLayoutParams();
            layoutParams1.bottomMargin = margin;
            mMusicView.localLocation.setLayoutParams(layoutParams1);

        }

        /**
         * Single mode needs no reset, because the margins are zeroed by the post in afterInject.
         */
        @Override
        public void reset() {

        }
    }

    /**
     * 歌词模式视图主场景策略
     */
    public class LyricsStrategy implements ViewStrategy {
        /**
         * Lyrics mode animates from (265dp − 48dp) down to −48dp, but the update clamps negative
         * values to 0, so the margin reaches 0 before the animation ends and stays there. Example:
         * if dpToPx gives 795 and 144, values run from 651 to −144, and every value below 0 is
         * written as 0.
         */
        @Override
        public void showAnimation() {
            int lyricsHeight = AspectRatioUtils.dpToPx(getContext(), 265);
            int sizeHeight = AspectRatioUtils.dpToPx(getContext(), 48);
            ValueAnimator animator = ValueAnimator.ofInt(lyricsHeight - sizeHeight, -sizeHeight);
            animator.setDuration(400);
            final int margin = 0;
            animator.addUpdateListener(anim -> onShowUpdate(margin, anim));
            animator.start();
        }

        /**
         * The written margin m is the larger of the animated value and margin. Example: with
         * margin 0, a value of −30 writes 0 and a value of 200 writes 200.
         */
        private void onShowUpdate(int margin, ValueAnimator updatedAnimator) {
            int value = (int) updatedAnimator.getAnimatedValue();
            int m = (value >= margin) ? value : margin;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMusicView.topLocation.getLayoutParams();
            layoutParams.bottomMargin = m;
            mMusicView.topLocation.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mMusicView.localLocation.getLayoutParams();
            layoutParams1.bottomMargin = m;
            mMusicView.localLocation.setLayoutParams(layoutParams1);
        }

        /**
         * Runs the reverse range, −48dp up to 217dp. The negative values at the start are written
         * as 0, so the views hold still until the value crosses zero.
         */
        @Override
        public void hideAnimation() {
            int lyricsHeight = AspectRatioUtils.dpToPx(getContext(), 265);
            int sizeHeight = AspectRatioUtils.dpToPx(getContext(), 48);
            ValueAnimator animator = ValueAnimator.ofInt(-sizeHeight, lyricsHeight - sizeHeight);
            animator.setDuration(400);
            final int margin = 0;
            animator.addUpdateListener(anim -> onHideUpdate(margin, anim));
            animator.start();
        }

        private void onHideUpdate(int margin, ValueAnimator updatedAnimator) {
            int value = (int) updatedAnimator.getAnimatedValue();
            int m = (value >= margin) ? value : margin;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMusicView.topLocation.getLayoutParams();
            layoutParams.bottomMargin = m;
            mMusicView.topLocation.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mMusicView.localLocation.getLayoutParams();
            layoutParams1.bottomMargin = m;
            mMusicView.localLocation.setLayoutParams(layoutParams1);

        }

        /**
         * Sets rootLayout's bottom padding to dpToPx(0) and leaves the other sides at 0.
         */
        @Override
        public void reset() {
            int padding = AspectRatioUtils.dpToPx(getContext(), 0);
            mMusicView.rootLayout.setPadding(0, 0, 0, padding);
        }
    }

    /**
     * Music panel view
     */
    public class MusicPanel implements MusicPanelView {
        public Activity activity;
        public ViewStrategy strategy;
        public MusicViewListener listener;
        /**
         * Set only when the root view is null, in which case the constructor also finishes the
         * activity.
         */
        public boolean finished;
        public LocalPanel localPanel;
        public SearchPanel searchPanel;
        public TopPanel topPanel;
        public HotPanel hotPanel;
        public RelativeLayout rootLayout;
        public RelativeLayout titleLayout;
        public RelativeLayout searchLayout;
        public ImageView backIcon;
        public ImageView searchIcon;
        public TextView cancelButton;
        public ImageView clearIcon;
        public EditText searchEdit;
        /**
         * The strategies animate the bottom margins of these two location views, and the post in
         * afterInject resets them.
         */
        private View topLocation;
        private View localLocation;
        private View moreView;
        private View contentView;

        /**
         * MusicPanelView over the fragment's root view: it builds the four sub-panels, finds the
         * bars and buttons, and turns clicks and text edits into MusicViewListener calls. It stops
         * early, finishing the activity, when the root or any of the local, search or top
         * containers is missing. TopPanel is built before HotPanel, and both look up msts_top and
         * rl_no_music2 in the same top container, so they share one tab strip and one empty view,
         * and HotPanel's setListener on that strip comes last.
         */
        public MusicPanel(View view, Activity activity, ViewStrategy viewStrategy) {
            this.contentView = view;
            this.activity = activity;
            this.strategy = viewStrategy;
            if (contentView == null) {
                this.finished = true;
                if (activity != null) {
                    this.activity.finish();
                }
                return;
            }
            View localHt = contentView.findViewById(MusicResources.MusicIdRes.rl_local_layout);
            View searchHt = contentView.findViewById(MusicResources.MusicIdRes.rl_search_canvas);
            View topHt = contentView.findViewById(MusicResources.MusicIdRes.rl_top_root);

            RecyclerView musicSearchHistoryPage = contentView.findViewById(MusicResources.MusicIdRes.music_searchHistoryPage);

            // Only these three containers are checked here; the history RecyclerView and the
            // remaining views are not.
            if (localHt == null || searchHt == null || topHt == null) {
                if (activity != null) {
                    activity.finish();
                }
                return;
            }
            topPanel = new TopPanel(topHt, this.activity);
            localPanel = new LocalPanel(localHt, this.activity);
            // SearchPanel reads this panel's searchEdit and listener only inside its history click
            // callback, so neither needs to be assigned yet.
            searchPanel = new SearchPanel(this, searchHt, musicSearchHistoryPage, this.activity);
            hotPanel = new HotPanel(topHt);
            rootLayout = contentView.findViewById(MusicResources.MusicIdRes.rl_root);
            titleLayout = contentView.findViewById(MusicResources.MusicIdRes.rl_tittleview);
            searchLayout = contentView.findViewById(MusicResources.MusicIdRes.rl_search);
            backIcon = contentView.findViewById(MusicResources.MusicIdRes.iv_back);
            searchIcon = contentView.findViewById(MusicResources.MusicIdRes.iv_search);
            cancelButton = contentView.findViewById(MusicResources.MusicIdRes.cancelSearch);
            clearIcon = contentView.findViewById(MusicResources.MusicIdRes.deleteInputStr);
            searchEdit = contentView.findViewById(MusicResources.MusicIdRes.et_search);
            topLocation = contentView.findViewById(MusicResources.MusicIdRes.v_location_top);
            localLocation = contentView.findViewById(MusicResources.MusicIdRes.v_location_local);
            moreView = contentView.findViewById(MusicResources.MusicIdRes.iv_more);

            // setupExtras has an empty body. initDefaults needs topPanel, and bindListeners needs
            // every view found above, so these run last.
            setupExtras();

            initDefaults();

            bindListeners();
        }

        /**
         * showTip runs the strategy's show animation and hideTip the hide animation.
         */
        @Override
        public void showTip() {
            this.strategy.showAnimation();
        }

        @Override
        public void hideTip() {
            this.strategy.hideAnimation();
        }

        public void setupExtras() {
        }

        /**
         * Tells the listener to close and sends the "no" operation result. It relies on
         * afterInject having set the listener.
         */
        private void onBackClick(View view) {
            this.listener.onClickClose();
            reportMusicOperator();
        }

        private void onSearchIconClick(View view) {
            this.listener.onShown();
        }

        private void onCancelClick(View view) {
            this.listener.onHidden();
        }

        /**
         * Clearing the text first fires onTextChanged, which hides the clear icon and sends
         * onLinkClick with an empty string; onCancel follows.
         */
        private void onClearClick(View view) {
            this.searchEdit.setText("");
            this.listener.onCancel();
        }

        /**
         * Switches from the search bar back to the title bar and empties the edit box, which also
         * fires the text watcher. It then hides the soft keyboard through showEmpty.
         */
        @Override
        public void hideLoading() {
            this.searchLayout.setVisibility(View.GONE);
            this.titleLayout.setVisibility(View.VISIBLE);
            this.searchEdit.setText("");
            showEmpty();
        }

        /**
         * Shows the search bar and hides the title. On a later pass of the decor view's queue, it
         * toggles the soft input through showError and moves focus to the edit box. The post is
         * skipped when the activity is null, destroyed or finishing.
         */
        @Override
        public void showLoading() {
            this.searchLayout.setVisibility(View.VISIBLE);
            this.titleLayout.setVisibility(View.GONE);
            if (this.activity != null && !this.activity.isDestroyed() && !this.activity.isFinishing()) {
                this.activity.getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        MusicPanel.this.showError();
                        MusicPanel.this.searchEdit.clearFocus();
                        MusicPanel.this.searchEdit.setFocusable(true);
                        MusicPanel.this.searchEdit.setFocusableInTouchMode(true);
                        MusicPanel.this.searchEdit.requestFocus();
                    }
                });
            }
        }

        /**
         * A tap on the edit box sends onRetry to the listener.
         */
        private void onEditClick(View view) {
            this.listener.onRetry();
        }

        /**
         * Hides the soft keyboard for the edit box's window; the activity must be non-null here.
         */
        @Override
        public void showEmpty() {
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
        }

        /**
         * toggleSoftInput flips the keyboard's current state, so calling it while the keyboard is
         * up hides it instead of showing it.
         */
        @Override
        public void showError() {
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        /**
         * true shows the local container and hides the top list; false does the reverse.
         */
        @Override
        public void setCancelable(boolean show) {
            if (show) {
                this.localPanel.showLoading();
            } else {
                this.localPanel.hideLoading();
            }
            this.topPanel.recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        }

        @Override
        public void setListener(MusicViewListener listener) {
            this.listener = listener;
        }

        /**
         * Maps to the top list's visibility; setClickable below maps to the hot view's visibility.
         */
        @Override
        public void setVisible(boolean visible) {
            if (visible) {
                this.topPanel.showPanel();
            } else {
                this.topPanel.hidePanel();
            }
        }

        @Override
        public void setClickable(boolean visible) {
            if (visible) {
                this.hotPanel.showPanel();
            } else {
                this.hotPanel.hidePanel();
            }
        }

        /**
         * Makes the top list visible and stores under only_lyrics_songs whether the editor type is
         * Lyric. This depends on editorType being resolved in afterInject before the panel is
         * built.
         */
        public void initDefaults() {
            this.topPanel.showPanel();
            SpUtils.putBoolean(this.activity, "only_lyrics_songs", editorType == EditorType.Lyric);
        }

        public void bindListeners() {
            this.backIcon.setOnClickListener(this::onBackClick);
            this.searchIcon.setOnClickListener(this::onSearchIconClick);
            this.cancelButton.setOnClickListener(this::onCancelClick);
            this.clearIcon.setOnClickListener(this::onClearClick);
            // Every text change, whether typed or set in code, updates the clear icon and sends
            // the full text to listener.onLinkClick. The null check covers changes made before
            // afterInject sets the listener.
            this.searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (charSequence.toString().length() > 0) {
                        clearIcon.setVisibility(View.VISIBLE);
                    } else {
                        clearIcon.setVisibility(View.GONE);
                    }
                    MusicViewListener listener = MusicPanel.this.listener;
                    if (listener != null) {
                        listener.onLinkClick(charSequence.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            this.searchEdit.setOnClickListener(this::onEditClick);
            // On the keyboard search action with a non-empty keyword, calls listener.onCopy and
            // moves the keyword to the front of the stored history, adding it if new. Example:
            // history [b, a] with keyword a gives [a, b]; keyword c gives [c, a, b]. Returns true
            // for any search action, even an empty one, and false for other actions so they are
            // not consumed.
            this.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean ret = false;
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        String keyword = searchEdit.getText().toString();
                        if (!TextUtils.isEmpty(keyword)) {
                            listener.onCopy(keyword);
                            // A missing stored bean starts an empty history.
                            MusicSearchHistoryBean musicSearchHistoryBean = JsonUtils.getObject(MMKV_SAVA_ID, MMKV_SAVA_KEY, MusicSearchHistoryBean.class);
                            if (musicSearchHistoryBean == null) {
                                musicSearchHistoryBean = new MusicSearchHistoryBean(new ArrayList<>());
                            }
                            if (!musicSearchHistoryBean.getList().contains(keyword)) {
                                musicSearchHistoryBean.getList().add(0, keyword);
                            } else {
                                musicSearchHistoryBean.getList().remove(keyword);
                                musicSearchHistoryBean.getList().add(0, keyword);
                            }

                            JsonUtils.saveObject(MMKV_SAVA_ID, MMKV_SAVA_KEY, musicSearchHistoryBean);
                        }
                        ret = true;
                    }
                    return ret;
                }
            });
            // Posts HotMusicLyricSwitchEvent to the bus before passing the activity and the more
            // button to listener.onAnchorAttached.
            this.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBusHelper.getInstance().post(HotMusicLyricSwitchEvent.newInstance());
                    if (listener != null) {
                        listener.onAnchorAttached(activity, MusicPanel.this.moreView);
                    }
                }
            });
        }
    }

    /**
     * Hot panel
     */
    public class HotPanel implements MusicTagView {
        private MusicTagViewListener listener;
        public DownloadListener downloadListener;
        public MusicCategoryPanel categoryPanel;
        public View noMusicView;
        public View loadingView;
        public MusicSlidingTabStrip tabStrip;
        public View hotView;

        /**
         * MusicTagView over the hot tab: hosts a MusicCategoryPanel, shows the loading view until
         * setHotMusic arrives, and forwards tab picks to its listener. Several interface methods
         * have empty bodies. The bundle copies the fragment's resolved arguments for the category
         * panel; editorType.name() relies on afterInject having replaced a null editorType.
         */
        public HotPanel(View contentView) {
            this.noMusicView = contentView.findViewById(MusicResources.MusicIdRes.rl_no_music2);
            this.loadingView = contentView.findViewById(MusicResources.MusicIdRes.hotLoadingView);
            this.tabStrip = contentView.findViewById(MusicResources.MusicIdRes.msts_top);
            this.hotView = contentView.findViewById(MusicResources.MusicIdRes.view_hot);
            Bundle bundle = new Bundle();
            bundle.putString("from", from);

            bundle.putParcelable(ToolActivitiesParams.class.getName(), toolActivitiesParams);
            bundle.putString(EditorType.class.getName(), editorType.name());
            bundle.putParcelable(MaterialInfo.class.getName(), materialInfo);
            bundle.putInt("minSelectTime", minSelectTime);
            bundle.putInt("maxSelectTime", maxSelectTime);

            this.categoryPanel = new MusicCategoryPanel(contentView, TopMusicSelectFragment.this, bundle);

            this.loadingView.setVisibility(View.VISIBLE);
            setupTabs();
        }

        private void setupTabs() {
            tabStrip.setListener(new MusicSlidingTabStrip.OnTabSelectedListener() {
                // Does nothing until setCategoryListener has run. Otherwise it reports the
                // position with the MusicTagBean at that index in tabStrip.getTabData(), then
                // posts HotMusicTabSwitchEvent.
                @Override
                public void onTabSelected(int position) {
                    if (listener != null) {
                        MusicTagBean tagBean = tabStrip.getTabData().get(position);
                        listener.onTagSelected(position, tagBean);
                        EventBusHelper.getInstance().post(HotMusicTabSwitchEvent.newInstance());
                    }
                }

                @Override
                public void onTabReselected(int position) {
                }
            });
        }

        @Override
        public void setPlayListener(DownloadListener downloadListener) {
            this.downloadListener = downloadListener;
        }

        @Override
        public void showPanel() {
            this.hotView.setVisibility(View.VISIBLE);
        }

        @Override
        public void hidePanel() {
            this.hotView.setVisibility(View.GONE);
        }

        /**
         * Only index 0 shows the hot view, while TopPanel.setCurrentPage shows its list only for
         * index 1. So on the shared tab strip, the first page is hot and the second is the top
         * list.
         */
        @Override
        public void setCurrentPage(int index) {
            this.tabStrip.setTabPosition(index);
            this.hotView.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void playMusic(AudioBean audioBean) {
        }

        /**
         * Copies the downloaded TopMediaItem onto the first bean in the category list whose audio
         * id matches, ignoring case; for example, "AB12" matches "ab12". No adapter is notified
         * here. Returns early on a null bean, a null net bean, or an empty list.
         */
        @Override
        public void downloadMusic(AudioBean audioBean) {
            if (audioBean == null || audioBean.getNetBean() == null) {
                return;
            }
            List<AudioBean> audioListAt = getSelectedList();
            if (audioListAt == null || audioListAt.isEmpty()) {
                return;
            }

            for (AudioBean bean : audioListAt) {
                if (bean.getNetBean().getAudioid().equalsIgnoreCase(audioBean.getNetBean().getAudioid())) {
                    bean.setTopMediaItem(audioBean.getTopMediaItem());
                    break;
                }
            }
        }

        @Override
        public void refresh() {

        }

        /**
         * Throws ClassCastException if the listener is not a MusicTagViewListener.
         */
        @Override
        public void setCategoryListener(TopMusicSelectView.MusicCategoryListener listener) {
            this.listener = (MusicTagViewListener) listener;
        }

        @Override
        public DownloadListener getPlayListener() {
            return this.downloadListener;
        }

        /**
         * noTips true swaps the loading view for the no-music view; false does the reverse.
         */
        @Override
        public void setLoading(boolean noTips) {
            if (noTips) {
                this.loadingView.setVisibility(View.GONE);
                this.noMusicView.setVisibility(View.VISIBLE);
            } else {
                this.loadingView.setVisibility(View.VISIBLE);
                this.noMusicView.setVisibility(View.GONE);
            }
        }

        @Override
        public void setEditable(boolean hidden) {

        }

        @Override
        public void setShowLyrics(boolean visible) {

        }

        @Override
        public void setClipRange(int currentPos, int like, int position) {

        }

        @Override
        public void setLocalList(List<AudioBean> dataList) {

        }

        @Override
        public void onSelectMusic(MediaItem mediaItem, int startTime, int endTime, String lrcPath) {

        }

        @Override
        public void release() {

        }

        /**
         * Hides loading, shows the hot view and hands the data to the category panel; the local
         * map argument is not read.
         */
        @Override
        public void setHotMusic(HotMusicDataBean hotMusicBean, Map<String, TopMediaItem> localTopMediaItemMap) {
            this.loadingView.setVisibility(View.GONE);
            this.hotView.setVisibility(View.VISIBLE);
            this.categoryPanel.setMusicData(hotMusicBean);
        }

        @Override
        public List<AudioBean> getSelectedList() {
            return this.categoryPanel.getAudioList();
        }

        @Override
        public List<AudioBean> getMusicList(int index) {
            return null;
        }


        @Override
        public void updateMusic(int index, AudioBean newBean) {

        }
    }

    /**
     * 本地列表
     */
    public static class LocalPanel implements LocalMusicView {
        public View rootView;
        public Activity activity;
        public RecyclerView recyclerView;
        public TextView countText;
        public ImageView scanIcon;
        public ImageView sortIcon;
        public View titleLayout;
        public ViewStub noMusicStub;
        public OffsetLinearLayoutManager layoutManager;

        public MediaListAdapter adapter;
        public LocalMusicView.LocalMusicListener listener;


        /**
         * LocalMusicView over the local music list. Being static, it reaches nothing of the
         * fragment. It turns scan, sort, reload and adapter callbacks into LocalMusicListener
         * calls and reports exposure for visible rows. Views are looked up before bindListeners
         * and initAdapter, which both use them.
         */
        public LocalPanel(View contentView, Activity activity) {
            this.rootView = contentView;
            this.activity = activity;

            this.scanIcon = contentView.findViewById(MusicResources.MusicIdRes.iv_scan);
            this.sortIcon = contentView.findViewById(MusicResources.MusicIdRes.iv_sort);
            this.countText = contentView.findViewById(MusicResources.MusicIdRes.tv_local_number);
            this.recyclerView = contentView.findViewById(MusicResources.MusicIdRes.rv_local_music_list);
            this.titleLayout = contentView.findViewById(MusicResources.MusicIdRes.rl_local_title);
            this.noMusicStub = contentView.findViewById(MusicResources.MusicIdRes.rl_no_music);

            bindListeners();

            initAdapter();
        }

        /**
         * showLoading and hideLoading toggle the whole local container's visibility;
         * MusicPanel.setCancelable is what calls them.
         */
        @Override
        public void showLoading() {
            rootView.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideLoading() {
            rootView.setVisibility(View.GONE);
        }

        /**
         * A non-empty list restores the sort icon to full alpha, shows the count, fills the
         * adapter and reports reportLyricsEnter(false). Example: 12 items format the count string
         * with 12. A null or empty list dims the sort icon to 0.4, shows a count of 0, shows the
         * no-music stub and reports true; the adapter keeps its previous list in that case.
         */
        @Override
        public void setMediaItems(List<MediaItem> list) {
            if (list != null && list.size() > 0) {
                this.sortIcon.setAlpha(1F);
                this.countText.setText(this.activity.getResources().getString(MusicResources.MusicStringIds.module_tool_music_str_79, list.size()));
                this.adapter.setMediaList(list);
                this.noMusicStub.setVisibility(View.GONE);
                this.recyclerView.setVisibility(View.VISIBLE);
                MusicTracker.getInstance().reportLyricsEnter(false);
            } else {
                this.sortIcon.setAlpha(0.4F);
                this.countText.setText(this.activity.getResources().getString(MusicResources.MusicStringIds.module_tool_music_str_79, 0));
                // Making a ViewStub visible inflates it the first time. That fires the inflate
                // listener set in bindListeners, which wires the reload button.
                this.noMusicStub.setVisibility(View.VISIBLE);
                this.recyclerView.setVisibility(View.GONE);
                MusicTracker.getInstance().reportLyricsEnter(true);
            }
        }

        @Override
        public void selectMedia(MediaItem mediaItem) {
            this.adapter.setCurrentMedia(mediaItem);
        }

        @Override
        public void setListener(LocalMusicListener listener) {
            this.listener = listener;
        }

        /**
         * Sets both the header sort icon and the adapter's sort background to the same drawable.
         * Values other than DATE and A2Z leave both unchanged.
         */
        @Override
        public void setSortType(LocalMusicDataHelper.SortType type) {
            switch (type) {
                case DATE:
                    this.sortIcon.setBackgroundResource(MusicResources.MusicDrawableResources.module_tool_search_title_sort_date);
                    this.adapter.setSortBackground(MusicResources.MusicDrawableResources.module_tool_search_title_sort_date);
                    break;
                case A2Z:
                    this.sortIcon.setBackgroundResource(MusicResources.MusicDrawableResources.module_tool_search_title_sort_az);
                    this.adapter.setSortBackground(MusicResources.MusicDrawableResources.module_tool_search_title_sort_az);
                    break;
            }
        }

        /**
         * Inflate callback. It looks the reload button up from rootView because the button exists
         * only after the stub has inflated.
         */
        private void setReloadListener(ViewStub stub, View inflated) {
            rootView.findViewById(MusicResources.MusicIdRes.tv_nomusic_reload).setOnClickListener(this::onReloadClick);
        }

        private void onScanClick(View view) {
            if (this.listener != null) {
                this.listener.onRetry();
            }
        }

        /**
         * Sort taps go to listener.onScrollEnd, the same call the adapter's onSortClicked makes.
         */
        private void onSortClick(View view) {
            if (this.listener != null) {
                this.listener.onScrollEnd();
            }
        }

        private void onReloadClick(View view) {
            if (this.listener != null) {
                this.listener.onRetry();
            }
        }

        public void initAdapter() {
            // Adapter callbacks go to the same listener as the header buttons: scan to onRetry,
            // sort to onScrollEnd, item to onMediaChosen, trim to onMediaPlay and next to
            // onClickNext. Each is dropped while no listener is set.
            this.adapter = new MediaListAdapter(this.activity, new MediaListAdapter.MediaActionListener() {

                @Override
                public void onScanClicked() {
                    if (LocalPanel.this.listener != null) {
                        LocalPanel.this.listener.onRetry();
                    }
                }

                @Override
                public void onSortClicked() {
                    if (LocalPanel.this.listener != null) {
                        LocalPanel.this.listener.onScrollEnd();
                    }
                }

                @Override
                public void onMediaItemClick(MediaItem mediaItem) {
                    if (LocalPanel.this.listener != null) {
                        LocalPanel.this.listener.onMediaChosen(mediaItem);
                    }
                }

                @Override
                public void onClickNext() {
                    if (LocalPanel.this.listener != null) {
                        LocalPanel.this.listener.onClickNext();
                    }
                }

                @Override
                public void onMediaTrim(MediaItem mediaItem) {
                    if (LocalPanel.this.listener != null) {
                        LocalPanel.this.listener.onMediaPlay(mediaItem);
                    }
                }
            });
            // Uses the standard header, unlike the search panel's local list, which uses the
            // alternate one.
            this.adapter.setHasHeader(true);
            this.adapter.setUseAltHeader(false);
            // Orientation 1 is LinearLayoutManager.VERTICAL, and the list is not reversed.
            this.layoutManager = new OffsetLinearLayoutManager(this.activity, 1, false);
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.recyclerView.setAdapter(this.adapter);
        }

        public void bindListeners() {
            this.scanIcon.setOnClickListener(this::onScanClick);
            this.sortIcon.setOnClickListener(this::onSortClick);
            this.noMusicStub.setOnInflateListener(this::setReloadListener);
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // firstScroll lets the very first state change report exposure whatever its state,
                // and firstScrolled does the same for the first onScrolled call. After those,
                // exposure is reported only when scrolling comes to rest.
                private boolean firstScroll = true;
                private boolean firstScrolled = true;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Logger.debug("scroll", " onScrollStateChanged y ===== " + LocalPanel.this.recyclerView.computeVerticalScrollOffset());
                    if (newState == RecyclerView.SCROLL_STATE_IDLE || this.firstScroll) {
                        this.firstScroll = false;
                        reportVisibleItems();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int top = LocalPanel.this.recyclerView.computeVerticalScrollOffset();
                    Logger.debug("scroll", " onScrolled y ===== " + top);
                    // Shows the title bar once the list has scrolled 8dp or more and hides it
                    // again near the top. Example: if 8dp converts to 24px, an offset of 30px
                    // shows it and an offset of 10px hides it.
                    if (top >= AspectRatioUtils.dpToPx(LocalPanel.this.activity, 8)) {
                        LocalPanel.this.titleLayout.setVisibility(View.VISIBLE);
                    } else {
                        LocalPanel.this.titleLayout.setVisibility(View.GONE);
                    }
                    if (this.firstScrolled) {
                        this.firstScrolled = false;
                        reportVisibleItems();
                    }
                }

                // Reports each visible row's mediaId and title with source "local". Layout
                // positions are used directly as list indices, and the bounds check skips a −1
                // from an empty layout and any position past the list's end.
                private void reportVisibleItems() {
                    if (adapter == null || layoutManager == null) {
                        return;
                    }
                    List<MediaItem> mediaList = adapter.getMediaList();
                    if (mediaList == null) {
                        return;
                    }

                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                        if (i >= 0 && i < mediaList.size()) {
                            MediaItem mediaItem = mediaList.get(i);
                            if (mediaItem != null) {
                                MusicTracker.getInstance().reportMusicExposure(mediaItem.mediaId, mediaItem.title, "", "", "local");
                            }
                        }
                    }
                }

            });
        }
    }

    public class TopPanel implements TopMusicSelectView {
        private MusicTagBean currentTag;
        /**
         * Starts at 0 and is updated on each forwarded tab pick, so that a repeated pick of tab 0
         * can be ignored.
         */
        private int currentPosition;
        public View rootView;
        public Context context;
        public ScrollLinearLayoutManager layoutManager;
        public BaseMusicAdapter adapter;
        public TopMusicSelectViewListener listener;
        public DownloadListener downloadListener;
        public RecyclerView recyclerView;
        public MusicSlidingTabStrip tabStrip;
        public View noMusicView;


        /**
         * TopMusicSelectView over the online top list, shown on the second page of the shared tab
         * strip. Tab picks go to the listener with their MusicTagBean, resting at the bottom asks
         * the listener to refresh, and visible rows are reported to MaterialStatisticsManager.
         */
        public TopPanel(View contentView, Context context) {
            this.rootView = contentView;
            this.context = context;
            this.recyclerView = contentView.findViewById(MusicResources.MusicIdRes.rv_music_list_top);
            this.tabStrip = contentView.findViewById(MusicResources.MusicIdRes.msts_top);
            this.noMusicView = contentView.findViewById(MusicResources.MusicIdRes.rl_no_music2);
            setupAdapter();
            setupListeners();
        }


        /**
         * Selecting a track always sends onAudioDownload. It also asks the download listener to
         * play the track with false when the bean has no TopMediaItem yet, while editing a track
         * asks the same listener with true.
         */
        private void setupAdapter() {
            this.adapter = new BaseMusicAdapter(this.context, new BaseMusicAdapter.OnTrackActionListener() {
                @Override
                public void onTrackSelect(AudioBean audioBean) {
                    if (listener != null) {
                        listener.onAudioDownload(audioBean);
                    }
                    if (audioBean != null && audioBean.getTopMediaItem() == null) {
                        if (downloadListener != null) {
                            downloadListener.onMusicPlay(audioBean, false);
                        }
                    }
                }

                @Override
                public void onTrackPlay(AudioBean audioBean) {
                    if (listener != null) {
                        listener.onAudioPlay(audioBean);
                    }
                }

                @Override
                public void onClickNext() {
                    if (listener != null) {
                        listener.onClickNext();
                    }
                }

                @Override
                public void onTrackEdit(int row, AudioBean audioBean) {
                    if (downloadListener != null) {
                        downloadListener.onMusicPlay(audioBean, true);
                    }
                }

                @Override
                public void onTrackUse(AudioBean audioBean, int type) {
                    if (listener != null) {
                        listener.onAudioSelected(audioBean, type);
                    }
                }
            });
            this.adapter.setHotMode(false);
            this.adapter.setHasFooter(true);
            this.layoutManager = new ScrollLinearLayoutManager(context, 1, false);
            // Scrolling stays locked until setHotMusic receives a non-null list; setData(null,
            // null) below starts the adapter with no data.
            this.layoutManager.setScrollEnabled(false);
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.recyclerView.setAdapter(this.adapter);
            this.adapter.setData(null, null);
        }


        private void setupListeners() {
            tabStrip.setListener(new MusicSlidingTabStrip.OnTabSelectedListener() {
                @Override
                public void onTabSelected(int position) {
                    if (listener != null) {
                        // Only a repeat of tab 0 while on tab 0 is skipped; going from tab 2 back
                        // to tab 0 still reloads. The adapter position, currentPosition and
                        // currentTag are all updated before the listener runs.
                        if (currentPosition == 0 && position == 0) {
                            //相同的tag，不刷新
                            return;
                        }
                        adapter.setCurrentPosition(position);
                        MusicTagBean tagBean = tabStrip.getTabData().get(position);
                        currentPosition = position;
                        currentTag = tagBean;
                        listener.onTagSelected(position, tagBean);
                    }
                }

                @Override
                public void onTabReselected(int position) {

                }
            });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                private boolean firstScroll = true;
                private boolean firstScrolled = true;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Load-more check. Example: with itemCount 21, coming to rest with last
                    // visible position 20 calls onRefresh, while position 19 does not.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (adapter.getItemCount() > 0) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                            if ((lastVisibleItemPosition + 1) == adapter.getItemCount()) {
                                if (listener != null) {
                                    listener.onRefresh();
                                }
                            }
                        }
                    }

                    if (newState == RecyclerView.SCROLL_STATE_IDLE || this.firstScroll) {
                        this.firstScroll = false;
                        reportVisibleItems();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (this.firstScrolled) {
                        this.firstScrolled = false;
                        reportVisibleItems();
                    }
                }

                // Maps the editor type to a report source: NormalCamera to music_library_camera,
                // Normal to music_library_edit, anything else to unknow. Audio type 1 is reported
                // as user_music and any other type as online_music. Long.parseLong throws
                // NumberFormatException for an audio id that is not a decimal number.
                private void reportVisibleItems() {
                    if (adapter == null || layoutManager == null) {
                        return;
                    }
                    List<AudioBean> mediaList = adapter.getAudioList();
                    if (mediaList == null) {
                        return;
                    }
                    MaterialStatisticsManager.From from;
                    switch (editorType) {
                        case NormalCamera://拍摄
                            from = MaterialStatisticsManager.From.music_library_camera;
                            break;
                        case Normal://编辑
                            from = MaterialStatisticsManager.From.music_library_edit;
                            break;
                        default:
                            from = MaterialStatisticsManager.From.unknow;
                            break;
                    }

                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                        if (i >= 0 && i < mediaList.size()) {
                            LyricInfoEntity.AudiolistBean audiolistBean = mediaList.get(i).getNetBean();
                            if (audiolistBean != null) {
                                MaterialStatisticsManager.MusicSubtype musicSubtype = audiolistBean.getAudioType() == 1 ? MaterialStatisticsManager.MusicSubtype.user_music : MaterialStatisticsManager.MusicSubtype.online_music;
                                MaterialStatisticsManager.getInstance().reportExposure(Long.parseLong(audiolistBean.getAudioid()), MaterialStatisticsManager.Type.music, musicSubtype, from, materialInfo.getVideoPid(), null, materialInfo.getMaterialStep());
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void setPlayListener(DownloadListener downloadListener) {
            this.downloadListener = downloadListener;
        }

        /**
         * Selects the tab and shows the list only for index 1.
         */
        @Override
        public void setCurrentPage(int index) {
            this.tabStrip.setTabPosition(index);
            this.recyclerView.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void showPanel() {
            this.recyclerView.setVisibility(View.VISIBLE);
        }

        @Override
        public void hidePanel() {
            this.recyclerView.setVisibility(View.GONE);
        }

        /**
         * Skipped while the adapter reports loading. Otherwise it sets hasCollect to like on the
         * bean at currentPos and redraws adapter position currentPos + 1. Example: currentPos 3
         * updates list item 3 and redraws position 4. An out-of-range currentPos changes no bean.
         */
        @Override
        public void setClipRange(int currentPos, int like) {
            if (adapter.isLoading()) {
                return;
            }
            List<AudioBean> listAt = adapter.getAudioList();
            for (int i = 0; i < listAt.size(); i++) {
                if (i == currentPos) {
                    AudioBean bean = listAt.get(i);
                    bean.getNetBean().setHasCollect(like);
                }
            }
            adapter.notifyItemChanged(currentPos + 1);
        }

        @Override
        public void playMusic(AudioBean audioBean) {
            adapter.setCurrentAudio(audioBean);
        }

        /**
         * 更新tabPanel的本地媒体信息
         */
        @Override
        public void downloadMusic(AudioBean audioBean) {
            // Walks the list in order and stops at the first temp bean. Otherwise it copies the
            // TopMediaItem onto the first bean whose audio id matches, ignoring case, and notifies
            // that bean's list index.
            if (adapter != null) {
                List<AudioBean> listAt = getSelectedList();
                int i = 0;
                for (AudioBean bean : listAt) {
                    if (bean.isTempBean()) {
                        return;
                    }
                    if (bean.getNetBean().getAudioid().equalsIgnoreCase(audioBean.getNetBean().getAudioid())) {
                        bean.setTopMediaItem(audioBean.getTopMediaItem());
                        adapter.notifyItemChanged(i);
                        return;
                    }
                    i++;
                }
            }
        }

        /**
         * Throws ClassCastException if the listener is not a TopMusicSelectViewListener.
         */
        @Override
        public void setCategoryListener(MusicCategoryListener topMusicSelectListener) {
            this.listener = (TopMusicSelectViewListener) topMusicSelectListener;
        }

        @Override
        public DownloadListener getPlayListener() {
            return this.downloadListener;
        }

        /**
         * noTips true swaps the list for the shared no-music view; false does the reverse.
         */
        @Override
        public void setLoading(boolean noTips) {
            if (noTips) {
                this.recyclerView.setVisibility(View.GONE);
                this.noMusicView.setVisibility(View.VISIBLE);
            } else {
                this.recyclerView.setVisibility(View.VISIBLE);
                this.noMusicView.setVisibility(View.GONE);
            }
        }

        @Override
        public void refresh() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void setEditable(boolean hidden) {
            if (hidden) {
                this.recyclerView.setVisibility(View.GONE);
            } else {
                this.recyclerView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * visible true shows the no-music view instead of the list, the same pair as
         * setLoading(true).
         */
        @Override
        public void setShowLyrics(boolean visible) {
            if (visible) {
                this.noMusicView.setVisibility(View.VISIBLE);
                this.recyclerView.setVisibility(View.GONE);
            } else {
                this.noMusicView.setVisibility(View.GONE);
                this.recyclerView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Scrolling is enabled exactly when the new list is non-null.
         */
        @Override
        public void setHotMusic(List<AudioBean> dataList, Map<String, TopMediaItem> localTopMediaItemMap) {
            this.adapter.setData(dataList, localTopMediaItemMap);
            this.layoutManager.setScrollEnabled(dataList != null);
        }

        @Override
        public List<AudioBean> getSelectedList() {
            return adapter.getAudioList();
        }

        /**
         * Loads the tab data, then resets to page 0 through setCurrentPage, which also hides this
         * list.
         */
        @Override
        public void setTags(List<MusicTagBean> tags) {
            this.tabStrip.setTabData(tags);
            this.setCurrentPage(0);
        }

        @Override
        public void onSelectMusic(MediaItem mediaItem, int startTime, int endTime, String lrcPath) {

        }

        @Override
        public MusicClassBean.ClassListBean.ClassBean getCurrentClass() {
            return null;
        }

        @Override
        public void release() {

        }

    }

    /**
     * 搜索UI
     */
    public static class SearchPanel implements MusicSearchView {
        private String searchContent;
        public Activity activity;
        public View rootView;
        public MusicSearchViewListener listener;
        public DownloadListener downloadListener;
        public RelativeLayout resultLayout;
        public SearchTabTextView topTab;
        public SearchTabTextView localTab;
        public RecyclerView topRecycler;
        public RecyclerView localRecycler;
        public RecyclerView historyRecycler;
        public ScrollLinearLayoutManager topLayoutManager;
        public BaseMusicAdapter topAdapter;
        public MediaListAdapter localAdapter;
        public SearchHistoryAdapter historyAdapter;
        public ImageView nullIcon;
        public TextView nullText;
        public MusicPanel musicPanel;

        /**
         * MusicSearchView for the search overlay: a top-results tab, a local-results tab, a
         * history list from JsonUtils storage, and an empty-state icon and text. Being static, it
         * reaches the search box and the panel listener only through the MusicPanel it receives.
         * The history adapter starts with the stored list, or an empty one when nothing is stored.
         */
        public SearchPanel(MusicPanel parent, View contentView, RecyclerView musicSearchHistoryPage, Activity activity) {
            this.rootView = contentView;
            this.activity = activity;
            this.musicPanel = parent;
            this.resultLayout = contentView.findViewById(MusicResources.MusicIdRes.rl_search_result);
            this.nullIcon = contentView.findViewById(MusicResources.MusicIdRes.iv_search_null);
            this.nullText = contentView.findViewById(MusicResources.MusicIdRes.tv_search_null);
            this.localRecycler = contentView.findViewById(MusicResources.MusicIdRes.rv_search_local);
            this.topTab = contentView.findViewById(MusicResources.MusicIdRes.sttv_search_top);
            this.localTab = contentView.findViewById(MusicResources.MusicIdRes.sttv_search_Local);
            this.topRecycler = contentView.findViewById(MusicResources.MusicIdRes.rv_search_top);
            this.historyRecycler = musicSearchHistoryPage;
            this.historyRecycler.setLayoutManager(new LinearLayoutManager(this.activity, 1, false));
            MusicSearchHistoryBean musicSearchHistoryBean = JsonUtils.getObject(MMKV_SAVA_ID, MMKV_SAVA_KEY, MusicSearchHistoryBean.class);
            if (musicSearchHistoryBean == null) {
                musicSearchHistoryBean = new MusicSearchHistoryBean(new ArrayList<>());
            }
            this.historyAdapter = new SearchHistoryAdapter(musicSearchHistoryBean.getList());
            this.historyRecycler.setAdapter(this.historyAdapter);
            initAdapters();
            bindListeners();
        }

        /**
         * Shows the overlay and re-reads the history from storage.
         */
        @Override
        public void showLoading() {
            this.rootView.setVisibility(View.VISIBLE);
            refreshHistory();
        }

        /**
         * Hides the overlay, drops back to history mode and resets the tabs to top without calling
         * onRefresh.
         */
        @Override
        public void hideLoading() {
            this.rootView.setVisibility(View.GONE);
            setSearchMode(false);
            this.topTab.setSelect(true);
            this.localTab.setSelect(false);
            this.topSelected = true;
        }

        /**
         * true while the top tab is active. It starts true to match initAdapters selecting topTab,
         * and it gates showTopTab and showLocalTab.
         */
        private boolean topSelected = true;

        /**
         * Ignored when the top tab is already active; otherwise switches tabs and asks
         * listener.onRefresh. onLocalTabClick mirrors this for the local tab.
         */
        private void onTopTabClick(View view) {
            if (this.topSelected) {
                return;
            }
            this.topSelected = true;
            showTopTab();
            if (this.listener != null) {
                this.listener.onRefresh();
            }
        }

        private void onLocalTabClick(View view) {
            if (!this.topSelected) {
                return;
            }
            this.topSelected = false;
            showLocalTab();
            if (this.listener != null) {
                this.listener.onRefresh();
            }
        }

        /**
         * Hides the history list when storage holds no bean or an empty list. Otherwise it hands
         * the list to the adapter, redraws it and shows it.
         */
        public void refreshHistory() {
            MusicSearchHistoryBean musicSearchHistoryBean = JsonUtils.getObject(MMKV_SAVA_ID, MMKV_SAVA_KEY, MusicSearchHistoryBean.class);
            if (musicSearchHistoryBean == null) {
                historyRecycler.setVisibility(View.GONE);
                return;
            }
            List<String> list = musicSearchHistoryBean.getList();
            if (list == null || list.size() == 0) {
                historyRecycler.setVisibility(View.GONE);
            } else {
                historyAdapter.setData(list);
                historyAdapter.notifyDataSetChanged();
                historyRecycler.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void setPlayListener(DownloadListener downloadListener) {
            this.downloadListener = downloadListener;
        }

        /**
         * Same rule as TopPanel.setClipRange but without the loading guard: sets hasCollect on
         * item currentPos and redraws adapter position currentPos + 1.
         */
        @Override
        public void setSelectRange(int currentPos, int like) {
            List<AudioBean> listAt = this.topAdapter.getAudioList();
            for (int i = 0; i < listAt.size(); i++) {
                if (i == currentPos) {
                    AudioBean bean = listAt.get(i);
                    bean.getNetBean().setHasCollect(like);
                }

            }
            this.topAdapter.notifyItemChanged(currentPos + 1);
        }

        @Override
        public void selectAudio(AudioBean currentTopAudio) {
            this.topAdapter.setCurrentAudio(currentTopAudio);
        }

        @Override
        public void selectMedia(MediaItem mediaItem) {
            localAdapter.setCurrentMedia(mediaItem);
        }

        public void initAdapters() {
            this.topTab.setSelect(true);
            // Sort and scan clicks are ignored in search results. Item clicks go to
            // onMediaSelected, trim to onMediaPlay and next to onClickNext.
            this.localAdapter = new MediaListAdapter(this.activity, new MediaListAdapter.MediaActionListener() {
                @Override
                public void onSortClicked() {

                }

                @Override
                public void onScanClicked() {

                }

                @Override
                public void onMediaItemClick(MediaItem mediaItem) {
                    if (listener != null) {
                        listener.onMediaSelected(mediaItem);
                    }
                }

                @Override
                public void onMediaTrim(MediaItem mediaItem) {
                    listener.onMediaPlay(mediaItem);
                }

                @Override
                public void onClickNext() {
                    if (listener != null) {
                        listener.onClickNext();
                    }
                }
            });
            this.localAdapter.setHasHeader(true);
            // Uses the alternate header, unlike the local panel's list.
            this.localAdapter.setUseAltHeader(true);
            this.localRecycler.setLayoutManager(new LinearLayoutManager(this.activity, 1, false));
            this.localRecycler.setAdapter(this.localAdapter);


            // Same track callbacks as TopPanel's adapter, sent to the search listener instead.
            this.topAdapter = new BaseMusicAdapter(this.activity, new BaseMusicAdapter.OnTrackActionListener() {
                @Override
                public void onTrackSelect(AudioBean audioBean) {
                    if (listener != null) {
                        listener.onAudioDownload(audioBean);
                    }
                    if (audioBean != null && audioBean.getTopMediaItem() == null) {
                        if (downloadListener != null) {
                            downloadListener.onMusicPlay(audioBean, false);
                        }
                    }
                }

                @Override
                public void onTrackPlay(AudioBean audioBean) {
                    if (listener != null) {
                        listener.onAudioPlay(audioBean);
                    }
                }

                @Override
                public void onClickNext() {
                    if (listener != null) {
                        listener.onClickNext();
                    }
                }

                @Override
                public void onTrackEdit(int row, AudioBean audioBean) {
                    if (downloadListener != null) {
                        downloadListener.onMusicPlay(audioBean, true);
                    }
                }

                @Override
                public void onTrackUse(AudioBean audioBean, int type) {
                    if (listener != null) {
                        listener.onAudioSelected(audioBean, type);
                    }
                }
            });
            this.topLayoutManager = new ScrollLinearLayoutManager(this.activity, 1, false);
            this.topAdapter.setHotMode(false);
            this.topAdapter.setHasFooter(true);

            this.topRecycler.setLayoutManager(this.topLayoutManager);
            this.topRecycler.setAdapter(this.topAdapter);
            // Top-result scrolling stays locked until showTopTab finds a non-null result list.
            this.topLayoutManager.setScrollEnabled(false);
        }

        public void bindListeners() {
            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //NO DO: 空白点击，不让穿破
                }
            });
            // Any scroll-state change on either result list sends onCloseSearch.
            this.localRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    listener.onCloseSearch();
                }
            });
            this.topRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    listener.onCloseSearch();
                    // When scrolling comes to rest with the last row visible, asks for the next
                    // page through onLoadMore. Example: itemCount 11 with last visible position
                    // 10.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (topAdapter.getItemCount() > 0) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                            if ((lastVisibleItemPosition + 1) == topAdapter.getItemCount()) {
                                if (listener != null) {
                                    listener.onLoadMore();
                                }
                            }
                        }
                    }
                }
            });
            this.topTab.setOnClickListener(this::onTopTabClick);
            this.localTab.setOnClickListener(this::onLocalTabClick);
            // Tapping an entry puts it in the search box, which fires the text watcher, and then
            // calls onCopy with it. Unlike the keyboard search action, this does not reorder the
            // stored history.
            this.historyAdapter.setListener(new SearchHistoryAdapter.OnHistoryActionListener() {
                @Override
                public void onItemClick(String data, int position) {
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    musicPanel.searchEdit.setText(data);
                    musicPanel.listener.onCopy(data);
                }

                // List.remove(Object) drops the first matching entry; the result is saved and the
                // history redrawn.
                @Override
                public void onItemRemove(String item) {
                    MusicSearchHistoryBean musicSearchHistoryBean = JsonUtils.getObject(MMKV_SAVA_ID, MMKV_SAVA_KEY, MusicSearchHistoryBean.class);
                    musicSearchHistoryBean.getList().remove(item);
                    JsonUtils.saveObject(MMKV_SAVA_ID, MMKV_SAVA_KEY, musicSearchHistoryBean);
                    refreshHistory();
                }

                // Saves an empty list, so the following refreshHistory hides the history list.
                @Override
                public void onClearAll() {
                    JsonUtils.saveObject(MMKV_SAVA_ID, MMKV_SAVA_KEY, new MusicSearchHistoryBean(new ArrayList<>()));
                    refreshHistory();
                }
            });
            // Decides once at construction whether the history list shows.
            refreshHistory();
        }

        /**
         * Stores the keyword and results, but the views change only when the local tab is active.
         */
        @Override
        public void setMediaResults(String keyword, List<MediaItem> result) {
            this.searchContent = keyword;
            this.localAdapter.setMediaList(result);
            showLocalTab();
        }

        private void showLocalTab() {
            if (!this.topSelected) {
                this.localRecycler.setVisibility(View.VISIBLE);
                this.topRecycler.setVisibility(View.GONE);
                this.topTab.setSelect(false);
                this.localTab.setSelect(true);
                // The empty state shows only for a non-empty keyword with a non-null, empty result
                // list. Example: keyword "abc" with 0 matches shows it, while an empty keyword
                // always shows the list.
                if (TextUtils.isEmpty(this.searchContent) || this.localAdapter.getMediaList() == null || this.localAdapter.getMediaList().size() != 0) {
                    this.nullIcon.setVisibility(View.GONE);
                    this.nullText.setVisibility(View.GONE);
                    this.localRecycler.setVisibility(View.VISIBLE);
                } else {
                    this.nullIcon.setVisibility(View.VISIBLE);
                    this.nullText.setVisibility(View.VISIBLE);
                    this.localRecycler.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Same as setMediaResults but for top results; setData gets null for the local map.
         */
        @Override
        public void setAudioResults(String keyword, List<AudioBean> result) {
            this.searchContent = keyword;
            this.topAdapter.setData(result, null);
            showTopTab();
        }

        private void showTopTab() {
            if (this.topSelected) {
                this.topRecycler.setVisibility(View.VISIBLE);
                this.localRecycler.setVisibility(View.GONE);
                this.topTab.setSelect(true);
                this.localTab.setSelect(false);
                // The top empty state also covers an adapter that is still loading. Example:
                // keyword "abc" with results still pending shows the empty views.
                if (!TextUtils.isEmpty(this.searchContent) && this.topAdapter.getAudioList() != null &&
                        (this.topAdapter.getAudioList().size() == 0 || this.topAdapter.isLoading())) {
                    this.nullIcon.setVisibility(View.VISIBLE);
                    this.nullText.setVisibility(View.VISIBLE);
                    this.topRecycler.setVisibility(View.GONE);
                } else {
                    this.nullIcon.setVisibility(View.GONE);
                    this.nullText.setVisibility(View.GONE);
                    this.topRecycler.setVisibility(View.VISIBLE);
                }
                this.topLayoutManager.setScrollEnabled((this.topAdapter.getAudioList() != null) ? true : false);
            }
        }

        /**
         * Only records the keyword; results arrive later through setMediaResults and
         * setAudioResults.
         */
        @Override
        public void search(String keyword) {
            this.searchContent = keyword;
        }

        /**
         * true swaps history for results; false hides results and lets refreshHistory decide
         * whether history shows.
         */
        @Override
        public void setSearchMode(boolean show) {
            if (show) {
                this.resultLayout.setVisibility(View.VISIBLE);
                this.historyRecycler.setVisibility(View.GONE);
            } else {
                this.resultLayout.setVisibility(View.GONE);
                refreshHistory();
            }
        }

        @Override
        public void setListener(MusicSearchViewListener listener) {
            this.listener = listener;
        }
    }
}
