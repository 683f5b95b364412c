/*
 * Watches one path for attribute changes, moves out, deletions, and deletion or move of the
 * watched item itself. It joins each event's relative name onto the watched path and hands the
 * event and full path to a listener. FileObserver calls onEvent on its own background thread, so
 * the call is posted through a Handler on the main Looper and listener code runs on the UI thread.
 */
package app.event.monitor;

import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class FileWatcher extends FileObserver {

	public String path;
	public FileEventListener listener;
	public Handler mainHandler = new Handler(Looper.getMainLooper());

	public FileWatcher(String path,  FileEventListener listener) {
		super(path, FileObserver.ATTRIB |
				FileObserver.MOVED_FROM |
				FileObserver.DELETE |
				FileObserver.DELETE_SELF |
				FileObserver.MOVE_SELF);
		this.path = path;
		this.listener = listener;
		
	}

	/**
	 * Example: path "/sdcard/Music" with "a.mp3" gives "/sdcard/Music/a.mp3"; with path
	 * "/sdcard/Music/" no second slash is added. A null or empty subPath, as in self events,
	 * returns the watched path unchanged.
	 */
	private String buildPath(String subPath) {
		StringBuffer strBuffer = new StringBuffer();
		if(subPath != null && subPath.length() > 0){
			strBuffer.append(path);
			if('/' != strBuffer.charAt(strBuffer.length() - 1)){
				strBuffer.append("/");
			}
			strBuffer.append(subPath);
			
		}else{
			strBuffer.append(path);
		}
		
		return strBuffer.toString();
	}

	public String getPath() {
		return path;
	}

	@Override
    public void onEvent(int event, String path) {
		// Events are dropped when no path or listener is set, before any task is built.
		if(this.path == null || listener == null){
			return;
		}
		
		path = buildPath(path);
		
		// deliver the event on the main thread
		FileEventTask task = new FileEventTask(event, path);
		mainHandler.post(task);
    }


	public interface FileEventListener {
		public void onFileEvent(int event, String path);
	}

	public class FileEventTask implements Runnable
	{
		public int event;
		public String path;
		public FileEventTask(int event, String path) {
			super();
			this.event = event;
			this.path = path;
		}
		@Override
		public void run() {
			// The listener is checked again at run time because the task runs later on the main
			// thread; events with an empty path are never delivered.
			if(listener != null && !TextUtils.isEmpty(path)){
				listener.onFileEvent(event, path);
			}
			
		}
	}


}
