/*
 * Routed service contract that shares content described by a ShareParamsConfig from an activity
 * and reports the outcome through a callback.
 */
package com.dordeno.share.api;

import androidx.fragment.app.FragmentActivity;

import app.share.callback.ShareCallback;

import com.dordeno.share.api.config.ShareParamsConfig;
import com.dordeno.dorritro.router.IBaseKeepProguardService;

public interface ShareService extends IBaseKeepProguardService {
    void share(final FragmentActivity activity, final ShareParamsConfig shareParams,
               final ShareCallback callback);
}
