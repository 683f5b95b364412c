/*
 * Shows one class of music tracks in a scrolling list and lets the user play, edit, favorite or
 * pick a track, returning the pick to the calling activity. afterInject reads the arguments, then
 * builds a MusicListHolder, which builds the MusicListView and the play popup, and finally wires a
 * presenter to both. The fragment and its inner classes share the outer fields classBean,
 * mMusicPlayPop, mVsNoMusic and the select-time range. Event-bus handlers keep favorite state in
 * step between pages, and the ViewAnimationStrategy slides the list's spacer view to make room for
 * the popup.
 */
package com.selterel.garvotia.module.tool.music.ui.impl;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.utils.AspectRatioUtils;
import app.utils.SpUtils;
import app.log.Logger;
import com.app.lite.module.tool.music.R;
import music.tool.ui.BaseMusicAdapter;
import app.music.tool.MusicTracker;
import music.panel.DownloadListener;
import music.panel.MusicPanelView;
import music.panel.TopMusicSelectView;
import app.skip.dialog.MusicPlayPopup;
import com.dordeno.dorritro.eventbus.EventBusHelper;

import com.dordeno.dorritro.adapter.ScrollLinearLayoutManager;
import com.dordeno.dorritro.base.BaseFragment;
import com.dordeno.dorritro.eventbus_editor.CloseToolEntryEvent;
import com.dordeno.dorritro.lyric.LyricInfoEntity;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.ToolStep;
import com.lorlavia.mobile.tools.service.ToolStepParams;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.MusicTagBean;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tools.BackInterceptFragment;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.MusicClassBean;
import com.selterel.garvotia.module.tool.music.event.HotMusicEditPopSwitchEvent;
import com.selterel.garvotia.module.tool.music.event.HotMusicFavoriteChangeEvent;
import com.selterel.garvotia.module.tool.music.event.HotMusicLyricSwitchEvent;
import com.selterel.garvotia.module.tool.music.event.HotMusicTabSwitchEvent;
import com.selterel.garvotia.module.tool.music.presenter.impl.MusicListSelectPresenterImp;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicListFragment extends BaseFragment implements BackInterceptFragment {

    /**
     * Built in afterInject and handed to both the holder and the list view, so each panel show or
     * hide call runs the same margin animation.
     */
    private ViewAnimationStrategy viewStrategy;
    /**
     * Stays null if afterInject returns early, which is why the event handlers and the back
     * methods test it before use.
     */
    private MusicListSelectPresenterImp presenter;
    /**
     * Owns the list view; the animation strategy and the event handlers reach the adapter and the
     * spacer view through it.
     */
    private MusicListHolder mMusicView;
    private EditorType editorType;
    private String from;
    /**
     * Read from the arguments and passed to the presenter and the play popup as the allowed
     * selection range.
     */
    private int minSelectTime;
    private int maxSelectTime;
    private MusicClassBean.ClassListBean.ClassBean classBean;
    private ToolStepParams toolStepParams;
    private MaterialInfo materialInfo;
    /**
     * Assigned inside the MusicListHolder constructor, not here, so it is only non-null once that
     * constructor has run.
     */
    private MusicPlayPopup mMusicPlayPop;
    /**
     * Assigned by the MusicListView constructor and toggled by setLoading as the no-data view.
     */
    public View mVsNoMusic;
    /**
     * 音乐Class的code
     */
    private String audioClassCode;

    /**
     * Stays null, like audioClassCode, when no class is passed in, so exposure reports then carry
     * null code and name.
     */
    private String audioClassName;

    /**
     * Sets the same defaults that initArguments falls back to, so a bundle lacking these keys
     * gives the same range as no bundle.
     */
    public MusicListFragment() {
        editorType = EditorType.UnKnow;
        minSelectTime = 10000;
        maxSelectTime = 30000;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.music_fragment_music_list;
    }

    /**
     * Fills every field from the bundle and replaces any missing parcelable with an empty
     * placeholder, so later code can read classBean, toolStepParams and materialInfo without null
     * checks.
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            minSelectTime = bundle.getInt("minSelectTime", 10000);
            maxSelectTime = bundle.getInt("maxSelectTime", 30000);
            // A stored name that matches no EditorType constant makes valueOf throw
            // IllegalArgumentException rather than fall back to UnKnow.
            String editorTypeName = bundle.getString(EditorType.class.getName());
            editorType = editorTypeName != null ? EditorType.valueOf(editorTypeName) : null;
            if (editorType == null) {
                editorType = EditorType.UnKnow;
            }
            from = bundle.getString("from");
            classBean = bundle.getParcelable(MusicClassBean.ClassListBean.ClassBean.class.getName());
            toolStepParams = bundle.getParcelable(ToolStepParams.class.getName());
            // A missing ToolStepParams becomes a fresh one holding the single step UnKnow.
            if (toolStepParams == null) {
                toolStepParams = new ToolStepParams();
                toolStepParams.steps.add(ToolStep.UnKnow);
            }
            materialInfo = bundle.getParcelable(MaterialInfo.class.getName());
            if (materialInfo == null) {
                materialInfo = new MaterialInfo();
            }

            //如果没有传递进来有效的数据，此时补缺即可
            if (classBean == null) {
                // The placeholder's class name is "empty", not "favorite", so the favorite-page
                // checks treat this fragment as a non-favorite page.
                classBean = new MusicClassBean.ClassListBean.ClassBean();
                classBean.setAudioClassCode("empty");
                classBean.setClassName("empty");
            } else {
                audioClassCode = classBean.getAudioClassCode();
                audioClassName = classBean.getClassName();
            }

        }
    }

    /**
     * Order matters: arguments are read first because the holder passes the select times to the
     * popup; the holder comes before the presenter because it creates mMusicPlayPop, which the
     * presenter receives.
     */
    @Override
    public void afterInject() {
        // Without a view, activity or non-empty arguments nothing is built and presenter stays
        // null.
        if (getView() == null || getActivity() == null || getArguments() == null || getArguments().isEmpty()) {
            return;
        }
        initArguments();

        viewStrategy = new ViewAnimationStrategy();

        mMusicView = new MusicListHolder(getView(), getActivity(), viewStrategy);
        // The holder has already finished the activity in this case, so no wiring is attempted.
        if (mMusicView.contentMissing) {
            return;
        }

        presenter = new MusicListSelectPresenterImp(this, from, editorType, mMusicView, mMusicView.listView, mMusicPlayPop, minSelectTime, maxSelectTime);

        // Each view part forwards its user actions to the matching presenter callback; the list's
        // listeners must be set before tapping, or adapter actions are silently dropped.
        mMusicPlayPop.setListener(presenter.getPlayerCallback());
        mMusicView.setListener(presenter.getSearchCallback());
        mMusicView.listView.setCategoryListener(presenter.getTabListener());
        mMusicView.listView.setPlayListener(presenter.getPlayCallback());

        SpUtils.putFlag(getContext(), "APP_MUSIC_LIST_INDEX");

        // The list opens with the edit panel flagged hidden and the hide animation run.
        presenter.setPanelVisible(false);
        presenter.hidePanel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusClose(CloseToolEntryEvent event) {
        if(getActivity() != null){
            getActivity().finish();
        }
    }

    /**
     * Treats a tab-switch event as a selection of tag index 0 with no tag object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventTabSwitch(HotMusicTabSwitchEvent event) {
        if(presenter != null){
            if(presenter.getTabListener() != null){
                presenter.getTabListener().onTagSelected(0, null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLyricSwitch(HotMusicLyricSwitchEvent event) {
        if (presenter != null) {
            presenter.dismissPanel();
        }
    }

    /**
     * Keeps favorite state in step across pages. A change made on the favorite page refreshes
     * every other page; a change made elsewhere refreshes the favorite page and also closes its
     * panel. The page that posted the event skips itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventFavoriteChange(HotMusicFavoriteChangeEvent event) {
        if(event.fromFavorite){
            if(classBean != null && !"favorite".equalsIgnoreCase(classBean.getClassName())){//我不在收藏页面, 需要同步热门页面
                mMusicView.listView.adapter.refreshFavorites();
            }
        }else{//我在收藏页面切换到热门页面
            if(classBean != null && "favorite".equalsIgnoreCase(classBean.getClassName())){
                mMusicView.listView.adapter.refreshFavorites();
                presenter.hidePanel();
            }
        }
    }

    /**
     * Two-call contract for moving the list aside for the edit panel; ViewAnimationStrategy is its
     * only implementation shown.
     */
    public static interface ViewStrategy{
        void showPanel();
        void hidePanel();
    }

    /**
     * Inner class, so it reads and writes outer fragment state: mVsNoMusic, classBean,
     * audioClassCode and audioClassName.
     */
    public class MusicListView implements TopMusicSelectView {

        public RelativeLayout rootLayout;
        public RecyclerView recyclerView;
        public BaseMusicAdapter adapter;
        /**
         * Set through setCategoryListener; when null, adapter callbacks that need it are skipped.
         */
        public TopMusicSelectViewListener selectListener;
        public DownloadListener downloadListener;
        public ViewStrategy viewStrategy;
        /**
         * Scrolling stays disabled until setHotMusic receives a non-null list.
         */
        public ScrollLinearLayoutManager layoutManager;
        private Context context;
        /**
         * Spacer view whose bottom margin the animation strategy changes; its layout params must
         * be LinearLayout.LayoutParams or that cast fails.
         */
        private View locationView;

        public MusicListView(Context context, View itemView, ViewStrategy viewStrategy) {
            this.context = context;
            this.viewStrategy = viewStrategy;
            rootLayout = itemView.findViewById(R.id.rl_root);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            locationView = itemView.findViewById(R.id.v_location_top);

            mVsNoMusic = itemView.findViewById(R.id.ll_empty);

            setupAdapter();
            setupScrollListener();
        }

        /**
         * Turns adapter row actions into listener calls: selectListener gets select, play, use and
         * next; downloadListener gets play requests with an edit flag.
         */
        private void setupAdapter() {
            adapter = new BaseMusicAdapter(context, new BaseMusicAdapter.OnTrackActionListener() {
                @Override
                public void onClickNext() {
                    if (selectListener != null) {
                        selectListener.onClickNext();
                    }
                }

                @Override
                public void onTrackSelect(AudioBean audio) {
                    if (selectListener != null) {
                        selectListener.onAudioDownload(audio);
                    }
                    if (audio != null && audio.getTopMediaItem() == null) {
                        if (downloadListener != null) {
                            downloadListener.onMusicPlay(audio, false);
                        }
                    }
                }

                @Override
                public void onTrackPlay(AudioBean audio) {
                    if (selectListener != null) {
                        selectListener.onAudioPlay(audio);
                    }
                }

                @Override
                public void onTrackEdit(int position, AudioBean audio) {
                    if (downloadListener != null) {
                        downloadListener.onMusicPlay(audio, true);
                    }
                }

                @Override
                public void onTrackUse(AudioBean audio, int collected) {
                    if (selectListener != null) {
                        selectListener.onAudioSelected(audio, collected);

                        boolean isFavorite = "favorite".equalsIgnoreCase(classBean.getClassName());
                        EventBusHelper.getInstance().post(HotMusicFavoriteChangeEvent.newInstance(isFavorite, audio.getNetBean().getAudioid()));
                    }
                }
            });
            adapter.setHasHeader(false);
            adapter.setHasFooter(true);
            layoutManager = new ScrollLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            layoutManager.setScrollEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // Starts with no data so the list is empty until setHotMusic supplies tracks.
            adapter.setData(null, null);
        }

        @Override
        public void refresh() {
            adapter.notifyDataSetChanged();
        }

        /**
         * Releasing the view slides the list back via showPanel.
         */
        @Override
        public void release() {
            viewStrategy.showPanel();
        }

        @Override
        public void setEditable(boolean visible) {

        }

        @Override
        public void setShowLyrics(boolean visible) {

        }

        /**
         * Sets the collect flag on the item at adapterIndex only; an out-of-range index changes no
         * item, though notifyItemChanged is still called with it.
         */
        @Override
        public void setClipRange(int adapterIndex, int collected) {
            List<AudioBean> audios = adapter.getAudioList();
            for (int i = 0; i < audios.size(); i++) {
                if (i == adapterIndex) {
                    audios.get(i).getNetBean().setHasCollect(collected);
                }
            }
            adapter.notifyItemChanged(adapterIndex);
        }

        @Override
        public void playMusic(AudioBean audio) {
            adapter.setCurrentAudio(audio);
        }

        /**
         * Matches tracks by audio id ignoring case, copies the downloaded TopMediaItem into the
         * first match, redraws that row and stops; no match changes nothing.
         */
        @Override
        public void downloadMusic(AudioBean audio) {
            if (adapter != null) {
                List<AudioBean> audios = getSelectedList();
                for (int i = 0; i < audios.size(); ++i) {
                    AudioBean item = audios.get(i);
                    if (item.getNetBean().getAudioid().equalsIgnoreCase(audio.getNetBean().getAudioid())) {
                        item.setTopMediaItem(audio.getTopMediaItem());
                        adapter.notifyItemChanged(i);
                        return;
                    }
                }
            }
        }

        @Override
        public void setHotMusic(List<AudioBean> list, Map<String, TopMediaItem> localData) {
            adapter.setData(list, null);
            layoutManager.setScrollEnabled(list != null);
        }

        @Override
        public List<AudioBean> getSelectedList() {
            return adapter.getAudioList();
        }

        @Override
        public void setTags(List<MusicTagBean> tags) {

        }

        /**
         * Returns the chosen track to the calling activity with result code 670, packing the
         * MediaItem, cut start, cut end and lyric path under fixed keys, then finishes.
         */
        @Override
        public void onSelectMusic(MediaItem mediaItem, int selectCutFrom, int selectCutTo, String lrcPath) {
            if (mActivity != null && !mActivity.isFinishing()) {
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putParcelable(MediaItem.class.getSimpleName(), mediaItem);
                data.putInt("StartPosition", selectCutFrom);
                data.putInt("EndPosition", selectCutTo);
                data.putString("LrcPath", lrcPath);
                intent.putExtras(data);
                getActivity().setResult(670, intent);
                getActivity().finish();
            }
        }

        //获取当前Class的一些属性信息
        @Override
        public MusicClassBean.ClassListBean.ClassBean getCurrentClass() {
            return classBean;
        }

        @Override
        public DownloadListener getPlayListener() {
            return downloadListener;
        }

        @Override
        public void setPlayListener(DownloadListener listener) {
            downloadListener = listener;
        }

        /**
         * The listener is cast, so one that is not a TopMusicSelectViewListener throws
         * ClassCastException.
         */
        @Override
        public void setCategoryListener(TopMusicSelectView.MusicCategoryListener listener) {
            selectListener = (TopMusicSelectViewListener) listener;
        }

        @Override
        public void showPanel() {
            recyclerView.setVisibility(View.VISIBLE);
        }

        @Override
        public void hidePanel() {
            recyclerView.setVisibility(View.GONE);
        }

        @Override
        public void setCurrentPage(int position) {

        }

        /**
         * Exactly one of the list and the no-data view is visible after each call.
         */
        @Override
        public void setLoading(boolean showNoDataTips) {
            if (showNoDataTips) {
                recyclerView.setVisibility(View.GONE);
                mVsNoMusic.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                mVsNoMusic.setVisibility(View.GONE);
            }
        }

        /**
         * Adds two jobs to scrolling: loading more when the last row becomes visible, and
         * reporting which tracks were shown.
         */
        public void setupScrollListener() {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // Makes the very first state change report exposures even if it is not the idle
                // state.
                private boolean firstScrollPending = true;
                // Makes the first onScrolled after loading ends report once, covering the initial
                // layout when the user has not scrolled.
                private boolean trackPending = true;

                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Load-more check: with 21 items, a last visible position of 20 gives 20 + 1
                    // == 21, so onRefresh fires.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() > 0) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastPos = layoutManager.findLastVisibleItemPosition();
                        if (lastPos + 1 == adapter.getItemCount()) {
                            if (selectListener != null) {
                                selectListener.onRefresh();
                            }
                        }
                    }
                    //滚动结束
                    if (newState == RecyclerView.SCROLL_STATE_IDLE || firstScrollPending) {
                        firstScrollPending = false;
                        reportVisibleItems();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //首次初始化时掉
                    if (trackPending && !adapter.isLoading()) {
                        trackPending = false;
                        reportVisibleItems();
                    }
                }

                // Uses the list view's layoutManager field; positions are -1 when no row is
                // visible, and any row beyond the audio list, for instance a footer, is skipped by
                // the bounds test.
                private void reportVisibleItems() {
                    if (adapter != null && layoutManager != null) {
                        List<AudioBean> list = adapter.getAudioList();
                        if (list == null) {
                            return;
                        }
                        int firstAdapterPos = layoutManager.findFirstVisibleItemPosition();
                        int lastAdapterPos = layoutManager.findLastVisibleItemPosition();
                        for (int i = firstAdapterPos; i <= lastAdapterPos; ++i) {

                            if (i >= 0 && i < list.size()) {
                                LyricInfoEntity.AudiolistBean netBean = list.get(i).getNetBean();
                                if (netBean != null) {
                                    // Each visible track is reported with this page's class code
                                    // and name and the fixed source "hot"; the same track can be
                                    // reported again on later scrolls.
                                    MusicTracker.getInstance().reportMusicExposure(netBean.getAudioid(),
                                            netBean.getName(), audioClassCode, audioClassName, "hot");
                                }
                            }
                        }
                    }
                }

            });
        }

    }

    /**
     * Adapts the panel interface to this page; only showTip and hideTip do work, by running the
     * shared animation strategy.
     */
    public class MusicListHolder implements MusicPanelView {

        public boolean contentMissing;
        private View contentView;
        public MusicListView listView;
        public ViewStrategy viewStrategy;

        /**
         * A null view marks contentMissing and finishes the activity; otherwise it builds the list
         * from rl_root and creates the outer play popup.
         */
        public MusicListHolder(View itemView, Activity activity, ViewStrategy viewStrategy) {
            this.contentView = itemView;
            this.viewStrategy = viewStrategy;
            if (itemView == null) {
                this.contentMissing = true;
                if (activity != null) {
                    activity.finish();
                }
                return;
            }
            View root = itemView.findViewById(R.id.rl_root);
            listView = new MusicListView(getActivity(), root, viewStrategy);

            mMusicPlayPop = new MusicPlayPopup(getActivity(), listView.rootLayout);
            // Passes maxSelectTime first and minSelectTime second, in that order.
            mMusicPlayPop.setSelectRange(maxSelectTime, minSelectTime);
        }

        @Override
        public void setClickable(boolean loading) {

        }

        @Override
        public void setCancelable(boolean displayLocalView) {

        }

        @Override
        public void setVisible(boolean showAll) {

        }

        @Override
        public void showTip() {
            viewStrategy.showPanel();
        }

        @Override
        public void hideTip() {
            viewStrategy.hidePanel();
        }

        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void setListener(MusicViewListener listener) {

        }

        @Override
        public void showEmpty() {

        }

        @Override
        public void showError() {

        }
    }

    /*
     *
     * Back
     * */
    @Override
    public boolean onBack() {
        // Reads whether the panel is showing before finishing, and returns that value; the
        // activity is finished on every path.
        if (presenter != null) {
            boolean finish = presenter.isPanelShowing();
            backAndFinish();
            return finish;
        }
        backAndFinish();
        return super.onBack();
    }

    @Override
    public boolean onClickBack() {
        Logger.debug("MusicListFragment", "onBackPressed");
        if (presenter != null) {
            boolean finish = presenter.isPanelShowing();
            backAndFinish();
            return finish;
        }
        backAndFinish();
        return false;
    }

    private void backAndFinish() {
        if(getActivity() != null){
            // -1 is the value of Activity.RESULT_OK.
            getActivity().setResult(-1);
            getActivity().finish();
        }
    }

    @Override
    public String returnPageName() {
        return MusicListFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both buses must be registered because the handlers above may be posted on either;
        // onDestroy undoes both.
        EventBusHelper.getInstance().register(this);
        app.model.EventBusHelper.getEditorBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        app.model.EventBusHelper.getEditorBus().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (presenter != null) {
            presenter.onPause();
        }
    }

    /**
     * Animates the spacer's bottom margin between 265 dp and 0 over 400 ms, then posts whether the
     * edit popup is now open.
     */
    public class ViewAnimationStrategy implements ViewStrategy {
        @Override
        public void showPanel() {
            // Showing the list shrinks the margin from 265 dp to 0, and the posted event carries
            // false.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(AspectRatioUtils.dpToPx(getContext(), 265), 0);
            valueAnimator.setDuration(400);
            valueAnimator.addUpdateListener(animation -> {

                int bottomMargin = (int) animation.getAnimatedValue();
                // Reads mMusicView on every frame, so it must stay non-null while an animation
                // runs.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mMusicView.listView.locationView.getLayoutParams();
                lp.bottomMargin = bottomMargin;
                mMusicView.listView.locationView.setLayoutParams(lp);
            });
            valueAnimator.start();
            EventBusHelper.getInstance().post(HotMusicEditPopSwitchEvent.newInstance(false));
        }

        @Override
        public void hidePanel() {
            // Hiding runs the reverse animation, growing the margin to 265 dp, and posts true.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, AspectRatioUtils.dpToPx(getContext(), 265));
            valueAnimator.setDuration(400);
            valueAnimator.addUpdateListener(animation -> {

                int bottomMargin = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mMusicView.listView.locationView.getLayoutParams();
                lp.bottomMargin = bottomMargin;
                mMusicView.listView.locationView.setLayoutParams(lp);
            });
            valueAnimator.start();
            EventBusHelper.getInstance().post(HotMusicEditPopSwitchEvent.newInstance(true));
        }
    }

}
