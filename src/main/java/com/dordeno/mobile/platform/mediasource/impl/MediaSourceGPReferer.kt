/*
 * Recovers install attribution from the Play install referrer and, when it describes a share link,
 * turns it into a Share AttributionResult for MediaSourceManager. startInstallReferrer fills the
 * shared ORIGIN with the decoded referrer, or with a gpRefer value from settings when one is set.
 * It then dispatches ORIGIN as link data, logs it and calls restoreShareLink. restoreShareLink and
 * reportSource both read ORIGIN, so they act on whatever the last lookup stored, or on null if
 * none ran. reportSource sends the referrer to ReportHttp only while MediaSourceManager's
 * reportInProgress flag is set.
 */
package com.dordeno.mobile.platform.mediasource.impl

import android.annotation.SuppressLint
import android.content.Context
import android.os.RemoteException
import android.text.TextUtils
import app.mediasource.MediaSourceManager
import app.link.params.LinkPayload
import app.report2.ReportHttp
import app.link.track.LinkEventLogger
import viva.setting.VivaSettingProvider
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.dordeno.mobile.platform.mediasource.link.MediaSourceShareLink
import com.dordeno.mobile.platform.mediasource.link.ShareLinkParams
import com.dordeno.mobile.platform.mediasource.model.Attribution
import com.dordeno.mobile.platform.mediasource.model.AttributionResult
import com.dordeno.mobile.platform.mediasource.model.From
import com.dordeno.mobile.platform.report.api.model.DeepLinkConfigVO
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

object MediaSourceGPReferer {

    /**
     * Serves as the JSON key, the device report type and the log key for the referrer.
     */
    const val KEY_GPREFER = "gpRefer"
    /**
     * Decoded referrer string, null until startInstallReferrer stores one.
     */
    var ORIGIN: String? = null

    private fun restoreShareLink() {
        // ORIGIN is parsed here. When it is not a share link, nothing below runs and no result is
        // handed on.
        val shareLinkParams: ShareLinkParams =
            MediaSourceShareLink.parseFromLink(ORIGIN)
        if (shareLinkParams.isShareModel) {
            reportSource()
            var todocode: String? = null
            var todocontent: String? = null
            // extra is read as JSON. Missing keys give empty strings from optString, while invalid
            // JSON leaves both values null; extra itself is still stored raw either way.
            if (!TextUtils.isEmpty(shareLinkParams.extra)) {
                try {
                    val jsonObject = JSONObject(shareLinkParams.extra!!)
                    todocode = jsonObject.optString("todocode")
                    todocontent = jsonObject.optString("todocontent")
                } catch (jSONException: JSONException) {
                    jSONException.printStackTrace()
                }
            }
            val deepLinkConfigVO = DeepLinkConfigVO()
            deepLinkConfigVO.todocode = todocode
            deepLinkConfigVO.todocontent = todocontent
            deepLinkConfigVO.extra = shareLinkParams.extra
            val attributionResult = AttributionResult()
            attributionResult.setAttribution(Attribution.Share)
            attributionResult.campaign = shareLinkParams.campaign
            attributionResult.adset = shareLinkParams.adset
            attributionResult.setAd(shareLinkParams.ad)
            attributionResult.deepLinkConfigVO = deepLinkConfigVO
            attributionResult.from = (From.GPRefer)
            attributionResult.origin = ORIGIN
            MediaSourceManager.getInstance().handleAttributionResult(attributionResult)
        }
    }

    /**
     * Public entry for reporting the stored referrer, with the same guards as reportSource.
     */
    fun report() {
        reportSource()
    }

    @SuppressLint("CheckResult")
    private fun reportSource() {
        if (ORIGIN.isNullOrEmpty()) {
            return
        }
        // Besides needing a referrer, sending also requires the manager's reportInProgress flag to
        // be true; otherwise the call does nothing.
        if (TextUtils.isEmpty(ORIGIN) || !MediaSourceManager.reportInProgress.get()) {
            return
        }
        GlobalScope.launch {
            // Copied once so that the sent value, the success log and the failure log all use the
            // same string, even if ORIGIN changes while the request runs.
            val origin_local: String? = ORIGIN
            val json = JSONObject()
            json.put(KEY_GPREFER, origin_local ?: "null")
            ReportHttp.sendDeviceReport(KEY_GPREFER, origin_local)
                .subscribe({
                    LinkEventLogger.reportDeeplinkInfo(
                        true,
                        KEY_GPREFER, origin_local, null
                    )
                }, {
                    LinkEventLogger.reportDeeplinkInfo(
                        false,
                        KEY_GPREFER, origin_local, it
                    )
                })
        }
    }

