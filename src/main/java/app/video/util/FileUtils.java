package app.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.compose.ComposeContext;

import com.dordeno.mobile.component.localcompose.util._Target29PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FileUtils {

    private static final String NOMEDIA_FILE_NAME = ".nomedia";
    /**
     * 500 * 1024 = 512000 bytes, computed in int and then widened to long.
     */
    public static final long MIN_FREE_BYTES = 500 * 1024;

    /**
     * Returns 0 when the target folder exists or can be created and passes the write check, 1 when
     * ensureDir fails, and 21 when the folder exists but File.canWrite is false. A path ending in
     * the separator is checked as a folder; any other path is checked through its parent, e.g.
     * "/sdcard/out/a.mp4" checks "/sdcard/out/". For "a.mp4" or "/a.mp4", getParentDir yields "",
     * so the result is 1.
     */
    public static int checkWriteAccess(final String path) {
        String dir = toLocalPath(path);
        if (dir.endsWith(File.separator)) {
            // folder path
        } else {
            dir = getParentDir(dir);
        }

        if (ensureDir(dir) == false) {
            return 1;
        }

        File f = new File(dir);
        // On Android 10 and later without legacy external storage, only the directory creation
        // above is checked; canWrite is not consulted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Environment.isExternalStorageLegacy() == false) {
            // scoped storage: no write check
        } else if (f.canWrite() == false) {
            return 21;
        }

        return 0;
    }

    /**
     * Delegates entirely to _Target29PathUtils.copyFile, with none of the argument checks done in
     * copyFile.
     */
    public static boolean copyViaScopedStorage(String src, String dst) {
        return _Target29PathUtils.copyFile(src, dst);
    }

    /**
     * Streams the source into the destination in 4096-byte chunks, creating or truncating dst. It
     * returns false for a null argument, for identical path strings, or for a source that is
     * missing or not a regular file. It also returns false for any exception while opening or
     * copying, for example when the destination folder does not exist.
     */
    public static boolean copyFile(String src, String dst) {
        if (null == src || null == dst || src.equals(dst)) {
            return false;
        }

        File fileIn = new File(src);

        if (!fileIn.exists()) {
            return false;
        }

        if (!fileIn.isFile()) {
            return false;
        }

        File fileOut = new File(dst);

        byte[] buffer = new byte[4096];

        FileOutputStream fileOutputStream = null;
        FileInputStream fileInputStream = null;

        try {
            fileInputStream = new FileInputStream(fileIn);
            fileOutputStream = new FileOutputStream(fileOut);

            int lenRead;

            while ((lenRead = fileInputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, lenRead);
            }
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * For a content URI it first tries MediaStore. If that throws IOException, it falls through to
     * decodeFile with the same string. Plain paths go straight to decodeFile.
     */
    public static Bitmap loadBitmap(Context ctx, String filePath) {
        if (isContentUri(filePath)) {
            try {
                return MediaStore.Images.Media.getBitmap(ctx.getContentResolver(), Uri.parse(filePath));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            return BitmapFactory.decodeFile(filePath);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Returns true only if the path ends up as an existing directory. An empty or null path gives
     * false, and so does a path occupied by a regular file, since mkdirs cannot create over it.
     */
    public static boolean ensureDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File dirFile = new File(path);
        if (dirFile.exists() && dirFile.isDirectory()) {
            return true;
        }

        // The result of mkdirs is ignored; the fresh File check below decides, so a directory
        // created meanwhile by someone else still counts as success.
        dirFile.mkdirs();
        dirFile = new File(path);
        return dirFile.exists() && dirFile.isDirectory();
    }

    /**
     * Makes sure the folder exists and holds an empty file named ".nomedia". A directory with that
     * name is deleted (this only works if it is empty) and replaced by a file. Errors are ignored
     * and nothing is returned.
     */
    public static void createNoMediaFile(String path) {
        if (path == null) {
            return;
        }
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        ensureDir(path);
        String filePath = path + NOMEDIA_FILE_NAME;
        File nomediaFile = new File(filePath);
        try {
            if (!nomediaFile.exists()) {
                nomediaFile.createNewFile();
            } else if (nomediaFile.isDirectory()) {
                nomediaFile.delete();
                nomediaFile.createNewFile();
            }
        } catch (Exception e) {
        }
    }
    /**
     * Deletes a directory tree depth-first: files through deleteFile, subfolders by recursion,
     * then the folder itself. It stops at the first failure and returns false, so some entries may
     * already be gone. A path that is not an existing directory also gives false.
     */
    public static boolean deleteDir(String dirPath) {
        if(!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);
        if(dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            if(files == null) {
                return true;
            } else {
                boolean flag = true;

                for(int i = 0; i < files.length; ++i) {
                    if(files[i].isFile()) {
                        flag = deleteFile(files[i].getAbsolutePath());
                        if(!flag) {
                            break;
                        }
                    } else {
                        flag = deleteDir(files[i].getAbsolutePath());
                        if(!flag) {
                            break;
                        }
                    }
                }

                if(!flag) {
                    return false;
                } else if(dirFile.delete()) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Content URIs are deleted through the ComposeContext resolver and succeed when at least one
     * row is removed. Plain paths must name a regular file; directories and missing paths give
     * false.
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        if (isContentUri(filePath)) {
            int count = ComposeContext.getContext().getContentResolver().delete(Uri.parse(filePath), null, null);
            return count > 0;
        }
        File f = new File(filePath);
        if (f.isFile()) {
            try {
                f.delete();
            } catch (Exception e) {
                return false;
            }
            return true;
        }
        return false;
    }



    /**
     * Returns the suffix from the last '.' of the whole converted path, dot included and case
     * kept, e.g. "/x/clip.MP4" gives ".MP4". It returns "" when there is no dot or the only dot is
     * at position 0.
     */
    public static String getExtension(String filePath) {
        String ext = "";
        filePath = toLocalPath(filePath);
        if (!TextUtils.isEmpty(filePath)) {
            try {
                int index = filePath.lastIndexOf('.');
                if (index > 0) {
                    ext = filePath.substring(index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ext;
    }

    /**
     * Works on the name part only and strips from its last dot, e.g. "/x/clip.tar.gz" gives
     * "clip.tar". Names whose only dot is the first character, such as ".nomedia", are returned
     * whole.
     */
    public static String getFileNameWithoutExt(final String filePath) {
        final String localFilePath = toLocalPath(filePath);
        File file = new File(localFilePath);

        String filename = file.getName();
        if (!TextUtils.isEmpty(filename)) {
            int index = filename.lastIndexOf(".");
            if (index > 0) {
                filename = filename.substring(0, index);
            }
        }
        return filename;
    }

    /**
     * Returns everything before the last separator, plus a trailing "/". For example,
     * "/sdcard/out/a.mp4" gives "/sdcard/out/", and "/sdcard/out/" comes back unchanged. A path
     * with no separator past position 0, such as "/a.mp4", gives "".
     */
    public static String getParentDir(String filePath) {
        String path = "";
        filePath = toLocalPath(filePath);
        if (!TextUtils.isEmpty(filePath)) {
            try {
                int index = filePath.lastIndexOf(File.separator);
                if (index > 0) {
                    path = filePath.substring(0, index) + "/"; // always use '/'
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * Returns 0 for an empty path. Whenever the app's external files folder exists, its usable
     * space is returned and filePath plays no part. Otherwise the space of the nearest existing
     * ancestor of filePath is measured.
     */
    public static long getFreeSpace(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        filePath = toLocalPath(filePath);
        File dir = ComposeContext.getContext().getExternalFilesDir(null);
        if (dir != null && dir.exists()) {
            return dir.getUsableSpace();
        }

        File file = new File(filePath);
        // Walks up until something exists. With only /sdcard present, "/sdcard/new/dir/out.mp4"
        // steps to dir, new, then /sdcard. A relative path that runs out of parents falls back to
        // the root.
        while (!file.exists()) {
            file = file.getParentFile();
            if (file == null) {
                file = new File(File.separator);
                break;
            }
            else if (file.getAbsolutePath().equals(File.separator)) {
                break;
            }
        }
        return file.getUsableSpace();
    }

    public static boolean isContentUri(final String path) {
        // The prefix test is case-sensitive, and a null path throws NullPointerException.
        return path.startsWith("content://");
    }

    /**
     * Content URIs are converted by _Target29PathUtils.getFilePath; anything else is returned
     * unchanged.
     */
    public static String toLocalPath(final String filePath) {
        if (isContentUri(filePath)) {
            return _Target29PathUtils.getFilePath(filePath);
        } else {
            return filePath;
        }
    }

    public static boolean fileExists(String filePath) {

        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        // For content URIs, a string ending in the separator is rejected outright. Otherwise the
        // stream must open and report a nonzero available() count, so empty content or any
        // exception reads as absent.
        if (isContentUri(filePath)) {
            if (filePath.endsWith(File.separator)) {
                return false;
            }

            InputStream inputStream = null;
            try {
                inputStream = ComposeContext.getContext().getContentResolver().openInputStream(Uri.parse(filePath));
                int size = inputStream.available();
                return size != 0;
            } catch (Throwable e) {
                return false;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable e) {
                    }
                }
            }
        } else {
            File file = new File(filePath);
            return file.isFile() && file.exists();
        }
    }

    /**
     * newName is used as a full target path, not just a file name. Only regular files are renamed,
     * and the result is that of File.renameTo.
     */
    public static boolean renameFile(String filePath, String newName) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(newName)) {
            return false;
        }

        File file = new File(filePath);
        File newFile = new File(newName);
        if (file.isFile()) {
            return file.renameTo(newFile);
        }
        return false;
    }

    /**
     * Writes bmp as PNG when the path ends in ".png" in any letter case, and as JPEG otherwise.
     * For example, "cover.Png" gives PNG and "cover.webp" gives JPEG. quality is passed straight
     * to Bitmap.compress. For plain paths an existing file is deleted first, and any failure to
     * open the stream ends the call silently.
     */
    public static void saveBitmap(Context ctx, String filePath, Bitmap bmp, int quality) {
        OutputStream os = null;
        if (isContentUri(filePath)) {
            try {
                os = ctx.getContentResolver().openOutputStream(Uri.parse(filePath));
            } catch (Throwable e) {
            }
        } else {
            if (filePath == null || bmp == null) {
                return;
            }
            File file = new File(filePath);
            try {
                if (file.exists()) {
                    file.delete();
                }
            } catch (Throwable e) {
                return;
            }

            try {
                os = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                return;
            }
        }

        if (os == null) {
            return;
        }

        Bitmap.CompressFormat type = filePath.toUpperCase(Locale.US).endsWith(".PNG") ? Bitmap.CompressFormat.PNG
                : Bitmap.CompressFormat.JPEG;
        bmp.compress(type, quality, os);
        try {
            os.flush();
            os.close();
        } catch (IOException e) {
        }
    }
}
