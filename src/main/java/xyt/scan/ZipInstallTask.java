/*
 * Installs each .zip file found directly in one directory through the sd-card zip install path,
 * without a callback.
 */
package xyt.scan;

import template.manager.TemplateDataService;
import template.manager.XytManager;

import java.io.File;

public class ZipInstallTask implements Runnable {

    private String dirPath;

    public ZipInstallTask(String inputDirPath) {
        this.dirPath = inputDirPath;
    }

    @Override
    public void run() {
        if (!dirPath.endsWith(File.separator)) {
            dirPath += File.separator;
        }
        File dir = new File(dirPath);
        if (dir.exists() && dir.isDirectory()) {
            // Only the top level is listed, so subdirectories are not scanned; a null listing,
            // such as from an unreadable directory, ends the task.
            File[] files = dir.listFiles();
            if (files == null) return;
            for (File file : files) {
                if (file.isFile() && file.getAbsolutePath().endsWith(".zip")) {
                    XytManager.log("ScanRunnable install " + file.getAbsolutePath());
                    TemplateDataService.installZipFromSdCard(file.getAbsolutePath(),null);
                }
            }
        }
    }
}