    @JvmStatic
    fun startInstallReferrer(context: Context?) {
        // Touching the class throws when the library is absent. That path skips the Play lookup
        // and runs restoreShareLink on whatever ORIGIN already holds.
        try {
            // Fails when the install referrer library is missing at runtime
            val simpleName =
                InstallReferrerClient::class.java.simpleName
        } catch (th: Throwable) {
            restoreShareLink()
            return
        }
        try {
            val build: InstallReferrerClient = InstallReferrerClient.newBuilder(context).build()
            build.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerServiceDisconnected() {}
                override fun onInstallReferrerSetupFinished(response: Int) {
                    when (response) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            try {
                                val response: ReferrerDetails = build.installReferrer
                                // An empty referrer ends the callback here, before ORIGIN is set
                                // and before the connection-ending step at the bottom.
                                if (TextUtils.isEmpty(response.installReferrer)) {
                                    return
                                }
                                val model = VivaSettingProvider.getSettingModel(context)
                                // A gpRefer value in the settings model takes precedence over the
                                // Play referrer, and a null model falls back to the Play referrer.
                                // Both are URL-decoded, so for example "utm_source%3Dx" becomes
                                // "utm_source=x".
                                if (model?.mediaSource?.gpRefer.isNullOrEmpty()) {
                                    ORIGIN =
                                        URLDecoder.decode(
                                            response.installReferrer ?: "",
                                            "utf-8")
                                } else {
                                    ORIGIN =
                                        URLDecoder.decode(model?.mediaSource?.gpRefer ?: "", "utf-8")
                                }
                                // Link data is dispatched and the referrer logged before the
                                // share-link parse, so both happen even when ORIGIN is not a share
                                // link.
                                MediaSourceManager.getInstance()
                                    .dispatchLinkData(LinkPayload(Attribution.Share.mediaSourceType,
                                        ORIGIN))
                                LinkEventLogger.reportOriginalInfo(true, From.GPRefer, ORIGIN)
                                restoreShareLink()
                            } catch (e: RemoteException) {
                                LinkEventLogger.reportOriginalInfo(
                                    false,
                                    From.GPRefer, e.javaClass.simpleName + "-" + e.message
                                )
                            } catch (e: UnsupportedEncodingException) {
                                LinkEventLogger.reportOriginalInfo(
                                    false,
                                    From.GPRefer, e.javaClass.simpleName + "-" + e.message
                                )
                            } catch (e: IllegalArgumentException) {
                                // URLDecoder throws IllegalArgumentException on malformed percent
                                // escapes such as a trailing "%". That case is logged as a failed
                                // fetch, like the other two errors.
                                LinkEventLogger.reportOriginalInfo(
                                    false,
                                    From.GPRefer, e.javaClass.simpleName + "-" + e.message
                                )
                            }
                        }
                        InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                        // Non-OK setup responses are logged as failures with a fixed reason.
                        // DEVELOPER_ERROR and any unlisted code share the same text.
                        LinkEventLogger.reportOriginalInfo(
                            false,
                            From.GPRefer, "not supported"
                        )
                        }
                        InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                        LinkEventLogger.reportOriginalInfo(
                            false,
                            From.GPRefer, "service unavailable"
                        )
                        }
                        InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR -> {
                        LinkEventLogger.reportOriginalInfo(
                            false,
                            From.GPRefer, "unknow"
                        )
                        }
                        else -> LinkEventLogger.reportOriginalInfo(
                            false,
                            From.GPRefer, "unknow"
                        )
                    }
                    // Closes the client after the response has been handled. The call is skipped
                    // when the client is not ready.
                    if (build.isReady) {
                        build.endConnection()
                    }
                }
            })
        } catch (th: Throwable) {
            // Errors while building or connecting the client are logged with the class and message
            // joined by a comma, unlike the dash used inside the callback.
            LinkEventLogger.reportOriginalInfo(
                false,
                From.GPRefer,
                th.javaClass.simpleName + "," + th.message
            )
        }
    }
}
