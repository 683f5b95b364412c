// Stand-in for the MSA OAID SDK (not served here): no vendor id service is on this device, so init answers "device not supported".
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {
    /** The SDK's code for a device whose maker offers no id service; the listener is not called. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        // Returns this fixed code whatever the arguments, whereas the SDK checks the device first.
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
