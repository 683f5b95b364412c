/*
 * Watches package install, removal and replacement broadcasts and passes them to
 * java.util.Observable observers as PackageEvent objects. Only package names that start with
 * DOWNLOAD_PACKAGE_PREFIX are passed on. start registers a single receiver on the given context,
 * and calling it again while a receiver exists does nothing; stop unregisters it and clears the
 * changed flag. The receiver is registered without a handler, so observers run on the context's
 * main thread.
 */
package com.dordeno.jallarix.systemevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.util.Observable;

public class PackageMonitor extends Observable {
    /**
     * Package broadcasts carry data strings of the form "package:<name>", and onReceive cuts off
     * this prefix to get the name.
     */
    public final static String SCHEME_PACKAGE = "package";
    public final static String PACKAGE_URI_PREFIX = SCHEME_PACKAGE + ":";
    public final static String DOWNLOAD_PACKAGE_PREFIX = "com.dordeno.jallarix.download";

    public enum EVT_TYPE {
        PKG_ADDED, PKG_REMOVED, PKG_REPLACE
    }

    /**
     * Payload passed to notifyObservers. As an inner class, each instance holds a reference to its
     * monitor.
     */
    public class PackageEvent {
        public EVT_TYPE type;
        public String packageName;

        public PackageEvent(EVT_TYPE t, String n) {
            type = t;
            packageName = n;
        }
    }


    public Context context;
    public BroadcastReceiver receiver;
    /**
     * True only between registerReceiver and unregister, so unregister never unregisters a
     * receiver that was not registered.
     */
    private boolean registered = false;

    public PackageMonitor(Context c) {
        context = c;
    }

    /**
     * 定义一个静态内部方法来调用
     **/
    public static void markChanged(PackageMonitor p) {
        // Sets Observable's changed flag on p; without it, notifyObservers returns without calling
        // anyone.
        p.setChanged();
    }

    private void register() {
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");

        // A receiver already exists from an earlier start, so returning here keeps the
        // registration single.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // With no observers nothing would be notified, so the intent is not parsed.
                if (countObservers() < 1) {
                    return;
                }
                String action = intent.getAction();
                // filter invalid package
                String data = intent.getDataString();
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                // Example: the data "package:com.dordeno.jallarix.download.x" yields the name
                // after the 8-character prefix.
                String pkgname = data.substring(PACKAGE_URI_PREFIX.length());
                // only download packages
                boolean isDordeNoDownload = pkgname.startsWith(DOWNLOAD_PACKAGE_PREFIX);
                if (!isDordeNoDownload) {
                    return;
                }

                PackageEvent evt = null;
                if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                    evt = new PackageEvent(EVT_TYPE.PKG_ADDED, pkgname);
                } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    evt = new PackageEvent(EVT_TYPE.PKG_REMOVED, pkgname);
                } else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
                    evt = new PackageEvent(EVT_TYPE.PKG_REPLACE, pkgname);
                }

                // Any action other than the three filtered ones produces no event.
                if (evt == null) {
                    return;
                }

                // The flag must be set right before notifying, because notifyObservers clears it
                // and does nothing when it is unset.
                markChanged(PackageMonitor.this);
                notifyObservers(evt);
            }
        };
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    private void unregister() {
        if (context == null || receiver == null) return;
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
            // Clearing the receiver lets a later start build and register a new one.
            receiver = null;
        }
    }

    public void stop() {
        unregister();
        // Drops any changed flag still pending, so a restarted monitor begins clean.
        clearChanged();
    }

    public void start() {
        register();
    }
}
