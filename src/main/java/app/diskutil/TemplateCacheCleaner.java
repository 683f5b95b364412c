/*
 * Trims a cache directory to a byte budget by deleting its oldest top-level entries first. Each
 * entry's size is measured, recursively via FileUtils for a directory, and stored with its path
 * and modification time in a FileInfo. If the summed size is within maxSize nothing happens.
 * Otherwise the records are sorted by modification time and deleted in that order until the
 * running total is at or below the limit.
 */
package app.diskutil;

import android.text.TextUtils;

import app.log.Logger;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TemplateCacheCleaner {


    /**
     * 清理模板缓存文件（目录）
     */
    public static void clearTemplateCacheFiles(String rootDir, long maxSize) {
        Logger.log("DiskUtil","--- start clearTemplateCacheFiles  rootDir=" + rootDir + " maxSize="+ maxSize);

        // Only paths containing "mAst" are processed; a negative budget aborts, while zero deletes
        // every entry that has any size.
        if (TextUtils.isEmpty(rootDir) || !rootDir.contains("mAst") || maxSize < 0) {
            Logger.log("DiskUtil","--- end clearTemplateCacheFiles task, 未执行 ----");
            return;
        }

        long allSize = 0;
        // 取出模板目录下所有文件
        List<FileInfo> fileList = new LinkedList<>();
        try {
            File[] files = new File(rootDir).listFiles(); // 只有一级
            int len = (files != null) ? files.length : 0;
            for (int i = 0; i < len; i++) {
                long size = files[i].isDirectory() ?
                        FileUtils.dirSize(files[i]) : files[i].length();
                allSize += size;
                Logger.log("DiskUtil",files[i].getAbsolutePath() + "\t" + FileUtils.formatSize(size)+ "\t" + files[i].lastModified());
                fileList.add(new FileInfo(files[i].getAbsolutePath(), size, files[i].lastModified()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.log("DiskUtil","allSize \t" + FileUtils.formatSize(allSize));
        Logger.log("DiskUtil","maxsize\t" + FileUtils.formatSize(maxSize));
        // A total exactly equal to maxSize counts as within the limit.
        if (allSize <= maxSize) {
            Logger.log("DiskUtil",rootDir + "\t" + FileUtils.formatSize(allSize) +"\t没到上限");
            Logger.log("DiskUtil","--- end clearTemplateCacheFiles task ----");
            return;
        }

        // 时间从小到大排列
        Logger.log("DiskUtil","--- 准备删除  ----");
        Collections.sort(fileList, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo o1, FileInfo o2) {
                // Compares at one-second resolution: entries less than a second apart compare
                // equal and, because Collections.sort is stable, keep their listing order.
                return (int)((o1.lastModified - o2.lastModified) / 1000);
            }
        });
        Iterator<FileInfo> iterator = fileList.iterator();
        // The total is reduced by the recorded size rather than re-measured. For example, a total
        // of 120 with a maximum of 100 and oldest sizes 15 then 10 removes both and stops at 95.
        while (allSize > maxSize && iterator.hasNext()) {
            FileInfo fi = iterator.next();
            allSize -= fi.length;
            Logger.log("DiskUtil","删除 " + fi.path + "\t剩余：" + FileUtils.formatSize(allSize));
            FileUtils.delete(new File(fi.path));
        }

        Logger.log("DiskUtil","--- end clearTemplateCacheFiles task ----");
    }


    /**
     * Snapshot of one entry taken during the scan; its size and time are not refreshed afterwards.
     */
    public final static class FileInfo {
        public String path;
        public long length;
        public long lastModified;

        public FileInfo(String path, long length, long lastModified) {
            this.path = path;
            this.length = length;
            this.lastModified = lastModified;
        }

    }
}
