/*
 * Holds the shared state of an ad client, its id, listeners and context, and drives timed reload
 * retries. loadAd2(true) cancels everything pending on the handler and starts a fresh
 * RetryBackoff, while loadAd2(false) drops the policy. requestAd then posts retryLoad, an empty
 * hook here, after the backoff delay and counts the attempt.
 */
package app.ads.base;

import android.content.Context;
import android.os.Handler;

import ad.proxy.IAdClient;
import ad.proxy.AdCompleteListener;
import ad.proxy.AdLoadListener;
import ad.proxy.AdShowListener;
import ad.proxy.AdUtils;

import app.ads.retry.RetryBackoff;

import java.util.List;

/**
 * 广告
 */
public abstract class BaseAdClient implements IAdClient {

    private final static String TAG = "AbsFbanClient";

    public String adId;

    public AdLoadListener adLoadListener;

    public AdShowListener adEventListener;

    private RetryBackoff retryPolicy;

    public Context context;

    /**
     * Created with the no-argument constructor, so it runs posted tasks on the looper of the
     * thread that builds this client.
     */
    private Handler handler = new Handler();

    public BaseAdClient(Context context) {
        this.context = context;
    }

    @Override
    public void setAdLoadListener(AdLoadListener eventListener) {
        this.adLoadListener = eventListener;
    }


    @Override
    public void setAdId(String adId) {
        this.adId = adId;
    }

    @Override
    public void setAdCallback(AdShowListener callback) {
        this.adEventListener = callback;
    }

    /**
     * Starts a new backoff sequence when retrying, otherwise turns retries off.
     */
    @Override
    public void loadAd2(boolean isBack) {
        if (isBack) {
            handler.removeCallbacksAndMessages(null);
            retryPolicy = new RetryBackoff();
        } else {
            retryPolicy = null;
        }
    }

    /**
     * Runs the retry hook after the backoff delay while retries remain.
     */
    public void requestAd() {
        if (retryPolicy != null && retryPolicy.canRetry()) {
            // The delay is read when posting, before increment runs, so the first retry waits
            // fibonacci(0) = 0 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryLoad();
                    // The policy may have been nulled by loadAd2(false) while this task waited,
                    // because that call does not cancel pending tasks.
                    if (retryPolicy != null) {
                        retryPolicy.increment();
                    }
                }
            }, retryPolicy.getRetryDelayMillis());
        }
    }

    @Override
    public void setAdIds(List adIds) {
        AdUtils.handleAdIds(this, adIds);
    }

    @Override
    public void setAdRetryListener(AdCompleteListener rewardAdListener) {
    }

    public void retryLoad() {

    }
}
