/*
 * Bridges several system event sources to one MonitorCallback, turning each into an integer code
 * plus two Bundles. start() begins call-state, storage, battery and package monitoring and creates
 * the FileWatchManager; media button and screen monitoring start only on request and report
 * through MonitorHandler messages, while the other sources report through the observers and
 * listeners defined here. start() must run before addWatchPath, removeWatchPath or release(),
 * which all use the FileWatchManager it creates; release() stops the started sources and drops the
 * callback and activity.
 */
package app.system.monitor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dordeno.jallarix.systemevent.MediaButtonMonitor;
import com.dordeno.jallarix.systemevent.PackageMonitor;
import com.dordeno.jallarix.systemevent.PowerMonitor;
import com.dordeno.jallarix.systemevent.ScreenLockUnlockMonitor;
import com.dordeno.jallarix.systemevent.StorageHelper;
import com.dordeno.jallarix.systemevent.StorageMonitor;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

public class SystemEventMonitor {
    public Activity activity = null;
    public MonitorHandler handler = null;
    /**
     * Read on each event; while it is null every event is dropped, and release() sets it null.
     */
    public MonitorCallback callback = null;

    public StorageMonitor sdCardMonitor = null;
    public MediaButtonMonitor mediaButtonMonitor = null;
    public ScreenLockUnlockMonitor screenMonitor = null;
    public PackageMonitor packageMonitor = null;
    public PowerMonitor powerMonitor = null;
    public FileWatchManager fileWatchManager;

    public Observer powerObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            if (null == o) {
                return;
            }

            // The value is read as a battery level: 15 or more returns early, so 14 reaches the
            // callback as code 4 with empty Bundles. A value that does not parse also falls
            // through to the callback, since the catch is empty.
            try {
                int battery = Integer.parseInt(o.toString());
                if (battery >= 15) {
                    return;
                }
            } catch (Exception e) {
            }

            if (callback == null) {
                return;
            }

