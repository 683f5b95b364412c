/*
 * Wraps a subclass's data request in a callback that forwards each result to the caller's callback
 * and shows a no-network dialog on errors, exceptions or missing network. The last map and
 * callback are stored so that the dialog's confirm button and onResume can repeat the request.
 * Showing the dialog sets a refresh flag. Only a later success clears that flag, and until then
 * each resume checks connectivity and reloads.
 */
package com.dordeno.dorritro.home.page

import android.content.DialogInterface
import c.q.c.a.a.a0
import app.network.NetworkUtils
import com.dordeno.dorritro.base.BaseFragment
import com.dordeno.dorritro.router.ModuleServiceMgr
import com.lorlavia.mobile.common.service.RetrofitCallback
import com.selterel.garvotia.module.service.dialog.IDialogService

abstract class FragmentCheckNetwork<T> : BaseFragment() {
    private var map: Map<String, String>? = null
    private var callBack: RetrofitCallback<T>? = null
    // Set once the no-network dialog was shown, so the data is reloaded on resume until a request succeeds.
    private var isNeedRefresh = false
    abstract fun onRefresh(
            map: Map<String, String>,
            callBack: RetrofitCallback<T>
    )

    /**
     * When needShowDialog is false this returns before setting the flag, so a failed silent
     * refresh does not cause reloads on resume.
     */
    private fun showNoNetworkDialog(isNetworkClose: Boolean, needShowDialog: Boolean) {
        if (!needShowDialog) return

        isNeedRefresh = true
        ModuleServiceMgr.getService(IDialogService::class.java).showNoNetworkDialog(
                activity,
                isNetworkClose,
                object : IDialogService.DialogCallback {
                    override fun onConfirm() {
                        // With the network off, confirm calls a0.b instead of retrying, and the
                        // retry is left to onResume because isNeedRefresh stays true.
                        if (isNetworkClose) {
                            a0.b(context)
                        } else {
                            refresh(map, callBack)
                        }
                    }

                    override fun onShow(p0: DialogInterface?) {}
                    override fun onDismiss(p0: DialogInterface?) {}
                })
    }

    override fun onResume() {
        super.onResume()
        if (isNeedRefresh) {
            // If connectivity is still missing, the dialog is shown again and no request is sent.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                showNoNetworkDialog(isNetworkClose = true, needShowDialog = true)
            } else {
                refresh(map, callBack)
            }
        }
    }

    fun refresh(map: Map<String, String>?, callBack: RetrofitCallback<T>?, needShowDialog: Boolean = true) {
        // A null map means there is nothing to send or repeat, so the stored map and callback stay
        // unchanged.
        if (null == map) return

        this.map = map
        this.callBack = callBack
        onRefresh(map, object : RetrofitCallback<T>() {
            override fun onSuccess(o: T) {
                if (null != callBack) {
                    callBack.onSuccess(o)
                }

                // Only success clears the flag. onFinish leaves it alone, so a failed request
                // keeps triggering reloads on resume.
                isNeedRefresh = false
            }

            override fun onError(errorCode: Int, message: String?) {
                if (null != callBack) {
                    callBack.onError(errorCode, message)
                }

                showNoNetworkDialog(isNetworkClose = false, needShowDialog = needShowDialog)
            }

            override fun onException(ex: Throwable?) {
                if (null != callBack) {
                    callBack.onException(ex)
                }

                showNoNetworkDialog(isNetworkClose = false, needShowDialog = needShowDialog)
            }

            override fun onFinish() {
                if (null != callBack) {
                    callBack.onFinish()
                }
            }

            override fun onNoNetWork() {
                if (null != callBack) {
                    callBack.onNoNetWork()
                }
                showNoNetworkDialog(isNetworkClose = true, needShowDialog = needShowDialog)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
