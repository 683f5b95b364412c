/*
 * File helpers for extracting zip archives into a directory, deleting directory trees and files,
 * and cutting a string at its last separator. unzip walks the archive entries in order, creating
 * directories and copying file contents. It uses isInsideDir to skip any entry whose resolved path
 * would leave the output directory.
 */
package xyt.file;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    /**
     * Returns null when the archive can't be opened, otherwise the absolute paths of the files
     * written; read or write errors after that propagate to the caller.
     */
    public static ArrayList<String> unzip(String zipPath, String outputDir) throws Exception {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(zipPath);
        } catch (Exception e) {
            return null;
        }

        ZipInputStream zis = new ZipInputStream(fis);
        ZipEntry zipEntry = null;
        ArrayList<String> unZipFileNameList = new ArrayList<>();
        File outputBase = new File(outputDir.endsWith(File.separator) ? outputDir : outputDir + File.separator);
        while (null != (zipEntry = zis.getNextEntry())) {
            String dirName = zipEntry.getName();

            if (zipEntry.isDirectory()) {
                // Directory entry names end with a slash, which is dropped before the directory is
                // created.
                dirName = dirName.substring(0, dirName.length() - 1);
                File dirFile = new File(outputDir + File.separator + dirName);
                // Entries whose canonical path lands outside outputDir, for example a name
                // containing "../", are skipped rather than written.
                if (!isInsideDir(outputBase, dirFile)) {
                    continue;
                }
                dirFile.mkdirs();
            } else {
                String newFileAbsolutePath = outputDir;
                if (!newFileAbsolutePath.endsWith(File.separator)) {
                    newFileAbsolutePath += File.separator;
                }
                newFileAbsolutePath += dirName;

                File newFile = new File(newFileAbsolutePath);
                if (!isInsideDir(outputBase, newFile)) {
                    continue;
                }
                // Parent directories are created here because a file entry can appear without a
                // preceding directory entry.
                newFile.getParentFile().mkdirs();
                newFile.createNewFile();

                FileOutputStream fos = new FileOutputStream(newFile);
                int readLen = 0;
                byte[] readBuffer = new byte[8192];
                // Copies in 8 KB chunks until the entry's data ends, which read signals by
                // returning -1.
                while ((readLen = zis.read(readBuffer)) != -1) {
                    fos.write(readBuffer, 0, readLen);
                    fos.flush();
                }
                fos.close();
                unZipFileNameList.add(newFileAbsolutePath);
            }
        }
        zis.close();
        try {
            fis.close();
        } catch (Exception e) {
        }
        return unZipFileNameList;
    }

    /**
     * Compares canonical paths, which resolve ".." and links; the separator-terminated prefix
     * stops "/out/dir2" from counting as inside "/out/dir".
     */
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(basePrefix);
    }

    /**
     * Deletes children depth-first and then the directory itself, returning false at the first
     * child that fails; a missing path or a plain file also gives false.
     */
    public static boolean deleteDirectory(String directorys) {
        if (!directorys.endsWith(File.separator)) {
            directorys += File.separator;
        }
        File dirFile = new File(directorys);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }

        boolean flag = true;
        File[] files = dirFile.listFiles();
        if (files == null) return true;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag) return false;
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return false;
        File file = new File(filePath);
        if (file.isFile()) {
            try {
                file.delete();
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * For ("a.b.zip", ".") this returns "a.b"; empty input or a missing separator gives an empty
     * string.
     */
    public static String substringBeforeLast(String str, String separator) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int pos = str.lastIndexOf(separator);
        if (pos == -1) {
            return "";
        }
        return str.substring(0, pos);
    }
}
