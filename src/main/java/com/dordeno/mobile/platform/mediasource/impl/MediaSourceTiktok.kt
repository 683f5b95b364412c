/*
 * Checks conversion data for a non-organic install from the bytedanceglobal_int media source,
 * hands a TikTok AttributionResult to MediaSourceManager, then uploads the origin string as a
 * device report. ORIGIN is written by handleConversionData and read by reportSource on another
 * coroutine. runOnce and the stored tiktok-reported preference limit attribution, and a deep link
 * in the upload reply yields a second result.
 */
package com.dordeno.mobile.platform.mediasource.impl

import com.google.gson.Gson
import com.dordeno.mobile.platform.mediasource.WorkState
import com.dordeno.mobile.platform.mediasource.model.Attribution
import com.dordeno.mobile.platform.mediasource.model.AttributionResult
import com.dordeno.mobile.platform.mediasource.model.From
import app.core.base.context.AppContext
import app.mediasource.MediaSourceManager
import app.report2.ReportHttp
import app.link.track.LinkEventLogger
import viva.setting.VivaSettingProvider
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
        LinkEventLogger.reportAfUserSource(conversionData)
        // getAndSet runs before the other checks, so the first call uses up the flag even when the
        // data is null or the manager is not Working, and every later call returns false.
        if (!runOnce.getAndSet(true) && conversionData != null &&
            MediaSourceManager.workState == WorkState.Working) {
            // Any exception thrown in this block is swallowed, and the method then returns false.
            try {
                // Missing keys become empty strings, so a map without af_status counts as not
                // organic in the check below.
                var afStatus = conversionData["af_status"]?.toString() ?: ""
                var mediaSource = conversionData["media_source"]?.toString() ?: ""
                val campaign = conversionData["campaign"]?.toString() ?: ""
                val adset = conversionData["af_adset"]?.toString() ?: ""
                val channel = conversionData["af_channel"]?.toString() ?: ""
                val ad = conversionData["af_ad"]?.toString() ?: ""
                val fbCloudControl = VivaSettingProvider.getSettingModel(AppContext.getContext())
                // A configured TikTok value in the settings forces a non-organic TikTok attribution
                val isTestMode = fbCloudControl?.mediaSource?.tikTok.isNullOrEmpty().not()
                if (isTestMode) {
                    afStatus = "Non-organic"
                    mediaSource = "bytedanceglobal_int"
                }
                "isTestMode=$isTestMode"
                // Both comparisons ignore case: af_status Non-organic with media_source
                // BytedanceGlobal_Int passes, while organic, or any other source, falls through to
                // return false.
                if (!"Organic".equals(afStatus, true) && "bytedanceglobal_int".equals(mediaSource, true)) {
                    // A TikTok report already made stops a repeat attribution, but the call still
                    // counts as handled.
                    if (MediaSourceManager.getInstance().prefs.isTiktokReported()) {
                        return true
                    }
                    // If building the JSON fails, ORIGIN keeps whatever it held before, and the
                    // attribution still goes ahead with that value.
                    runCatching {
                        val contentJsonObject = JSONObject()
                        contentJsonObject.put("campaign", campaign)
                        contentJsonObject.put("adset", adset)
                        contentJsonObject.put("channel", channel)
                        contentJsonObject.put("adname", ad)
                        ORIGIN = if (isTestMode) {
                            fbCloudControl!!.mediaSource.tikTok
                        } else {
                            contentJsonObject.toString()
                        }
                    }
                    LinkEventLogger.reportOriginalInfo(true, From.Tiktok, ORIGIN)
                    AttributionResult().also {
                        it.attribution = Attribution.TikTok
                        it.from = From.Tiktok
                        it.campaign = campaign
                        it.adset = adset
                        it.ad = ad
                        it.origin = ORIGIN
                        MediaSourceManager.getInstance().handleAttributionResult(it)
                        // Runs after the manager has the result, so the upload sees the ORIGIN
                        // just set.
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
        // Only once the source report has started (reportInProgress), and with a non-empty origin, is it sent to the server.
        if (!ORIGIN.isNullOrEmpty() && MediaSourceManager.reportInProgress.get()) {
            GlobalScope.launch() {
                // The report is marked made before the network call, so a failed upload still
                // blocks later attribution in handleConversionData.
                MediaSourceManager.getInstance().prefs.setTiktokReported(true)
                // On success, a reply carrying a deep link sends a second TikTok result with that
                // config to the manager; on failure, only the throwable is logged.
                ReportHttp.sendDeviceReport(SOURCE_REPORT_KEY, ORIGIN).subscribe({
                    "$TAG sourceReport onSuccess reportSourceResponse = ${Gson().toJson(it)}"
                    LinkEventLogger.reportDeeplinkInfo(true, SOURCE_REPORT_KEY, ORIGIN, null)
                    if (it?.data?.deepLinkResponse != null) {
                        AttributionResult().also { result ->
                            result.attribution = Attribution.TikTok
                            result.deepLinkConfigVO = it.data.deepLinkResponse
                            result.from = From.Tiktok
                            result.origin = ORIGIN
                        }.apply {
                            MediaSourceManager.getInstance().handleAttributionResult(this)
                        }
                    }
                }, { throwable ->
                    LinkEventLogger.reportDeeplinkInfo(false, SOURCE_REPORT_KEY, ORIGIN, throwable)
                })
            }
        }
    }

    /**
     * Lets callers repeat the upload outside handleConversionData, under the same report-started
     * and origin checks.
     */
    fun reportSourceNow() {
        reportSource()
    }

    /**
     * Used both as the report key for sendDeviceReport and as the label in the deep link log.
     */
    const val SOURCE_REPORT_KEY = "tiktok"
}
