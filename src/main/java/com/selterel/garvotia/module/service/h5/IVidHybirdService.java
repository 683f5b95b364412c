/*
 * Routed service for web pages. It gives the H5 provider manager, opens a URL in a plain web view,
 * and opens a page described by a bundle, with a boolean result.
 */
package com.selterel.garvotia.module.service.h5;

import android.content.Context;
import android.os.Bundle;
import com.dordeno.dorritro.router.IBaseKeepProguardService;
import com.elnerex.mobile.h5api.provided.H5ProviderManager;

/**
 * Opens web (hybrid) pages.
 */
public interface IVidHybirdService extends IBaseKeepProguardService {

    H5ProviderManager getProviderManager();

    void startNormalWebview(Context context,String url);

    boolean startPage(Context context, Bundle bundle);
}
