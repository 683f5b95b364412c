/*
 * Keeps a list of FileWatchers and forwards their events to one outer FileWatcherListener. Every
 * watcher created by watch() shares internalListener, which checks the paused flag and the outer
 * listener before passing an event on. pause and resume set the flag and stop or start every
 * watcher in the list; addWatcher also clears the flag.
 */
package app.event.monitor;

import android.text.TextUtils;

import java.util.ArrayList;

public class FileWatcherManager {

	public FileWatcherListener listener;
	public boolean paused;
	public ArrayList<FileWatcher> watchers;

	public FileWatcherManager() {
		watchers = new ArrayList<>();
	}


	/**
	 * Events already posted to the main thread before pause() still arrive here, and the paused
	 * check drops them.
	 */
	private FileWatcher.FileEventListener internalListener = new FileWatcher.FileEventListener() {

		@Override
		public void onFileEvent(int event, String path) {
			if(!paused){
				if(listener != null && !TextUtils.isEmpty(path)){
					listener.onFileChange(event, path);
				}
			}
		}
	};

	public void addWatcher(FileWatcher watcher){
		if(watcher == null){
			return;
		}
		// Adding a watcher clears paused, so after pause() delivery restarts, but watchers added
		// earlier stay stopped until resume().
		paused = false;
		watchers.add(watcher);
		watcher.startWatching();
	}

	public void watch(String path){
		if(TextUtils.isEmpty(path)){
			return;
		}
		// Paths already being watched are not checked for, so watching the same path twice adds
		// two watchers, and findWatcher and unwatch reach only the first one.
		addWatcher(new FileWatcher(path, internalListener));

	}

	public FileWatcher findWatcher(String path){
		for(FileWatcher watcher : watchers){
			// TextUtils.equals handles null on either side, so a null path matches a watcher whose
			// path is also null.
			if(TextUtils.equals(path, watcher.getPath())){
				return watcher;
			}
		}

		return null;
	}

	public boolean isPaused(){
		return paused;
	}

	public void clearWatchers(){
		// Each watcher is stopped before the list is emptied; the manager then stays paused until
		// addWatcher or resume is called.
		pause();
		watchers.clear();
	}

	public void unwatch(String path){
		if(TextUtils.isEmpty(path)){
			return;
		}

		FileWatcher watcher = findWatcher(path);
		// An unknown path gives null from findWatcher, and removeWatcher then does nothing.
		removeWatcher(watcher);
	}

	public void removeWatcher(FileWatcher watcher){
		if(watcher == null) {
			return;
		}
		watchers.remove(watcher);
		watcher.stopWatching();
	}

	public void setListener(FileWatcherListener listener){
		this.listener = listener;
	}

	public void resume(){
		paused = false;

		for(FileWatcher watcher : watchers){
			watcher.startWatching();
		}
	}

	public void pause(){
		paused = true;

		for(FileWatcher watcher : watchers){
			watcher.stopWatching();
		}
	}


	public interface FileWatcherListener {
		public void onFileChange(int event,  String itemName);
	}
}
