/*
 * Shows template search results in a two-column grid, pages them from a remote search service, and
 * reports exposure and click analytics. afterInject reads the fragment arguments, builds the grid
 * and asks for page 1. Later scroll-idle events, event-bus search results and a recommendation
 * fallback all fill the same adapter. They share state: entity holds the keyword and a string page
 * index, oldKeyWord tells a new search from a further page, exposureTagCache stops repeat exposure
 * reports, and currentShowType labels events as search or recommendation. A click may show an
 * interstitial ad first, then opens the template editor and keeps the ttid for the page tunnel.
 */
package com.dordeno.dorritro.search.page;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.EnterTemplateAdManager;
import app.utils.DensityUtils;
import com.lib.common.android.utils.ExportStateUtils;
import app.image.ImageLoader;
import com.app.module.tunnel.PageTunnel;
import com.dordeno.dorritro.eventbus.EventBusHelper;
import ad.proxy.AdShowListener;
import com.app.module.search.R;
import app.search.ui.SearchTemplateAdapter;
import app.apkinfo.Analytics;
import app.apkinfo.CreatorRouter;
import app.core.base.context.AppContext;
import app.log.Logger;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.base.BaseFragment;
import com.dordeno.dorritro.config.TemplateSearchConfig;
import com.dordeno.dorritro.materialstatistics.MaterialStatisticsManager;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.search.SearchEntity;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.tools.service.MaterialStep;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateRefreshListener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.selterel.garvotia.module.service.app.IAppLifeCycleService;
import com.selterel.garvotia.module.service.search.MaterialRecordsBean;
import com.selterel.garvotia.module.service.search.SearchMultiEntity;
import com.selterel.garvotia.template.net.SearchTemplateRespExt;
import com.selterel.garvotia.template.net.TemplateProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentSearchTemplate extends BaseFragment implements PageTunnel {
    private static final String TAG = "FragmentSearchUser";

    public static final String BUNDLE_KEY_SEARCHENTITY = "searchEntity";
    /**
     * 搜索类别
     */
    public static final String BUNDLE_KEY_SEARCH_TYPE = "type";
    public static final String BUNDLE_KEY_SEARCH_FROM = "from";

    /**
     * Number of templates asked for in each request; pages are 1-based and stored as a string in
     * entity.pageindex.
     */
    public static final int PAGE_SIZE = 200;

    /**
     * Keyword of the last finished request or event-bus result. onSuccess compares entity.keyword
     * with it: a different keyword means an empty response is a new search with no hits, and the
     * same keyword means there are no more pages. It starts empty, so the first empty response for
     * a non-empty keyword counts as a new search.
     */
    private String oldKeyWord = "";

    /**
     * Ttid of the last clicked template, handed out by dataToTunnel and cleared by
     * afterDataToTunnel.
     */
    private String mTtid;
    private SearchEntity entity;
    private String type;
    private String from;

    /**
     * Only onEventSearchResult sets this to true. It gates scroll-triggered paging, and its
     * inverse decides whether the adapter shows a footer.
     */
    @Deprecated
    private boolean hasMore = false;

    private RecyclerView recyclerView;
    private View mRootView;
    private SearchTemplateAdapter mAdapter;
    private LinearLayout viewContainer;
    private TextView textViewYouMayLike;
    private TextView btnSuggestion;
    private GridLayoutManager mGridLayoutManager;

    /**
     * Either "search" or "recommendation", sent as the type field of exposure and click events.
     */
    private String currentShowType = "search";

    /**
     * The values go into the arguments bundle so they survive fragment recreation; afterInject
     * reads them back.
     */
    public static FragmentSearchTemplate newInstance(SearchEntity searchEntity, String type, String from) {
        FragmentSearchTemplate fragmentSearchTemplate = new FragmentSearchTemplate();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_KEY_SEARCHENTITY, searchEntity);
        bundle.putString(BUNDLE_KEY_SEARCH_TYPE, type);
        bundle.putString(BUNDLE_KEY_SEARCH_FROM, from);
        fragmentSearchTemplate.setArguments(bundle);
        return fragmentSearchTemplate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so SearchMultiEntity events reach
        // onEventSearchResult for the fragment's whole lifetime.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.search_template_recyclerview;
    }

    @Override
    public void afterInject() {
        // Setup needs the inflated view and an attached activity; otherwise it stops and every
        // view field stays null.
        mRootView = getView();
        if (mRootView == null || getActivity() == null) {
            return;
        }


        Bundle bundle = getArguments();
        if (bundle != null && !bundle.isEmpty()) {
            entity = bundle.getParcelable(BUNDLE_KEY_SEARCHENTITY);
            // requestSearch(true) below resets this to "1" before the first request is sent.
            entity.setPageindex("2");
            type = bundle.getString(BUNDLE_KEY_SEARCH_TYPE);
            from = bundle.getString(BUNDLE_KEY_SEARCH_FROM);
        }

        recyclerView = mRootView.findViewById(R.id.recyclerView);
        viewContainer = mRootView.findViewById(R.id.viewContainer);
        textViewYouMayLike = mRootView.findViewById(R.id.textViewYouMayLike);
        btnSuggestion = mRootView.findViewById(R.id.btn_suggest);
        btnSuggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().onKVEvent(getContext(), "Search_feedback_Click", new HashMap<String, String>());
                CreatorRouter.openFragment(getContext(), "http://home/FragmentFeedback", null);
            }
        });

        mAdapter = new SearchTemplateAdapter();
        // Adapter load-more stays off because paging is driven by the scroll listener, and the
        // footer starts out shown.
        mAdapter.setShowFooter(true);
        mAdapter.setLoadMoreEnabled(false);
        // Two spans; GridSpacingDecoration relies on this column count when it uses position % 2.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mGridLayoutManager);

        recyclerView.setAdapter(mAdapter);

        recyclerView.addItemDecoration(new GridSpacingDecoration());
        recycleviewListener();

        // Refresh request for page 1, which replaces whatever the adapter holds.
        requestSearch(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearchResult(final SearchMultiEntity videoListEntity) {
        // Skips view changes once the fragment state has been saved.
        if (isStateSaved()) return;
        // Recording the keyword means a later empty page for it is read as the end of paging, not
        // as a search with no results.
        oldKeyWord = entity.keyword;
        List<MaterialRecordsBean> materialrecords = filter10Theme(videoListEntity.getMaterialrecords());
        if (materialrecords == null || materialrecords.isEmpty()) {
            showEmptyResult();
        } else {
            // The event supplies page 1, so the next scroll-triggered request asks for page 2.
            entity.setPageindex("2");
            entity.setDefaultVideoListEntity(videoListEntity);
            hasMore = true;
            viewContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            textViewYouMayLike.setVisibility(View.GONE);
            mAdapter.clearMaterials();
            // hasMore was just set to true, so the footer is hidden.
            mAdapter.setShowFooter(!hasMore);
            mAdapter.addMaterials(materialrecords);

            // The 100 ms delay gives the grid a layout pass with the new items before visible
            // positions are read for exposure.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentShowType = "search";
                    recordExposureRate();
                }
            }, 100);
        }
    }

    /**
     * Drops records whose subtype is "10", keeping the rest in order; for example, subtypes [1,
     * 10, 9] give [1, 9]. A null or empty input is returned unchanged, so callers still check for
     * null.
     */
    private List<MaterialRecordsBean> filter10Theme(List<MaterialRecordsBean> materialrecords) {
        List<MaterialRecordsBean> materialsBeans = new ArrayList<>();
        if (materialrecords != null && !materialrecords.isEmpty()) {
            for (MaterialRecordsBean materialRecordsBean : materialrecords) {
                if ("10".equals(materialRecordsBean.getSubtype())) {
                    continue;
                }
                materialsBeans.add(materialRecordsBean);
            }
            return materialsBeans;
        }
        return materialrecords;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Preloads the interstitial so it can be ready when a template is clicked.
        if (EnterTemplateAdManager.getInstance().isAdAllowed()) {
            EnterTemplateAdManager.getInstance().loadAd(null);
        }
        // Exposure is counted only while this page is the visible one.
        if (getUserVisibleHint()) {
            recordExposureRate();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            recordExposureRate();
        } else {
            // Clearing lets the same items be reported again the next time the page becomes
            // visible.
            exposureTagCache.clear();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            recordExposureRate();
        } else {
            exposureTagCache.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing ends the visible stretch, so exposure is counted afresh on return.
        exposureTagCache.clear();
    }

    /**
     * Ttids already reported as exposed during the current visible stretch; it is cleared on
     * pause, on hide and when the page becomes invisible.
     */
    private HashSet exposureTagCache = new HashSet(16);

    /**
     * Reports each visible item once per visible stretch. Positions come from the grid layout
     * manager, a LinearLayoutManager subclass, and index the adapter's material list; positions
     * past the end of the list are skipped. Example: visible positions 0 to 3 with ttids A, B, A,
     * C report A, B and C once each.
     */
    private void recordExposureRate() {
        if (!getUserVisibleHint() || !isAdded() || recyclerView == null || mAdapter.getItemCount() <= 0) {
            return;
        }
        int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int endPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        // A negative position means no item is laid out yet.
        if (firstPosition < 0 || endPosition < 0) {
            return;
        }
        for (int i = firstPosition; i <= endPosition; i++) {
            List<MaterialRecordsBean> list = mAdapter.getMaterials();
            if (i < 0 || i >= list.size()) {
                continue;
            }
            if (exposureTagCache.contains(list.get(i).getTtid())) {
                continue;
            }
            exposureTagCache.add(list.get(i).getTtid());

            MaterialRecordsBean entity = list.get(i);
            reportTemplateExposure(entity.getTtid(), entity.getTitle());
        }
    }

    private void recycleviewListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll step and read when scrolling stops.
            private int lastVisiblePosition = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Image requests pause during a fling and resume in every other scroll state.
                boolean changed = newState == RecyclerView.SCROLL_STATE_SETTLING;

                ImageLoader.setRequestsPaused(getActivity(), changed);
                // 自动加载更多
                if (hasMore && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with 200 items and the last visible index at 198, the difference is
                    // 2, so the next page is requested.
                    if (mAdapter.getItemCount() - lastVisiblePosition <= 2) {//剩最后两个的时候，加载更多
                        requestSearch(false);
                    }
                }

                // Exposure is rechecked only once scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recordExposureRate();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });

        mAdapter.setMaterialClickListener(new SearchTemplateAdapter.OnItemClickListener() {
            @Override
            public void onMaterialClick(final MaterialRecordsBean materialRecordsBean) {
                // When the ad conditions hold, the item opens after the ad is dismissed or fails
                // to show. If showAd returns false, the item opens at once.
                if (EnterTemplateAdManager.getInstance().checkShowConditions()) {
                    boolean isShowAd = EnterTemplateAdManager.getInstance().showAd(getActivity(), new AdShowListener() {
                        @Override
                        public void onAdDismissed() {
                            super.onAdDismissed();
                            onItemClick(materialRecordsBean);
                        }

                        @Override
                        public void onAdShowFailed(int failedCode) {
                            super.onAdShowFailed(failedCode);
                            onItemClick(materialRecordsBean);
                        }
                    });
                    if (!isShowAd) {
                        onItemClick(materialRecordsBean);
                    } else {
                        // When an ad is shown, a check after one second also opens the item, but
                        // only if this fragment's activity is still the top activity.
                        if (getView() != null) {
                            getView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (ModuleServiceMgr.getService(IAppLifeCycleService.class) != null && ModuleServiceMgr.getService(IAppLifeCycleService.class).getTopActivity() != null && ModuleServiceMgr.getService(IAppLifeCycleService.class).getTopActivity().get() == getActivity()) {
                                        onItemClick(materialRecordsBean);
                                    }
                                }
                            }, 1000);
                        }
                    }
                } else {
                    onItemClick(materialRecordsBean);
                }
                // The click event is sent at once, whether or not an ad is shown.
                reportTemplateClick(materialRecordsBean.getTtid(), materialRecordsBean.getTitle());
            }
        });
    }

    /**
     * Keeps the ttid for the page tunnel, opens the template, and reports the click with the ttid
     * read as hexadecimal. Every "0x" is removed and the rest is parsed in base 16, so "0x1A"
     * gives 26; a non-hex ttid throws NumberFormatException.
     */
    private void onItemClick(MaterialRecordsBean materialRecordsBean) {
        mTtid = materialRecordsBean.getTtid();
        String tcid = materialRecordsBean.getTcid();
        String subtype = materialRecordsBean.getSubtype();
        // The page name is "template_search" only when from is "template", and "video_search"
        // otherwise.
        toMaterial(getActivity(), mTtid, tcid, subtype, "template".equals(from) ? "template_search" : "video_search");
        MaterialStatisticsManager.Type type = MaterialStatisticsManager.getMaterialType(mTtid, subtype);
        MaterialStatisticsManager.getInstance().reportClick(Long.parseLong(mTtid.replace("0x", ""), 16), type, MaterialStatisticsManager.MusicSubtype.none, MaterialStatisticsManager.From.search_page, 0, null, MaterialStep.SearchPage);
    }

    private void reportTemplateClick(String ttid, String title) {
        HashMap<String, String> map = new HashMap<>();
        map.put("template_id", ttid);
        map.put("template_name", title);
        map.put("type", currentShowType);
        Analytics.getInstance().onKVEvent(getContext(), "Template_Search_Template_Click", map);
    }

    private void reportTemplateExposure(String ttid, String title) {
        HashMap<String, String> map = new HashMap<>();
        map.put("template_id", ttid);
        map.put("template_name", title);
        map.put("type", currentShowType);
        Analytics.getInstance().onKVEvent(getContext(), "Template_Search_Template_Exposure", map);
    }

    /**
     * Does nothing without an entity. A refresh restarts at page 1; otherwise the page stored in
     * entity.pageindex is used, and each non-empty response moves it on by one. For example,
     * pageindex "3" asks for page 3 and leaves "4".
     */
    public void requestSearch(final boolean isRefresh) {
        if (entity == null) return;
        if (isRefresh) {
            entity.setPageindex("1");
        }
        entity.setType(type);
        final int pageNo = Integer.parseInt(entity.pageindex);
        TemplateProxy.searchTemplates(entity.keyword, pageNo, PAGE_SIZE, new RetrofitCallback<SearchTemplateRespExt>() {

            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                Logger.error(TAG, " SearchProxy.videoDetail errorCode:" + errorCode + " errorMessage:" + errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Marks this keyword as searched for the comparison in onSuccess.
                oldKeyWord = entity.keyword;
            }

            @Override
            public void onNoNetWork() {
                super.onNoNetWork();
                ToastUtils.showTypedToastWithDuration(mActivity, R.string.str_no_network_tips, Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
            }

            @Override
            public void onSuccess(SearchTemplateRespExt searchTemplateRespExt) {
                if (isStateSaved()) return;
                if (searchTemplateRespExt == null || searchTemplateRespExt.dataList == null || searchTemplateRespExt.dataList.isEmpty()) {
                    HashMap<String, String> map = new HashMap<>();
                    // A keyword other than the last finished one is a new search with no hits, so
                    // the recommendation fallback runs. The same keyword means an empty further
                    // page, so only the end footer is shown.
                    if (!oldKeyWord.equals(entity.keyword)) {
                        onNoSearchResult();
                    } else {//加载更多，没有更多了
                        mAdapter.setShowFooter(true);
                        mAdapter.notifyDataSetChanged();
                    }
                    map.put("result", "no");
                    map.put("keyword", entity.keyword);
                    // The from field is "tags" when the search came from trending and "users"
                    // otherwise.
                    map.put("from", !entity.fromTrending ? "users" : "tags");
                    Analytics.getInstance().onKVEvent(getContext(), "Template_Search_Result_Enter", map);
                } else {
                    SearchMultiEntity data = translateData(searchTemplateRespExt);
                    HashMap<String, String> map = new HashMap<>();

                    List<MaterialRecordsBean> materialrecords = filter10Theme(data.getMaterialrecords());
                    // Advances the stored page only when the response has data, so an empty page
                    // does not move it on.
                    entity.setPageindex(String.valueOf(pageNo + 1));
                    entity.setDefaultVideoListEntity(data);
                    viewContainer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    mAdapter.setShowFooter(!hasMore);
                    // A further page is appended; only a refresh replaces the existing items.
                    if (isRefresh) {
                        mAdapter.clearMaterials();
                    }
                    mAdapter.addMaterials(materialrecords);
                    textViewYouMayLike.setVisibility(View.GONE);

                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            currentShowType = "search";
                            recordExposureRate();
                        }
                    }, 100);

                    map.put("result", "yes");
                    map.put("keyword", entity.keyword);
                    map.put("from", !entity.fromTrending ? "users" : "tags");
                    Analytics.getInstance().onKVEvent(getContext(), "Template_Search_Result_Enter", map);
                }
            }
        });
    }

    /**
     * Shows the empty view first. If remote config names a recommendation group, it then loads
     * that group and replaces the empty view with its templates. The group must be a decimal
     * number, or Long.valueOf throws.
     */
    private void onNoSearchResult() {
        TemplateSearchConfig config = TemplateSearchConfig.getRemoteValue();
        showEmptyResult();
        if (TextUtils.isEmpty(config.getRecommendGroup())) {
            return;
        }
        Long groupCode = Long.valueOf(config.getRecommendGroup());
        ITemplateService2 iTemplateService2 = ModuleServiceMgr.getService(ITemplateService2.class);
        if (iTemplateService2 == null) return;
        iTemplateService2.refreshTemplateList(groupCode, new TemplateRefreshListener() {
            @Override
            public void onNetFailed() {
                // A failed load keeps the empty view shown.
                showEmptyResult();
            }

            @Override
            public void onNetSuccess(long loadedGroupCode) {
                // The list is read back from the service by the group code that was asked for.
                List<VidTemplate> vidTemplateList = iTemplateService2.getVidTemplateList(groupCode);
                List<MaterialRecordsBean> materialRecordsBeans = new ArrayList<>(vidTemplateList.size());
                for (VidTemplate vidTemplate : vidTemplateList) {
                    if (vidTemplate == null) {
                        continue;
                    }
                    // Each template is copied field by field. One whose conversion throws
                    // NumberFormatException is logged and skipped, and the rest are still shown.
                    try {
                        MaterialRecordsBean bean = new MaterialRecordsBean();
                        bean.setAuthor(vidTemplate.getAuthor());
                        bean.setDownurl(vidTemplate.getDownurl());
                        bean.setDuration(vidTemplate.getDuration());
                        bean.setEvent(vidTemplate.getEvent());
                        bean.setEventchildno(vidTemplate.getEventchildno());
                        bean.setEventno(vidTemplate.getEventno());
                        bean.setFileformat(vidTemplate.getFileformat());
                        bean.setFilename(vidTemplate.getFilename());
                        bean.setFilesize(vidTemplate.getFilesize());
                        bean.setIcon(vidTemplate.getIcon());
                        bean.setId(vidTemplate.getId());
                        bean.setScenecode(vidTemplate.getScenecode());
                        bean.setSubtype(vidTemplate.getSubtype());
                        bean.setTcid(vidTemplate.getTcid());
                        bean.setTitle(vidTemplate.getTitle());
                        bean.setTtid(vidTemplate.getTtid());
                        bean.setType(vidTemplate.getType());
                        bean.setVer(vidTemplate.getVer());
                        bean.setExtend(vidTemplate.getExtraInfo());
                        materialRecordsBeans.add(bean);
                    } catch (NumberFormatException exc) {
                        Logger.warn(TAG, exc.getMessage());
                    }
                }

                showTopNResult(materialRecordsBeans);
            }
        });
    }

    /**
     * Replaces the grid contents with the recommended templates and shows the "you may like"
     * label. currentShowType is set before the delayed exposure pass, so those events are labelled
     * recommendation.
     */
    private void showTopNResult(List<MaterialRecordsBean> topNMaterals) {
        recyclerView.setVisibility(View.VISIBLE);
        mAdapter.clearMaterials();
        mAdapter.setShowFooter(!hasMore);
        mAdapter.addMaterials(topNMaterals);
        currentShowType = "recommendation";
        textViewYouMayLike.setVisibility(View.VISIBLE);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recordExposureRate();
            }
        }, 100);
    }


    /**
     * Maps each response item to a MaterialRecordsBean by copying eleven fields; the others keep
     * bean defaults. Note that subtype comes from subTcid and ttid from templateCode, which
     * filter10Theme, clicks and exposure then rely on.
     */
    private static SearchMultiEntity translateData(SearchTemplateRespExt templateResp) {
        SearchMultiEntity data = new SearchMultiEntity();
        data.setStartPage(null);
        List<MaterialRecordsBean> materialrecords = new ArrayList<>();
        for (SearchTemplateRespExt.Data dataExt : templateResp.dataList) {
            MaterialRecordsBean record = new MaterialRecordsBean();
            record.setAuthor(dataExt.author);
            record.setDownurl(dataExt.downUrl);
            record.setDuration(dataExt.duration);
            record.setEvent(dataExt.eventFromTemplateInfo);
            record.setExtend(dataExt.templateExtend);
            record.setIcon(dataExt.iconFromTemplate);
            record.setScenecode(dataExt.sceneCode);
            record.setSubtype(dataExt.subTcid);
            record.setTcid(dataExt.tcid);
            record.setTitle(dataExt.titleFromTemplate);
            record.setTtid(dataExt.templateCode);
            materialrecords.add(record);
        }
        data.setMaterialrecords(materialrecords);
        return data;
    }

    /**
     * 搜索结果为空时显示的页面
     */
    private void showEmptyResult() {
        // The feedback exposure event is logged every time the empty view is shown, including by a
        // failed recommendation load.
        viewContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        Analytics.getInstance().onKVEvent(getContext(), "Search_feedback_Exposure", new HashMap<String, String>());
    }

    private void clearViews() {
        if (viewContainer != null) {
            viewContainer.removeAllViews();
        }
    }

    @Override
    public void afterDataToTunnel() {
        // Clearing after each hand-off means a ttid is passed through the tunnel only once.
        mTtid = null;
    }

    @Override
    public Object dataToTunnel() {
        // No map is produced until a template has been clicked.
        if (mTtid == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("ttid", mTtid);
        return map;
    }

    @Override
    public void dataFromTunnel(Map<String, Object> param) throws Exception {

    }

    /**
     * Only replaces the entity used by later requests; it does not start a search.
     */
    public void setSearchEntity(SearchEntity entity) {
        this.entity = entity;
    }

    /**
     * 两列网格的间距
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * 9 dp for the outer and top spacing and 3 dp between columns, converted to pixels once
         * when the decoration is built; the constructor needs an attached activity.
         */
        public int edgeSpacing;
        public int gapSpacing;

        private GridSpacingDecoration() {
            edgeSpacing = DensityUtils.dpToPx(getActivity(), 9);
            gapSpacing = DensityUtils.dpToPx(getActivity(), 3);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Even positions are the left column and odd positions the right, matching the two
            // spans. Each cell gets 9 dp on its outer side and 3 dp on its inner side, so the gap
            // between columns is 6 dp. A view with no adapter position gives -1, and -1 % 2 is -1,
            // so only the top offset is set.
            int position = parent.getChildAdapterPosition(view);
            int mod = position % 2;
            if (mod == 0) {
                outRect.left = edgeSpacing;
                outRect.right = gapSpacing;
            } else if (mod == 1) {
                outRect.left = gapSpacing;
                outRect.right = edgeSpacing;
            }
            outRect.top = edgeSpacing;
        }
    }

    /**
     * Refuses while an export or upload is running. Otherwise it opens the editor only when tcid
     * is "1" with subtype 1, 9, 11, 100, 101 or 404, or when subtype is 105 or 106 with any tcid.
     * Example: tcid "2" with subtype "105" opens, but tcid "2" with subtype "1" returns without
     * action.
     */
    public void toMaterial(
            FragmentActivity activity,
            String ttid, String tcid, String subType, String pageName
    ) {
        if (ExportStateUtils.isExporting() || ExportStateUtils.isUploading()) {
            ToastUtils.showNotificationToast(AppContext.getContext(), activity.getString(R.string.str_home_uploading_tip), Toast.LENGTH_SHORT);
            return;
        }

        if (!("1".equals(tcid) && ("1".equals(subType) || "9".equals(subType) || "11".equals(subType) ||
                "100".equals(subType) ||
                "101".equals(subType) || "404".equals(subType)) || "105".equals(subType) || "106".equals(subType))) {
            return;
        }

        // Opening the editor requires the editor service to be registered.
        ModuleServiceMgr.getService(IEditorService.class).openTemplateEditorFromBanner(activity, ttid, tcid, subType, pageName);

    }


    @Override
    public String returnPageName() {
        return "搜索页用户Tab";
    }
}
