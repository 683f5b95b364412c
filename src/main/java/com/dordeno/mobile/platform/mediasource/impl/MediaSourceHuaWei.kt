/*
 * Gathers device identifiers on an IO coroutine: the advertising ID when present, then the OAID,
 * UUID and Android ID. It posts them with ReportHttp.postHwReport and turns the reply into a
 * HUAWEI AttributionResult for MediaSourceManager. The shared Open flag gates requestWhenOpen
 * only, and a failed post is logged and handed to the base class through onRequestError.
 */
package com.dordeno.mobile.platform.mediasource.impl

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.dordeno.mobile.platform.mediasource.base.BaseMediaSource
import com.dordeno.mobile.platform.mediasource.model.Attribution
import com.dordeno.mobile.platform.mediasource.model.AttributionResult
import com.dordeno.mobile.platform.mediasource.model.From
import com.dordeno.mobile.platform.report.api.model.ReportSourceResponse
import app.uuid.UuidProvider
import app.mediasource.MediaSourceManager
import app.report2.ReportHttp
import app.device.identity.DeviceIds
import app.device.identity.OaidHelper
import app.link.track.LinkEventLogger
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.json.JSONObject

class MediaSourceHuaWei(context: Context) : BaseMediaSource(context) {
    /**
     * Does nothing while the companion's Open flag is false; request itself can still be called
     * directly.
     */
    override fun requestWhenOpen() {
        if (Open) {
            request()
        }
    }

    override fun request() {
        GlobalScope.launch(Dispatchers.IO) {
            val contentJson = JSONObject()
            val gaid = DeviceIds.getAdvertisingId(context)
            if (!gaid.isNullOrEmpty()) {
                contentJson.put("gaid", gaid)
            }
            // A null OAID fails the map step, so the chain retries until the helper yields one
            val oaid = try {
                // Each resubscription from retry runs the 50 ms delay again, so one try plus 100
                // retries waits about 5 seconds in all before onErrorReturn yields an empty
                // string.
                Single.just(true)
                        .delay(50, TimeUnit.MILLISECONDS)
                        .map<String> {
                            val oaid = OaidHelper.getOaid()
                            if (TextUtils.isEmpty(oaid)) {
                                null
                            } else {
                                oaid
                            }
                        }
                        .retry(100)
                        .onErrorReturn {
                            ""
                        }.await()
            } catch (e: Exception) {
                null
            }
            // On the empty-string fallback the key is sent empty; on the exception path oaid is
            // null, and org.json's put with a null value removes the key instead.
            contentJson.put("oaid", oaid)
            contentJson.put("uuid", UuidProvider.getUuid(context))
            contentJson.put("androidId", DeviceIds.getAndroidId(context))
            "contentJsonStr=$contentJson"

            ReportHttp.postHwReport(contentJson).subscribe(object : SingleObserver<ReportSourceResponse> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(response: ReportSourceResponse) {
                    val result = AttributionResult().apply {
                        attribution = Attribution.HUAWEI
                        from = From.HUAWEI
                    }
                    // A reply with no data still yields a result, just without deep link config or
                    // origin, and the logged text becomes the literal null.
                    val msg = if (response.data == null) {
                        "null"
                    } else {
                        Gson().toJson(response.data).apply {
                            result.deepLinkConfigVO = response.data.deepLinkResponse
                            result.origin = this
                        }
                    }
                    LinkEventLogger.reportOriginalInfo(true, From.HUAWEI, msg)
                    MediaSourceManager.getInstance().handleAttributionResult(result)
                }

                override fun onError(e: Throwable) {
                    // The error is logged as the class simple name and message with a retry count
                    // of 0, and then the base class handles the failure.
                    LinkEventLogger.reportOriginalInfoWithRetry(false, From.HUAWEI, e::class.java.simpleName + "-" + e.message, 0)
                    onRequestError()
                }
            })
        }
    }

    companion object {
        /**
         * Shared by all instances; requestWhenOpen reads it to decide whether to send.
         */
        var Open = false
    }
}
