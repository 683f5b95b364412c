/*
 * Shows a two-column staggered grid of templates for one tag group and loads it page by page
 * through TemplateListViewModel. Nothing is built until onceInit finds a view: it creates the view
 * model and posts tagData into tagLiveData, whose observer either serves cached page 1 or requests
 * it. The templateGroupMap observer picks the list for the current page and hands it to
 * updateTemplateList, which replaces the data on page 1 or appends it on later pages. pageIndex is
 * shared state: load-more raises it, refresh resets it, a failed load-more lowers it, and onResume
 * restores it after the template wheel. Visibility and scroll callbacks call
 * recordTemplateExposure, which logs each template id once per visible span; clicks may show an
 * interstitial ad before opening the wheel through IEditorService.
 */
package com.dordeno.dorritro.home.page

import android.os.Bundle
import android.os.Handler
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import core.common.base.android.utils.BuildConfig
import app.utils.SpUtils
import app.image.ImageLoader
import core.lib.component.guide.tip.GuideHelper
import app.log.Logger
import app.remoteconfig.RemoteConfigManager
import app.ad.EnterTemplateAdManager as EnterTemplateAdHelper
import app.apkinfo.Analytics
import app.ads.config.AdConfigHolder
import core.shared.feature.config.HomePageCountConfig
import com.dordeno.dorritro.eventbus.EventBusHelper
import app.model.LoadMoreCompletedEvent
import core.shared.feature.eventbus.TemplateExposureEvent
import app.model.TemplateScrollEvent
import core.shared.feature.home.R
import core.shared.feature.home.data.TemplateTags
import core.shared.feature.home.event.HomeVideoDisplayRecordEvent
import ad.proxy.AdShowListener
import core.shared.feature.widget.LoadMoreListener
import com.dordeno.dorritro.config.DevConfig
import com.dordeno.dorritro.config.TemplateListAdConfig
import com.dordeno.dorritro.eventbus.LanguageChangeEvent
import com.dordeno.dorritro.home.adapter.TemplateAdapter
import com.dordeno.dorritro.home.viewmodel.TemplateListViewModel
import com.dordeno.dorritro.kotlinext.setOnScrollStateChangeListener
import com.dordeno.dorritro.model.AppModelConfig
import com.dordeno.dorritro.router.ModuleServiceMgr
import com.dordeno.dorritro.wiget.LoadMoreRecyclerView
import com.dordeno.dorritro.wiget.SafeStaggeredGridLayoutManager
import com.lorlavia.mobile.common.service.RetrofitCallback
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService
import com.selterel.garvotia.module.service.app.IAppLifeCycleService
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

/**
 * Extends FragmentCheckNetwork with Any as its type argument; the inherited onRefresh(map,
 * callBack) hook is left empty because loading goes through the view model.
 */
class FragmentTemplateList : FragmentCheckNetwork<Any>() {

    private lateinit var model: TemplateListViewModel

    /**
     * Becomes true once any non-empty list arrives; afterInject reads it to decide whether a
     * delayed refresh is still needed.
     */
    var loadedData = false

    /**
     * Set when the template wheel asks for more data through TemplateScrollEvent; the next later
     * page is then sent to the editor service instead of the adapter, and the flag is cleared.
     */
    var templateWheelLoad = false

    /**
     * Set when the wheel is opened, so that onResume can put pageIndex back to lastPageIndex once
     * and then clear it.
     */
    var hadGotoWheel = false

    /**
     * Filled by newInstanceWithTag and posted into tagLiveData on the first successful onceInit.
     */
    var tagData: TemplateTags.TagData? = null

    /**
     * While true, onceInit skips the check for data that went stale while the app was left;
     * onResume resets it to false.
     */
    var isSelectTab = false

    /**
     * Tab index given to newInstanceWithTag. Tab 0 fetches app model config for bannerList and
     * shifts click positions when tools are configured.
     */
    private var position = -1

