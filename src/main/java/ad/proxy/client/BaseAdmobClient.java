/*
 * Shared state for the AdMob clients: the id list, a rotating index into it, the listeners, and a
 * main-thread handler that drives load retries. Subclasses implement requestAd and call this
 * class's loadAd2 first. They call scheduleRetry from their load-failure callback. Each retry
 * advances to the next id and calls requestAd again after the backoff delay.
 */
package ad.proxy.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ad.proxy.IAdClient;
import ad.proxy.AdCompleteListener;
import ad.proxy.AdLoadListener;
import ad.proxy.AdShowListener;

import app.ads.retry.RetryBackoff;

import java.util.Collections;
import java.util.List;

public abstract class BaseAdmobClient implements IAdClient {
    private static final String TAG = "AbsAdmobClient";
    public Context context;
    /**
     * 广告的id
     */
    public List<String> adIds;
    private int adIndex = 0;
    private Handler handler2 = new Handler(Looper.getMainLooper());
    public AdLoadListener adLoadListener2;
    public AdShowListener adCallback;
    private RetryBackoff loader;

    public BaseAdmobClient(Context context) {
        this.context = context;
    }

    @Override
    public void setAdLoadListener(AdLoadListener adLoadListener) {
        this.adLoadListener2 = adLoadListener;
    }

    @Override
    public void setAdId(String adId) {
        // Wraps the single id in a one-element list and replaces any earlier list.
        this.adIds = Collections.singletonList(adId);
    }

    @Override
    public void setAdCallback(AdShowListener adShowListener) {
        this.adCallback = adShowListener;
    }

    @Override
    public void setAdIds(List<String> adIds) {
        this.adIds = adIds;
    }

    @Override
    public void loadAd2(boolean isForceReload) {
        // A forced load drops pending retries and starts a new backoff. An unforced one sets the
        // backoff to null, which turns scheduleRetry into a no-op.
        if(isForceReload){
            handler2.removeCallbacksAndMessages(null);
            loader = new RetryBackoff();
        }else{
            loader = null;
        }

    }
    public String getCurrentAdKey(){
        // A null or empty id list throws, so ids must be set before any request.
        if (null == adIds || adIds.size() <= 0) {
            throw new RuntimeException("No ad key !!!");
        }
        if (adIds.size() == 1){
            String message = "getCurrentAdKey   ==== return "+ adIds.get(0);
            return adIds.get(0);
        }
        String message = "getCurrentAdKey   ==== return "+ adIds.get(adIndex % adIds.size());
        // Rotates through the ids: with three ids and adIndex 4, 4 % 3 = 1 picks the second id.
        return adIds.get(adIndex % adIds.size());

    }
    public void nextAdKey(){
        adIndex++;
    }

    public void requestAd(){
    }

    public void scheduleRetry(){
        if(null != loader && loader.canRetry()){
            nextAdKey();
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main looper. The backoff advances after the new request is sent,
                    // and only if it was not reset meanwhile.
                    requestAd();
                    if(null != loader)loader.increment();
                }
            },loader.getRetryDelayMillis());
        }
    }

    @Override
    public void setAdRetryListener(AdCompleteListener completeListener) {
    }
}
