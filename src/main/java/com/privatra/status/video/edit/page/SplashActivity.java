/*
 * Runs the launch screen. initViews first runs the deep-link check, then goes straight home or
 * asks AdMobSplashHelper for an ad with the minimum splash time. Every outcome that ends the
 * splash (load failure, dismissal or show failure) leads to openHome, which passes the launch
 * intent's extras to the home screen and finishes. Because several callbacks can lead there,
 * openHome is guarded so it acts only once.
 */
package com.privatra.status.video.edit.page;

import android.content.Intent;

import ad.proxy.AdLoadListener;
import ad.proxy.AdShowListener;

import app.ad.splash.AdMobSplashHelper;
import app.apkinfo.CreatorRouter;
import app.mediasource.MediaSourceFacade;

import com.dordeno.dorritro.base.BaseActivity;
import com.privatra.status.video.edit.R;

import org.json.JSONException;

/**
 * The launcher. The lifecycle callbacks capture its deep link (SchemeManager), and the app-link
 * check of the install attribution reads the same link (MediaSourceFacade). It shows the
 * open-screen ad when AdMobSplashHelper allows one and one loads, then opens the home with the
 * extras it was started with (a notification tap's todo code) and finishes.
 */
public class SplashActivity extends BaseActivity {

    /** Shortest time the splash stays before a loaded ad is shown. */
    private static final long MIN_SHOW_AD_TIME = 3000;

    /**
     * Set before navigating so a second ad callback cannot open home again.
     */
    private boolean homeOpened = false;

    @Override
    public int getLayoutId() {
        return R.layout.start_activity_splash;
    }

    @Override
    public void initViews() {
        try {
            // A JSON error in the check is only logged, and the splash goes on as normal.
            MediaSourceFacade.checkActivityDeepLink(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdMobSplashHelper adHelper = new AdMobSplashHelper();
        // When no ad is due, home opens at once and no ad request is made.
        if (!adHelper.shouldShowSplashAd()) {
            openHome();
            return;
        }
        adHelper.requestAd(this, MIN_SHOW_AD_TIME, new AdLoadListener() {
            // Loading alone does not leave the splash; home opens only after a load failure or
            // after the ad is dismissed or fails to show.
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int code) {
                openHome();
            }
        }, new AdShowListener() {
            @Override
            public void onAdDismissed() {
                openHome();
            }

            @Override
            public void onAdShowFailed(int code) {
                openHome();
            }
        });
    }

    private void openHome() {
        // isFinishing also stops navigation once the activity is already closing.
        if (homeOpened || isFinishing()) {
            return;
        }
        homeOpened = true;
        Intent intent = new Intent();
        // Extras are copied only when present, so a plain launch passes an empty intent.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        CreatorRouter.openHomeWithIntent(this, intent);
        finish();
    }
}
