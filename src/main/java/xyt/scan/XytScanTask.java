/*
 * Walks a directory tree to install templates of one source type. Zip files found along the way
 * are installed at once, through the dev or sd-card path chosen by fromType. Any .xyt file whose
 * path is not yet known is collected. After the whole tree is scanned, the collected files are
 * passed in one batch, with the callback, to the batch installer.
 */
package xyt.scan;

import template.manager.TemplateDataService;
import template.manager.XytInstallCallback;
import template.manager.XytManager;

import com.dordeno.mobile.component.template.model.FromType;
import com.dordeno.mobile.component.template.model.XytInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XytScanTask implements Runnable {

    private String rootDir;
    private FromType fromType;
    private XytInstallCallback callback;
    /**
     * Collects absolute paths across all the recursive calls of one scan.
     */
    private List<String> foundFiles = new ArrayList<>();

    public XytScanTask(String rootDirPath, FromType fromType, XytInstallCallback callback) {
        rootDir = rootDirPath;
        this.fromType = fromType;
        this.callback = callback;
    }

    /**
     * A file counts as installed when the data service already has a record for its exact absolute
     * path.
     */
    private boolean isInstalled(String filePath) {
        XytInfo exist = TemplateDataService.getInfoByPath(filePath);
        return exist != null;
    }

    private boolean isXytFile(File file) {
        return file.exists() && file.getName().endsWith(".xyt");
    }

    private boolean isZipFile(File file) {
        return file.exists() && file.getName().endsWith(".zip");
    }

    private void scanDir(String rootPath) {
        XytManager.log("Scan dirPath=" + rootPath);
        File rootDirFile = new File(rootPath);
        if (rootDirFile.exists() && rootDirFile.isDirectory()) {
            File[] files = rootDirFile.listFiles();
            if (files == null) return;
            for (File file : files) {
                if (isZipFile(file)) {
                    if (fromType == FromType.DEV) {
                        TemplateDataService.installZipFromDev(file.getAbsolutePath(),null);
                    } else {
                        TemplateDataService.installZipFromSdCard(file.getAbsolutePath(),null);
                    }
                }
                // An .xyt file that is already installed is skipped; the else branch only recurses
                // into directories, and other files are ignored.
                if (isXytFile(file) && !isInstalled(file.getAbsolutePath())) {
                    foundFiles.add(file.getAbsolutePath());
                } else if (file.isDirectory()) {
                    scanDir(file.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public void run() {
        if (!rootDir.endsWith(File.separator)) {
            rootDir += File.separator;
        }

        XytManager.log("Scan Root=" + rootDir);

        //递归
        scanDir(rootDir);
        XytManager.log("Scan Root=" + rootDir + ",size=" + foundFiles.size());
        // Runs once, after the full recursion, even when the list is empty.
        TemplateDataService.installBatch(foundFiles, fromType, callback);
    }
}
