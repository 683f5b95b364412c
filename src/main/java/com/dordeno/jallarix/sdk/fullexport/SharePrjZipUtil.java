/*
 * Turns a shared project archive into a folder the editor can open. A caller unzips with unzip,
 * lists the extracted files once with listFiles, then passes that one list to getSharePrjInfo,
 * getPrjInfo and processPrjFiles. The class keeps no state between calls, so these calls depend on
 * each other only through that list and folder. processPrjFiles moves files, so paths in the list
 * are stale once it has run.
 */
package com.dordeno.jallarix.sdk.fullexport;

import android.text.TextUtils;

import app.asset.FileUtils;
import app.asset.ZipUtils;
import app.editor.common.EditorConstants;
import app.editor.internal.data.project.PrjTools;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Unpacks a shared project archive (.vvc: a zip of the project file, its media, its templates and
 * the share info) and finds its parts.
 */
public class SharePrjZipUtil {
    public static final SharePrjZipUtil INSTANCE = new SharePrjZipUtil();
    /** The share info inside the archive (JSON of SharePrjInfo). */
    public static final String SHARE_INFO_FILE = "share_info.json";

    private SharePrjZipUtil() {
    }

    /** Unpacks the archive into a fresh folder beside it, named after it; returns that folder. */
    public String unzip(String zipPath) throws Exception {
        File zip = new File(zipPath);
        File dir = new File(zip.getParentFile(), FileUtils.getFileNameWithoutExtension(zip.getName()));
        // Clears any folder left by an earlier unpack of the same archive, so old files never mix
        // with new ones; e.g. /x/a.vvc unpacks into /x/a.
        FileUtils.deleteDirectory(dir.getAbsolutePath());
        ZipUtils.unZip(zipPath, dir.getAbsolutePath());
        return dir.getAbsolutePath();
    }

    /** Every file under dir, at any depth. */
    public List<String> listFiles(String dir) {
        List<String> paths = new ArrayList<>();
        for (File file : FileUtils.listFiles2(dir, true)) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /** The archive's share info, or null when it has none (an old archive). */
    public SharePrjInfo getSharePrjInfo(List<String> files) throws Exception {
        for (String path : files) {
            // Matches on the file name alone, at any depth; the first match in list order wins.
            if (SHARE_INFO_FILE.equals(new File(path).getName())) {
                try (Reader reader = new FileReader(path)) {
                    return new Gson().fromJson(reader, SharePrjInfo.class);
                }
            }
        }
        return null;
    }

    /** The first project file of the list, or null when there is none. */
    public PrjTools.PrjInfo getPrjInfo(List<String> files) {
        for (String path : files) {
            // A suffix test on the full path; with several project files, the one listed first is
            // taken.
            if (path.endsWith(EditorConstants.EXT_PROJECT)) {
                File file = new File(path);
                return new PrjTools.PrjInfo(file.getParent(), file.getName());
            }
        }
        return null;
    }

    /**
     * Puts the project's media beside the project: the project names its media by file name, and
     * the archive may keep them in sub folders. Templates stay where the template scan found them.
     */
    public void processPrjFiles(String dir, List<String> files) {
        for (String path : files) {
            File file = new File(path);
            // Compares against the absolute form of dir because listFiles gives absolute paths;
            // files already directly in dir and every .xyt file stay where they are.
            if (!TextUtils.equals(file.getParent(), new File(dir).getAbsolutePath()) && !path.endsWith(".xyt")) {
                FileUtils.moveFile(path, dir);
            }
        }
    }
}