    var list: List<VidTemplate>? = null

    /**
     * One-based page number; together with the group id it forms the "groupId_page" key read from
     * templateGroupMap.
     */
    private var pageIndex = 1

    /**
     * Replaced in onCreate by the remote HomePageCountConfig value.
     */
    private var pageSize = 50

    /**
     * Marks that the view model and view were set up; later onceInit calls only repair the layout
     * and check for stale data.
     */
    var hasInit = false

    private var templateListAdConfig: TemplateListAdConfig? = null

    /**
     * Created on first use with context!!, so it must first be touched while the fragment is
     * attached.
     */
    private val templateAdapter by lazy { TemplateAdapter(context!!) }

    /**
     * Ad slot positions parsed from the matching group's comma-separated adPosition string, e.g.
     * "3,9" becomes [3, 9].
     */
    private val adPositionList = arrayListOf<Int>()

    /**
     * Stops adPositionList from being parsed more than once; initAdConfig resets it to false.
     */
    private var isInitAdConfig = false

    /**
     * Limits the list guide to a single showing per fragment instance.
     */
    private var isShownListGuide = false

    /**
     * -1 until handleTemplateAdConfig runs, then 1 or 2 according to isUseAdMob.
     */
    private var adChannel = -1

    private var adKey = ""

    /**
     * pageIndex saved when the wheel opens, restored in onResume.
     */
    private var lastPageIndex = 1

    /**
     * Time of the last per-item exposure pass, used for the one-second throttle.
     */
    private var lastRecordTime = 0L

    private var curVidTemplate: VidTemplate? = null

    private val enterTemplateAdHelper: EnterTemplateAdHelper by lazy {
        EnterTemplateAdHelper.getInstance()
    }

    /**
     * Carries the delayed afterInject refresh and the onceInit retries; onDestroy removes every
     * pending callback so none runs after destruction.
     */
    private var mHandler = Handler()

    /**
     * Ids of templates already logged during the current visible span; cleared whenever the
     * fragment is hidden, paused or made invisible, so the next span logs them again.
     */
    private val exposureTagCache = HashSet<String>(16)

    /**
     * Size 2 matches the span count of the layout manager, which writes one position per span into
     * these arrays.
     */
    val positionsLastVisibleItem = IntArray(2)
    val positionsFirstVisibleItem = IntArray(2)

    override fun onRefresh(map: Map<String, String>, callBack: RetrofitCallback<Any>) {

    }

    override fun returnPageName(): String {
        return "FragmentTemplateList"
    }

    /**
     * Two seconds after injection, refreshes only if no non-empty list has arrived; onRefresh
     * itself returns if the view model does not exist yet.
     */
    override fun afterInject() {
        mHandler.postDelayed({
            if (!loadedData) {
                onRefresh()
            }
        }, 2000L)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_home_template_list
    }

    /**
     * Registering with the event bus here means the subscribers below can fire before the view
     * model exists, which is why they check isInitialized.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.getInstance().register(this)
        pageSize = HomePageCountConfig.getRemoteValue().getPageCount().toInt()
        initAdConfig()
    }

    override fun onDestroy() {
        if (::model.isInitialized) {
            model.templateGroupMap.removeObservers(this)
        }
        mHandler.removeCallbacksAndMessages(null)
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * Becoming visible again triggers init or a stale-data check plus an exposure pass; hiding
     * clears the dedupe cache.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.debug(TAG, "onHiddenChanged call , hidden = $hidden")
        if (!hidden) {
            onceInit()
            recordTemplateExposure()
        } else {
            exposureTagCache.clear()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLanguageChangedEvent(event: LanguageChangeEvent) {
        onRefresh()
    }

    /**
     * Only acts when the event's categoryId string equals this tab's group id as a string, e.g.
     * group 12 matches "12"; the flag set here routes the loaded page to the wheel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoadMoreDataEvent(event: TemplateScrollEvent) {
        if (!::model.isInitialized) {
            return
        }
        if (event.categoryId == model.tagLiveData.value?.getGroupId().toString()) {
            templateWheelLoad = true
            onLoadMoreData()
        }
    }

    /**
     * Stores the leave time that onceInit compares against the refresh interval, and clears the
     * dedupe cache so returning logs exposures anew.
     */
    override fun onPause() {
        super.onPause()
        templateAdapter.paused = true
        exposureTagCache.clear()
        SpUtils.putLong(context, "sp_key_refresh_template_time_from_leave_app", System.currentTimeMillis())
    }

