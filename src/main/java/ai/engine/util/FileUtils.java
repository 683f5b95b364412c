package ai.engine.util;

import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 复制assets下面的资源到目的地
     *
     * <p>
     * 如果目标位置有同名的文件会被overwrite
     *
     * @param name      assets目录下的资源名字
     * @param path      目的地文件路径
     * @param am        用于打开资源的AssetManager
     * @return 是否复制成功
     */
    public static boolean copyAsset(final String name, final String path, AssetManager am) {
        // Bad arguments return false before the file system is touched.
        if (null == am
                || TextUtils.isEmpty(name)
                || TextUtils.isEmpty(path)) {
            return false;
        }

        String strParentPath = getParentPath(path);
        File destDir = new File(strParentPath);

        if (!destDir.exists() || !destDir.isDirectory()) {
            // The result is ignored. A parent that could not be made shows up as an exception from
            // FileOutputStream, which returns false.
            createDirectory(strParentPath);
        }

        InputStream is = null;
        InputStream bis = null;
        OutputStream os = null;
        BufferedOutputStream bos = null;
        try {
            is = am.open(name);
            bis = is;
            // A stream that cannot mark is wrapped in a 16 KB buffer (8 * 2048) and marked at its
            // start, so the reset below rewinds to byte 0.
            if (!is.markSupported()) {
                bis = new BufferedInputStream(is, 8 * 2048);
                bis.mark(1024);
            }

            // An existing destination is deleted first, so the copy overwrites it.
            if (new File(path).exists())
                deleteFile(path);
            bis.reset();
            os = new FileOutputStream(path);
            byte[] buffer = new byte[2048];
            int length = 0;
            bos = new BufferedOutputStream(os, buffer.length);
            while ((length = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, length);
            }
            // The finally block still runs after this return, and its close errors never change
            // the result.
            return true;
        } catch (Exception e) {
        } finally {
            // Each close is guarded on its own, because any stream may still be null if an earlier
            // step threw. The resulting NullPointerException is swallowed.
            try {
                bos.flush();
                bos.close();
            } catch (Throwable t) {
                //ignore
            }

            try {
                os.flush();
                os.close();
            } catch (Throwable t) {
                //ignore
            }

            try {
                // bis is closed only when it is the wrapper. Otherwise it is the same object as
                // is, which is closed below.
                if (bis != is) {
                    bis.close();
                }
            } catch (Throwable t) {
                //ignore
            }

            try {
                is.close();
            } catch (Throwable t) {
                //ignore
            }
        }
        // This line is reached only when an exception was caught.
        return false;
    }

    /**
     * 创建目录
     *
     * @param dirPath ：目录路径。
     * @return 目录是否存在。
     */
    public static boolean createDirectory(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) return false;
        File dirFile = new File(dirPath);

        if (dirFile.exists() && dirFile.isDirectory()) {
            return true;
        }

        // The mkdirs result is ignored. Existence is checked again instead, so a directory created
        // at the same moment elsewhere also counts as success.
        dirFile.mkdirs();

        dirFile = new File(dirPath);
        if (dirFile.exists() && dirFile.isDirectory()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除目录 （包括目录里的所有文件）
     *
     * @param dirPath ：目录路径。
     * @return 是否删除成功。
     */
    public static boolean deleteDirectory(String dirPath) {
        String filePath = dirPath;
        if (!filePath.endsWith(File.separator))
            filePath = filePath + File.separator;
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory())
            return false;
        boolean flag = true;
        File[] files = dirFile.listFiles();
        // An unreadable listing returns true, and dirFile itself is left in place.
        if (files == null) {
            return true;
        }
        // Subdirectories are handled recursively, and the first failure stops the walk.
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
        if (!flag)
            return false;

        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除文件
     *
     * @param filePath ：文件路径
     * @return 是否删除成功。
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) return false;

        File file = new File(filePath);
        // Only regular files are handled. The result of delete() is not checked, so true only
        // means no exception was thrown.
        if (file.isFile()) {
            try {
                file.delete();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 获取文件夹或者文件的大小
     *
     * @param path 文件夹或文件路径
     * @return 大小 为 字节
     */
    public static long getSize(final String path) {
        // An empty path gives 0, and getLength also gives 0 for a path that does not exist.
        if (TextUtils.isEmpty(path)) return 0;
        File file = new File(path);
        return getLength(file);
    }

    /**
     * 得到不带路径与扩展名的文件名
     *
     * @param filePath 文件路径
     * @return 不带扩展名的文件名
     */
    public static String getFileNameWithoutExtension(String filePath) {
        String name = (new File(filePath)).getName();

        if (!TextUtils.isEmpty(name)) {
            int dot = name.lastIndexOf(".");
            // Using dot > 0 keeps names that start with a dot whole: ".nomedia" stays ".nomedia",
            // and "a.b.mp4" becomes "a.b".
            if (dot > 0) {
                name = name.substring(0, dot);
            }
        }

        return name;
    }

    /**
     * 得到文件名，主要是去除掉路径名。
     * 注意：如果传入的路径是以"/"结尾直接返回空字串。
     *
     * @param filePath ：需要获取名称的路径
     * @return filePath的路径下的文件名
     */
    public static String getFileName(String filePath) {
        if (filePath == null) return null;
        if (filePath.endsWith(File.separator)) return "";
        int separatorIndex = filePath.lastIndexOf(File.separator);
        // "dir/a.mp4" gives "a.mp4". A path whose only separator is at index 0, such as "/a.mp4",
        // is returned unchanged.
        if (separatorIndex > 0) {
            filePath = filePath.substring(separatorIndex + 1);
        }
        return filePath;
    }

    /**
     * 获取指定文件的父目录名
     *
     * @param filePath 文件路径
     * @return 父目录名
     */
    public static String getParentName(String filePath) {
        if (TextUtils.isEmpty(filePath)) return "";

        String parentName = "";
        try {
            int separatorIndex = filePath.lastIndexOf(File.separator);
            // "/sdcard/dir/a.mp4" gives "/sdcard/dir" and then "dir".
            if (separatorIndex > 0) {
                parentName = filePath.substring(0, separatorIndex);
            }
            parentName = getFileName(parentName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parentName;
    }

    /**
     * 获取指定文件的父目录
     *
     * @param filePath 文件路径
     * @return 以"/"结尾的父目录路径
     */
    public static String getParentPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) return "";

        String strParentPath = "";
        try {
            int separatorIndex = filePath.lastIndexOf(File.separator);
            // "/sdcard/dir/a.mp4" gives "/sdcard/dir/". With no separator past index 0, the result
            // is "".
            if (separatorIndex > 0) {
                strParentPath = filePath.substring(0, separatorIndex);
                strParentPath += "/";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strParentPath;
    }

    /**
     * 判断指定目录是否为空
     *
     * @param dirPath ：需要判断是否为空的目录
     * @return ：true为空目录，false不是空目录.
     */
    public static boolean isEmptyDirectory(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) return false;

        File file = new File(dirPath);

        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            // An unreadable listing counts as empty. A path that is not a directory returns false.
            if (files == null) {
                return true;
            }
            return !(files.length > 0);
        }

        return false;
    }

    /**
     * 判断是否是目录
     *
     * @param path 路径
     * @return 是否是存在的目录
     */
    public static boolean isDirectory(String path) {
        if (TextUtils.isEmpty(path)) return false;
        File f = new File(path);
        return f.exists() && f.isDirectory();
    }

    /**
     * 判断是否是实际文件，注意，不是目录,同时也是存在的。
     *
     * @param path 路径
     * @return 是否是存在的文件
     */
    public static boolean isFile2(String path) {
        if (TextUtils.isEmpty(path)) return false;
        File f = new File(path);
        return f.isFile() && f.exists();
    }

    /**
     * This is true for null or for a string of only whitespace.
     */
    private static boolean isBlank(final String cs) {
        if (cs == null) {
            return true;
        }
        final int length = cs.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Determines whether the specified file is a Symbolic Link rather than an actual file.
     * <p>
     * Will not return true if there is a Symbolic Link anywhere in the path, only if the
     * specific file is.
     *
     * @param file the file to check
     * @return {@code true} if the file is a Symbolic Link
     * @throws IOException if an IO error occurs while checking the file
     */
    private static boolean isSymbolicLink(final File file) throws IOException {
        if (file == null) {
            throw new NullPointerException("File must not be null");
        }
        // Only the parent is canonicalized, so the two paths below can differ only if the file
        // itself is a link.
        File fileInCanonicalDir = null;
        if (file.getParent() == null) {
            fileInCanonicalDir = file;
        } else {
            final File canonicalDir = file.getParentFile().getCanonicalFile();
            fileInCanonicalDir = new File(canonicalDir, file.getName());
        }

        if (fileInCanonicalDir.getCanonicalFile().equals(fileInCanonicalDir.getAbsoluteFile())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Renames a file.
     * <p>
     * 面向文件的将一个文件重命名，不管其路径如何，只更改其文件名。
     * newName 只包括新的文件名
     *
     * @param srcFile ：需要修改名字的文件
     * @param newName ：新名字，注意，不是路径。
     * @return 是否重命名成功
     */
    private static boolean renameFile(final File srcFile, final String newName) {
        if (srcFile == null) {
            return false;
        }
        if (!srcFile.exists()) {
            return false;
        }

        if (isBlank(newName)) {
            return false;
        }

        // A rename to the same name returns true without touching the disk.
        if (newName.equals(srcFile.getName())) {
            return true;
        }

        final File newFile = new File(srcFile.getParent() + File.separator + newName);
        // Reject on dest exists
        if (newFile.exists()) {
            return false;
        }
        return srcFile.renameTo(newFile);
    }

    /**
     * 重命名文件
     * 指定路径中的名字是旧名字，最终更名以此路径，将其路径名更改后而已。
     *
     * @param filePath ：需要修改名字的文件路径
     * @param newName  ：新名字，注意，不是路径。
     * @return 是否重命名成功
     */
    public static boolean rename(String filePath, String newName) {
        // A blank path becomes null, which renameFile turns into false.
        return renameFile(isBlank(filePath) ? null : new File(filePath), newName);
    }

    /**
     * This function and getDirectorySize call each other to walk nested directories.
     */
    private static long getLength(final File f) {
        if (!f.exists()) {
            return 0;
        }
        if (f.isDirectory()) {
            return getDirectorySize(f);

        }
        return f.length();
    }

    /**
     * Counts the size of a directory recursively (sum of the length of all files).
     * <p>
     * Note that overflow is not detected, and the return value may be negative if
     * overflow occurs.
     *
     * @param directory directory to inspect
     * @return size of directory in bytes, 0 if it is not a directory or cannot be listed, a negative number when the real total is greater than {@link Long#MAX_VALUE}.
     */
    public static long getDirectorySize(final File directory) {
        try {
            // A missing path or a path that is not a directory throws here and is reported as size
            // 0.
            validateDirectory(directory);
        } catch (Exception e) {
            return 0;
        }

        long size = 0;

        final File[] files = directory.listFiles();
        if (files == null) {
            return 0;
        }
        for (final File file : files) {
            try {
                // Symbolic links are skipped, so linked trees are neither counted twice nor
                // followed in a loop.
                if (!isSymbolicLink(file)) {
                    size += getLength(file);
                    // A sum that passes Long.MAX_VALUE wraps negative, and the loop stops with
                    // that negative value.
                    if (size < 0) {
                        break;
                    }
                }
            } catch (IOException ioe) {
            }
        }
        return size;
    }

    private static void validateDirectory(final File directory) {
        if (!directory.exists()) {
            throw new IllegalArgumentException(directory + " does not exist");
        }
        if (!directory.isDirectory()) {
            throw new IllegalArgumentException(directory + " is not a directory");
        }
    }
}
