/*
 * Forwards each IAdClient call to one delegate, which a subclass's createClient picks during
 * construction. Each forwarding method checks the delegate for null. A vendor with no client
 * therefore makes setters and loads do nothing, and both readiness queries return false. Some
 * calls also write debug log lines when the build config marks a debug or QA build.
 */
package ad.proxy;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import app.log.Logger;
import app.utils.BuildConfig;

import com.dordeno.dorritro.lib.ad.Vendor;

import java.util.List;

public abstract  class AdClientProxy implements IAdClient {

    private static final String TAG = "AdClientProxy";
    /**
     * This field is static, so every proxy shares it, and each constructor rewrites it from the
     * build config.
     */
    private static boolean debug;
    private IAdClient client;

    public AdClientProxy(Context context,@NonNull Vendor vendor) {
        debug = BuildConfig.debug || BuildConfig.qa;
        // This runs from the base constructor, before subclass field initializers run, so
        // implementations must not rely on their own instance fields.
        client = createClient(context,vendor);
    }
    @Override
    public void setAdLoadListener(AdLoadListener adLoadListener) {
        if (client != null){
            client.setAdLoadListener(adLoadListener);
        }
    }

    @Override
    public void setAdId(String adId) {
        if (client != null){
            if(debug)Logger.log(TAG,"adddddd setAdId="+adId);
            client.setAdId(adId);
        }
    }

    @Override
    public boolean isAdReady() {
        return client != null && client.isAdReady();
    }

    @Override
    public void setAdCallback(AdShowListener adShowListener) {
        if (client != null){
            client.setAdCallback(adShowListener);
        }
    }

    @Override
    public void showAd2(Activity activity) {
        if (client != null){
            if(debug)Logger.log(TAG,"adddddd showAd("+activity);
            client.showAd2(activity);
        }
    }

    @Override
    public void loadAd2(boolean isForceReload) {
        if (client != null){
            if(debug)Logger.log(TAG,"adddddd loadAd("+ isForceReload);
            client.loadAd2(isForceReload);
        }
    }

    @Override
    public void setAdIds(List<String> adIds) {
        if (client != null){
            if(debug)Logger.log(TAG,"adddddd setAdIdList, "+adIds);
            client.setAdIds(adIds);
        }
    }

    @Override
    public void setAdRetryListener(AdCompleteListener completeListener) {
        if (client != null){
            client.setAdRetryListener(completeListener);
        }
    }

    @Override
    public boolean isAdLoaded() {
        return client != null && client.isAdLoaded();
    }

    @Override
    public void loadAd() {
        if (client != null) {
            if(debug)Logger.log(TAG,"adddddd loadAd()");
            client.loadAd();
        }
    }

    /**
     * Returns the delegate for the vendor, or null when the vendor has no client.
     */
    public abstract IAdClient createClient(Context context,@NonNull Vendor vendor);
}
