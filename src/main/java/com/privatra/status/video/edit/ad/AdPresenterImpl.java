/*
 * Drives the splash ad view from an asynchronous config fetch. loadAd starts the request, and the
 * callback either reports the view empty or shows the image with a function that puts up the skip
 * label. The config's link is kept in linkUrl, so a later onAdClick can open it before telling the
 * view to skip. Every callback checks view.isDestroyed first, so nothing reaches a screen that has
 * closed.
 */
package com.privatra.status.video.edit.ad;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.ad.config.AdConfigRequester;
import app.ad.splash.AdPresenter;
import app.core.base.context.AppContext;

import com.dordeno.dorritro.video.moudle.AdvertisementConfig;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.privatra.status.video.edit.R;

import kotlin.Unit;

/**
 * Asks the server for the splash ad (AdConfigRequester). No image, an error or no network leaves
 * the view empty; a shown image offers a skip, and a tap opens the ad's link and skips.
 */
public class AdPresenterImpl implements AdPresenter {
    private final AdView view;
    /**
     * Set only when a config with an image arrives; until then it is null and a click only skips.
     */
    private String linkUrl;

    public AdPresenterImpl(AdView view) {
        this.view = view;
    }

    @Override
    public void loadAd() {
        AdConfigRequester.fetchAdConfig(new RetrofitCallback<AdvertisementConfig>() {
            @Override
            public void onSuccess(AdvertisementConfig config) {
                // The answer arrives after the request, so the screen may already be gone.
                if (view.isDestroyed()) {
                    return;
                }
                if (config == null || TextUtils.isEmpty(config.imageUrl)) {
                    view.onAdEmpty();
                    return;
                }
                linkUrl = config.linkUrl;
                // The second argument is a Kotlin function, so it has to return Unit.INSTANCE; it
                // puts the localized skip text on the view.
                view.showAdImage(config.imageUrl, () -> {
                    view.showTimeout(AppContext.getContext().getString(R.string.pay_ad_skip));
                    return Unit.INSTANCE;
                });
            }

            @Override
            public void onError(int code, String msg) {
                empty();
            }

            @Override
            public void onException(Throwable th) {
                empty();
            }

            @Override
            public void onNoNetWork() {
                empty();
            }
        });
    }

    /**
     * Shared by the error, exception and no-network callbacks, so all three end the same way as an
     * empty config.
     */
    private void empty() {
        if (!view.isDestroyed()) {
            view.onAdEmpty();
        }
    }

    @Override
    public void onAdClick() {
        if (!TextUtils.isEmpty(linkUrl)) {
            // FLAG_ACTIVITY_NEW_TASK lets the intent start from AppContext's context, which need
            // not be an activity.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);
        }
        // Runs with or without a link, so a tap always ends the ad.
        view.onAdSkip();
    }
}
