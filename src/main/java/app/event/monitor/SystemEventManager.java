/*
 * Turns phone, storage, file, power and package events, plus media-button and screen events when
 * started, into calls to one SystemEventListener. Each call carries a numeric command: 1 storage,
 * 2 file change, 3 ringing, 4 power value under 15, 7/8/9 package removed/replaced/added, 17
 * screen off, 18 audio becoming noisy, 20 user present. startAll starts phone, storage, file,
 * power and package watching, and release stops those five. The media-button and screen monitors
 * post Messages to SystemEventHandler; the others report through Observers or callbacks.
 */
package app.event.monitor;

import android.app.Activity;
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

public class SystemEventManager {
	
	
	public MediaButtonMonitor mediaButtonMonitor;
	public SystemEventHandler eventHandler;
	public ScreenLockUnlockMonitor screenLockMonitor;
	public PackageMonitor packageMonitor;
	public PowerMonitor powerMonitor;
	public StorageMonitor storageMonitor;
	public FileWatcherManager fileWatcherManager;
	private PhoneStateMonitor phoneListener;
	
	public SystemEventListener listener;
	public Activity activity;
	
	
	/**
	 * The handler holds only a weak reference to this manager, so queued messages do not keep it
	 * alive.
	 */
	public SystemEventManager(Activity activity) {
		super();
		phoneListener = new PhoneStateMonitor();
		this.activity = activity;
		eventHandler = new SystemEventHandler(this);
	}

	public void stopMediaButtonMonitor(){
		mediaButtonMonitor.stop();
	}
	
	public void stopPackageMonitor(){
		if(packageMonitor == null){
			return;
		}
		packageMonitor.stop();
	}
	
	public void stopPowerMonitor(){
		if(powerMonitor == null){
			return;
		}
		powerMonitor.stop();
	}
	
	public void stopScreenLockMonitor(){
		screenLockMonitor.stop();
	}
	
	public void stopStorageMonitor() {
		
		if(storageMonitor  == null){
			return;
		}
		storageMonitor.stop();
	}
	
	private void stopFileWatching(){
		if(fileWatcherManager == null){
			return;
		}
		// The listener is detached before the watchers are cleared, so events still in flight find
		// no listener and are dropped.
		fileWatcherManager.setListener(null);
		fileWatcherManager.clearWatchers();
		
	}
	
	private void stopPhoneListening(){
		TelephonyManager tm = (TelephonyManager)activity.getSystemService(Activity.TELEPHONY_SERVICE);
		tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
	}
	
	
	/**
	 * Phone listening is stopped first because it needs activity, which is set to null at the end.
	 * The media-button and screen-lock monitors are not stopped here; they have their own stop
	 * methods.
	 */
	public void release() {
		stopPhoneListening();
		stopStorageMonitor();
		stopFileWatching();
		stopPowerMonitor();
		stopPackageMonitor();
		listener = null;
		activity = null;
	}
	
	/**
	 * Returns 0 in every case.
	 */
	public int startAll(){
		startPhoneListening();
		startStorageMonitor();
		startFileWatching();
		startPowerMonitor();
		startPackageMonitor();
		return 0;
	}	

	private void startFileWatching(){
		// Each call replaces the manager, and any earlier watchers are not stopped. watchPath and
		// unwatchPath depend on this having run.
		fileWatcherManager = new FileWatcherManager();
		fileWatcherManager.setListener(fileListener);
	}
	
