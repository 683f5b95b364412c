/*
 * Static entry points for template management, nearly all forwarding to the XytManager singleton.
 * init must run first, because XytManager's lookups read the database object that init creates.
 * Install methods hand work to XytManager, which runs it later on its own thread (installLocal may
 * skip it) and reports through the callback, while lookups answer from the stored template records
 * at once. getExtraInfo and parseExtraInfos add their own logic, turning a template's JSON
 * extraInfo into XytExtraInfo entries.
 */
package template.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordeno.mobile.component.template.model.FromType;
import com.dordeno.mobile.component.template.model.XytExtraInfo;
import com.dordeno.mobile.component.template.model.XytInfo;

import xyt.file.MiscUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TemplateDataService {
    public static void installBatch(List<String> pathList, FromType fromType, XytInstallCallback callback) {
        XytManager.getInstance().installBatch(pathList, fromType, callback);
    }

    public static int deleteXytFiles(List<String> pathList) {
        return XytManager.getInstance().deleteInfos(pathList);
    }

    public static HashMap<Long, XytInfo> getAllInfos() {
        return XytManager.getInstance().getAllInfos();
    }

    /**
     * Looks up the template by ttid, parses its extraInfo JSON afresh on each call and returns the
     * first entry with a non-null fileName whose fileID and subTemplateID both match, after
     * pointing its filePath at fileName inside the directory MiscUtils.getParentDir gives for the
     * template file; any miss yields null.
     */
    public static XytExtraInfo getExtraInfo(long ttid, int subTemplateId, int fileId) {
        XytInfo xytInfo = getInfo(ttid);
        if (null != xytInfo && xytInfo.extraInfo != null && xytInfo.getFilePath() != null) {
            List<XytExtraInfo> extraInfos = parseExtraInfos(xytInfo.extraInfo);
            for (XytExtraInfo config : extraInfos) {
                if (config != null && config.fileName != null
                        && config.fileID == fileId && config.subTemplateID == subTemplateId) {
                    config.filePath = MiscUtils.getParentDir(xytInfo.getFilePath())
                            + File.separator + config.fileName;
                    return config;
                }
            }
        }
        return null;
    }

    public static List<XytInfo> getInfosInSameDir(long ttidLong) {
        return XytManager.getInstance().getInfosInSameDir(ttidLong);
    }

    public static XytInfo getInfo(long ttidLong) {
        return XytManager.getInstance().getInfo(ttidLong);
    }

    public static XytInfo getInfoByPath(String path) {
        return XytManager.getInstance().getInfoByPath(path);
    }

    /**
     * Gives the same answer as getInfo(ttid) != null whenever the cache exists.
     */
    @Deprecated
    public static boolean isInstalled(long ttidLong) {
        return XytManager.getInstance().isInstalled(ttidLong);
    }

    public static void init(Context context, XytInfoProvider xytInfoProvider) {
        XytManager.getInstance().init(context, xytInfoProvider);
    }

    /**
     * The two zip installs differ only in the FromType recorded on each template.
     */
    public static void installZipFromSdCard(String zipPath, XytInstallCallback callback) {
        XytManager.getInstance().installZip(zipPath, FromType.SDCard, callback);
    }

    public static void installLocal(List<String> xytPaths, XytInstallCallback callback) {
        XytManager.getInstance().installLocal(xytPaths, callback);
    }

    public static void installZipFromDev(String zipPath, XytInstallCallback callback) {
        XytManager.getInstance().installZip(zipPath, FromType.DEV, callback);
    }

    public static void installPathFromDev(String path, XytInstallCallback callback) {
        XytManager.getInstance().installPathFromDev(path, callback);
    }

    public static void installPathFromSdCard(String path, XytInstallCallback callback) {
        XytManager.getInstance().installPathFromSdCard(path, callback);
    }

    /**
     * Converts between the long ttid and the hex string form that XytManager also stores as
     * ttidHexStr.
     */
    public static String ttidToHex(long ttidLong) {
        return MiscUtils.toHexId(ttidLong);
    }

    public static long getTtidFromHex(String ttidHexStr) {
        return MiscUtils.parseHexId(ttidHexStr);
    }

    /**
     * Always throws UnsupportedOperationException; nothing is uninstalled and the callback is
     * never called.
     */
    public static void uninstall(long templateId, XytInstallCallback callback){
        throw new UnsupportedOperationException("Not Support");
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type ArrayList<XytExtraInfo>, so Gson
     * builds XytExtraInfo objects rather than generic maps.
     */
    public static List<XytExtraInfo> parseExtraInfos(String extraInfo) {
        Type type = new TypeToken<ArrayList<XytExtraInfo>>() {
        }.getType();
        return new Gson().fromJson(extraInfo, type);
    }

}
