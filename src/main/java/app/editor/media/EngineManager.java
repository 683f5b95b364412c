/*
 * Creates one native QEngine on demand and configures it with asset paths, limits, a template
 * adapter, a hardware codec query, a font finder, a text transformer and monitor logging, while
 * tracking ready, modified and slide flags. getEngine builds the engine through initEngine and
 * tears down a half-built one on failure; enableEngine and releaseEngine flip the ready flag, and
 * releaseEngine also destroys the engine. The nested adapter and font finder answer engine lookups
 * for template files, template IDs and font paths.
 */
package app.editor.media;

import android.annotation.SuppressLint;

import app.asset.AssetHelper;
import app.asset.AudioConfig;
import app.asset.NativeErrorHandler;
import app.utils.BuildConfig;
import app.core.base.context.AppContext;
import app.editor.common.EditorConstants;
import app.log.Logger;
import app.remoteconfig.RemoteConfigManager;
import app.text.symbol.SymbolTable;
import app.text.symbol.SymbolTransformer;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.service.IBaseDeviceClassService;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import jallarix.engine.QEngine;
import jallarix.engine.base.IQFontFinder;
import jallarix.engine.base.IQTemplateAdapter;
import jallarix.engine.base.IQTextTransformer;
import jallarix.engine.base.monitor.IQMonitorListener;
import jallarix.engine.base.monitor.QMonitor;
import jallarix.utils.QPoint;

public class EngineManager {
    private static final String TAG = "AppContext";
    public static final String VVC_CLASS_KEY_DEBUG = "debug_vvc_class_year_v_1_2_7";
    public static final String VVC_CLASS_KEY_RELEASE = "RELEASE_VVC_CLASS_YEAR_V_1_2_7";

    public static final String LICENSE_PATH =
            "assets_android://jallarix/ini/license.txt";
    /**
     * Read once when the monitor level is set in initEngine and again on every printLog callback.
     */
    public static boolean needUploadExportErrorLog = false;
    private QEngine engine;
    private boolean engineReady = false;
    private boolean projectModified = false;
    /** Set while the current project is a slide show (photo) project. */
    private boolean slideMode = false;
    public EngineTemplateAdapter templateAdapter = new EngineTemplateAdapter();
    public  CachedHwCodecQuery playbackState = new CachedHwCodecQuery();
    public  FontFinder fontFinder = new FontFinder();
    private SymbolTransformer engineCallback;