	private void startPhoneListening(){
		if(activity == null){
			return;
		}
		TelephonyManager tm = (TelephonyManager)activity.getSystemService(Activity.TELEPHONY_SERVICE);
		// Only call-state changes are requested, which drive PhoneStateMonitor.
		tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	public void startMediaButtonMonitor(){
		if(mediaButtonMonitor == null){
			mediaButtonMonitor = new MediaButtonMonitor(activity);
		}
		mediaButtonMonitor.setHandler(eventHandler);
		mediaButtonMonitor.start();
	}
	
	public void startPackageMonitor() {
		if(packageMonitor == null){
			packageMonitor = new PackageMonitor(activity);
		}
		
		// java.util.Observable ignores an observer it already holds, so calling this again does
		// not double-register packageObserver.
		packageMonitor.addObserver(packageObserver);
		packageMonitor.start();
	}
	
	public void startPowerMonitor(){
		if(powerMonitor == null){
			powerMonitor = new PowerMonitor(activity);
		}
		
		powerMonitor.addObserver(powerObserver);
		powerMonitor.start();
	}
	
	public void startScreenLockMonitor(){
		if(screenLockMonitor == null){
			screenLockMonitor = new ScreenLockUnlockMonitor(activity);
		}
		
		screenLockMonitor.setHandler(eventHandler);
		screenLockMonitor.start();
	}
	
	public void startStorageMonitor() {
		if(storageMonitor == null){
			storageMonitor = new StorageMonitor(activity);
		}
		storageMonitor.addObserver(sdcardObserver);
		storageMonitor.start();
	}

	public Observer sdcardObserver = new Observer(){
		
		// Keeps state between calls so that an UNMOUNTED event is reported only after an EJECT.
		public boolean ejected = false;
		public void update(Observable observable, Object data){
			if(data == null){
				return;
			}
			
			StorageMonitor.SDCardEvent event = (StorageMonitor.SDCardEvent)data;
			// MOUNTED sends eventid 1. EJECT sends 4 with about_to_remove true and sets ejected. A
			// later UNMOUNTED sends 2 with remove_complete true. All three use command 1.
			if(StorageMonitor.SDCardEvent.MOUNTED == event){
				Bundle inParam = new Bundle();
				Bundle outParam = new Bundle();
				outParam.putLong("diskchange_eventid", 1L);
				outParam.putBoolean("diskchange_about_to_remove", false);
				outParam.putBoolean("diskchange_remove_complete", false);
				outParam.putString("diskchange_card_name", StorageHelper.getSdCardName());
				if (listener != null) {
					listener.onCommand(1, inParam, outParam);
				}
			}else if(StorageMonitor.SDCardEvent.EJECT == event){
				ejected = true;
				Bundle inParam = new Bundle();
				Bundle outParam = new Bundle();
				outParam.putLong("diskchange_eventid", 4L);
				outParam.putBoolean("diskchange_about_to_remove", true);
				outParam.putBoolean("diskchange_remove_complete", false);
				outParam.putString("diskchange_card_name", StorageHelper.getSdCardName());
				if (listener != null) {
					listener.onCommand(1, inParam, outParam);
				}	
							
			}else if(StorageMonitor.SDCardEvent.UNMOUNTED == event){	
				// only report removal after an eject was seen
				if(!ejected){
					return;
				}
				Bundle inParam = new Bundle();
				Bundle outParam = new Bundle();
				outParam.putLong("diskchange_eventid", 2L);
				outParam.putBoolean("diskchange_about_to_remove", false);
				outParam.putBoolean("diskchange_remove_complete", true);
				outParam.putString("diskchange_card_name", StorageHelper.getSdCardName());
				if (listener != null) {
					listener.onCommand(1, inParam, outParam);
				}
				// Cleared after reporting, so a second UNMOUNTED with no new EJECT in between is
				// ignored.
				ejected = false;
				
			}
		}
	};
	
	public void unwatchPath(String path){
		if(path == null){
			return;
		}
		// fileWatcherManager exists only after startAll.
		fileWatcherManager.unwatch(path);
	}
	
	public void watchPath(String path){
		if(path == null){
			return;
		}
		fileWatcherManager.watch(path);

	}
	
	
	public void setBooleanFlag(boolean flag){
		
	}
	
	public void setSystemEventListener(SystemEventListener listener){
		this.listener = listener;
	}
	
	private FileWatcherManager.FileWatcherListener fileListener = new FileWatcherManager.FileWatcherListener() {
		
		@Override
		public void onFileChange(int event, String itemName) {
			if(listener == null){
				return;
			}
			
			Bundle inParam = new Bundle();
			Bundle outParam = new Bundle();
			// Event ids that are zero or negative are not forwarded; positive ones go out as
			// command 2 together with the item path.
			long sysEventId = FileEventHelper.getSysEventId(event, itemName);
			
			if(sysEventId <= 0){
				return;
			}
			outParam.putLong("filechange_eventid", sysEventId);
			outParam.putString("filechange_item_name", itemName);
			listener.onCommand(2,inParam,outParam);
			return;
		}
	};
	
	public Observer powerObserver = new Observer(){
		
		
		public void update(Observable observable, Object data){
			if(data == null){
				return;
			}
			
			// The data's string form is parsed as an int, so data that is not numeric throws
			// NumberFormatException. Example: 14 sends command 4, while 15 or more sends nothing.
			int value = Integer.parseInt(data.toString());
			
			if(value >= 15){
				return;
			}else if(listener != null){
				listener.onCommand(4, new Bundle(), new Bundle());
			}
			
		}
	};
	
	public Observer packageObserver = new Observer(){
		
		
		public void update(Observable observable, Object data){
			if(data == null || listener == null){
				return;
			}
			
			Bundle inParam = new Bundle();
			Bundle outParam = new Bundle();			
			PackageMonitor.PackageEvent myevent = (PackageMonitor.PackageEvent)data;
			// Added, removed and replaced map to commands 9, 7 and 8, each with package_name;
			// other event types are ignored.
			switch (myevent.type) {
			case PKG_ADDED:
				outParam.putString("package_name", myevent.packageName);
				listener.onCommand(9, inParam, outParam);
				break;
			case PKG_REMOVED:
				outParam.putString("package_name", myevent.packageName);
				listener.onCommand(7,inParam,outParam);
				break;
			case PKG_REPLACE:				
				outParam.putString("package_name", myevent.packageName);
				listener.onCommand(8,inParam,outParam);
				break;
			default:
				break;
			}
		}
	};	
	
	public static class SystemEventHandler extends Handler{
		private WeakReference<SystemEventManager> activityRef;
		
		public SystemEventHandler(SystemEventManager manager){
			activityRef = new WeakReference<SystemEventManager>(manager);
		}

		@Override
		public void handleMessage(Message msg) {
			SystemEventManager manager = activityRef.get();
			if(manager == null){
				return;
			}
			
			int what = msg.what;
			Bundle data = msg.getData();
		//	 SendEvent Message 
			if(manager.listener == null){
				return;
			}
			
			switch(what) {
				case MediaButtonMonitor.MSG_AUDIO_BECOMING_NOISY:
					manager.listener.onCommand(18, data, new Bundle());
					break;
					
				case ScreenLockUnlockMonitor.MSG_SCREEN_OFF:
					manager.listener.onCommand(17, data, new Bundle());
					break;
					
				case ScreenLockUnlockMonitor.MSG_USER_PRESENT:
					manager.listener.onCommand(20, data, new Bundle());
					break;
					

				default:
					super.handleMessage(msg);
			}
			
		}
	};

	public class PhoneStateMonitor extends PhoneStateListener{

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			 // Only the ringing state sends command 3; the number is not passed on, and the super
			 // call runs for every state.
			 if(state == TelephonyManager.CALL_STATE_RINGING) {
				if(listener != null){
					listener.onCommand(3, new Bundle(), new Bundle());
				}
			 }
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	
}
