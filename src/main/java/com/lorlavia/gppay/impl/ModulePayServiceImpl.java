/*
 * Serves the pay module through a routed service. Price and pro status are read from GpPayClient.
 * The pay screen GpPayActivityF opens directly when no close callback is needed, and through the
 * proxy in SubsAndAdsCycleHelper when a caller wants to hear about a successful close.
 * preDialogByAds acts only after the shown-ad count reaches a remotely configured limit; it then
 * turns off interstitials and either shows a remove-ads dialog or opens the pay screen.
 */
package com.lorlavia.gppay.impl;

import android.app.Activity;
import android.content.Intent;

import app.ad.RemoveAdsDialog;
import app.ad.AdStatistics;
import app.galnezo.GpPayClient;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.dordeno.dorritro.config.SubscriptionConfig;
import com.dordeno.dorritro.utils.SimCardUtil;
import com.lorlavia.gppay.GpPayActivityF;
import com.lorlavia.lib.annotation.LeafType;
import com.selterel.garvotia.module.service.pay.IModulePayService;
import com.selterel.garvotia.module.service.pay.OnPageCloseListener;

/**
 * Routing service entry for the pay module; every call delegates to GpPayClient, GpPayActivityF or
 * the launcher helper.
 */
@RouteNode(branch = @RouteBranch(name = "com.lorlavia.gppay.impl.PayRouterMap"),
        leafType = LeafType.SERVICE)
public class ModulePayServiceImpl implements IModulePayService {

    /**
     * The class keeps no fields, so there is nothing to release.
     */
    @Override
    public void onRelease() {
    }

    @Override
    public String getYearPriceDes() {
        return GpPayClient.getInstance().getYearPrice();
    }

    @Override
    public boolean isPro() {
        return GpPayClient.getInstance().isPro();
    }

    @Override
    public void preDialogByAds(Activity activity) {
        // Below the remote limit the method does nothing; with a limit of 3, the third shown ad is
        // the first that triggers this branch.
        if (AdStatistics.getShownCount() >= SubscriptionConfig.getRemoteValue().getAdCount()) {
            // Interstitials are turned off in both branches, before any dialog or pay screen
            // appears.
            AdStatistics.disableInterstitial();
            // All three conditions are needed for the dialog. The finishing check keeps a dialog
            // from being attached to a closing activity; any failed condition falls through to
            // opening the pay screen at once.
            if (SimCardUtil.getSimCountryCode(activity).isEmpty()
                    && SubscriptionConfig.getRemoteValue().isRemoveAdsDialogOpen() && !activity.isFinishing()) {
                RemoveAdsDialog adsDlg = new RemoveAdsDialog(activity);
                // The listener opens the pay screen first and only then dismisses the dialog,
                // using the same "after_ads" source as the direct path.
                adsDlg.setListener(() -> {
                    startPayActivity(activity, "after_ads");
                    adsDlg.dismiss();
                });
                adsDlg.show();
            } else {
                startPayActivity(activity, "after_ads");
            }
        }
    }

    @Override
    public void startPayActivity(Activity activity, String from) {
        Intent intent = new Intent(activity, GpPayActivityF.class);
        // The "from" extra tells the pay screen which entry point opened it.
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    public void startPayActivity(Activity activity, String from, OnPageCloseListener onPageCloseListener) {
        // Goes through the proxy activity so the listener can be called when the pay screen
        // finishes with RESULT_OK.
        new SubsAndAdsCycleHelper.ActivityLauncher(activity)
                .withFrom(from)
                .launch(onPageCloseListener);
    }
}
