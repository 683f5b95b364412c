/*
 * Shows the user's album of made template videos and handles playing, deleting and recovering
 * failed cloud exports. Rows are read from the template database on a background task, turned into
 * models in loadTemplateData, and applied on the handler's thread through setAlbumData, which
 * fills both albumVideoList and the adapter. onResume prunes entries whose files are gone, while
 * event-bus messages and finished downloads trigger a full reload. Click handlers, dialogs and
 * background callbacks share albumVideoList, selectAlbumVideo and the operator set. Button taps
 * collect operation names, which are reported and then cleared.
 */
package com.dordeno.dorritro.personal.page.album;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.media.AppEnvironment;

import com.privatra.jallarix.common.MSize;
import app.core.base.context.AppContext;
import com.dordeno.dorritro.db.entity.TemplateEntity;
import com.dordeno.dorritro.db.greendao.gen.TemplateEntityDao;
import app.db.helper.TemplateDbManager;
import com.dordeno.dorritro.eventbus.EventBusHelper;
import com.dordeno.dorritro.eventbus.ExportPushEvent;
import com.dordeno.dorritro.eventbus.TemplateMakeEvent;
import app.log.Logger;
import com.dordeno.dorritro.model.TemplateAlbumVideoModel;
import com.dordeno.dorritro.personal.R;
import app.personal.album.TemplateAlbumAdapter;
import com.dordeno.dorritro.project.ProjectManager;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.storage.AppStoragePaths;
import app.apkinfo.Analytics;
import app.task.TaskExecutor;
import c.s.c.a.download.TemplateMediaDownloader;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.selterel.library.widget.component.dialog.AlbumDelDialogFragment;
import com.selterel.library.widget.component.dialog.CloudExportStateDialogFragment;
import com.selterel.garvotia.module.service.setting.IModuleSettingService;
import com.selterel.garvotia.module.service.video.IModuleVideoService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;

/**
 * Also the click listener for the header buttons. It is registered with the event bus from
 * onCreate until onDestroy, so it receives template and export-push events for the whole fragment
 * lifetime, not only while its view exists.
 */
public class FragmentUserAlbum extends Fragment implements View.OnClickListener {

    /**
     * Bound to the looper of the thread that creates the fragment, so background tasks can post
     * view updates back to it.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private RecyclerView albumList;
    private TemplateAlbumAdapter albumAdapter;
    private LinearLayout emptyContainer;
    private TextView title;
    private TextView templateTitle;
    private Button createMoreTemplate;
    private AlbumDelDialogFragment albumDelDialog;
    private CloudExportStateDialogFragment cloudExportStateDialogFragment;
    private TemplateDbManager templateDBManager;
    private IModuleVideoService moduleVideoService;
    private IModuleSettingService moduleSettingService;
    private IEditorService editorService;
    /**
     * Item the delete or failure dialog was last opened for; deleteVideo and the cloud-dialog
     * callbacks act on it, so it must be set before either dialog is shown.
     */
    private TemplateAlbumVideoModel selectAlbumVideo;
    /**
     * Local list behind the grid: setAlbumData replaces it with a new copy, and deletion and
     * pruning edit it before passing it back through setAlbumData.
     */
    private List<TemplateAlbumVideoModel> albumVideoList = new ArrayList<>();
    /**
     * Set to "yes" or "no" by each setAlbumData and sent as the album flag of the page-enter
     * event.
     */
    private String albumHasVideo = "";//是否有视频
    /**
     * Makes the page-enter event fire once per fragment instance, on the first setAlbumData.
     */
    private boolean isInitEnter = false;
    /**
     * True while a database load is pending until its delayed result is applied; refreshAlbumData
     * does nothing in that window. Starting true means a resume before the first load finishes
     * prunes nothing.
     */
    private boolean isInitTemplateDataFromDB = true;
    /**
     * Filled with the item count, e.g. 5 items give "My Album (5)".
     */
    private String titleFormat = "My Album (%d)";
    /**
     * Operation names collected since the last report; as a set, repeated taps of one button add a
     * single entry. reportOperator clears it.
     */
    private HashSet<String> operator = new HashSet<>();
    /**
     * Written in onDestroy and read in the download callback; volatile so the callback sees the
     * update whichever thread it runs on.
     */
    private volatile boolean isDestroyed = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.getDefault().register(this);
        // Each fragment opens its own manager and closes it in onDestroy; downloads finishing
        // later open a new one instead.
        templateDBManager = new TemplateDbManager();
        // Services are looked up once; of the three, only the settings service is null-checked
        // before use.
        moduleVideoService = ModuleServiceMgr.getService(IModuleVideoService.class);
        moduleSettingService = ModuleServiceMgr.getService(IModuleSettingService.class);
        editorService = ModuleServiceMgr.getService(IEditorService.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.module_personal_album_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Must follow initView because setAlbumData touches the views and adapter created there.
        initTemplateData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before the database is closed so a download completing afterwards uses a new manager
        // rather than the closed one.
        isDestroyed = true;
        templateDBManager.closeDatabase();
        EventBusHelper.getDefault().unregister(this);
    }

