/*
 * Routed pay service that reports the pro state and the yearly price text, and opens the pay page
 * with a source tag and an optional close listener.
 */
package com.selterel.garvotia.module.service.pay;

import android.app.Activity;
import com.dordeno.dorritro.router.IBaseKeepProguardService;

/**
 * Subscription (pro) state, prices and the pay page.
 */
public interface IModulePayService extends IBaseKeepProguardService {

    String getYearPriceDes();

    boolean isPro();

    void preDialogByAds(Activity activity);

    void startPayActivity(Activity activity, String from);

    void startPayActivity(Activity activity, String from, OnPageCloseListener onPageCloseListener);
}
