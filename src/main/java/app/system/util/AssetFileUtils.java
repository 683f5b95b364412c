/*
 * Copies a file from the app's assets to a filesystem path, and skips the write when the target
 * already holds identical bytes; it also tests whether an asset exists. copyAsset opens the asset
 * once and lets isSameContent read ahead through it. It then calls reset and streams the same
 * input into the target. Exceptions raised during the copy come back as false rather than being
 * thrown.
 */
package app.system.util;

import app.utils.FileUtils;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.dordeno.jallarix.common.LogUtilsV2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetFileUtils {

    /**
     * Returns true only when bytes were written. It returns false for a null manager, an empty
     * name or path, identical existing content, or any exception. Example: a 5000-byte asset
     * matching a 5000-byte target returns false and leaves the file untouched.
     */
    public static boolean copyAsset(String assetsName, String targetPath, AssetManager am) {
        if (null == am || TextUtils.isEmpty(assetsName) || TextUtils.isEmpty(targetPath)) {
            return false;
        }
        String targetFolder = FileUtils.getParentPath(targetPath);
        File targetFolderFile = new File(targetFolder);
        // Creates the parent directories first so the FileOutputStream below can open the target.
        if (!targetFolderFile.exists() || !targetFolderFile.isDirectory()) {
            FileUtils.makeDirs(targetFolder);
        }
        InputStream is = null;
        BufferedInputStream bis = null;
        OutputStream os = null;
        BufferedOutputStream bos = null;
        try {
            is = am.open(assetsName);
            // A stream without mark support is wrapped in a 16 KB buffer so the bytes consumed by
            // the comparison can be replayed; a stream that supports mark is used as is.
            bis = !is.markSupported() ? new BufferedInputStream(is, 1024 * 16) : null;
            if (bis != null) {
                // The read limit covers every byte isSameContent may read before reset.
                bis.mark(Integer.MAX_VALUE);
            }
            File targetFile = new File(targetPath);
            if (targetFile.exists() && isSameContent(bis != null ? bis : is, targetFile)) {
                return false;
            }
            // Goes back to the start, since isSameContent may have read part or all of the stream.
            if (bis != null) {
                bis.reset();
            } else {
                is.reset();
            }
            os = new FileOutputStream(targetPath);
            // Copies in 2 KB chunks until read returns -1; opening the FileOutputStream truncates
            // any previous content.
            byte[] buffer = new byte[1024 * 2];
            int length;
            bos = new BufferedOutputStream(os, 1024 * 2);
            while ((length = ((bis != null) ? bis : is).read(buffer)) != -1) {
                bos.write(buffer, 0, length);
            }
        } catch (Exception e) {
            return false;
        } finally {
            // Each close sits in its own try so a failure on one stream does not skip the others;
            // the buffered wrapper is flushed first so its pending bytes reach the file.
            try {
                if (null != bos) {
                    bos.flush();
                    bos.close();
                }
            } catch (Throwable e) {
            }
            try {
                if (null != os) {
                    os.flush();
                    os.close();
                }
            } catch (Throwable e) {
            }
            try {
                if (null != bis && bis != is) {
                    bis.close();
                }
            } catch (Throwable e) {
            }
            try {
                if (null != is) {
                    is.close();
                }
            } catch (Throwable e) {
            }
        }
        return true;
    }

    /**
     * 检查是否存在 assets 中的文件。
     *
     * @param am        assetManager 对象
     * @param assetName 文件路径名
     * @return true 存在
     */
    public static boolean assetExists(AssetManager am, String assetName) {
        if (null == am || TextUtils.isEmpty(assetName)) {
            return false;
        }
        InputStream is = null;
        // Opening the asset is the existence test: a missing asset throws and yields false, and an
        // opened stream is closed right away.
        try {
            is = am.open(assetName);
            return null != is;
        } catch (Exception e) {
            return false;
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Treats the two as the same when available() equals the file length and every byte matches,
     * compared 128 bytes at a time. An I/O error while reading the bytes falls through and returns
     * true.
     */
    private static boolean isSameContent(InputStream in, File file) {
        try {
            // The length check runs before any byte is read, so a size mismatch returns without
            // opening the file.
            long l1 = in.available();
            long l2 = file.length();
            if (l1 != l2) {
                return false;
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            LogUtilsV2.e(">>>>>>>>>>>>>>>> " + e1.getMessage());
            return false;
        }
        byte[] b1 = new byte[128];
        byte[] b2 = new byte[128];
        long a1 = 0, a2 = 0;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // Both streams are read in step; differing counts or any differing byte means
            // different content. Example: 300 matching bytes are read as 128, 128 and 44, then -1
            // from both, which ends the loop with true.
            do {
                a1 = fileInputStream.read(b1);
                a2 = in.read(b2);
                if (a2 != a1) return false;
                for (int i = 0; i < a2; i++) {
                    if (b1[i] != b2[i]) {
                        return false;
                    }
                }
            } while (a1 > 0);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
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

}
