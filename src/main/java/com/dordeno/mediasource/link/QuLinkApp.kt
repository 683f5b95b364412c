package com.dordeno.mediasource.link

import android.app.Activity
import android.content.Context
import com.dordeno.mediasource.link.export.ExportLinkWrapper
import org.json.JSONException
import app.link.LinkListener
import sdk.media.link.callback.LinkClickListener
import app.link.EventListener
import sdk.media.link.api.impl.ClickLinkHelper
import sdk.media.link.api.impl.LinkInitializer
import sdk.media.link.api.impl.ShareLinkHelper

/**
 * Process-wide entry point to the link SDK; obtain it through instance, since the constructor is
 * private.
 */
class QuLinkApp private constructor() {

    /**
     * Held only in memory; nothing here sets it except setMsLinkListener, so getMsLinkListener
     * returns null until that is called.
     */
    private var msLinkListener: EventListener? = null

    fun reportLinkEvent(from: String, idOrName: String, baseLink: String) {
        ExportLinkWrapper.reportLinkShown(from, idOrName, baseLink)
    }

    fun getMsLinkListener(): EventListener? {
        return msLinkListener
    }

    /**
     * JSONException from the click helper propagates to the caller unhandled.
     */
    @Throws(JSONException::class)
    fun handleLink(act: Activity, callback: LinkListener) {
        ClickLinkHelper.handleLink(act, callback)
    }

    fun fetchLinkInfo(adid: String?, oaid: String?, callback: LinkListener) {
        ShareLinkHelper.getLinkInfo(adid, oaid, callback)
    }

    /**
     * Failures during SDK initialization are printed and swallowed, so a failed init does not
     * throw here and later link calls run without an error from this point.
     */
    fun initSdk(ctx: Context) {
        try {
            LinkInitializer().init(ctx)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Plain variant: passes no click listener and no browser or share options to the wrapper.
     */
    fun buildLink(
        activity: Activity, baseLink: String, adid: String?, oaid: String?,
        from: String, idOrName: String
    ): String? {
        return ExportLinkWrapper.launchLink(activity, baseLink, adid, oaid, from, idOrName, null)
    }


    /**
     * 构建所回的Link链接
     *
     * @param activity               Activity
     * @param baseLink               深度链接
     * @param adid                   adid
     * @param oaid                   oaid
     * @param from                   from
     * @param idOrName               idOrName
     * @param browserPackName        browserPackName
     * @return Link
     */
    fun buildLinkForBrowser(
        activity: Activity, baseLink: String, adid: String?, oaid: String?,
        from: String, idOrName: String, browserPackName: String?
    ): String? {
        // Same as buildShareLink with no click listener and isShare set to false.
        return ExportLinkWrapper.launchLinkWithOptions(
            activity, baseLink, adid, oaid,
            from, idOrName, browserPackName, null, false
        )
    }


    /**
     * 构建所回的Link链接
     *
     * @param activity               Activity
     * @param baseLink               深度链接
     * @param adid                   adid
     * @param oaid                   oaid
     * @param from                   from
     * @param idOrName               idOrName
     * @param browserPackName        browserPackName
     * @param iQuLinkClickListener   iQuLinkClickListener
     * @return Link
     */
    fun buildLinkWithListener(
        activity: Activity, baseLink: String, adid: String?, oaid: String?,
        from: String, idOrName: String, browserPackName: String?, iQuLinkClickListener: LinkClickListener?
    ): String? {
        // Delegates to buildShareLink with isShare fixed to false, so only the listener differs
        // from buildLinkForBrowser.
        return buildShareLink(
            activity, baseLink, adid, oaid, from,
            idOrName, browserPackName, iQuLinkClickListener, false
        )
    }


    /**
     * 构建所回的Link链接
     *
     * @param activity               Activity
     * @param baseLink               深度链接
     * @param adid                   adid
     * @param oaid                   oaid
     * @param from                   from
     * @param idOrName               idOrName
     * @param browserPackName        browserPackName
     * @param iQuLinkClickListener   iQuLinkClickListener
     * @param isShare                isShare
     * @return Link
     */
    fun buildShareLink(
        activity: Activity, baseLink: String, adid: String?, oaid: String?,
        from: String, idOrName: String, browserPackName: String?,
        iQuLinkClickListener: LinkClickListener?,
        isShare: Boolean
    ): String? {
        return ExportLinkWrapper.launchLinkWithOptions(
            activity, baseLink, adid, oaid, from,
            idOrName, browserPackName, iQuLinkClickListener, isShare
        )
    }

    fun setMsLinkListener(listener: EventListener) {
        msLinkListener = listener
    }

    companion object {
        /**
         * Synchronized lazy init guarantees a single instance even when first accessed from
         * several threads.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            QuLinkApp()
        }
    }
}
