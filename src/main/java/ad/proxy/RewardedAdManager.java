/*
 * Proxy whose delegate is a rewarded-ad client. Only the ADMOB vendor gets one; any other vendor
 * leaves a null delegate, so every proxy call does nothing.
 */
package ad.proxy;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.proxy.client.AdmobRewardClient;

import com.dordeno.dorritro.lib.ad.Vendor;

public class RewardedAdManager extends AdClientProxy {

    public RewardedAdManager(Context context,@NonNull Vendor vendor) {
        super(context,vendor);
    }

    @Override
    public IAdClient createClient(Context context, @NonNull Vendor vendor) {
        switch (vendor){
            case ADMOB:return new AdmobRewardClient(context);
        }
        return null;
    }


}