    /**
     * Returns 0 when the engine exists or setup finishes, 1 when native loading or creation
     * throws, and 3 when create returns non-zero; on 1 or 3 getEngine calls destroyEngine. The
     * engine field is assigned before create, so a failed create leaves it set until that
     * teardown.
     */
    @SuppressLint("UseValueOf")
    private int initEngine() {

        if (engine != null) {
            return 0;
        }

        // Assets and the native error handler are prepared before the library load and engine
        // creation that follow.
        AssetHelper.initAssets(AppContext.getContext());

        NativeErrorHandler.init(AppContext.getContext());
        int ret;
        try {
            NativeErrorHandler.load(23);
            engine = new QEngine();
            ret = engine.create(LICENSE_PATH);
        } catch (Throwable e) {
            e.printStackTrace();
            return 1;
        }
        if (ret != 0) {
            return 3;
        }

        engine.setProperty(32, AppContext.getContext());
        engine.setProperty(26, AssetHelper.ASSET_ROOT);
        engine.setProperty(27, AssetHelper.ASSET_CACHE);

        engine.setProperty(7, false);
        engine.setProperty(6, new Integer(100));

        engine.setProperty(2, new Integer(2));
        engine.setProperty(3, new Integer(4));
        engine.setProperty(4, new Integer(2));
        engine.setProperty(5, new Integer(65537));
        engine.setProperty(1, AudioConfig.DEFAULT_VALUE);

        QPoint pmaxSize = new QPoint(2560, 1440);
        engine.setProperty(9, pmaxSize);
        engine.setProperty(19, EditorConstants.ENGINE_TIMEOUT_MS);

        Object adapter = templateAdapter;
        engine.setProperty(25, adapter);

        Object playbackStateObj = playbackState;
        engine.setProperty(31, playbackStateObj);

        Object fontFinderObj = fontFinder;
        engine.setProperty(33, fontFinderObj);

        engine.setProperty(38, AudioConfig.ROOT_DIR + "ini/hw_codec_cap.xml");

        engine.setProperty(20, 0);

        // A build that is neither prod nor test reads the RELEASE key; prod or test reads the
        // debug key. Support needs the device class at or below that value and the value at least
        // 2008: with 2010 a class of 2009 passes, while 2000 fails for every device.
        int vvcClass = RemoteConfigManager.getInstance().getInt(!BuildConfig.isProd && !BuildConfig.isTest ? VVC_CLASS_KEY_RELEASE : VVC_CLASS_KEY_DEBUG);
        boolean isSupport = ModuleServiceMgr.getService(IBaseDeviceClassService.class).getDeviceClass() <= vvcClass && vvcClass >= 2008;
        engine.setProperty(79, isSupport);

        // One entry maps "End" to an empty string; the transformer goes through
        // setTextTransformer, which only sets property 34 when enableEngine has already marked the
        // engine ready.
        engineCallback = new SymbolTransformer();
        SymbolTable.Entry entry = new SymbolTable.Entry("End", "");
        engineCallback.addEntry(entry);
        TimeTextTransformer setTextTransformer = new TimeTextTransformer(engineCallback);
        setTextTransformer(setTextTransformer);

        try {
            QMonitor qMonitor = QMonitor.createInstance();
            // Monitor level 0 only when export logs are not requested and the build is neither
            // prod nor test; 4 otherwise.
            int iSetPropLog = qMonitor.setProp(1, (!needUploadExportErrorLog && !BuildConfig.isProd && !BuildConfig.isTest) ? 0 : 4);
            Logger.info(TAG, "needUploadExportErrorLog:" + needUploadExportErrorLog);
            qMonitor.setProp(3, true);
            qMonitor.setProp(4, -4611686018426863617L);
            Logger.info(TAG, "iSetPropLog:" + iSetPropLog);
            int iSetExternalRes = qMonitor.setProp(2, new IQMonitorListener() {
                @Override
                public void printLog(String s) {
                    // Engine log lines are forwarded only while needUploadExportErrorLog is true;
                    // trace lines always are.
                    if (needUploadExportErrorLog) {
                        Logger.info("EngineLog", s);
                    }
                }

                @Override
                public void traceLog(String s) {
                    Logger.info("traceLog", s);
                }
            });
            Logger.info(TAG, "setExternalRes:" + iSetExternalRes);
        } catch (Throwable e) {
            // Monitor setup errors are logged and swallowed, so initEngine still returns 0.
            Logger.error("RouterEngineMetaInfo", "Exception", e);
        }

        return 0;
    }

    private void destroyEngine() {
        // Errors from destory are ignored; if it throws, the field keeps the old engine.
        try {
            if (engine != null) {
                engine.destory();
                engine = null;
            }
        } catch (Throwable e) {
        }
    }

    public QEngine getEngine() {
        if (engine == null) {
            Logger.debug(TAG, "createAMVEEngine");

            // A failed setup is torn down and null returned, so the next call retries creation
            // from scratch.
            if(initEngine() != 0) {
                destroyEngine();

                return null;
            }


        }
        return engine;
    }

    public int enableEngine() {
        // Only sets the flag and always returns 0; it does not create the engine.
        if (engineReady) {
            return 0;
        }
        engineReady = true;
        return 0;
    }

    public boolean isProjectModified() {
        return projectModified;
    }

    public void setTextTransformer(IQTextTransformer trans) {
        // Ignored before the engine exists or before enableEngine, so callers must enable first
        // for the transformer to reach the engine.
        if(engine != null && engineReady) {
            engine.setProperty(34, trans);
        }
    }

    public void setProjectModified(boolean modified) {
        projectModified = modified;
    }

    public void setSlideMode(boolean slideMode) {
        this.slideMode = slideMode;
    }

    public void releaseEngine() {
        // Does nothing unless enableEngine ran; once destroyEngine nulls the field, getEngine
        // builds a fresh engine.
        if (!engineReady) {
            return;
        }
        destroyEngine();
        engineReady = false;
    }