            callback.onMonitorEvent(
                    4,
                    new Bundle(), new Bundle());
        }
    };

    public Observer packageObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            if (null == o) {
                return;
            }

            if (callback == null) {
                return;
            }

            Bundle param = new Bundle();
            Bundle result = new Bundle();

            // Each of the three handled types puts the package name into the result Bundle under
            // "package_name" with its own code; other types are ignored.
            PackageMonitor.PackageEvent event = (PackageMonitor.PackageEvent) o;

            switch (event.type) {
                case PKG_ADDED:
                    result.putString("package_name", event.packageName);
                    callback.onMonitorEvent(9, param, result);
                    break;
                case PKG_REMOVED:
                    result.putString("package_name", event.packageName);
                    callback.onMonitorEvent(7, param, result);
                    break;
                case PKG_REPLACE:
                    result.putString("package_name", event.packageName);
                    callback.onMonitorEvent(8, param, result);
                    break;
                default:
                    break;
            }
        }
    };

    public Observer sdCardObserver = new Observer() {
        // Remembers that an EJECT was seen, so the UNMOUNTED after it can be reported as a
        // completed removal.
        public boolean ejecting = false;

        @Override
        public void update(Observable observable, Object o) {
            if (null == o) {
                return;
            }
            StorageMonitor.SDCardEvent event =
                    (StorageMonitor.SDCardEvent) o;

            // Every storage change goes out as code 1 with an empty param Bundle; the result
            // Bundle carries the diskchange id, the about-to-remove and remove-complete flags and
            // the external storage root.
            if (StorageMonitor.SDCardEvent.MOUNTED == event) {

                Bundle paramBundle = new Bundle();

                paramBundle.putLong("diskchange_eventid", 1L);
                paramBundle.putBoolean("diskchange_about_to_remove", false);
                paramBundle.putBoolean("diskchange_remove_complete", false);

                String cardName = StorageHelper.getExternalStorageRoot();
                paramBundle.putString("diskchange_card_name", cardName);

                if (callback != null) {
                    callback.onMonitorEvent(
                            1,
                            new Bundle(), paramBundle);
                }
            } else if (StorageMonitor.SDCardEvent.EJECT == event) {
                // EJECT arms the flag and reports id 4 with about_to_remove true.
                ejecting = true;

                Bundle paramBundle = new Bundle();

                paramBundle.putLong("diskchange_eventid", 4L);
                paramBundle.putBoolean("diskchange_about_to_remove", true);
                paramBundle.putBoolean("diskchange_remove_complete", false);

                String cardName = StorageHelper.getExternalStorageRoot();
                paramBundle.putString("diskchange_card_name", cardName);

                if (callback != null) {
                    callback.onMonitorEvent(
                            1,
                            new Bundle(), paramBundle);
                }
            } else if (StorageMonitor.SDCardEvent.UNMOUNTED == event) {
                // An UNMOUNTED with no EJECT before it is dropped; after id 2 is reported the flag
                // is cleared, so a repeated UNMOUNTED is dropped too.
                if (!ejecting) {
                    return;
                }

                Bundle paramBundle = new Bundle();

                paramBundle.putLong("diskchange_eventid", 2L);
                paramBundle.putBoolean("diskchange_about_to_remove", false);
                paramBundle.putBoolean("diskchange_remove_complete", true);

                String cardName = StorageHelper.getExternalStorageRoot();
                paramBundle.putString("diskchange_card_name", cardName);

                if (callback != null) {
                    callback.onMonitorEvent(
                            1,
                            new Bundle(), paramBundle);
                }
                ejecting = false;
            }
        }
    };

    public class PhoneCallListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // Only the ringing state is reported, as code 3; the incoming number is not passed on.
            if (state == TelephonyManager.CALL_STATE_RINGING && SystemEventMonitor.this.callback != null) {
                SystemEventMonitor.this.callback.onMonitorEvent(3,
                        new Bundle(), new Bundle());
            }

            super.onCallStateChanged(state, incomingNumber);
        }
    }

    private PhoneCallListener phoneListener = new PhoneCallListener();

    public SystemEventMonitor(Activity activity) {
        this.activity = activity;
        // MonitorHandler uses Handler's no-argument constructor, which binds it to the calling
        // thread's Looper, so this constructor must run on a thread that has one.
        handler = new MonitorHandler(this);
    }

    /**
     * Media button and screen monitors are left out of start() and have their own start methods;
     * the return value is always 0.
     */
    public int start() {
        startPhoneListener();
        startStorageMonitor();
        startFileWatch();
        startPowerMonitor();
        startPackageMonitor();
        return 0;
    }

    /**
     * The stops run before callback and activity are cleared because stopPhoneListener needs the
     * activity to reach TelephonyManager.
     */
    public void release() {
        stopPhoneListener();
        stopStorageMonitor();
        releaseWatch();
        stopPowerMonitor();
        stopPackageMonitor();

        callback = null;
        activity = null;
    }

    /**
     * 设置回调
     */
    public void setCallback(MonitorCallback callback) {
        this.callback = callback;
    }

    public void startMediaButtonMonitor() {
        // The monitor is created once with the activity and reused; setHandler routes its messages
        // to MonitorHandler.
        if (null == mediaButtonMonitor) {
            mediaButtonMonitor = new MediaButtonMonitor(activity);
        }

        mediaButtonMonitor.setHandler(handler);
        mediaButtonMonitor.start();
    }

    public void stopMediaButtonMonitor() {
        mediaButtonMonitor.stop();
    }

    public void startScreenMonitor() {
        if (null == screenMonitor) {
            screenMonitor = new ScreenLockUnlockMonitor(activity);
        }

        screenMonitor.setHandler(handler);
        screenMonitor.start();
    }

    public void stopScreenMonitor() {
        screenMonitor.stop();
    }

    public void startStorageMonitor() {
        if (null == sdCardMonitor) {
            sdCardMonitor = new StorageMonitor(activity);
        }
        // The observer is added on every start call, and the monitor instance is kept across stop
        // and start.
        sdCardMonitor.addObserver(sdCardObserver);
        sdCardMonitor.start();
    }

    public void stopStorageMonitor() {
        if (null == sdCardMonitor) {
            return;
        }

        sdCardMonitor.stop();
    }

    public void startPowerMonitor() {
        if (null == powerMonitor) {
            powerMonitor = new PowerMonitor(activity);
        }
        powerMonitor.addObserver(powerObserver);
        powerMonitor.start();
    }

    public void stopPowerMonitor() {
        if (null == powerMonitor) {
            return;
        }
        powerMonitor.stop();
    }

    public void startPackageMonitor() {
        if (null == packageMonitor) {
            packageMonitor = new PackageMonitor(activity);
        }
        packageMonitor.addObserver(packageObserver);
        packageMonitor.start();
    }

    public void stopPackageMonitor() {
        if (null == packageMonitor) {
            return;
        }
        packageMonitor.stop();
    }

    private void startPhoneListener() {
        if (activity == null) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The same phoneListener instance is registered here and unregistered in stopPhoneListener
        // with LISTEN_NONE.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void stopPhoneListener() {
        if (activity == null) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }

    private void startFileWatch() {
        // A new manager is created on every start() and wired to fileListener; addWatchPath and
        // removeWatchPath dereference it, so they need start() first.
        fileWatchManager = new FileWatchManager();
        fileWatchManager.setWatchListener(fileListener);
    }

    public void addWatchPath(String path) {
        if (null == path) {
            return;
        }
        fileWatchManager.watchPath(path);
    }


    public void removeWatchPath(String path) {
        if (null == path) {
            return;
        }
        fileWatchManager.removeWatchPath(path);
    }

    private void releaseWatch() {
        // Detaching the listener and the pause inside clearAll both block further events before
        // every watcher is stopped and the list emptied.
        fileWatchManager.setWatchListener(null);
        fileWatchManager.clearAll();
    }

    private FileWatchManager.WatchListener fileListener = new FileWatchManager.WatchListener() {
        @Override
        public void onFileChanged(int event, String path) {
            if (callback == null) {
                return;
            }

            Bundle param = new Bundle();
            // FileEventMapper decides which raw events matter; a non-positive id drops the event,
            // otherwise the id and full path go in the result Bundle under code 2.
            long eventid = FileEventMapper.toEventId(event, path);
            if (eventid <= 0) {
                return;
            }
            param.putLong("filechange_eventid", eventid);
            param.putString("filechange_item_name", path);
            callback.onMonitorEvent(2, new Bundle(), param);

        }
    };

    /**
     * 解决activity泄露的Handler
     */
    public static class MonitorHandler extends Handler {
        /**
         * A weak reference lets the monitor be collected while messages are still queued; messages
         * arriving after that are ignored.
         */
        private WeakReference<SystemEventMonitor> activityRef;

        public MonitorHandler(SystemEventMonitor context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            SystemEventMonitor activity = activityRef.get();
            if (activity == null) {
                return;
            }

            int event = msg.what;
            Bundle bundle = msg.getData();
            if (activity.callback == null) {
                return;
            }

            // Noisy audio, screen off and user present messages become codes 18, 17 and 20 with
            // the message data as the param Bundle; anything else goes to default Handler
            // handling.
            switch (event) {
                case MediaButtonMonitor.MSG_AUDIO_BECOMING_NOISY:
                    activity.callback.onMonitorEvent(18,
                            bundle, new Bundle());
                    break;

                case ScreenLockUnlockMonitor.MSG_SCREEN_OFF:
                    activity.callback.onMonitorEvent(17,
                            bundle, new Bundle());
                    break;

                case ScreenLockUnlockMonitor.MSG_USER_PRESENT:
                    activity.callback.onMonitorEvent(20,
                            bundle, new Bundle());
                    break;

                default:
                    super.handleMessage(msg);
            }
        }
    }
}
