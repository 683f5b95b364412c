/*
 * Builds a launch URI from a base link and opens it with an ACTION_VIEW intent, then reports
 * exposure and click events to the listener held by QuLinkApp. The URI keeps the link's query
 * parameters and adds device identifiers, plus the app key outside share mode. launchLink always
 * opens the URI directly. launchLinkWithOptions goes through startActivity: for report links
 * containing "penetrate", when the Play Store package is installed, it resolves the redirect on a
 * coroutine and then opens either the store page or the plain link. Report parameters always come
 * from the original base link, and the public methods return null after a caught failure.
 */
package com.dordeno.mediasource.link.export

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.dordeno.mediasource.link.QuLinkApp
import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sdk.media.core.app.config.AppConfig
import sdk.media.link.callback.LinkClickListener

object ExportLinkWrapper {
    private const val TAG = "ExportLinkWrapper"
    /**
     * Play Store package; its presence is required before any redirect lookup, and it is the only
     * package allowed to handle the market intent.
     */
    private const val GOOGLE_PLAY_PKGNAME = "com.android.vending"

    // event key
    private const val EVENT_EXPORT_LINK_CLICK = "App_Link_Click"
    /**
     * Sent by reportLinkShown with the same parameters that click events carry.
     */
    private const val EVENT_EXPORT_LINK_EXPOSURE = "App_Link_Show"
    /**
     * Sent when the redirect names an app that is already installed, so the original link is
     * opened instead of the store.
     */
    private const val EVENT_EXPORT_LINK_APP_EXISTED = "App_Link_App_Existed"
    /**
     * Sent when the redirect lookup yields no URL, after falling back to the original link.
     */
    private const val EVENT_EXPORT_LINK_URL_REDIRECT_NULL = "App_Link_Url_Redirect_Null"
    /**
     * Sent when the redirected URL has no id query parameter.
     */
    private const val EVENT_EXPORT_LINK_URL_REDIRECT_PKGNAME_NULL = "App_Link_Url_Redirect_PkgName_Null"

    /**
     * 构建最终打开的 Link，确保包含 adid/oaid、appKey（默认链接场景）。
     */
    private fun buildLink(baseLink: String, adid: String?, oaid: String?, isShare: Boolean): Uri? {
        val uri = Uri.parse(baseLink)
        // Only scheme, authority and path are copied, so any fragment is lost; each distinct query
        // name is re-added once with its first value, dropping later repeats of the same key.
        val builder = Uri.Builder()
            .scheme(uri.scheme)
            .authority(uri.authority)
            .path(uri.path)
        // 现有参数保留
        uri.queryParameterNames?.forEach { key ->
            builder.appendQueryParameter(key, uri.getQueryParameter(key))
        }
        // An oaid already in the link suppresses both additions: "…?oaid=x" stays unchanged, while
        // "…?k=1" with adid "a" and oaid "o" becomes "…?k=1&adid=a&oaid=o".
        val oaidParam = uri.getQueryParameter("oaid")
        if (oaidParam.isNullOrEmpty() && !adid.isNullOrEmpty()) {
            builder.appendQueryParameter("adid", adid)
        }
        if (oaidParam.isNullOrEmpty() && !oaid.isNullOrEmpty()) {
            builder.appendQueryParameter("oaid", oaid)
        }
        // 默认链接场景（非主动分享）补 appKey
        if (!isShare) {
            val appKeyParam = uri.getQueryParameter("appKey")
            if (appKeyParam.isNullOrEmpty()) {
                // The key is appended only when the link lacks one and the config returns a
                // non-empty value.
                val appKey = AppConfig.getAppInfo()?.getAppKey()
                if (!appKey.isNullOrEmpty()) {
                    builder.appendQueryParameter("appKey", appKey)
                }
            }
        }
        return builder.build()
    }

    private fun isPackageInstalled(context: Context, pkgName: String?): Boolean {
        // Null or empty names return false without a lookup.
        if (pkgName.isNullOrEmpty()) return false
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context.packageManager.getPackageInfo(pkgName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // An unknown package is printed and treated as not installed.
            e.printStackTrace()
        }
        return packageInfo != null
    }

    /**
     * Produces the from, content_id and destApp entries, with destApp cut from the base link's
     * text.
     */
    private fun buildReportParams(
        from: String,
        idOrName: String,
        baseLink: String
    ): HashMap<String, String> {
        return try {
            val params = HashMap<String, String>()
            var destApp = baseLink
            try {
                val uri = Uri.parse(baseLink)
                if (uri?.path?.contains("/penetrate") == true) {
                    // destApp is the text between "report/" and "/penetrate", so
                    // ".../api/rest/report/game1/penetrate?x" gives "game1"; the other branch
                    // stops at "/change" instead.
                    destApp = baseLink.substring(
                        baseLink.indexOf("report/") + 7,
                        baseLink.indexOf("/penetrate")
                    )
                } else {
                    destApp = baseLink.substring(
                        baseLink.indexOf("report/") + 7,
                        baseLink.indexOf("/change")
                    )
                }
            } catch (e: Exception) {
                // If either cut throws, destApp keeps the whole base link.
                e.printStackTrace()
            }
            params["from"] = from
            params["content_id"] = idOrName
            params["destApp"] = destApp
            params
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure outside the inner cut yields an empty map.
            HashMap()
        }
    }

