/*
 * Runs project and slide-show exports for the editor. startExport and startSlideExport copy caller
 * parameters into an ExportConfig, and exportProject or exportSlideProject then build a fresh
 * export manager, attach a callback, log a start event and begin the export. The callback forwards
 * progress, success and failure to a listener, preferring the one carried in the config over the
 * service-wide one set through setExportListener. It also logs result and hardware-encoding events
 * to the user behavior service when that service is available. Exporting, second-export and
 * uploading flags and the current upload path are plain fields set by callers; the export methods
 * only read the second-export flag, to label events.
 */
package com.selterel.mobile.engineapi.export;

import android.os.Build;
import android.text.TextUtils;

import app.utils.SpUtils;
import app.asset.KeyValueStore;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;
import app.editor.common.ClipInfo;
import app.editor.media.HwCodecUtil;
import audio.bgm.ExportSettings;
import app.editor.engine.core.export.ExportConfig;
import app.core.base.context.AppContext;
import app.export.ProjectExportManager;
import app.export.SlideProjectExportManager;

import com.privatra.jallarix.common.MSize;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.lorlavia.mobile.tools.service.IEditorExportService;
import com.lorlavia.mobile.tools.service.editor.EditorExportListener;
import com.lorlavia.mobile.tools.service.editor.ExportResultBean;
import com.lorlavia.mobile.tools.service.engine.ExportType;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;

@RouteNode(branch = @RouteBranch(name = "com.selterel.mobile.engineapi.RouterMetaInfo"), leafType = LeafType.SERVICE)
public class EditorExportServiceImpl implements IEditorExportService {
    private static final String TAG = "EditorExportServiceImpl";
    /**
     * Service-wide fallback listener, used only when the config carries none; the slide path moves
     * the config listener into it and clears it after one finish or failure.
     */
    private EditorExportListener listener;
    /**
     * Replaced with a new manager on every exportProject call; cancelExport releases whichever one
     * is current, and the reference stays set afterwards.
     */
    public ProjectExportManager projectExportVideoMgr;
    public boolean isExporting;
    /**
     * Read when labelling events as a first or second export; within this class only
     * setDoubleExporting changes it.
     */
    public boolean isDoubleExporting;
    public boolean isUploading;
    public String mCurrentUploadingProject;

    /**
     * Plays the same role as projectExportVideoMgr and is replaced on every exportSlideProject
     * call.
     */
    public SlideProjectExportManager slideProjectExportVideoMgr;

