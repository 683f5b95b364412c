/*
 * Builds the app-open kind of ad proxy. The constructor hands the context and vendor to
 * AdClientProxy, and createClient turns the vendor into the concrete client.
 */
package ad.proxy;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.proxy.client.AppOpenAdmobClient;

import com.dordeno.dorritro.lib.ad.Vendor;

public class AppOpenAdLoader extends AdClientProxy {

    public AppOpenAdLoader(Context context,@NonNull Vendor vendor) {
        super(context,vendor);
    }

    @Override
    public IAdClient createClient(Context context, @NonNull Vendor vendor) {
        // Only ADMOB yields an app-open client. Other vendors leave the proxy inert.
        switch (vendor){
            case ADMOB:return new AppOpenAdmobClient(context);
        }
        return null;
    }
}
