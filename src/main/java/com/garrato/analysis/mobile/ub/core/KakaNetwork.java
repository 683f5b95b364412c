/*
 * Tracks network state for analytics uploads. refreshNetworkState writes three volatile static
 * strings (type, subtype, carrier), while getNetworkDescription and isNetworkConnected ask the
 * connectivity service on demand, using the application from AnalysisCore. registerNetworkReceiver
 * installs KakaNetworkReceiver for connectivity broadcasts. Each broadcast refreshes the shared
 * strings and, when connected, calls triggerUpload at most once per TIMEOUT_MS, with lastCheckTime
 * as the throttle clock. registerNetworkReceiver dereferences the AnalysisCore application without
 * a null check, so that application must be set first.
 */
package com.garrato.analysis.mobile.ub.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.log.Logger;
import kaka.analysis.core.AnalysisCore;

public class KakaNetwork {

    public static final String TAG = "KakaNetwork";

    // 15秒
    public static final long TIMEOUT_MS = 15 * 1000;

    /**
     * Written by refreshNetworkState and volatile so readers on other threads see the latest
     * value; empty until the first refresh.
     */
    public static volatile String networkType = "";

    public static volatile String networkSubtype = "";

    public static volatile String operatorName = "";


    /**
     * Time in ms of the last upload the receiver triggered. At 0 the interval is the full current
     * time, so the first connected, non-sticky broadcast always passes the check.
     */
    private static volatile long lastCheckTime = 0;

    public static long getLastCheckTime() {
        return lastCheckTime;
    }

    /**
     * Returns the stored value so a caller can set and use it in one expression.
     */
    public static long setLastCheckTime(long check) {
        lastCheckTime = check;
        return check;
    }


    /**
     * Returns "Wi-Fi", a generation label for mobile, or "Unknown" when the permission is missing,
     * nothing is connected, the type is neither, or any Throwable is thrown.
     */
    public static String getNetworkDescription() {
        String network = "Unknown";
        try {
            Context context = AnalysisCore.getInstance().getApplication();
            PackageManager pkgManager = context.getPackageManager();
            boolean hasPermission = pkgManager.checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName()) == 0;
            if (!hasPermission) {
                return network;
            }
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                if (info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        network = "Wi-Fi";
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        network = toGenerationName(info.getSubtype());
                    }
                }
            }
        } catch (Throwable e) {
        }

        return network;
    }

    /**
     * Maps a TelephonyManager subtype to a generation label; for example NETWORK_TYPE_LTE gives
     * "4G", and an unlisted subtype such as 0 gives "Unknown(0)".
     */
    private static String toGenerationName(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM: {
                return "2G";
            }

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA: {
                return "3G";
            }

            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case 19: // LTE_CA
                return "4G";

            case 20: // NR
                return "5G";

            default: {
                return "Unknown(" + subtype + ")";
            }
        }
    }


    /**
     * Starts at true and keeps it when no context is available, the service is missing or the
     * lookup throws. Only a missing or disconnected active network yields false.
     */
    public static boolean isNetworkConnected() {
        boolean isConnected = true;
        Context mContext = AnalysisCore.getInstance().getApplication();
        if (mContext != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) mContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (null != cm) {
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                    if (null != networkInfo) {
                        isConnected = networkInfo.isConnected();
                    } else {
                        isConnected = false;
                    }
                }
            } catch (Exception e) {
                isConnected = true;
            }
        }
        return isConnected;
    }

    /**
     * Sets operatorName first, independently of the permission check, then networkType and
     * networkSubtype. A missing permission, missing service or inactive network sets both of the
     * latter to "Unknown".
     */
    public static void refreshNetworkState(Context context) {
        if (context == null) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String operator = telephonyManager.getNetworkOperatorName();
            operatorName = TextUtils.isEmpty(operator) ? "unknown" : operator;
        } catch (SecurityException e) {
            operatorName = "unknown";
        }

        try {
            PackageManager pkgManager = context.getPackageManager();
            boolean hasPermission = pkgManager.checkPermission(android.Manifest.permission.ACCESS_NETWORK_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                networkType = "Unknown";
                networkSubtype = "Unknown";
                return;
            }
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager == null) {
                networkType = "Unknown";
                networkSubtype = "Unknown";
                return;
            }
            NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
            // A connected network that is neither Wi-Fi nor mobile matches no branch, so both
            // fields keep their previous values.
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                if (ConnectivityManager.TYPE_WIFI == activeNetInfo.getType()) {
                    networkType = "Wi-Fi";
                    networkSubtype = "Unknown";
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Any mobile connection gets the single label "2G/3G"; the finer distinction
                    // is in the platform subtype name kept in networkSubtype.
                    networkType = "2G/3G";
                    networkSubtype = activeNetInfo.getSubtypeName();
                }
            } else {
                networkType = "Unknown";
                networkSubtype = "Unknown";
            }

        } catch (Exception e) {
        }

    }

    /**
     * Refreshes the shared state on every connectivity broadcast, sticky replays included, but
     * only a live broadcast with a connection can trigger an upload.
     */
    public static class KakaNetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // At registration the system replays the last sticky broadcast, which is past state,
            // so it is only refreshed and logged.
            boolean isSticky = isInitialStickyBroadcast();
            boolean isConnected = false;
            try {
                isConnected = isNetworkConnected();

            } catch (SecurityException e) {
            }

            KakaNetwork.refreshNetworkState(context);

            long interval = System.currentTimeMillis() - getLastCheckTime();

            Logger.log(TAG, "KakaNetworkReceiver NetWork:" + isConnected + ",isSticky:" + isSticky
                    + ",interval=" + interval + "ms");
            if (isSticky) {
                return;
            }

            if (!isConnected) { // 必须是有网
                return;

            }

            // With TIMEOUT_MS at 15000, a broadcast 20000 ms after the last upload triggers one
            // and resets the clock, while one at 9000 ms is ignored and leaves the clock alone.
            if (interval > TIMEOUT_MS) {
                // Recorded before triggering, so the next broadcast measures from this upload.
                setLastCheckTime(System.currentTimeMillis());

                AnalysisCore.getInstance().triggerUpload();
            }
        }
    }

    /**
     * Each call creates and registers another receiver instance on the application context.
     */
    public static void registerNetworkReceiver() {
        Context context = AnalysisCore.getInstance().getApplication();
        KakaNetworkReceiver networkReceiver = new KakaNetworkReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, filter);
    }


}
