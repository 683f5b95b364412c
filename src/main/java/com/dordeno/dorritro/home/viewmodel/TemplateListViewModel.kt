/*
 * Loads template lists for home-screen groups, reorders them using hot-template and operational
 * order settings, and publishes them through LiveData keyed as "groupCode_page".
 * requestTemplateGroupDetail either serves the page from the companion caches or asks the template
 * service to refresh. When the refresh callback fires, the list is read on the IO dispatcher,
 * passed through applyGroupOrdering and stored by onReceiveTemplateList. The companion maps
 * dataHub and dataHubLastUpdateTime are shared by every instance of the class, so their cached
 * pages outlive any single view model. The class also loads banner configuration and sends
 * analytics events.
 */
package com.dordeno.dorritro.home.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.apkinfo.Analytics
import network.ConfigRepository
import network.TemplateOrderCache as OrderCache
import network.OrderRepository
import core.shared.feature.home.data.TemplateTags.TagData
import app.core.base.context.AppContext
import app.utils.BuildConfig
import com.dordeno.dorritro.entity.HotTemplateBean
import com.dordeno.dorritro.entity.TemplateOrderResponse
import com.selterel.garvotia.retrofit.entity.base.MiddleBaseDataWrapper
import com.dordeno.dorritro.model.AppModelConfig
import com.dordeno.dorritro.router.ModuleServiceMgr
import com.lorlavia.mobile.common.service.RetrofitCallback
import com.lorlavia.mobile.tools.service.template.ITemplateService2
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.selterel.garvotia.module.service.IAppFrameworkService
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class TemplateListViewModel : ViewModel() {

    val tagLiveData: MutableLiveData<TagData> by lazy {
        MutableLiveData<TagData>()
    }

    val bannerList = MutableLiveData<AppModelConfig>()

    private val templateService: ITemplateService2 =
        ModuleServiceMgr.getService(ITemplateService2::class.java)

    val loadMoreCompletedLiveData = MutableLiveData<Boolean>()

    /**
     * Starts as an empty map that is changed in place and then posted again. Keys are
     * "groupCode_page", the same form getCachedTemplates reads.
     */
    val templateGroupMap: MutableLiveData<HashMap<String, List<VidTemplate>>> by lazy {
        MutableLiveData<HashMap<String, List<VidTemplate>>>(HashMap())
    }


    fun fetchAppModelConfig(modelCode: String) {
        // A null result leaves bannerList unchanged, so observers keep the last banner config.
        ConfigRepository.loadModelConfig(modelCode, object : RetrofitCallback<AppModelConfig>() {
            override fun onSuccess(t: AppModelConfig?) {
                if (t != null) {
                    bannerList.value = t
                }
            }
        })
    }

    companion object {
        const val TAG = "TemplateViewModel"
        /**
         * Companion state shared by all instances. dataHub uses the same "groupCode_page" keys as
         * templateGroupMap, and dataHubLastUpdateTime keeps the package update time of each
         * group's most recent stored response.
         */
        val dataHub = HashMap<String, List<VidTemplate>>()
        val dataHubLastUpdateTime = HashMap<Long, String>()
    }

    var isLoading = false

    fun getCachedTemplates(groupCode: Long, pageIndex: Int): List<VidTemplate>? {
        return templateGroupMap.value?.get("${groupCode}_${pageIndex}")
    }

    private suspend fun getVidTemplateListByGroupCode(groupCode: Long): MutableList<VidTemplate> =
        withContext(Dispatchers.IO) {
            templateService.getVidTemplateList(groupCode, false)
        }

    private suspend fun onReceiveTemplateList(
        groupCode: Long,
        pageSize: Int,
        lastPackageUpdateTime: String,
        templates: MutableList<VidTemplate>
    ) {
        withContext(Dispatchers.Main) {
            loadMoreCompletedLiveData.postValue(true)
            // requestTemplateGroupDetail passes its pageIndex as the pageSize argument, so this
            // key matches the one getCachedTemplates builds. The map is changed in place and then
            // posted again so observers are notified.
            templateGroupMap.value?.put("${groupCode}_${pageSize}", templates)
            dataHub["${groupCode}_${pageSize}"] = templates
            dataHubLastUpdateTime[groupCode] = lastPackageUpdateTime
            templateGroupMap.postValue(templateGroupMap.value)
        }
    }

    /**
     * 应用运营配置的顺序，同时在 Debug 模式下做提示
     * **/
    private fun applyGroupOrdering(
        groupCode: String, templateList: MutableList<VidTemplate>
    ) {
        // Runs two passes, hot templates first and operational order second. The second pass runs
        // later, so an operational position overrides a hot placement of the same template.
        if (HotTemplateHelper.INSTANCE.isHotGroup(groupCode)) {
            val topNConfig = HotTemplateHelper.INSTANCE.getTopNConfig(groupCode)
            val hotTemplates = OrderCache.getCachedHotTemplates(
                OrderCache.buildHotTemplateParams(groupCode, topNConfig.topN)
            )
            val injectIndexes = topNConfig.places

            // The hot pass needs a non-empty cached hot list, a topN above zero and at least one
            // inject place.
            if (hotTemplates?.isNotEmpty() == true && topNConfig.topN > 0 && injectIndexes != null && injectIndexes.isNotEmpty()) {
                var index = 0

                hotTemplates.forEach {
                    for (i in 0 until templateList.size) {
                        val v = templateList[i]
                        if (v.templateCode == it.templateCode) {
                            val insert = v
                            // Places are used in turn by how many hot templates have been matched
                            // so far. With places [1, 4], the first three matches target 1, 4 and
                            // 1 again. Later moves can shift templates that were placed earlier.
                            val indexToInsert = injectIndexes[(index) % injectIndexes.size]
                            // After removeAt the list has one element fewer, so an index below the
                            // original size is still valid for add. A target that is too large
                            // leaves the template where it was, but index still moves forward.
                            if (indexToInsert < templateList.size) {
                                templateList.removeAt(i)
                                templateList.add(indexToInsert, insert)
                                if (BuildConfig.qa || BuildConfig.debug) {
                                    v.testExtraInfo = "[Hot${indexToInsert}] "
                                }
                            }
                            index++
                            break
                        }
                    }
                }
            }
        }

        OrderCache.getCachedTemplateOrder(OrderCache.buildBaseParams())?.run {
            if (getGroupConfigByGroupCode(groupCode).isNotEmpty()) {
                val groupConfigs = getGroupConfigByGroupCode(groupCode)

                //过滤无效的数据
                val targetList = groupConfigs.filter {
                    TemplateOrderResponse.OrderBean.isEffectInGroup(it, groupConfigs)
                }

                // Only orders inside [0, size) are kept. After removal the list size is size-1,
                // and add accepts indexes up to that value.
                val orderList = targetList.filter { it.order >= 0 && it.order < templateList.size }

                orderList.forEach { bean ->
                    for (i in 0 until templateList.size) {
                        val v = templateList[i]
                        if (v.templateCode == bean.templateCode) {
                            val insert = v
                            templateList.removeAt(i)
                            if (BuildConfig.qa || BuildConfig.debug) {
                                v.testExtraInfo = "[运${bean.order}] "
                            }
                            templateList.add(bean.order, insert)
                            break
                        }
                    }
                }
            }
        }
    }

    fun trackPreviewPlay(params: HashMap<String, String>) {
        Analytics.getUserBehaviorService().onKVEvent(
            AppContext.getContext(),
            "Templates_Preview_Video_Play",
            params
        )
    }

    fun requestTemplateGroupDetail(
        groupCode: Long, pageIndex: Int, pageSize: Int,
        canUseCache: Boolean = true,
        lastPackageUpdateTime: String = ""
    ) {
        // The cache is used only when the page key exists and the caller's update time equals the
        // stored time for the group. For example, the default "" matches only if the last stored
        // response was also stored with "".
        if (canUseCache && dataHub.containsKey("${groupCode}_${pageIndex}")
            && lastPackageUpdateTime == dataHubLastUpdateTime[groupCode]
        ) {
            loadMoreCompletedLiveData.postValue(true)
            // Posts the shared dataHub itself, so templateGroupMap then holds the same map object
            // as the companion cache.
            templateGroupMap.postValue(dataHub)
            return
        } else {
            Analytics.getUserBehaviorService().onKVEvent(
                AppContext.getContext(),
                "home_template_request",
                HashMap()
            )
        }

        val groupCodeStr = groupCode.toString()

        val topN = HotTemplateHelper.INSTANCE.getTopNConfig(groupCodeStr).topN
        val extInfoJson: JSONObject? =
            ModuleServiceMgr.getService(IAppFrameworkService::class.java)?.installReferrerJSONObjectBackUp
        var adSet: String? = extInfoJson?.optString("adset")
        // TextUtils.isEmpty treats null as empty, so adSet is never null from this point on.
        adSet = if (TextUtils.isEmpty(adSet)) "" else adSet

        val n1 = HotTemplateHelper.INSTANCE.n1
        val n2 = HotTemplateHelper.INSTANCE.n2

        val campaign = extInfoJson?.optString("campaign")
        // The campaign comparisons ignore case. A non-empty adSet that contains "0x" also marks
        // the request as a flight template.
        val isFlightTemplate = ("videoPage".equals(campaign, true)
                || "localTemplateVideo".equals(campaign, true)
                || "vid2mast".equals(campaign, true)
                || adSet?.contains("0x") == true)

        templateService.refreshTemplateList(
            groupCode, canUseCache, lastPackageUpdateTime, pageIndex,
            pageSize, topN,
            isFlightTemplate, adSet,
            n1,
            n2
        ) { code ->
            viewModelScope.launch {
                val templates = getVidTemplateListByGroupCode(code)
                applyGroupOrdering(code.toString(), templates)
                onReceiveTemplateList(code, pageIndex, lastPackageUpdateTime, templates)
            }
        }
    }

    fun prefetchHotTemplates(code: String) {
        // Does nothing for groups that are not hot groups, or when topN is zero or less, because
        // the request needs a positive count.
        if (!HotTemplateHelper.INSTANCE.isHotGroup(code)) {
            return
        }
        val config = HotTemplateHelper.INSTANCE.getTopNConfig(code)
        if (config.topN <= 0) {
            return
        }
        OrderRepository.loadHotTemplates(code, config.topN, object : Observer<MiddleBaseDataWrapper<List<HotTemplateBean>>> {
            override fun onSubscribe(d: Disposable) {}

            override fun onNext(t: MiddleBaseDataWrapper<List<HotTemplateBean>>) {}

            override fun onError(e: Throwable) {}

            override fun onComplete() {}
        })
    }

}