    /**
     * Clears any loading state left by a wheel-driven load, then restores the page the list had
     * before the wheel was opened.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList).setLoading(false)
        templateWheelLoad = false
        if (hadGotoWheel) {
            pageIndex = lastPageIndex
            hadGotoWheel = false
        }
        onceInit()
        isSelectTab = false
        // Records exposure only when this fragment is the visible page of its pager.
        if (userVisibleHint) {
            recordTemplateExposure()
        }
        templateAdapter.resume()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        Logger.debug(TAG, "setUserVisibleHint call $isVisibleToUser data = $tagData")
        if (isVisibleToUser) {
            onceInit()
            recordTemplateExposure()
        } else {
            exposureTagCache.clear()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeVideoDisplayRecordEvent(event: HomeVideoDisplayRecordEvent) {

    }

    /**
     * Chooses the release or the debug remote config key from the build flags. On builds with
     * either server flag set, TemplateListAdConfig.testValue() is used when no template list
     * config is found.
     */
    private fun initAdConfig() {
        val adConfig = RemoteConfigManager.getInstance().getConfig(
            if (!BuildConfig.isIntelCloudServer && !BuildConfig.isGoogleMyServer) "RELEASE_AD_CONFIG_V_1_0_8" else "debug_ad_config_v1_0_8",
            AdConfigHolder::class.java
        )
        isInitAdConfig = false
        templateListAdConfig = adConfig?.getTemplateListAdConfig()
        if (templateListAdConfig == null && (BuildConfig.isGoogleMyServer || BuildConfig.isIntelCloudServer)) {
            templateListAdConfig = TemplateListAdConfig.testValue()
        }
    }

    /**
     * Runs each time page 1 arrives. Positions are parsed only while the config is open and not
     * yet parsed, and only when this group has an entry.
     */
    private fun handleTemplateAdConfig(it: TemplateListAdConfig) {
        if (it.isOpen && !isInitAdConfig) {
            val index = isContainTemplate(it)
            if (index != -1) {
                val adPosition = it.groupAdConfigList[index].adPosition
                val split = adPosition.split(",")
                try {
                    for (item in split) {
                        adPositionList.add(item.toInt())
                    }
                    isInitAdConfig = true
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    if (adPositionList.isEmpty()) {
                        adPositionList.add(1)
                    } else {
                        adPositionList[0] = 1
                    }
                }
            }
            // 1 = AdMob, 2 = Facebook
            adChannel = if (it.isUseAdMob) 1 else 2
            adKey = if (BuildConfig.isIntelCloudServer || BuildConfig.isGoogleMyServer) {
                if (it.isUseAdMob) {
                    it.getAdmobKey("YOUR_ADMOB_NATIVE_AD_UNIT_ID")
                } else {
                    it.getFbanKey("YOUR_FACEBOOK_NATIVE_PLACEMENT_ID")
                }
            } else {
                if (it.isUseAdMob) {
                    it.getAdmobKey("YOUR_ADMOB_NATIVE_AD_UNIT_ID")
                } else {
                    it.getFbanKey("YOUR_FACEBOOK_NATIVE_PLACEMENT_ID")
                }
            }
        } else if (!it.isOpen) {
            adPositionList.clear()
        }
    }