    // 请求链接，返回重定向后的真实地址
    private suspend fun getHttpURL(url: String): URL? = withContext(Dispatchers.IO) {
        var conn: HttpURLConnection? = null
        var result: URL? = null
        try {
            // The connection is wrapped by Firebase Performance monitoring and runs on the IO
            // dispatcher.
            conn = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
            conn.requestMethod = "GET"
            conn.readTimeout = 5000
            conn.connectTimeout = 10000
            // Reading the response code performs the request, so the next line sees the final URL
            // after any redirects the connection followed.
            conn.responseCode
            result = conn.url
            "getHttpURL realUrl =$result"
        } catch (e: Exception) {
            // Any error leaves result null, which callers treat as an unresolved redirect.
            e.printStackTrace()
        } finally {
            conn?.disconnect()
        }
        result
    }

    private fun isPenetrateUri(baseUri: Uri?): Boolean {
        return try {
            // True only for paths starting with "/api/rest/report" that also contain "penetrate";
            // a null Uri or path gives false.
            baseUri?.path?.startsWith("/api/rest/report") == true &&
                    baseUri?.path?.contains("penetrate") == true
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Penetrate links are resolved asynchronously, so this returns before anything opens; every
     * other link, and any exception while deciding, falls back to the plain view intent.
     */
    private fun startActivity(activity: Activity, link: Uri, browserPackName: String?, iQuLinkClickListener: LinkClickListener?) {
        try {
            if (isPenetrateUri(link) && isPackageInstalled(activity, GOOGLE_PLAY_PKGNAME)) {
                // call async need get redirect url
                GlobalScope.launch {
                    val realUrl = getHttpURL(link.toString())
                    "realUrl =$realUrl"
                    if (realUrl == null) {
                        startViewIntent(activity, link, browserPackName, iQuLinkClickListener)
                        QuLinkApp.instance.getMsLinkListener()?.onEvent(EVENT_EXPORT_LINK_URL_REDIRECT_NULL, HashMap())
                    } else {
                        val realUri = Uri.parse(realUrl.toString())
                        val targetApp = realUri?.getQueryParameter("id").orEmpty()
                        if (targetApp.isEmpty()) {
                            startViewIntent(activity, link, browserPackName, iQuLinkClickListener)
                            QuLinkApp.instance.getMsLinkListener()?.onEvent(EVENT_EXPORT_LINK_URL_REDIRECT_PKGNAME_NULL, HashMap())
                        } else {
                            // An installed target app makes the original link open instead of the
                            // store.
                            if (isPackageInstalled(activity, targetApp)) {
                                startViewIntent(activity, link, browserPackName, iQuLinkClickListener)
                                QuLinkApp.instance.getMsLinkListener()?.onEvent(EVENT_EXPORT_LINK_APP_EXISTED, HashMap())
                            } else {
                                // In this branch the click callback fires before the store is
                                // started, and a failed store launch is only printed, with no
                                // fallback.
                                iQuLinkClickListener?.onClick()
                                try {
                                    val uri = Uri.parse("market://details?" + realUrl.query)
                                    val it = Intent(Intent.ACTION_VIEW, uri)
                                    it.setPackage(GOOGLE_PLAY_PKGNAME)
                                    activity.startActivity(it)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
            } else {
                startViewIntent(activity, link, browserPackName, iQuLinkClickListener)
            }
        } catch (e: Exception) {
            startViewIntent(activity, link, browserPackName, iQuLinkClickListener)
        }
    }

    private fun startViewIntent(activity: Activity, link: Uri?, browserPackName: String?, iQuLinkClickListener: LinkClickListener?) {
        val it = Intent(Intent.ACTION_VIEW, link)
        // A null browser package lets the system choose any handler.
        if (browserPackName != null) {
            it.setPackage(browserPackName)
        }
        try {
            activity.startActivity(it)
        } catch (e: ActivityNotFoundException) {
            // If the chosen package cannot handle the link, it retries without a package; a
            // failure here is not caught and reaches the caller.
            activity.startActivity(Intent(Intent.ACTION_VIEW, link))
        }
        // Runs only after a start succeeds.
        iQuLinkClickListener?.onClick()
    }

    fun reportLinkShown(from: String, idOrName: String, baseLink: String) {
        // Nothing is sent when no listener is registered.
        val listener = QuLinkApp.instance.getMsLinkListener()
        listener?.onEvent(EVENT_EXPORT_LINK_EXPOSURE, buildReportParams(from, idOrName, baseLink))
    }

    /**
     * 直接打开链接并上报点击，返回最终链接。
     */
    fun launchLink(
        activity: Activity,
        baseLink: String,
        adid: String?,
        oaid: String?,
        from: String,
        idOrName: String,
        browserPackName: String?
    ): String? {
        return try {
            // Always non-share mode, so the app key may be added, and no click callback is passed.
            val uri = buildLink(baseLink, adid, oaid, false) ?: throw Exception("Invalid link")
            "launchLink = $uri"
            startViewIntent(activity, uri, browserPackName, null)
            QuLinkApp.instance.getMsLinkListener()?.onEvent(EVENT_EXPORT_LINK_CLICK, buildReportParams(from, idOrName, baseLink))
            uri.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun launchLinkWithOptions(
        activity: Activity,
        baseLink: String,
        adid: String?,
        oaid: String?,
        from: String,
        idOrName: String,
        browserPackName: String?,
        iQuLinkClickListener: LinkClickListener?,
        isShare: Boolean
    ): String? {
        return try {
            val uri = buildLink(baseLink, adid, oaid, isShare) ?: throw Exception("Invalid link")
            "launchLink = $uri"
            // For penetrate links the click event below is sent before the redirect is resolved,
            // and the returned string is the built URI even if the store page is opened instead.
            startActivity(activity, uri, browserPackName, iQuLinkClickListener)
            QuLinkApp.instance.getMsLinkListener()?.onEvent(EVENT_EXPORT_LINK_CLICK, buildReportParams(from, idOrName, baseLink))
            uri.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
