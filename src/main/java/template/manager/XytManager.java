/*
 * Keeps the record of installed xyt template files in the XytDatabase cache, looked up by ttid and
 * by path. Every install request is queued on one single-thread executor, so installs run one at a
 * time in the order submitted, and each result is posted to the caller's callback on the main
 * thread. init must come first: it creates the database and the version preferences and sets the
 * parser that turns a file into an XytInfo. Batch and zip installs add records through saveInfos,
 * which keeps a stored ttid unless the new file's version is higher, while the local install
 * replaces every Local-origin record and is skipped when the app version code matches the last one
 * stored.
 */
package template.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dordeno.mobile.component.template.model.FromType;
import com.dordeno.mobile.component.template.model.XytInfo;

import xyt.cache.api.XytCache;
import xyt.file.MiscUtils;
import xyt.file.ZipUtils;
import xyt.prefs.XytSharedPrefs;
import xyt.scan.XytScanTask;
import xyt.scan.XytThreadFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XytManager {
    public static final String TAG = "h";
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static XytManager instance;

    /**
     * Static and set at the start of init, so later init calls return at once, even with a
     * different context or provider.
     */
    private static boolean initialized;
    private static final String ASSETS_PREFIX = "assets_android://";
    private static final String ZIP_SUFFIX = ".zip";
    private static final String XYT_SUFFIX = ".xyt";

    /**
     * CODE_SUCCESS reaches callback.onSuccess; every other code goes to onError with that code.
     */
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_NOT_ZIP = 101;
    private static final int CODE_EMPTY_ZIP = 102;
    private static final int CODE_EXCEPTION = 103;
    private static final int CODE_INVALID = 201;

    private XytSharedPrefs versionManager;
    /**
     * The app's version code from MiscUtils.getVersionCode, compared in installLocal with the last
     * version stored in versionManager.
     */
    private long localVersion;

    private XytDatabase database;

    private Handler mainHandler;
    private ExecutorService executor;
    private XytInfoProvider infoProvider;


    /**
     * One worker thread serialises all install tasks, so their cache writes never overlap; the
     * handler targets the main looper whatever thread builds the manager.
     */
    private XytManager() {
        executor = Executors.newSingleThreadExecutor(new XytThreadFactory());
        mainHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Returns null when there is no provider or it returns null for the file. parseTemplateInfo is
     * called twice for an accepted file, so it must give the same answer both times. fileName is
     * the text after the last separator: /x/y/a.xyt gives a.xyt, and a path with no separator is
     * used whole.
     */
    private XytInfo createInfo(String filePath, String xytZipttId, FromType fromType) {
        XytInfo xytInfo = new XytInfo();
        xytInfo.xytZipttId = xytZipttId;
        xytInfo.filePath = filePath;
        xytInfo.fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
        xytInfo.createTime = System.currentTimeMillis();

        if (infoProvider != null && infoProvider.parseTemplateInfo(filePath) != null) {
            TemplateParseInfo templateParseInfo = infoProvider.parseTemplateInfo(filePath);

            xytInfo.templateType = templateParseInfo.templateType;
            xytInfo.extraInfo = templateParseInfo.extraInfo;
            xytInfo.title = templateParseInfo.title;
            xytInfo.catagoryID = templateParseInfo.catagoryID;
            xytInfo.version = templateParseInfo.version;
            xytInfo.layoutFlag = templateParseInfo.layoutFlag;
            xytInfo.streamWidth = templateParseInfo.streamWidth;
            xytInfo.streamHeight = templateParseInfo.streamHeight;
            xytInfo.needDownload = templateParseInfo.needDownload;
            xytInfo.configureCount = templateParseInfo.configureCount;
            // subPasterId is stored as its JSON text.
            xytInfo.subPasterId = new Gson().toJson(templateParseInfo.subPasterId);

            xytInfo.ttidHexStr = MiscUtils.toHexId(templateParseInfo.ttid);
            xytInfo.ttidLong = templateParseInfo.ttid;
            xytInfo.fromType = fromType.value();
        } else {
            xytInfo = null;
        }
        return xytInfo;
    }

    public static synchronized XytManager getInstance() {
        if (instance == null) {
            instance = new XytManager();
        }
        return instance;
    }

    public static void log(String msg) {
    }

    /**
     * Only .xyt paths are parsed. A parsed file is stored when its ttid is new or its version
     * beats the stored one: stored 3 and new 4 adds it, new 3 skips it. Files in one call are
     * compared only with stored records, not with each other.
     */
    private void saveInfos(List<String> filePaths, FromType fromType) {
        List<XytInfo> pastInfos = new ArrayList<>();
        for (String path : filePaths) {
            if (!path.endsWith(XYT_SUFFIX)) {
                continue;
            }
            XytInfo info = createInfo(path, null, fromType);
            if (info != null) {
                pastInfos.add(info);
            }
        }
        XytCache infoDao = database.getInfoDao();
        if (infoDao != null) {
            List<XytInfo> installList = new ArrayList<>();
            for (XytInfo info : pastInfos) {
                XytInfo oldInfo = infoDao.getByTtid(info.ttidLong);
                if (oldInfo == null || oldInfo.version < info.version) {
                    installList.add(info);
                }
            }
            infoDao.addAll(installList);
        }
    }

    private boolean isValidXytPath(String xytPath) {
        if (TextUtils.isEmpty(xytPath)) {
            return false;
        }
        return xytPath.startsWith(ASSETS_PREFIX) && xytPath.endsWith(XYT_SUFFIX);
    }

    /**
     * A null callback means nothing is posted; otherwise the code is delivered on the main thread,
     * after the worker has moved on.
     */
    private void notifyResult(final XytInstallCallback callback, final int errorCode) {
        log("post errorCode=" + errorCode);
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (errorCode == CODE_SUCCESS) {
                        callback.onSuccess();
                    } else {
                        callback.onError(errorCode);
                    }
                }
            });
        }
    }

    public void installBatch(List<String> filePaths, FromType fromType,
                             XytInstallCallback callback) {
        executor.execute(new BatchInstallTask(filePaths, fromType, callback));
    }

    public void installZip(String xytZipPath, FromType fromType, XytInstallCallback callback) {
        log("install xytZipPath=" + xytZipPath);
        executor.execute(new InstallZipTask(xytZipPath, callback, fromType));
    }

    /**
     * The version check runs on the caller's thread; when the versions match nothing is queued and
     * the callback is never called.
     */
    public void installLocal(List<String> xytPaths, XytInstallCallback callback) {
        long lastVersion = versionManager.getLastVersion();
        if (localVersion != lastVersion) {
            log("install Local=" + xytPaths.size());
            executor.execute(new InstallLocalTask(xytPaths, callback));
        } else {
            log("install Local same version,skip");
        }
    }

    /**
     * Paths with no stored record are ignored; the return value is 0 whatever was removed.
     */
    public int deleteInfos(List<String> xytFilePaths) {
        XytCache infoDao = database.getInfoDao();
        if (infoDao == null) {
            return 0;
        }
        List<XytInfo> removeList = new ArrayList<>();
        for (String xytPath : xytFilePaths) {
            XytInfo info = infoDao.getByPath(xytPath);
            if (info != null) {
                removeList.add(info);
            }
        }
        infoDao.removeAll(removeList);
        return 0;
    }

    /**
     * Null when no cache exists, otherwise the records keyed by ttid.
     */
    public HashMap<Long, XytInfo> getAllInfos() {
        XytCache infoDao = database.getInfoDao();
        if (infoDao == null) {
            return null;
        }
        return infoDao.getAllByTtid();
    }

    /**
     * Collects records whose stored path contains the template's parent directory as text, the
     * template itself included: for dir /a/b, both /a/b/c.xyt and /a/bc/d.xyt match. Never returns
     * null.
     */
    public List<XytInfo> getInfosInSameDir(long ttidLong) {
        List<XytInfo> infos = new ArrayList<>();
        XytInfo xytInfo = getInfo(ttidLong);
        if (xytInfo == null) {
            return infos;
        }
        String dir = new File(xytInfo.filePath).getParent();
        XytCache infoDao = database.getInfoDao();
        if (infoDao == null) {
            return infos;
        }
        HashMap<String, XytInfo> tempInfos = infoDao.getAllByPath();
        Set<String> keySet = tempInfos.keySet();
        for (String key : keySet) {
            if (key.contains(dir)) {
                infos.add(tempInfos.get(key));
            }
        }
        return infos;
    }

    public XytInfo getInfo(long ttidLong) {
        XytCache infoDao = database.getInfoDao();
        if (infoDao == null) {
            return null;
        }
        return infoDao.getByTtid(ttidLong);
    }

    public XytInfo getInfoByPath(String path) {
        XytCache infoDao = database.getInfoDao();
        if (infoDao == null) {
            return null;
        }
        return infoDao.getByPath(path);
    }

    public boolean isInstalled(long ttidLong) {
        return database.getInfoDao().getByTtid(ttidLong) != null;
    }

    public void init(Context context, XytInfoProvider xytInfoProvider) {
        long start = System.currentTimeMillis();
        if (initialized) {
            return;
        }
        initialized = true;
        versionManager = new XytSharedPrefs(context);
        localVersion = MiscUtils.getVersionCode(context);

        database = new XytDatabase();
        database.init(context);
        this.infoProvider = xytInfoProvider;

        log("_XytManager init cost = " + (System.currentTimeMillis() - start) + "ms");
    }

    /**
     * Scan tasks share the executor, so they run in order with the other installs.
     */
    public void installPathFromSdCard(String xytPath, XytInstallCallback callback) {
        executor.execute(new XytScanTask(xytPath, FromType.SDCard, callback));
    }

    public void installPathFromDev(String xytPath, XytInstallCallback callback) {
        executor.execute(new XytScanTask(xytPath, FromType.DEV, callback));
    }

    public class InstallLocalTask implements Runnable {

        private List<String> filePaths;
        private XytInstallCallback callback;

        public InstallLocalTask(List<String> filePaths, XytInstallCallback callback) {
            this.filePaths = filePaths;
            this.callback = callback;
        }

        @Override
        public void run() {
            List<XytInfo> pastInfos = new ArrayList<>();
            for (String path : filePaths) {
                if (!isValidXytPath(path)) {
                    continue;
                }
                XytInfo info = createInfo(path, null, FromType.Local);
                if (info != null) {
                    pastInfos.add(info);
                }
            }

            // With a cache present, every stored Local record is removed before the new ones are
            // added, so assets dropped from the list disappear; the version is stored last, so a
            // later installLocal with the same app version is skipped. Without a cache nothing is
            // written, yet success is still reported.
            if (database.getInfoDao() != null) {
                HashMap<Long, XytInfo> infos = database.getInfoDao().getAllByTtid();
                List<XytInfo> deleteList = new ArrayList<>();
                for (XytInfo info : infos.values()) {
                    // fromType is stored as the enum's int value, so it is compared against
                    // value().
                    if (info.fromType == FromType.Local.value()) {
                        deleteList.add(info);
                    }
                }
                database.getInfoDao().removeAll(deleteList);
                database.getInfoDao().addAll(pastInfos);
                log("InstallLocalRun total=" + filePaths.size()
                        + ",delete=" + deleteList.size() + ",install=" + pastInfos.size());
                versionManager.setLastVersion(localVersion);
            }

            notifyResult(callback, CODE_SUCCESS);
        }
    }

    /**
     * Skips paths already stored under the exact same path, paths not ending in .xyt and files
     * that don't exist, then hands the rest to saveInfos. Any exception, including a null cache at
     * the lookup below, is reported as CODE_EXCEPTION.
     */
    public class BatchInstallTask implements Runnable {

        private List<String> paths;
        private XytInstallCallback callback;
        private FromType fromType;

        public BatchInstallTask(List<String> paths, FromType fromType, XytInstallCallback callback) {
            this.paths = paths;
            this.callback = callback;
            this.fromType = fromType;
        }

        @Override
        public void run() {
            long start = System.currentTimeMillis();
            List<String> filePaths = new ArrayList<>();
            try {
                for (String path : paths) {
                    if (database.getInfoDao().getByPath(path) != null) {
                        continue;
                    }
                    if (!path.endsWith(XYT_SUFFIX)) {
                        continue;
                    }
                    if (!new File(path).exists()) {
                        continue;
                    }
                    filePaths.add(path);
                }
                saveInfos(filePaths, fromType);
                notifyResult(callback, CODE_SUCCESS);
            } catch (Exception e) {
                notifyResult(callback, CODE_EXCEPTION);
            } finally {
                // Runs after either outcome; install counts the paths that passed the filters, not
                // the records actually added.
                log("BatchInstallRun cost =" + (System.currentTimeMillis() - start)
                        + "ms,total=" + paths.size() + ",install=" + filePaths.size());
            }
        }
    }

    /**
     * Unzips into the directory ZipUtils.substringBeforeLast derives from the zip path, records
     * the extracted .xyt files, then deletes the zip.
     */
    public class InstallZipTask implements Runnable {

        private String zipPath;
        private XytInstallCallback callback;
        private FromType fromType;

        public InstallZipTask(String xytZipPath, XytInstallCallback callback, FromType fromType) {
            this.zipPath = xytZipPath;
            this.callback = callback;
            this.fromType = fromType;
        }

        @Override
        public void run() {
            long start = System.currentTimeMillis();
            try {
                log("install run=" + zipPath + ",fromType=" + fromType);
                // Null, empty or non-.zip paths give CODE_NOT_ZIP; endsWith is case-sensitive, so
                // a.ZIP is rejected too.
                if (TextUtils.isEmpty(zipPath) || !zipPath.endsWith(ZIP_SUFFIX)) {
                    notifyResult(callback, CODE_NOT_ZIP);
                    return;
                }
                String unzipDir = ZipUtils.substringBeforeLast(zipPath, ZIP_SUFFIX);
                ArrayList<String> filePathList = ZipUtils.unzip(zipPath, unzipDir);

                // No extracted files gives CODE_EMPTY_ZIP, and the zip is kept.
                if (filePathList == null || filePathList.size() == 0) {
                    notifyResult(callback, CODE_EMPTY_ZIP);
                    return;
                } else {
                    saveInfos(filePathList, fromType);
                    ZipUtils.deleteFile(zipPath);
                }
            } catch (Exception e) {
                // An exception here, even one from deleting the zip after records were saved,
                // reports CODE_EXCEPTION; the returns inside try still run the finally log.
                notifyResult(callback, CODE_EXCEPTION);
                return;
            } finally {
                log("xyt install cost =" + (System.currentTimeMillis() - start) + "ms,xytZipPath=" + zipPath);
            }
            // success is reported only after the cost log above
            notifyResult(callback, CODE_SUCCESS);
        }
    }

}
