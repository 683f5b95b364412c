/*
 * Receives the install referrer broadcast, URL-decodes its "referrer" extra as UTF-8 and saves the
 * same decoded text under two preference keys, "googlePlayRefer" and "googlePlayRefer2".
 */
package com.selterel.module.app.fragment.installrefer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.utils.SpUtils;
import app.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class InstallReferrerReceiver extends BroadcastReceiver {
    private static final String TAG = "InstallReferrerReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrerStr = intent.getStringExtra("referrer");
        Logger.debug(TAG,"referrer!!!!:"+referrerStr);
        // A missing or empty extra leaves both stored values untouched; for example
        // "utm_source%3Dads" is stored as "utm_source=ads".
        if (referrerStr != null && !referrerStr.isEmpty()) {
            try{
                SpUtils.putString(context,"googlePlayRefer", URLDecoder.decode(referrerStr, "UTF-8"));
                SpUtils.putString(context,"googlePlayRefer2", URLDecoder.decode(referrerStr, "UTF-8"));
            } catch (UnsupportedEncodingException e){}
        }
    }
}