    private void initView(View view) {
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.iv_setting).setOnClickListener(this);
        createMoreTemplate = view.findViewById(R.id.btn_create_template);
        createMoreTemplate.setOnClickListener(this);
        view.findViewById(R.id.btn_create_a_template).setOnClickListener(this);
        title = view.findViewById(R.id.tv_title);
        templateTitle = view.findViewById(R.id.tv_template_title);
        albumList = view.findViewById(R.id.rv_album_list);
        albumAdapter = new TemplateAlbumAdapter(getContext());
        // Every tap reports the play-page event first; failed exports then open the failure
        // dialog, playable items open the player, and any other state does nothing more.
        albumAdapter.setAlbumClickListener(new TemplateAlbumAdapter.AlbumItemListener() {
            @Override
            public void onItemClick(int position, TemplateAlbumVideoModel item) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("template_id", item.getTemplateId());
                hashMap.put("template_name", item.getTemplateTitle());
                reportEnterAlbumPlayPage(hashMap);
                if (TemplateAlbumVideoModel.isVideoMakeFail(item.getMakeFlag())) {
                    selectAlbumVideo = item;
                    // The dialog is shown only while a fragment manager is available.
                    if (getFragmentManager() != null) {
                        cloudExportStateDialogFragment.setDialogMessage(item.getFailType(), item.getFailMsg());
                        cloudExportStateDialogFragment.show(getFragmentManager(), "CloudStateDialog");
                    }
                } else if (TemplateAlbumVideoModel.isVideoCanPlay(item.getMakeFlag())) {
                    Intent intent = new Intent();
                    ArrayList<TemplateAlbumVideoModel> videoList = new ArrayList<>();
                    int pos = 0;
                    boolean isFind = false;
                    // Collects only playable items and counts those before the tapped one, matched
                    // by make time. E.g. playable items made at 10, 20 and 30 with 20 tapped: the
                    // first adds 1 to pos, then isFind stops counting, so pos is 1. The first
                    // match wins on equal make times; with no match, pos ends at the list size.
                    for (int i = 0; i < albumVideoList.size(); i++) {
                        if (TemplateAlbumVideoModel.isVideoCanPlay(albumVideoList.get(i).getMakeFlag())) {
                            videoList.add(albumVideoList.get(i));
                            if (albumVideoList.get(i).getMakeTime() == item.getMakeTime()) isFind = true;
                            if (!isFind) pos++;
                        }
                    }
                    intent.putExtra("videoIndex", pos);
                    intent.putParcelableArrayListExtra("videoList", videoList);
                    moduleVideoService.startTemplateVideo(getActivity(), intent);
                    // Stores the clicked state in the database, which then triggers a reload.
                    refreshClickState(item);
                    // Joins any operations already collected; reportOperator sends them and clears
                    // the set.
                    operator.add("click_video");
                    StringBuilder operatorStr = new StringBuilder();
                    for (String str : operator) {
                        operatorStr.append(str).append(",");
                    }
                    reportOperator(operatorStr.toString());
                }
            }

            @Override
            public void onDeleteClick(int position, TemplateAlbumVideoModel item) {
                if (getFragmentManager() != null) {
                    selectAlbumVideo = item;
                    albumDelDialog.show(getFragmentManager(), "AlbumDialog");
                }
            }
        });
        albumList.setAdapter(albumAdapter);
        // Three columns: rows whose model type is 0 take all three, others one cell;
        // loadTemplateData creates only type 1 items.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return albumAdapter.getAlbumVideos() != null && albumAdapter.getAlbumVideos().get(position).getType() == 0 ? 3 : 1;
            }
        });
        albumList.setLayoutManager(gridLayoutManager);
        emptyContainer = view.findViewById(R.id.ll_empty_view);
        albumDelDialog = new AlbumDelDialogFragment();
        // Confirming removes selectAlbumVideo's files, database row and project.
        albumDelDialog.setAlbumOperatorListener(new AlbumDelDialogFragment.AlbumOperatorListener() {
            @Override
            public void onConfirmDelete() {
                deleteVideo();
            }
        });
        cloudExportStateDialogFragment = new CloudExportStateDialogFragment();
        // Quit and reselect first delete the failed item. Quit then finishes the host activity,
        // and reselect opens the template editor. Retry and still-make do nothing here.
        cloudExportStateDialogFragment.setCloudOperatorListener(new CloudExportStateDialogFragment.CloudOperatorListener() {
            @Override
            public void onQuit() {
                deleteVideo();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onReselect() {
                deleteVideo();
                // selectAlbumVideo still holds the removed model, so its template id, tcid and sub
                // type are still available after deleteVideo.
                editorService.openTemplateEditorFromAlbum(getActivity(),
                        selectAlbumVideo.getTemplateId(),
                        selectAlbumVideo.getTcid(),
                        selectAlbumVideo.getSubType(),
                        "");
            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onStillMake() {

            }
        });
    }

    /**
     * Reads the database on the shared executor, then applies the result 200 ms later on the
     * handler's thread, with the pending flag raised for that whole span. Each call posts its own
     * result, so overlapping calls show whichever is applied last.
     */
    private void initTemplateData() {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Raised again here because clicks and events can start a new load after an
                // earlier one has cleared the flag.
                isInitTemplateDataFromDB = true;
                final List<TemplateAlbumVideoModel> albumVideoList = loadTemplateData();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setAlbumData(albumVideoList);
                        isInitTemplateDataFromDB = false;
                    }
                }, 200);
            }
        });
    }

    /**
     * Copies each database row into a model marked as type 1; an empty table gives an empty list,
     * which setAlbumData shows as the empty state.
     */
    private List<TemplateAlbumVideoModel> loadTemplateData() {
        List<TemplateEntity> templateEntities = templateDBManager.loadAll();
        final List<TemplateAlbumVideoModel> alibumVideoList = new ArrayList<>();
        for (TemplateEntity entity : templateEntities) {
            TemplateAlbumVideoModel model = new TemplateAlbumVideoModel();
            model.setId(entity.getId());
            model.setType(1);//作为模版视频
            model.setTemplateLongId(entity.getTemplateLongId());
            model.setTemplateId(entity.getTemplateId());
            model.setTemplateIcon(entity.getTemplateIcon());
            model.setTemplateTitle(entity.getTemplateTitle());
            model.setProjectUrl(entity.getProjectUrl());
            model.setSubType(entity.getSubtype());
            model.setTcid(entity.getTcid());
            model.setWidth(entity.getWidth());
            model.setHeight(entity.getHeight());
            model.setVideoType(entity.getVideoType());
            model.setVideoPath(entity.getVideoPath());
            model.setVideoNoWaterMarkPath(entity.getVideoNoWaterMarkPath());
            model.setThumbPath(entity.getThumbPath());
            model.setMakeTime(entity.getMakeTime());
            model.setDuration(entity.getDuration());
            model.setMusicId(entity.getMusicId());
            model.setCategoryId(entity.getCategoryId());
            model.setMakeFlag(entity.getMakeFlag());
            model.setTaskId(entity.getTaskId());
            model.setBusinessId(entity.getBusinessId());
            model.setFailMsg(entity.getFailMsg());
            model.setFailType(entity.getFailType());
            alibumVideoList.add(model);
        }
        return alibumVideoList;
    }

    /**
     * Non-empty data shows the grid, the counted title and the create button, and albumVideoList
     * becomes a fresh copy of the passed list. Null or empty data switches to the empty view.
     */
    public void setAlbumData(List<TemplateAlbumVideoModel> albumDataList) {
        if (albumDataList != null && albumDataList.size() > 0) {
            albumList.setVisibility(View.VISIBLE);
            createMoreTemplate.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            albumVideoList = new ArrayList<>(albumDataList);
            albumAdapter.setAlbumVideos(albumDataList);
            albumHasVideo = "yes";
            title.setVisibility(View.VISIBLE);
            String templateText = String.format(titleFormat, albumDataList.size());
            title.setText(templateText);
            templateTitle.setText(templateText);
        } else {
            // Only the views change here; albumVideoList and the adapter keep their previous
            // contents.
            title.setText("My Album");
            albumList.setVisibility(View.INVISIBLE);
            createMoreTemplate.setVisibility(View.INVISIBLE);
            emptyContainer.setVisibility(View.VISIBLE);
            albumHasVideo = "no";
        }
        // The first call reports page entry using the has-video flag just set above.
        if (!isInitEnter) {
            onEnterPage();
            isInitEnter = true;
        }
    }

    /**
     * Runs on resume and after deletion. It drops type 1 items that can no longer play, then
     * re-applies the list. Cloud items stay while exporting or failed, or when their no-watermark
     * file exists; other items need their video file on disk.
     */
    public void refreshAlbumData() {
        if (!isInitTemplateDataFromDB) {
            if (albumVideoList != null) {
                // Removing through the iterator filters the list in place without a
                // ConcurrentModificationException.
                Iterator<TemplateAlbumVideoModel> iterator = albumVideoList.iterator();
                while (iterator.hasNext()) {
                    TemplateAlbumVideoModel albumVideoModel = iterator.next();
                    if (albumVideoModel.getType() == 1) {
                        boolean isCanPlay = false;
                        if (albumVideoModel.isCloud() || albumVideoModel.isCloudText()) {
                            isCanPlay = albumVideoModel.getMakeFlag() == TemplateAlbumVideoModel.CLOUD_EXPORT_MAKE_FLAG_EXPORTING || albumVideoModel.getMakeFlag() == TemplateAlbumVideoModel.CLOUD_EXPORT_MAKE_FLAG_FAIL ||
                                    (!TextUtils.isEmpty(albumVideoModel.getVideoNoWaterMarkPath()) && new File(albumVideoModel.getVideoNoWaterMarkPath()).exists());
                        } else {
                            isCanPlay = !TextUtils.isEmpty(albumVideoModel.getVideoPath()) && new File(albumVideoModel.getVideoPath()).exists();
                        }
                        if (!isCanPlay) {
                            iterator.remove();
                        }
                    }
                }
                setAlbumData(albumVideoList);
            }
        }
    }


    /**
     * Deletes the selected item's video files and database row, plus its export file, project
     * entry and project file when the project manager knows its project URL. It then drops the
     * item from the list, refreshes and reports the delete. selectAlbumVideo must already be set.
     */
    private void deleteVideo() {
        if (!TextUtils.isEmpty(selectAlbumVideo.getVideoPath())) {
            File videoFile = new File(selectAlbumVideo.getVideoPath());
            if (videoFile != null && videoFile.exists())
                videoFile.delete();
        }
        if (!TextUtils.isEmpty(selectAlbumVideo.getVideoNoWaterMarkPath())) {
            File videoFile = new File(selectAlbumVideo.getVideoNoWaterMarkPath());
            if (videoFile != null && videoFile.exists())
                videoFile.delete();
        }
        templateDBManager.deleteByKey(selectAlbumVideo.getId());
        String projectUrl = selectAlbumVideo.getProjectUrl();
        // Project data is removed only when a project is registered for the URL; the lookup is
        // repeated on the next line rather than kept.
        if (!TextUtils.isEmpty(projectUrl) && ProjectManager.getInstance() != null && ProjectManager.getInstance().getProject(projectUrl) != null) {
            String exportUrl = ProjectManager.getInstance().getProject(projectUrl).getExportUrl();

            AppStoragePaths.deleteExportFile(AppContext.getContext(), exportUrl);
            ProjectManager.getInstance().removeProject(projectUrl);
            File file = new File(projectUrl);
            if (file.exists()) {
                file.delete();
            }
        }
        // Removed before refreshAlbumData so the refresh shows the shorter list; if a load is
        // pending, the refresh is skipped and that load shows the database without the row.
        albumVideoList.remove(selectAlbumVideo);
        refreshAlbumData();
        reportDeleteVideo(selectAlbumVideo);
    }

    /**
     * Saves the clicked state on the executor, then reloads on the handler's thread; the reload
     * happens even when no row has that id.
     */
    private void refreshClickState(final TemplateAlbumVideoModel item) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                TemplateEntity templateEntity = templateDBManager.getById(item.getId());
                if (templateEntity != null) {
                    templateEntity.setMakeFlag(TemplateAlbumVideoModel.CLOUD_EXPORT_MAKE_FLAG_SUCCESS_CLICK);
                    templateDBManager.save(templateEntity);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        initTemplateData();
                    }
                });
            }
        });
    }

    /**
     * Any template-make event triggers a full reload from the database.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateRefresh(TemplateMakeEvent templateMakeEvent) {
        initTemplateData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudTemplatePush(ExportPushEvent exportPushEvent) {
        String data = exportPushEvent.getData();
        refreshCloudTemplate(data);
    }

    /**
     * Loads models on the executor only when the in-memory list is empty. On the handler's thread
     * it parses the payload and, for each item whose task id matches, stores the file id, updates
     * that adapter row and starts a download. Invalid JSON leaves fileId empty, so nothing
     * happens; a missing taskId key gives "", which matches only items with an empty task id.
     */
    private void refreshCloudTemplate(final String data) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Assigned without setAlbumData, so the grid is not reset; only the matched rows
                // change below.
                if (albumVideoList == null || albumVideoList.size() < 1)
                    albumVideoList = loadTemplateData();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String fileId = "";
                        String taskId = "";
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            fileId = jsonObject.optString("fileId");
                            taskId = jsonObject.optString("taskId");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(fileId)) {
                            for (int i = 0; i < albumVideoList.size(); i++) {
                                if (taskId.equals(albumVideoList.get(i).getTaskId())) {
                                    Logger.debug("makeFlag", "taskId:" + taskId
                                            + " fileId:" + fileId);
                                    albumVideoList.get(i).setFileId(fileId);
                                    albumAdapter.updateVideo(albumVideoList.get(i));
                                    downloadVideo(albumVideoList.get(i));
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Downloads by the item's file id and records the result in the database. A "fail" result
     * marks the row failed. Anything else marks it successful with the downloaded video, thumbnail
     * paths and resolution; both video path fields get the same file.
     */
    public void downloadVideo(final TemplateAlbumVideoModel item) {
        TemplateMediaDownloader.downloadByFileId(item.getFileId(), new TemplateMediaDownloader.DownloadCallback() {
            @Override
            public void onDownloadComplete(Map<String, String> callbackParamMap) {
                // Read once so the choice of manager and the later early return agree; after
                // onDestroy the fragment's own manager is closed.
                final boolean destroyed = isDestroyed;
                TemplateDbManager dbManager = destroyed ? new TemplateDbManager() : templateDBManager;
                TemplateEntity templateEntity = dbManager.queryBuilder()
                        .where(TemplateEntityDao.Properties.id.eq(item.getId())).unique();
                if (templateEntity != null) {
                    if ("fail".equals(callbackParamMap.get("result"))) {
                        templateEntity.setMakeFlag(TemplateAlbumVideoModel.CLOUD_EXPORT_MAKE_FLAG_FAIL);
                    } else {
                        templateEntity.setMakeFlag(TemplateAlbumVideoModel.CLOUD_EXPORT_MAKE_FLAG_SUCCESS);
                        templateEntity.setVideoPath(callbackParamMap.get("video_local_path"));
                        templateEntity.setVideoNoWaterMarkPath(callbackParamMap.get("video_local_path"));
                        templateEntity.setThumbPath(callbackParamMap.get("cover_local_path"));
                        // Falls back to 720 by 1080 when the engine returns no info for the file.
                        MSize mSize = getVideoResolutionByEngine(callbackParamMap.get("video_local_path"));
                        templateEntity.setWidth(mSize.width);
                        templateEntity.setHeight(mSize.height);
                    }
                    dbManager.update(templateEntity);
                }
                // After destroy there is no reload; the saved row is shown by the next load.
                if (destroyed) {
                    return;
                }
                // Reloads in every case while the page is alive, including when the row is gone.
                initTemplateData();
            }
        });
    }

    /**
     * Asks the engine for the file's info and reads the values at indices 3 and 4 as width and
     * height. With no info it returns the defaults below.
     */
    public MSize getVideoResolutionByEngine(String path) {
        QVideoInfo qVideoInfo = QUtils.getVideoInfo(AppEnvironment.getInstance().getSettings().getEngine(), path);
        int srcVideoWidth = 720;
        int srcVideoHeight = 1080;
        if (qVideoInfo != null) {
            srcVideoWidth = qVideoInfo.get(3);
            srcVideoHeight = qVideoInfo.get(4);
        }
        return new MSize(srcVideoWidth, srcVideoHeight);
    }

    /**
     * All four buttons add their operation name and report and clear the set. Back and both create
     * buttons finish the host activity; settings opens the settings page if that service was
     * found. Both create buttons report "create".
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            operator.add("back");
            // Joins the set with a trailing comma, e.g. "back,"; HashSet order is undefined, so
            // several entries may come out in any order.
            StringBuilder operatorStr = new StringBuilder();
            for (String str : operator) {
                operatorStr.append(str).append(",");
            }
            reportOperator(operatorStr.toString());
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (v.getId() == R.id.iv_setting) {
            operator.add("setting");
            StringBuilder operatorStr = new StringBuilder();
            for (String str : operator) {
                operatorStr.append(str).append(",");
            }
            reportOperator(operatorStr.toString());
            if (moduleSettingService != null) {
                moduleSettingService.startSettingActivity(getActivity());
            }
        } else if (v.getId() == R.id.btn_create_template) {
            operator.add("create");
            StringBuilder operatorStr = new StringBuilder();
            for (String str : operator) {
                operatorStr.append(str).append(",");
            }
            reportOperator(operatorStr.toString());
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (v.getId() == R.id.btn_create_a_template) {
            operator.add("create");
            StringBuilder operatorStr = new StringBuilder();
            for (String str : operator) {
                operatorStr.append(str).append(",");
            }
            reportOperator(operatorStr.toString());
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Sends the page-enter event with the album flag map built by onEnterPage.
     */
    private void reportEnterAlbumList(HashMap<String, String> hashMap) {
        //是否有视频
        Analytics.getInstance().onKVEvent(getContext(), "Profile_Page_Enter", hashMap);
    }

    /**
     * Clearing after sending makes each report cover only operations since the previous one; the
     * parameter shadows the field, hence this.operator.
     */
    private void reportOperator(String operator) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("operation", operator);
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Profile_Page_Operation_Result", hashMap);
        this.operator.clear();
    }

    /**
     * Reports the deleted item's template id and title.
     */
    private void reportDeleteVideo(TemplateAlbumVideoModel item) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("template_id", item.getTemplateId());
        hashMap.put("template_name", item.getTemplateTitle());
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Profile_Video_delete", hashMap);
    }

    /**
     * Sent for every item tap, before the item's make state is checked.
     */
    private void reportEnterAlbumPlayPage(HashMap<String, String> hashMap) {
        //视频点击
        Analytics.getInstance().onKVEvent(getContext(), "Profile_Playpage_Enter", hashMap);
    }

    /**
     * Reports whether the album had videos; the flag is empty until setAlbumData has run.
     */
    public void onEnterPage() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("album", albumHasVideo);
        reportEnterAlbumList(hashMap);
    }

    /**
     * Matches the back button: adds "back", reports and clears the operations, and finishes the
     * host activity.
     */
    public void onBack() {
        operator.add("back");
        StringBuilder operatorStr = new StringBuilder();
        for (String str : operator) {
            operatorStr.append(str).append(",");
        }
        reportOperator(operatorStr.toString());
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Prunes videos whose files disappeared while the page was hidden; this does nothing while a
     * database load is pending.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshAlbumData();
    }
}
