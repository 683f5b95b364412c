/*
 * Obtains the OAID through the identifier SDK. init loads the library once, and initSdk registers
 * a listener. The SDK then delivers its result through that listener to handleOaidResult, which
 * stores it. getOaid returns null until a result or a failure arrives, and an empty string after
 * any failure.
 */
package app.device.identity;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class OaidHelper {

    private static volatile boolean hasInited;
    /**
     * Volatile so a write from the callback is seen by readers on any thread.
     */
    private static volatile String oaid;

    private static void initSdk(Context context) {
        try {
            int retCode = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void a(boolean isSupport, IdSupplier idSupplier) {
                    OaidHelper.onIdResult(isSupport, idSupplier);
                }
            });
            // A non-zero return code is taken as failure and stores an empty string.
            if (retCode != 0) {
                oaid = "";
            }
        } catch (Throwable e) {
            oaid = "";
        }
    }

    public static void onIdResult(boolean isSupport, IdSupplier idSupplier) {
        handleOaidResult(isSupport, idSupplier);
    }

    public static String getOaid() {
        return oaid;
    }

    private static synchronized void handleOaidResult(boolean isSupport, IdSupplier idSupplier) {
        String msg = "_MediaOaidMiitHelper handleOaidResult isSupport = " + isSupport + ",_supplier=" + (idSupplier == null ? null : idSupplier.getOAID());
        // A null supplier, an unsupported result or an empty id all store an empty string.
        if (idSupplier != null && isSupport) {
            String agoid = idSupplier.getOAID();
            if (!TextUtils.isEmpty(agoid)) {
                oaid = agoid;
            } else {
                oaid = "";
            }
        } else {
            oaid = "";
        }
    }


    public static void init(Context context) {
        if (hasInited) {
            return;
        }
        try {
            // Set before loading the library, so a throw there still blocks later attempts and
            // skips initSdk.
            hasInited = true;
            JLibrary.InitEntry(context);
            String tag = JLibrary.class.getSimpleName();
            String msg = "_MediaOaidMiitHelper init = " + tag;
        } catch (Throwable e) {
            return;
        }
        initSdk(context);
    }
}