    /**
     * Reads a formatted number back through the number format for the "hin"/"IND" locale and
     * returns the parsed Number's string form. NumberFormat.parse gives a Long when the value is
     * whole and a Double otherwise, so with '.' read as the decimal point "2.00" comes back as "2"
     * and "3.50" as "3.5".
     */
    private String replaceArabicNumbers(String number){
        NumberFormat parsedFormat = NumberFormat.getInstance(new Locale("hin", "IND"));
        Number parse=null;
        try {
           parse =parsedFormat.parse(number);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parse+"";
    }


    @Override
    public void onRelease() {
    }


    @Override
    public void cancelExport() {
        // Each manager is released only if an export of that kind was started; both can be
        // non-null at once, and both are released then.
        if (projectExportVideoMgr != null) {
            projectExportVideoMgr.release();
        }
        if (slideProjectExportVideoMgr != null) {
            slideProjectExportVideoMgr.release();
        }

    }

    public void exportProject(final ExportConfig config) {
        // Clip details come from the shared ExportSettings singleton once, when the export starts,
        // and are captured by the callback together with startTime, which is used to time the
        // export.
        ClipInfo clipInfo = ExportSettings.getInstance().getClipInfo();
        final long startTime = System.currentTimeMillis();
        projectExportVideoMgr = new ProjectExportManager(AppContext.getContext());
        projectExportVideoMgr.setListener(new ProjectExportManager.ExportListener() {

            @Override
            public void onResult(int result, long errCode, String msg) {
                HashMap<String, String> map = new HashMap<>();
                // These hardware-encoding preferences are re-read when the result arrives, so they
                // reflect the settings at the end of the export, and they go into a separate event
                // sent after the result event.
                boolean encode = KeyValueStore.getInstance().getBoolean("pref_encode", false);
                int getHW = SpUtils.getInt(AppContext.getContext(), "sp_key_export_p", -1);
                map.put("isUseHW", encode + "");
                map.put("isSupportHW", SpUtils.getBoolean(AppContext.getContext(), "sp_key_is_support_hw", false) ? "support" : "no");
                map.put("resolution", getHW + "");
                HashMap<String, String> mapTempleResult = new HashMap<>();
                // -1 signals a completed export
                if (result == -1) {
                    String clipName = (TextUtils.isEmpty(clipInfo.clipName) ? "" : clipInfo.clipName);
                    // Falls back to clipInfo.clipHeight when no storyboard is set; the integer
                    // division by 1000 below turns a duration of 12345 into "12".
                    long duration = ExportSettings.getInstance().getStoryboard() != null ? ExportSettings.getInstance().getStoryboard().getDuration() : clipInfo.clipHeight;
                    int trimStart = clipInfo.trimStart;
                    int trimEnd = clipInfo.trimEnd;
                    float size = 0;
                    try {
                        // msg holds the output path on success, and File.length() is 0 for a
                        // missing file. Bytes become megabytes, so 5,242,880 bytes gives 5.0,
                        // logged as "5.00" and passed to the result bean as (int)(5.0 * 1024) =
                        // 5120. The catch keeps a failure here from skipping the listener call.
                        size = new File(msg).length() / 1024.0f / 1024.0f;
                        mapTempleResult.put("video_size", replaceArabicNumbers(String.format("%.2f", size)));
                    } catch (Throwable e) {
                    }
                    // Only the exportProject result records a type, and it takes that type from
                    // the output file's extension.
                    mapTempleResult.put("type", msg.endsWith(".m4a") ? "audio" : "video");
                    mapTempleResult.put("video_duration", String.valueOf(duration / 1000));
                    // The duration, model and result fields are recorded only when some listener
                    // is attached; with none, the result event carries just size, type and video
                    // duration.
                    if (listener != null || config.editorExportListener != null) {
                        // When no export size can be derived, width and height fall back to the
                        // clip's trimStart and trimEnd values.
                        MSize exportSize = HwCodecUtil.getExportSize(config);
                        int width = trimStart;
                        int height = trimEnd;
                        if (exportSize != null) {
                            width = exportSize.width;
                            height = exportSize.height;
                        }
                        // The cast applies to the elapsed milliseconds before the division, so
                        // 65,400 ms gives 65 seconds; the logged duration uses a second clock
                        // reading and long division.
                        int time = (int) (System.currentTimeMillis() - startTime) / 1000;
                        mapTempleResult.put("duration", String.valueOf((System.currentTimeMillis() - startTime) / 1000));
                        mapTempleResult.put("model", Build.MODEL);
                        mapTempleResult.put("result", isDoubleExporting() ? "success for second" : "success for first");
                        // A config listener takes precedence over the service-wide listener, and
                        // only one of the two is called for each result.
                        if (config.editorExportListener != null) {
                            config.editorExportListener.exportFinished(new ExportResultBean(msg, clipInfo.clipTitle, clipInfo.clipPath, clipName, config.desc, config.hashTag, duration, width, height, config.editType, time, (int) (size * 1024)));
                        } else if (listener != null) {
                            listener.exportFinished(new ExportResultBean(msg, clipInfo.clipTitle, clipInfo.clipPath, clipName, config.desc, config.hashTag, duration, width, height, config.editType, time, (int) (size * 1024)));
                        }
                    }
                } else {
                    // Failure events carry the manager's message, while errCode goes only to the
                    // listener.
                    mapTempleResult.put("result", "fail");
                    mapTempleResult.put("failMsg", msg);
                    if (config.editorExportListener != null) {
                        config.editorExportListener.exportFailed(errCode, msg);
                    } else if (listener != null) {
                        listener.exportFailed(errCode, msg);
                    }
                }
                // Each getUserBehaviorService call does a new lookup, and both events are skipped
                // when the service is missing.
                if (getUserBehaviorService() != null) {
                    getUserBehaviorService().onKVEvent(AppContext.getContext(), "Video_Export_Result_V1_5_0", mapTempleResult);
                    getUserBehaviorService().onKVEvent(AppContext.getContext(), "event_use_hw_v2_6_1", map);
                }
            }

            // Progress follows the same precedence as results and passes the manager's current
            // clip index through unchanged.
            @Override
            public void onProgress(int currentClipIndex) {
                if(config.editorExportListener != null){
                    config.editorExportListener.exportProgress(currentClipIndex);
                }else if (listener != null) {
                    listener.exportProgress(currentClipIndex);
                }
            }
        });
        // The start event is logged before startExport is called. Any exportType other than gif,
        // jpeg or audio, including null, is logged as video.
        if (getUserBehaviorService() != null) {
            HashMap<String, String> map = new HashMap<>();
            if (config.exportType == ExportType.gif) {
                map.put("type", "gif");
            } else if (config.exportType == ExportType.jpeg) {
                map.put("type", "jpeg");
            } else if (config.exportType == ExportType.audio) {
                map.put("type", "audio");
            } else {
                map.put("type", "video");
            }
            // The start event is labelled "success for first" or "success for second" from the
            // double-export flag as it stands when the export starts.
            map.put("result", isDoubleExporting() ? "success for second" : "success for first");
            getUserBehaviorService().onKVEvent(AppContext.getContext(), "Video_Export_Start_V1_5_0", map);
        }
        projectExportVideoMgr.startExport(config);
    }

    public void exportSlideProject(final ExportConfig config) {
        // Moves the config listener into the service-wide field and clears it from the config, so
        // the callbacks below reach the service-wide listener, which they clear after one finish
        // or failure.
        if (null != config.editorExportListener) {
            setExportListener(config.editorExportListener);
            config.editorExportListener = null;
        }
        ClipInfo clipInfo = ExportSettings.getInstance().getClipInfo();
        final long startTime = System.currentTimeMillis();
        slideProjectExportVideoMgr = new SlideProjectExportManager(AppContext.getContext());
        slideProjectExportVideoMgr.setListener(new SlideProjectExportManager.SlideExportListener() {

            @Override
            public void onResult(int result, int errCode, String msg) {
                HashMap<String, String> map = new HashMap<>();
                boolean encode = KeyValueStore.getInstance().getBoolean("pref_encode", false);
                int getHW = SpUtils.getInt(AppContext.getContext(), "sp_key_export_p", -1);
                map.put("isUseHW", encode + "");
                map.put("isSupportHW", SpUtils.getBoolean(AppContext.getContext(), "sp_key_is_support_hw", false) ? "support" : "no");
                map.put("resolution", getHW + "");
                HashMap<String, String> mapTempleResult = new HashMap<>();
                // -1 signals a completed export
                if (result == -1) {
                    String clipName = (TextUtils.isEmpty(clipInfo.clipName) ? "" : clipInfo.clipName);
                    long duration = ExportSettings.getInstance().getStoryboard() != null ? ExportSettings.getInstance().getStoryboard().getDuration() : clipInfo.clipHeight;
                    int trimStart = clipInfo.trimStart;
                    int trimEnd = clipInfo.trimEnd;
                    float size = 0;
                    try {
                        size = new File(msg).length() / 1024.0f / 1024.0f;
                        mapTempleResult.put("video_size", replaceArabicNumbers(String.format("%.2f", size)));
                    } catch (Throwable e) {
                    }
                    mapTempleResult.put("video_duration", String.valueOf(duration / 1000));
                    if (listener != null || config.editorExportListener != null) {
                        MSize exportSize = HwCodecUtil.getExportSize(config);
                        int width = trimStart;
                        int height = trimEnd;
                        if (exportSize != null) {
                            width = exportSize.width;
                            height = exportSize.height;
                        }
                        int time = (int) (System.currentTimeMillis() - startTime) / 1000;
                        mapTempleResult.put("duration", String.valueOf((System.currentTimeMillis() - startTime) / 1000));
                        mapTempleResult.put("model", Build.MODEL);
                        // Slide results are always labelled as a first export, whatever the
                        // double-export flag holds.
                        mapTempleResult.put("result", "success for first");
                        if (config.editorExportListener != null) {
                            config.editorExportListener.exportFinished(new ExportResultBean(msg, clipInfo.clipTitle, clipInfo.clipPath, clipName, config.desc, config.hashTag, duration, width, height, config.editType, time, (int) (size * 1024)));
                        } else if (listener != null) {
                            listener.exportFinished(new ExportResultBean(msg, clipInfo.clipTitle, clipInfo.clipPath, clipName, config.desc, config.hashTag, duration, width, height, config.editType, time, (int) (size * 1024)));
                            // Clearing the listener here makes it one-shot: later progress, or a
                            // later export started without a new setExportListener call, reaches
                            // no listener.
                            listener = null;
                        }
                    }
                } else {
                    mapTempleResult.put("result", "fail");
                    mapTempleResult.put("failMsg", msg);
                    if (config.editorExportListener != null) {
                        config.editorExportListener.exportFailed(errCode, msg);
                    } else if (listener != null) {
                        listener.exportFailed(errCode, msg);
                        listener = null;
                    }
                }
                if (getUserBehaviorService() != null) {
                    getUserBehaviorService().onKVEvent(AppContext.getContext(), "Video_Export_Result_V1_5_0", mapTempleResult);
                    getUserBehaviorService().onKVEvent(AppContext.getContext(), "event_use_hw_v2_6_1", map);
                }
            }

            @Override
            public void onProgress(int currentClipIndex) {
                if(config.editorExportListener != null){
                    config.editorExportListener.exportProgress(currentClipIndex);
                }else if (listener != null) {
                    listener.exportProgress(currentClipIndex);
                }
            }
        });
        // Unlike in exportProject, the slide start event carries no first or second label.
        if (getUserBehaviorService() != null) {
            HashMap<String, String> map = new HashMap<>();
            if (config.exportType == ExportType.gif) {
                map.put("type", "gif");
            } else if (config.exportType == ExportType.jpeg) {
                map.put("type", "jpeg");
            } else if (config.exportType == ExportType.audio) {
                map.put("type", "audio");
            } else {
                map.put("type", "video");
            }
            getUserBehaviorService().onKVEvent(AppContext.getContext(), "Video_Export_Start_V1_5_0", map);
        }
        slideProjectExportVideoMgr.startExport(config);
    }

    /**
     * Looked up from ModuleServiceMgr on every call rather than cached; callers treat a null
     * result as the service being unavailable.
     */
    public XYUserBehaviorService getUserBehaviorService() {
        return ModuleServiceMgr.getService(XYUserBehaviorService.class);
    }

    @Override
    public void setExportListener(EditorExportListener exportListener) {
        this.listener = exportListener;
    }

    /**
     * True if any one of the three flags is set.
     */
    @Override
    public boolean isUploadingOrExporting() {
        return isUploading || isExporting || isDoubleExporting;
    }

    @Override
    public boolean isUploading() {
        return isUploading;
    }

    @Override
    public boolean isExporting() {
        return isExporting;
    }

    @Override
    public boolean isDoubleExporting() {
        return isDoubleExporting;
    }

    @Override
    public void setExporting(boolean isExporting) {
        this.isExporting = isExporting;
    }

    @Override
    public void setDoubleExporting(boolean isSecondExporting) {
        this.isDoubleExporting = isSecondExporting;
    }

    @Override
    public void setUploading(boolean isUploading) {
        this.isUploading = isUploading;
        // Ending an upload also forgets which project was uploading, while starting one keeps the
        // previous path until setCurrentUploadingProject is called.
        if (!isUploading) {
            mCurrentUploadingProject = null;
        }
    }

    @Override
    public void setCurrentUploadingProject(String clipPath) {
        mCurrentUploadingProject = clipPath;
    }

    @Override
    public String getCurrentUploadingProject() {
        return mCurrentUploadingProject;
    }

    /**
     * Copies the caller's parameters into a new ExportConfig and hands it to exportProject.
     */
    @Override
    public void startExport(ExportParams params) {
        ExportConfig config = new ExportConfig();
        config.lWaterMarkId = params.lWaterMarkID;
        config.firstWaterMarkPath = params.firstWaterMarkPath;
        config.endWaterMarkPath = params.endWaterMarkPath;
        config.exportPath = params.exportPath;

        // The export size is copied into a new MSize only when one is given; otherwise
        // ExportConfig's default stays in place.
        if (params.exportSize != null) {
            config.exportSize = new MSize(params.exportSize.width, params.exportSize.height);
        }

        config.desc = params.desc;
        config.digitalWMDeviceId = params.digitalWMDeviceId;
        config.digitalWMProductId = params.digitalWMProductId;
        config.digitalWMUserId = params.digitalWMUserId;
        config.editorExportListener = params.editorExportListener;
        // The encoder's maximum size comes from HwCodecUtil, not from params.
        config.encodeMaxSize = HwCodecUtil.getEncodeMaxSize();
        config.exportType = params.expType;
        config.hashTag = params.hashTag;
        config.editType = params.editType;
        config.isVideoUseTheme = params.isVideoUseTheme;
        config.atUserId = params.atUserId;
        config.atUsername = params.atUsername;
        config.atVideoId = params.atVideoId;
        config.privateState = params.privateState;
        config.exportUrl = params.exportUrl;
        config.isSaveDraft = params.isSaveDraft;
       exportProject(config);
    }

    @Override
    public void startSlideExport(ExportParams params) {
        ExportConfig config = new ExportConfig();
        config.lWaterMarkId = params.lWaterMarkID;
        config.firstWaterMarkPath = params.firstWaterMarkPath;
        config.endWaterMarkPath = params.endWaterMarkPath;
        config.exportPath = params.exportPath;

        if (params.exportSize != null) {
            config.exportSize = new MSize(params.exportSize.width, params.exportSize.height);
        }

        config.desc = params.desc;
        config.digitalWMDeviceId = params.digitalWMDeviceId;
        config.digitalWMProductId = params.digitalWMProductId;
        config.digitalWMUserId = params.digitalWMUserId;
        // exportSlideProject moves this listener into the service-wide field before the export
        // begins.
        config.editorExportListener = params.editorExportListener;
        exportSlideProject(config);
    }

}
