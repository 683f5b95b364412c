/*
 * Walks one directory on a scheduler thread, passing each reported file to its callback, and
 * returns its slot to the ScanScheduler in each branch of run. Start and finish callbacks bracket
 * the walk only when the path is an existing directory. The walk uses the file patterns of the
 * provider's scan pattern.
 */
package face.cache.scan;

import face.ScanProvider;
import storage.FileScanner;

import java.io.File;
import java.util.Date;

/**
 * 对相册文件进行扫描的任务
 */
public class ScanTask implements Runnable, FileScanner.FileListener {

    /**
     * 目标给扫描的路径
     */
    public String directory;
    /**
     * Receives the start, file and finish events; in this code it is FaceCacheManager.
     */
    private ScanTaskCallback callback;
    private ScanScheduler scheduler;
    private ScanProvider provider;

    public ScanTask(String addres, ScanProvider scanProvider, ScanScheduler scanScheduler, ScanTaskCallback scanCallback) {
        this.directory = addres;
        this.callback = scanCallback;
        this.scheduler = scanScheduler;
        this.provider = scanProvider;
    }

    /**
     * Receives the files FileScanner reports on this task's thread; isFiltered is always passed as
     * false.
     */
    @Override
    public void onFile(String absolutePath, long timeStamp) {
        // Without a provider, files are ignored and run only frees its scheduler slot.
        if (provider == null) {
            return;
        }
        callback.onItemScanned(false, directory, absolutePath, timeStamp);
    }


    @Override
    public void run() {
        // Every exit from run must call onTaskFinished, or the scheduler's running count never
        // drops and queued tasks never start.
        if (provider == null) {
            scheduler.onTaskFinished(this);
            return;
        }
        File dir = new File(directory);
        // A missing path or a plain file ends the task without start or finish callbacks, so that
        // directory stays in the pending set.
        if (dir.exists() && dir.isDirectory()) {
            long start = System.currentTimeMillis();
            // Any exception from onScanStart or the walk is swallowed, and the finally block still
            // reports the directory as finished.
            try {
                String message = "start time:" + new Date().toString() + " scan path:" + directory;
                callback.onScanStart(directory);
                FileScanner.scanFolder(dir, this, provider.getScanPattern().getPatterns());
            } catch (Exception e) {

            } finally {
                String format1 = String.format("end time%s total time:%dms", (new Date()), (System.currentTimeMillis() - start));
                // timeLapse is the milliseconds from just before onScanStart to this call.
                callback.onScanFinish(directory, System.currentTimeMillis() - start);
                scheduler.onTaskFinished(this);
            }
        } else {
            scheduler.onTaskFinished(this);
        }
    }

    /**
     * Callbacks arrive on scheduler threads, so implementations must tolerate concurrent calls
     * from different tasks.
     */
    public interface ScanTaskCallback {
        void onScanStart(String addres);

        void onScanFinish(String address, long timeLapse);

        void onItemScanned(boolean isFiltered, String dic, String path, long timeStamp);
    }
}
