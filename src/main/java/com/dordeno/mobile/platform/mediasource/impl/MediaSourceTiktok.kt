package com.dordeno.mobile.platform.mediasource.impl

import com.google.gson.Gson
import com.dordeno.mobile.platform.mediasource.WorkState
import com.dordeno.mobile.platform.mediasource.model.Attribution
import com.dordeno.mobile.platform.mediasource.model.AttributionResult
import com.dordeno.mobile.platform.mediasource.model.From
import core.sdk.common.platform.app.AppContextHolder
import core.sdk.common.platform.mediasource.MediaSourceManager
import core.sdk.common.platform.mediasource.api.MediaSourceApi
import core.sdk.common.platform.mediasource.event.MediaSourceEvents
import core.sdk.common.platform.setting.VivaSettingStore
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

object MediaSourceTiktok {
    @Volatile
    var ORIGIN: String? = null
    const val TAG = "_MediaSourceTiktok"
    private val runOnce = AtomicBoolean(false)

    @JvmStatic
    fun handleConversionData(conversionData: Map<String?, Any?>?): Boolean {
        MediaSourceEvents.recordConversionData(conversionData)
        // getAndSet runs before the null and state checks, so the first call uses up the single
        // chance even when it is rejected for a null map or a non-working state.
        if (!runOnce.getAndSet(true) && conversionData != null &&
            MediaSourceManager.workState == WorkState.Working) {
            try {
                var afStatus = conversionData["af_status"]?.toString() ?: ""
                var mediaSource = conversionData["media_source"]?.toString() ?: ""
                val campaign = conversionData["campaign"]?.toString() ?: ""
                val adset = conversionData["af_adset"]?.toString() ?: ""
                val channel = conversionData["af_channel"]?.toString() ?: ""
                val ad = conversionData["af_ad"]?.toString() ?: ""
                val fbCloudControl = VivaSettingStore.getSetting(AppContextHolder.getContext())
                // A configured TikTok value in the settings forces a non-organic TikTok attribution
                val isTestMode = fbCloudControl?.mediaSource?.tikTok.isNullOrEmpty().not()
                if (isTestMode) {
                    afStatus = "Non-organic"
                    mediaSource = "bytedanceglobal_int"
                }
                "isTestMode=$isTestMode"
                // Attribution needs a status other than Organic (ignoring case) and the
                // bytedanceglobal_int media source.
                if (!"Organic".equals(afStatus, true) && "bytedanceglobal_int".equals(mediaSource, true)) {
                    // A report already marked real stops a repeat attribution, but the call still
                    // counts as handled.
                    if (MediaSourceManager.getInstance().reportStore.isRealReport()) {
                        return true
                    }
                    // A failure here leaves ORIGIN unchanged, and the result is still delivered
                    // with that value.
                    runCatching {
                        val contentJsonObject = JSONObject()
                        contentJsonObject.put("campaign", campaign)
                        contentJsonObject.put("adset", adset)
                        contentJsonObject.put("channel", channel)
                        contentJsonObject.put("adname", ad)
                        // In test mode the configured settings string is used as the origin in
                        // place of the campaign JSON.
                        ORIGIN = if (isTestMode) {
                            fbCloudControl!!.mediaSource.tikTok
                        } else {
                            contentJsonObject.toString()
                        }
                    }
                    MediaSourceEvents.recordAttribution(true, From.Tiktok, ORIGIN)
                    AttributionResult().also {
                        it.attribution = Attribution.TikTok
                        it.from = From.Tiktok
                        it.campaign = campaign
                        it.adset = adset
                        it.ad = ad
                        it.origin = ORIGIN
                        MediaSourceManager.getInstance().notifyResult(it)
                        reportSource()
                    }
                    return true
                }
            } catch (e: Throwable) {
            }
        }
        return false
    }

    private fun reportSource() {
        // Only a first install with a non-empty origin is reported to the server.
        if (!ORIGIN.isNullOrEmpty() && MediaSourceManager.firstInstall.get()) {
            GlobalScope.launch() {
                // The report is marked real before the network call, so a failed upload still
                // blocks later attribution in handleConversionData.
                MediaSourceManager.getInstance().reportStore.setRealReport(true)
                MediaSourceApi.reportSourceOrigin(SOURCE_REPORT_KEY, ORIGIN).subscribe({
                    "$TAG sourceReport onSuccess reportSourceResponse = ${Gson().toJson(it)}"
                    MediaSourceEvents.recordSourceReport(true, SOURCE_REPORT_KEY, ORIGIN, null)
                    // A second result is delivered only when the server returns a deep link, and
                    // it carries the same origin as the first.
                    if (it?.data?.deepLinkResponse != null) {
                        AttributionResult().also { result ->
                            result.attribution = Attribution.TikTok
                            result.deepLinkConfigVO = it.data.deepLinkResponse
                            result.from = From.Tiktok
                            result.origin = ORIGIN
                        }.apply {
                            MediaSourceManager.getInstance().notifyResult(this)
                        }
                    }
                }, { throwable ->
                    MediaSourceEvents.recordSourceReport(false, SOURCE_REPORT_KEY, ORIGIN, throwable)
                })
            }
        }
    }

    /**
     * Lets callers repeat the upload outside handleConversionData, under the same first-install
     * and origin checks.
     */
    fun reportSourceNow() {
        reportSource()
    }

    const val SOURCE_REPORT_KEY = "tiktok"
}
