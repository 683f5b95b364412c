/*
 * Obtains the OAID from the bundled identifier SDK and caches it in a static field shared by all
 * instances. The constructor initializes the SDK library. init registers a listener whose callback
 * stores the OAID or null, and getOaid reads the cached value. A value appears only after the SDK
 * calls back, so getOaid can return null until then.
 */
package device.util;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

@SuppressWarnings("rawtypes")
public class OaidHelper {
    private static volatile String oaid;

    public OaidHelper(Context context) {
        try {
            Class jd = JLibrary.class;
            if (jd != null) {
                String simple = "simple = " + jd.getSimpleName();
                JLibrary.InitEntry(context);
            }
        } catch (Throwable e) {
        }

    }

    public static String getOaid() {
        synchronized (OaidHelper.class) {
            return oaid;
        }
    }

    /**
     * Static bridge that the listener uses to route a callback to the instance's handler.
     */
    public static void dispatchOaidResult(OaidHelper ins, boolean isSupport, IdSupplier idSupplier) {
        ins.handleOaid(isSupport, idSupplier);
    }

    /**
     * Stores the id only when the SDK reports support and a non-empty value; every other case
     * resets the cache to null.
     */
    private void handleOaid(boolean isSupport, IdSupplier idSupplier) {
        String oaiditem = null;
        synchronized (OaidHelper.class) {
            if (idSupplier != null && isSupport) {
                oaiditem = idSupplier.getOAID();
                if (!TextUtils.isEmpty(oaiditem)) {
                    oaid = oaiditem;
                } else {
                    oaid = null;
                }
            } else {
                oaid = null;
            }
        }
    }

    /**
     * A throwable from initialization, or a non-zero return code, clears the cached id; a zero
     * code leaves the value for the listener to set.
     */
    public void init(Context context) {
        int errCode = -1;
        try {
            Class jd = MdidSdkHelper.class;
            if (jd != null) {
                String simple = "simple = " + jd.getSimpleName();
                errCode = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                    @Override
                    public void a(boolean isSupport, IdSupplier idSupplier) {
                        dispatchOaidResult(OaidHelper.this, isSupport, idSupplier);
                        String result = "handleOaidResult isSupport = " + isSupport;
                    }
                });
            }
        } catch (Throwable e) {
            oaid = null;
            return;
        }
        if (errCode != 0) { //不支持
            oaid = null;
        }
    }
}
