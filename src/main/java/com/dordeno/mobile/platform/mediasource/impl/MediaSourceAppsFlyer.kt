/*
 * Asks a reporting backend for AppsFlyer push attribution when the app is otherwise resolved as
 * organic, and passes the outcome to MediaSourceManager. init records the start time and, after a
 * two second delay on the IO dispatcher, calls requestAttribution. Failed or non-200 answers go to
 * retryLater until two minutes have passed since init; after that the failure is logged instead.
 * The start time is the only state shared between the request callbacks and isTimeout.
 */
package com.dordeno.mobile.platform.mediasource.impl

import android.content.Context
import app.mediasource.MediaSourceManager
import app.device.identity.DeviceIds
import app.link.track.LinkEventLogger
import app.http.ApiClient
import app.report.api.ReportApi
import com.appsflyer.AppsFlyerLib
import com.google.gson.Gson
import com.dordeno.mobile.platform.mediasource.base.BaseMediaSource
import com.dordeno.mobile.platform.mediasource.model.Attribution
import com.dordeno.mobile.platform.mediasource.model.AttributionResult
import com.dordeno.mobile.platform.mediasource.model.From
import com.dordeno.mobile.platform.report.api.model.AppsFlyerPushResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class MediaSourceAppsFlyer(context: Context) : BaseMediaSource(context) {

    var startTime: Long = 0
    /**
     * Two minutes, that is 120000 ms, measured from startTime.
     */
    private val OVER_TIME = 1000 * 60 * 2


    companion object {
        /**
         * Shared by every instance. While it is false, init returns at once, so no watch, start
         * time or request is set up.
         */
        var open = false
    }

    override fun init() {
        if (!open) {
            return
        }
        startTime = System.currentTimeMillis()
        startWatch(20)
        GlobalScope.launch(Dispatchers.IO) {
            delay(2000L)
            requestAttribution()
        }
    }

    override fun requestAttribution() {
        // Only organic installs are looked up here, and any other resolved attribution ends the
        // call before a request is sent.
        if (MediaSourceManager.getInstance().resolveAttribution() !=
            Attribution.ORGANIC
        ) {
            return
        }
        val json = JSONObject()
        json.put("advertisingId", DeviceIds.getAdvertisingId(ApiClient.getContext()))
        json.put("appsflyerId", AppsFlyerLib.getInstance().getAppsFlyerUID(ApiClient.getContext()))
        ReportApi.getAppsFlyerPushData(json).subscribe(object :
            Observer<AppsFlyerPushResponse> {
            override fun onComplete() {}
            override fun onError(e: Throwable) {
                // On a network failure, a retry is asked for in 2000 ms while still inside the
                // window. Otherwise the exception class and message are logged as a failed fetch,
                // along with the retry count.
                if (!isTimeout()) {
                    retryLater(2000L)
                } else {
                    LinkEventLogger.reportOriginalInfoWithRetry(
                        false,
                        From.AFPush,
                        e.javaClass.simpleName + "-" + e.message,
                        getRetryCount()
                    )
                }
            }

            override fun onNext(response: AppsFlyerPushResponse) {
                // A reply that arrives with a non-200 code is retried the same way. Once timed
                // out, it is logged with the success flag true and the whole response as JSON.
                if (response.code != 200) {
                    if (!isTimeout()) {
                        retryLater(2000L)
                    } else {
                        LinkEventLogger.reportOriginalInfoWithRetry(
                            true,
                            From.AFPush,
                            Gson().toJson(response),
                            getRetryCount()
                        )
                    }
                    return
                }
                // When data or its mediaSource is null, the result stays empty, yet it is still
                // logged and handed to the manager below.
                val attributionResult = AttributionResult()
                if (response.data != null) {
                    val mediaSource = response.data.mediaSource
                    if (mediaSource != null) {
                        attributionResult.setAttribution(Attribution.getAttribution(mediaSource))
                        attributionResult.from = From.AFPush
                        attributionResult.origin = Gson().toJson(response)
                        attributionResult.deepLinkConfigVO = response.data.deepLinkConfigVO
                        attributionResult.campaign = response.data.campaign
                        attributionResult.adset = response.data.afAdset
                        attributionResult.ad = response.data.afAd
                    }
                }
                LinkEventLogger.reportOriginalInfoWithRetry(
                    true,
                    From.AFPush,
                    Gson().toJson(response),
                    getRetryCount()
                )
                MediaSourceManager.getInstance().handleAttributionResult(attributionResult)
            }

            override fun onSubscribe(d: Disposable) {}
        })
    }

    fun isTimeout(): Boolean {
        // If startTime is still 0 because init returned early, the difference is the full epoch
        // time, far above 120000. Every failure is then logged at once, with no retry.
        return System.currentTimeMillis() - startTime >= OVER_TIME
    }
}
