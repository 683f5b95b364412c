/*
 * Loads stored template records on TaskExecutor, keeps only those whose make flag
 * TemplateAlbumVideoModel.isVideoCanPlay accepts, copies each into a TemplateAlbumVideoModel and
 * publishes the list through videoListLiveData by way of the handler. Views observe the four
 * LiveData objects returned by the getters. setSelectedIndex picks which list entry
 * updateNoWaterMarkPath edits, so it must be set before that edit. convertProject separately turns
 * a Project row plus its JSON music info into a ClipInfo.
 */
package com.dordeno.dorritro.video.viewmodel;

import android.os.Handler;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.db.helper.TemplateDbManager;
import app.editor.common.ClipInfo;
import app.editor.media.EngineManager;
import audio.bgm.ExportSettings;

import com.dordeno.dorritro.db.entity.TemplateEntity;
import com.dordeno.dorritro.model.TemplateAlbumVideoModel;
import com.dordeno.wecycle.module.db.entity.Project;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.task.TaskExecutor;

public class TemplateVideoViewModel extends ViewModel {
    private TemplateDbManager templateRepository;

    /**
     * Full result of the last loadAll, before filtering; the published list can be shorter, so its
     * indexes do not line up with this list.
     */
    private List<TemplateEntity> templateList;
    private ExportSettings exportManager;
    private EngineManager uploadManager;
    /**
     * Index into the published video list, not into templateList; defaults to the first entry.
     */
    private int selectedIndex = 0;
    private Handler handler;

    public enum ExportState {
        Start, Complete, Fail
    }

    public enum UploadState {
        Start, Success, Failed
    }

    private MutableLiveData<List<TemplateAlbumVideoModel>> videoListLiveData;
    private MutableLiveData<ExportState> exportStateLiveData;
    private MutableLiveData<UploadState> uploadStateLiveData;
    private MutableLiveData<Integer> progressLiveData;

    public TemplateVideoViewModel() {
        this.templateRepository = new TemplateDbManager();
        // The no-argument Handler binds to the Looper of the thread running this constructor, so
        // loaded lists are handed back on that thread.
        this.handler = new Handler();
        videoListLiveData = new MutableLiveData<>();
        exportStateLiveData = new MutableLiveData<>();
        uploadStateLiveData = new MutableLiveData<>();
        progressLiveData = new MutableLiveData<>();
    }

    private void postVideoList(List<TemplateAlbumVideoModel> videos) {
        videoListLiveData.postValue(videos);
    }

    private void loadTemplateVideos() {
        templateList = templateRepository.loadAll();
        List<TemplateAlbumVideoModel> mList = new ArrayList<>();
        for (TemplateEntity item : templateList) {
            // Entries whose make flag fails the check are dropped, so 5 records with 2 rejected
            // publish 3 models.
            if (!TemplateAlbumVideoModel.isVideoCanPlay(item.getMakeFlag())) {
                continue;
            }
            TemplateAlbumVideoModel model = new TemplateAlbumVideoModel();
            model.setTemplateLongId(item.getTemplateLongId());
            model.setTemplateId(item.getTemplateId());
            model.setTemplateIcon(item.getTemplateIcon());
            model.setTemplateTitle(item.getTemplateTitle());
            model.setProjectUrl(item.getProjectUrl());
            model.setSubType(item.getSubtype());
            model.setTcid(item.getTcid());
            model.setWidth(item.getWidth());
            model.setHeight(item.getHeight());
            model.setVideoType(item.getVideoType());
            model.setVideoPath(item.getVideoPath());
            model.setVideoNoWaterMarkPath(item.getVideoNoWaterMarkPath());
            model.setThumbPath(item.getThumbPath());
            model.setMakeTime(item.getMakeTime());
            model.setDuration(item.getDuration());
            model.setMusicId(item.getMusicId());
            model.setCategoryId(item.getCategoryId());
            mList.add(model);
        }
        // hand the result back to the thread that created the handler
        handler.post(() -> postVideoList(mList));
    }

    public void loadTemplates() {
        // Returns at once; the database read and filtering run in loadTemplateVideos on the
        // executor, and observers of videoListLiveData get the result.
        TaskExecutor.getInstance().post(this::loadTemplateVideos);
    }


    /**
     * Copies Project getters into ClipInfo fields one by one, then reads up to four keys from the
     * JSON in getMusicInfo.
     */
    private ClipInfo convertProject(Project project) {
        ClipInfo clipInfo = new ClipInfo();

        clipInfo.clipId = project.getId();
        clipInfo.clipName = project.getTitle();
        clipInfo.tag = project.getVideoDesc();
        clipInfo.clipTitle = project.getUrl();
        clipInfo.clipDesc = project.getExportUrl();
        clipInfo.clipWidth = project.getClipCount();
        clipInfo.clipHeight = project.getDuration();
        clipInfo.clipPath = project.getThumbnail();
        clipInfo.layerIndex = project.getCoverTime();
        clipInfo.thumbPath = project.getVersion();
        clipInfo.audioPath = project.getCreateTime();
        clipInfo.coverPath = project.getModifyTime();
        clipInfo.startPos = project.getIsDeleted();
        clipInfo.endPos = project.getIsModified();
        clipInfo.trimStart = project.getStreamWitth();
        clipInfo.trimEnd = project.getStreamHeight();
        clipInfo.speed = project.getEditCode();
        clipInfo.author = project.getExtras();
        clipInfo.source = project.getMusicPath();
        clipInfo.textFont = project.getTemplates();
        clipInfo.textStyle = project.getCameraTemplates();

        // Any failure, including unparsable JSON or a value of another type than the cast expects,
        // is caught and printed; keys after the failing one stay unset, e.g. a string under
        // musicStartPos also leaves groupEnd unset, while fields copied above are kept.
        try {
            JSONObject object = new JSONObject(project.getMusicInfo());
            if (object.has("lyricPath")) {
                clipInfo.groupName = (String) object.get("lyricPath");
            }
            if (object.has("musicFilePath")) {
                clipInfo.groupPath = (String) object.get("musicFilePath");
            }
            if (object.has("musicStartPos")) {
                clipInfo.groupStart = (Integer) object.get("musicStartPos");
            }
            if (object.has("musicLength")) {
                clipInfo.groupEnd = (Integer) object.get("musicLength");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clipInfo;
    }


    public MutableLiveData<Integer> getProgressLiveData() {
        return progressLiveData;
    }

    public MutableLiveData<ExportState> getExportStateLiveData() {
        return exportStateLiveData;
    }

    public MutableLiveData<List<TemplateAlbumVideoModel>> getVideoListLiveData() {
        return videoListLiveData;
    }

    public MutableLiveData<UploadState> getUploadStateLiveData() {
        return uploadStateLiveData;
    }


    /**
     * Not range-checked here; an index outside the published list makes updateNoWaterMarkPath
     * throw.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Changes the selected model in place and reposts the same list object so observers are
     * notified; this needs a list already published, since getValue is null before the first load
     * completes.
     */
    private void updateNoWaterMarkPath(String path) {
        List<TemplateAlbumVideoModel> videoList = videoListLiveData.getValue();
        TemplateAlbumVideoModel model = videoList.get(selectedIndex);
        model.setVideoNoWaterMarkPath(path);
        videoListLiveData.postValue(videoList);
    }

    public void onTemplatesChanged(List<TemplateEntity> items){}
}