    public static class EngineTemplateAdapter implements IQTemplateAdapter {

        @Override
        public String getTemplateFile(long lId) {
            // Returns the file path of the template found for the ID, or null when the template
            // service has none.
            String filePath = null;
            VidTemplate template = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateByTtidLong(lId);
            if(template != null) {
                filePath = template.getFilePath();
            }
            Logger.verbose(TAG, "getTemplateFile - lId: " + TemplateServiceUtils.longToHex(lId) + " filePath: " +  filePath);
            return filePath;
        }

        @Override
        public String getTemplateExternalFile(long templateId, int subTemplateID, int fileID) {
            String result = null;
            VidTemplate template = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateByTtidLong(templateId);
            if (template != null) {
                // extraInfo must be a JSON array of objects; the first entry whose subTemplateID
                // and fileID match gives dirPath, separator and fileName, so {subTemplateID 1,
                // fileID 2, fileName a.png} asked for (1, 2) yields dir/a.png. optInt yields 0 for
                // missing IDs, so such entries match requests for 0, and parse errors give null.
                String extraInfo = template.getExtraInfo();
                try {
                    JSONArray jsonArray = new JSONArray(extraInfo);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int thisSubTemplateID = jsonObject.optInt("subTemplateID");
                        int thisFileID = jsonObject.optInt("fileID");
                        if (subTemplateID == thisSubTemplateID && fileID == thisFileID) {
                            result = template.getDirPath() + File.separator + jsonObject.optString("fileName");
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Logger.verbose(TAG, "getTemplateExternalFile - templateID: " +
                    TemplateServiceUtils.longToHex(templateId) + " subTemplateID: " + subTemplateID + " fileID: " + fileID + " result: " +  result);
            return result;
        }

        @Override
        public long getTemplateID(String strPath) {
            // -1 when no template matches the path.
            long longId = -1;
            VidTemplate template = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateByPath(strPath);
            if (template != null) {
                longId = template.getTtidLong();
            }
            Logger.verbose(TAG, "getTemplateID - path: " + strPath + " longId: " +  TemplateServiceUtils.longToHex(longId));
            return longId;
        }
    }

    public static class FontFinder implements IQFontFinder {

        public static final String EXT_OTF = ".otf";
        public static final String EXT_TTF = ".ttf";

        @Override
        public String FindFont(int typeface) {
            // Looks for fonts/<hex name>.otf under AudioConfig.ROOT_DIR, then the .ttf with the
            // same name, and returns null when neither exists.
            Logger.verbose("FontFinder", "FindFont i=" + typeface);
            String fontName = toHexFileName(typeface).append(EXT_OTF).toString();
            String path = AudioConfig.ROOT_DIR + "fonts" + File.separator + fontName;
            File file = new File(path);
            if (file.exists()) {
                Logger.verbose("FontFinder", "FindFont path =" + path);
                Logger.verbose("FontFinder", "FindFont path exist =" + file.exists());
                return path;
            }

            String fontNameTTF = toHexFileName(typeface).append(EXT_TTF).toString();
            String pathTTF = AudioConfig.ROOT_DIR + "fonts" + File.separator + fontNameTTF;
            File fileTTF = new File(pathTTF);
            if (fileTTF.exists()) {
                Logger.verbose("FontFinder", "FindFont path =" + pathTTF);
                Logger.verbose("FontFinder", "FindFont path exist =" + fileTTF.exists());
                return pathTTF;
            }

            Logger.verbose("FontFinder", "No FindFont path =" + pathTTF);
            return null;
        }

        public StringBuilder toHexFileName(int typeface) {
            // Right-aligns the lowercase hex digits inside "0x00000000": 0x1A2B gives "1a2b",
            // start 6, so "0x00001a2b". Negative values have eight digits and fill every slot
            // after 0x.
            String string = Integer.toHexString(typeface);
            String string2 = "0x00000000";
            int startPos = 10 - string.length();
            StringBuilder stringBuilder = new StringBuilder(string2);
            return stringBuilder.replace(startPos, 10, string);
        }
    }
}