    /**
     * Runs on first init and again whenever onceInit finds the list without a layout manager.
     */
    private fun initView() {
        requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList).layoutManager =
            SafeStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList).itemAnimator = null
        requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the fling (settling) state pauses image requests; dragging keeps them
                // running.
                val scrolling = newState == RecyclerView.SCROLL_STATE_SETTLING
                ImageLoader.setRequestsPaused(activity, scrolling)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                hideGuide()
            }
        })
        templateAdapter.setClickListener(object : TemplateAdapter.OnTemplateClickListener {
            override fun onTemplateClick(data: Int) {
                hideGuide()
                // When the interstitial can be shown, the template opens from the dismiss or
                // failure callback. A one-second fallback opens it only if this activity is still
                // on top, that is, if the ad never covered it.
                if (enterTemplateAdHelper.checkShowConditions()) {
                    val adShow = enterTemplateAdHelper.showAd(activity, object : AdShowListener() {
                        override fun onAdDismissed() {
                            onItemClick(data)
                        }

                        override fun onAdShowFailed(errCode: Int) {
                            super.onAdShowFailed(errCode)
                            onItemClick(data)
                        }
                    })
                    if (!adShow) {
                        onItemClick(data)
                    } else {
                        view?.postDelayed({
                            val topActivity = ModuleServiceMgr.getService(IAppLifeCycleService::class.java).topActivity
                            if (topActivity.get() == activity)
                                onItemClick(data)
                        }, 1000)
                    }
                } else {
                    onItemClick(data)
                }
                // Ad_Trigger is logged on every click, whether or not an ad was shown.
                val map = HashMap<String, String>()
                map["ad_format"] = "Interstitial"
                map["from"] = "enter_preview"
                Analytics.getInstance().onKVEvent(context, "Ad_Trigger", map)
            }

            override fun onSelected(tabPosition: Int) {

            }
        })
        requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList).adapter = templateAdapter
        // Exposure is recorded each time scrolling comes to rest.
        requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList).setOnScrollStateChangeListener {
            if (it == RecyclerView.SCROLL_STATE_IDLE) {
                recordTemplateExposure()
            }
        }

        // The spinner is forced off after three seconds in case no page 1 arrives;
        // updateTemplateList also turns it off when page 1 does arrive.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            onRefresh()
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).postDelayed({
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
                    if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing)
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                }
            }, 3000)
        }
        requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList).setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                onLoadMoreData()
            }
        })
    }

    /**
     * Called once from onceInit. The view model is scoped to this fragment, so it survives view
     * recreation.
     */
    private fun initViewModel() {
        model = ViewModelProviders.of(this).get(TemplateListViewModel::class.java)
        model.tagLiveData.observe(this, Observer {
            val tagData = model.tagLiveData.value
            val groupId = tagData?.getGroupId() ?: return@Observer
            if (groupId != -1L) {
                // The cache is checked for page 1, but the request uses the current pageIndex,
                // which is 1 on first load.
                val cachedList = model.getCachedTemplates(groupId, 1)
                if (cachedList == null) {
                    model.requestTemplateGroupDetail(
                        groupId,
                        pageIndex,
                        pageSize, lastPackageUpdateTime = tagData.getBusinessTag() ?: "0"
                    )
                } else {
                    updateTemplateList(cachedList)
                }
            }
        })
        // Observed forever rather than with a lifecycle owner, so the body first returns when the
        // list view is gone.
        model.templateGroupMap.observeForever {
            if (view?.findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList) == null) return@observeForever
            it ?: return@observeForever
            val tagData = model.tagLiveData.value
            val groupId = tagData?.getGroupId() ?: return@observeForever
            if (groupId != -1L) {
                // Reads only the current page, e.g. group 7 on page 2 reads "7_2"; a missing key
                // asks the view model for that page.
                val key = "${groupId}_$pageIndex"
                val list = it[key]
                if (list == null) {
                    model.requestTemplateGroupDetail(
                        groupId,
                        pageIndex,
                        pageSize, lastPackageUpdateTime = tagData.getBusinessTag() ?: "0"
                    )
                } else {
                    showGuide()
                    updateTemplateList(list)
                }
            }
        }
        // Only tab 0 receives bannerList, after updateTemplateList calls fetchAppModelConfig for
        // page 1; the ad layout is applied then, and exposure is recorded 100 ms later so the rows
        // can lay out first.
        model.bannerList.observe(viewLifecycleOwner, Observer {
            if (position == 0) {
                templateAdapter.setAdConfig(it, adPositionList, adChannel, adKey)
                requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList).scrollToPosition(0)
                requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList).postDelayed({
                    recordTemplateExposure()
                }, 100)
            }
        })

        // A failed load-more lowers pageIndex, so the next attempt asks for the same page again;
        // e.g. page 3 fails, pageIndex goes back to 2, and the next load-more asks for 3.
        model.loadMoreCompletedLiveData.observe(this, Observer<Boolean> {
            requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList).setLoading(false)
            if (!it) {
                pageIndex--
            }
        })
    }

    /**
     * Returns the index of the first groupAdConfigList entry whose groupId equals the current
     * group's id, or -1 when none does or the list is empty.
     */
    private fun isContainTemplate(it: TemplateListAdConfig): Int {
        val groupId = model.tagLiveData.value?.getGroupId()
        if (it.groupAdConfigList.isNotEmpty()) {
            it.groupAdConfigList.forEachIndexed { index, groupItemConfig ->
                if (groupId == groupItemConfig.groupId) {
                    return index
                }
            }
        }
        return -1
    }

    /**
     * Saves the page state for onResume, then opens the editor's template wheel with every
     * non-type-3 template and the adapter's ad positions.
     */
    private fun onGetTemplate(pos: Int) {
        hadGotoWheel = true
        lastPageIndex = pageIndex
        val tagData = model.tagLiveData.value
        val ttId = tagData?.getGroupId().toString()
        val clickClassify = tagData?.getGroupName()
        val templateList = templateAdapter.items.asSequence().filter { it.getItemType() != 3 }.map { it.getVidTemplate() }.toList()
        val postEventPosition = ArrayList(templateAdapter.adPositions)
        val toolSize = model.bannerList?.value?.toolsConfig?.size ?: 0
        var templatePosition = pos
        // On tab 0 with tools configured, clicks past position 1 and ad positions above 1 move
        // back by one; e.g. pos 5 becomes 4 and ad positions [1, 6] become [1, 5].
        if (position == 0 && pos > 1 && toolSize > 0) {
            templatePosition -= 1
            postEventPosition.clear()
            val cur = templateAdapter.adPositions.map {
                if (it > 1) it - 1 else it
            }
            postEventPosition.addAll(cur)
        }
        ModuleServiceMgr.getService(IEditorService::class.java).startTemplateWheel(
            activity,
            templateList,
            templatePosition,
            ttId,
            clickClassify,
            "template_list",
            postEventPosition,
            adChannel,
            adKey
        )
    }

    private fun onItemClick(pos: Int) {
        onGetTemplate(pos)
    }

    /**
     * The list is marked loading and pageIndex is advanced before the request, so the
     * templateGroupMap observer and updateTemplateList treat the reply as a later page.
     */
    private fun onLoadMoreData() {
        if (requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList) == null) {
            return
        }
        requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList).setLoading(true)
        pageIndex += 1
        val groupId = model.tagLiveData.value?.getGroupId() ?: return
        model.requestTemplateGroupDetail(
            groupId,
            pageIndex,
            pageSize,
            true,
            model.tagLiveData.value?.getBusinessTag() ?: "0"
        )
    }

    /**
     * Resets to page 1 and requests with false as the fourth argument and no business tag, unlike
     * the load-more request.
     */
    private fun onRefresh() {
        if (!::model.isInitialized) {
            return
        }
        pageIndex = 1
        val groupId = model.tagLiveData.value?.getGroupId() ?: return
        model.requestTemplateGroupDetail(
            groupId,
            pageIndex, pageSize, false
        )
    }

    /**
     * Retries up to five times, 500 ms apart, while the view is still null. Once initialized, it
     * only restores a missing layout manager and refreshes when the app was left longer than the
     * configured interval (five minutes by default).
     */
    private fun onceInit(count: Int = 0) {
        if (hasInit) {
            if (view?.findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList)?.let { it.layoutManager == null } == true) initView()
            if (!isSelectTab) {
                val lastLeaveAppTime = SpUtils.getLong(context, "sp_key_refresh_template_time_from_leave_app", -1L)
                // E.g. leaving for six minutes exceeds the five-minute default, so the page
                // refreshes and the stored time is reset to -1, which keeps the next call from
                // refreshing again.
                if (lastLeaveAppTime != -1L && System.currentTimeMillis() - lastLeaveAppTime > DevConfig.getRefreshTimeOrDefault(5 * 60 * 1000L)) {
                    onRefresh()
                    SpUtils.putLong(context, "sp_key_refresh_template_time_from_leave_app", -1L)
                }
            }
            return
        }
        if (view == null && count < 5) {
            mHandler.postDelayed({ onceInit(count + 1) }, 500)
        } else if (view != null) {
            hasInit = true
            initViewModel()
            // postValue delivers on a later main-thread pass, so initView has set the adapter
            // before the tag observer loads data.
            model.tagLiveData.postValue(tagData)
            initView()
        }

    }

    private fun hideGuide() {
        templateAdapter.guideVisible = false
    }

    /**
     * Works in two steps: a TemplateExposureEvent is posted unthrottled, then a per-item analytics
     * pass is limited to once per second and deduped by template id.
     */
    private fun recordTemplateExposure() {
        if (!isAdded) return
        if (requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList) == null) return
        if (templateAdapter.itemCount > 0) {
            val staggeredGridLayoutManager = requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList).layoutManager as StaggeredGridLayoutManager
            staggeredGridLayoutManager.findFirstVisibleItemPositions(positionsFirstVisibleItem)
            // The first span's first visible item and the last span's last visible item bound the
            // scan, covering both columns.
            var firstVisiblePosition = positionsFirstVisibleItem.firstOrNull() ?: RecyclerView.NO_POSITION
            staggeredGridLayoutManager.findLastVisibleItemPositions(positionsLastVisibleItem)
            var lastVisiblePosition = positionsLastVisibleItem.lastOrNull() ?: RecyclerView.NO_POSITION
            // The event's flag is true once the first visible item is at position 14 or beyond,
            // and the event is only posted while the home search preference is still false.
            if (!SpUtils.getBoolean(context, "sp_key_home_already_search", false)) {
                EventBusHelper.getInstance().post(
                    TemplateExposureEvent.create(
                        if (firstVisiblePosition >= 14) true else false,
                        model.tagLiveData.value?.getGroupId(),
                        model.tagLiveData.value?.getGroupName()
                    )
                )
            }
            if (firstVisiblePosition < 0 || lastVisiblePosition < 0) return
            // Record exposure at most once per second
            if (abs(System.currentTimeMillis() - lastRecordTime) < 1000) return
            lastRecordTime = System.currentTimeMillis()

            // E.g. visible range 4..9 logs only the template rows in it; item types 1, 2 and 3 and
            // native ads are skipped, and the loop stops at the end of the items.
            for (i in firstVisiblePosition..lastVisiblePosition) {
                if (i >= templateAdapter.items.size) break
                if (templateAdapter.items[i].getItemType() == 3 ||
                    templateAdapter.items[i].getItemType() == 2 ||
                    templateAdapter.items[i].getItemType() == 1 ||
                    templateAdapter.getItem(i).isNativeAd) {
                    continue
                }
                val templateId = templateAdapter.getItem(i).ttid.toString()
                if (exposureTagCache.contains(templateId)) {
                    continue
                }
                exposureTagCache.add(templateId)

                val map = HashMap<String, String>()
                map["template_name"] = templateAdapter.getItem(i).title
                map["template_id"] = templateAdapter.getItem(i).ttid
                map["template_type"] = templateAdapter.getItem(i).typeName
                map["template_subtype"] = templateAdapter.getItem(i).subtype
                map["category_id"] = templateAdapter.categoryId
                map["category_name"] = templateAdapter.categoryName
                map["from"] = "template_list"
                map["traceId"] = templateAdapter.getItem(i).traceId ?: ""
                Analytics.getInstance().onKVEvent(context, "Template_Exposure", map)
            }
        }
    }

    /**
     * After 500 ms, shows the list guide only if this instance has not shown it and GuideHelper
     * allows it, then marks it shown and logs its exposure.
     */
    private fun showGuide() {
        if (requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList) == null) return
        requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList).postDelayed({
            if (requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList) == null) return@postDelayed
            if (!isShownListGuide && GuideHelper.get().shouldShow(context)) {
                templateAdapter.guideVisible = true
                GuideHelper.get().markShown(context)
                isShownListGuide = true
                Analytics.getInstance().onKVEvent(context, "Template_List_Guide_Exposure_V_1_0_0", HashMap<String, String>())
            }
        }, 500)

    }

    /**
     * Pages after the first are appended or sent to the wheel; page 1 replaces the adapter data
     * and applies the ad configuration.
     */
    private fun updateTemplateList(it: List<VidTemplate>?) {
        if (requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList) == null) {
            return
        }
        if (!it.isNullOrEmpty()) {
            loadedData = true
        }
        if (pageIndex > 1) {
            // An empty later page leaves the list in the loading state and appends nothing.
            if (it.isNullOrEmpty()) {
                requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList).setLoading(true)
                return
            }
            if (templateWheelLoad) {
                templateWheelLoad = false
                ModuleServiceMgr.getService(IEditorService::class.java).setTemplateWheelLoadData(it)
                // The 10 ms delay posts LoadMoreCompletedEvent after the editor service has
                // received the new page.
                requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList).postDelayed({
                    EventBusHelper.getInstance().post(LoadMoreCompletedEvent())
                }, 10)
                return
            }
            requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList).setLoading(false)
            templateAdapter.appendData(it)
        } else {
            // The category id and name stored here are copied into every Template_Exposure event.
            templateAdapter.categoryId = model.tagLiveData.value?.getGroupId().toString()
            templateAdapter.categoryName = model.tagLiveData.value?.getGroupName()
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            templateAdapter.data = it
            templateListAdConfig?.let {
                handleTemplateAdConfig(it)
            }
            // Tab 0 waits for bannerList to apply its ad layout; other tabs apply an empty
            // AppModelConfig at once.
            if (position == 0) {
                model.fetchAppModelConfig("660")
            } else {
                templateAdapter.setAdConfig(AppModelConfig(), adPositionList, adChannel, adKey)
                requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList).scrollToPosition(0)
                requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList).postDelayed({
                    recordTemplateExposure()
                }, 100)
                // If the list still has no children 50 ms after new data, a layout pass is
                // requested.
                requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList).postDelayed({
                    (requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList) as? ViewGroup)?.takeIf {
                        it.childCount == 0
                    }?.let {
                        requireView().findViewById<LoadMoreRecyclerView>(R.id.rvTemplateList).requestLayout()
                    }
                }, 50)
            }
        }
    }

    companion object {
        const val TAG = "FragmentTemplate"

        @JvmStatic
        fun newInstanceWithTag(tag: TemplateTags.TagData, pos: Int): FragmentTemplateList {
            return FragmentTemplateList().apply {
                tagData = tag
                position = pos
            }
        }
    }
}
