/*
 * Factory subclass of the proxy that picks the concrete interstitial client for a vendor.
 */
package ad.proxy;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.proxy.client.InterstitialAdmobClient;

import com.dordeno.dorritro.lib.ad.Vendor;

public class AdClient extends AdClientProxy {

    public AdClient(Context context, @NonNull Vendor vendor) {
        super(context, vendor);
    }

    @Override
    public IAdClient createClient(Context context, @NonNull Vendor vendor) {
        switch (vendor) {
            case ADMOB:
                return new InterstitialAdmobClient(context);
            case FBAN:
                return new InterstitialAdmobClient(context);
            default:
                // Any vendor not matched here returns null, and the proxy then turns every call
                // into a no-op.
                return null;
        }
    }
}
