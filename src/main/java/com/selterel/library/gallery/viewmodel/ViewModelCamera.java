/*
 * Holds camera screen state as LiveData: beauty parameters, the filter template list with its
 * titles, and sticker template groups with the templates of each group. Filter templates are
 * fetched after a short delay and published together with their titles in tagList. Sticker data
 * comes in two steps. First, requestTemplatePackages publishes the group list with an extra "new"
 * group. Then refreshCameraTemplates re-emits it and, if no group map exists yet,
 * fetchGroupTemplates queries each group and publishes the map once every group has answered.
 * Selected and pending templates are plain fields whose selected flags are cleared in onCleared.
 */
package com.selterel.library.gallery.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.core.base.context.AppContext;
import app.utils.AspectRatioUtils;
import app.camera.beauty2.BeautyParams;
import app.task.TaskExecutor;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.template.TemplatePackageList;
import com.lorlavia.mobile.common.service.language.ILanguageService;
import com.lorlavia.mobile.tools.service.template.ITemplatePackageListener;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.TemplateRefreshListener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewModelCamera extends ViewModel {
    private static final String TAG = "ViewModelCamera";

    private MutableLiveData<BeautyParams> beautyBeanLiveData = new MutableLiveData<>();

    private VidTemplate selectedTemplate;

    /**
     * 待选中的模板
     */
    private VidTemplate pendingTemplate;
    private boolean flag = false;

    private MutableLiveData<List<VidTemplate>> vidTemplates = new MutableLiveData<>();

    private MutableLiveData<List<TemplatePackageList.TemplateGroupListBean>> groupList = new MutableLiveData<>();

    private MutableLiveData<Map<TemplatePackageList.TemplateGroupListBean, List<VidTemplate>>> groupTemplates = new MutableLiveData<>();

    /**
     * Passed to requestTemplatePackageList as the package key for the sticker package list.
     */
    private static final String CAPTURE_STICKER_KEY = "capture_sticker";

    private MutableLiveData<List<String>> tagList = new MutableLiveData<>();

    public void toggleFlag() {
        flag = !flag;
    }

    public LiveData<BeautyParams> getBeautyBeanLiveData() {
        return beautyBeanLiveData;
    }

    public LiveData<List<String>> getTagList() {
        return tagList;
    }

    public LiveData<List<VidTemplate>> getVidTemplates() {
        return vidTemplates;
    }

    public LiveData<List<TemplatePackageList.TemplateGroupListBean>> getGroupList() {
        return groupList;
    }

    public LiveData<Map<TemplatePackageList.TemplateGroupListBean, List<VidTemplate>>> getGroupTemplates() {
        return groupTemplates;
    }

    public VidTemplate getSelectedTemplate() {
        return selectedTemplate;
    }

    public void initBeautyBean() {
        // Saved parameters are loaded only the first time; later calls keep the existing object
        // and its edits.
        if (beautyBeanLiveData.getValue() == null) {
            BeautyParams beautyBean = new BeautyParams();
            beautyBean.load(AppContext.getContext());
            beautyBeanLiveData.setValue(beautyBean);
        }
    }

    public void refreshBeautyBean() {
        if (beautyBeanLiveData.getValue() != null) {
            // This reloads into the same object without setValue, so observers are not notified of
            // the change.
            beautyBeanLiveData.getValue().load(AppContext.getContext());
        }
    }

    public void setBeautyBean(BeautyParams beautyBean) {
        // Null is ignored, so this setter never puts null into the LiveData.
        if (beautyBean != null) {
            beautyBeanLiveData.setValue(beautyBean);
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Resets the selected flags on templates still referenced here, so those objects are not
        // left marked selected after this ViewModel is gone.
        if (selectedTemplate != null) {
            selectedTemplate.setSelected(false);
        }
        if (pendingTemplate != null) {
            pendingTemplate.setSelected(false);
        }
    }

    public void fetchFilterTemplates() {
        // The task runs after 100 ms on TaskExecutor. Results are published with postValue, which
        // can be called from a non-main thread.
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);
                templateService.refreshTemplateList(TemplateListType.Filter, new TemplateRefreshListener() {
                    @Override
                    public void onNetFailed() {
                        // On network failure the cached filter list is used only if nothing was
                        // published yet, so an earlier successful result is not overwritten. An
                        // empty or null cache publishes nothing.
                        if (vidTemplates.getValue() == null) {
                            List<VidTemplate> vidTemplateList = templateService.getVidTemplateList(TemplateListType.Filter);
                            if (AspectRatioUtils.isEmpty(vidTemplateList)) {
                                return;
                            }
                            vidTemplates.postValue(vidTemplateList);
                            List<String> strings = new ArrayList<>(vidTemplateList.size());
                            for (VidTemplate vidTemplate : vidTemplateList) {
                                strings.add(vidTemplate.getTitle());
                            }
                            tagList.postValue(strings);
                        }
                    }

                    @Override
                    public void onNetSuccess(long groupCode) {
                        List<VidTemplate> vidTemplateList;

                        // A groupCode of -1 selects the list by filter type rather than by group.
                        // tagList gets the titles in the same order as the templates, so index i
                        // in both lists refers to the same template.
                        if (groupCode != -1) {
                            vidTemplateList = templateService.getVidTemplateList(groupCode);
                        } else {
                            vidTemplateList = templateService.getVidTemplateList(TemplateListType.Filter);
                        }
                        vidTemplates.postValue(vidTemplateList);
                        List<String> strings = new ArrayList<>(vidTemplateList.size());
                        for (VidTemplate vidTemplate : vidTemplateList) {
                            strings.add(vidTemplate.getTitle());
                        }
                        tagList.postValue(strings);
                    }
                });
            }
        }, 100);
    }

    public void refreshCameraTemplates() {
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posting the current group list again re-notifies observers with the same value
                // before the group fetch is scheduled.
                groupList.postValue(groupList.getValue());
                scheduleGroupFetch();
            }
        }, 300);
    }

    public void setPendingTemplate(VidTemplate pendingTemplate) {
        this.pendingTemplate = pendingTemplate;
    }

    public void setSelectedTemplate(VidTemplate template) {
        this.selectedTemplate = template;
    }


    public void requestTemplatePackages() {
        // The language code with "_IN" appended is sent as the package language; for example, "en"
        // becomes "en_IN".
        String appLanguage = ModuleServiceMgr.getService(ILanguageService.class)
                .getCommunityLanguage(AppContext.getContext());

        ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);
        if (templateService == null) {
            return;
        }
        templateService.requestTemplatePackageList(appLanguage.concat("_IN"), CAPTURE_STICKER_KEY, new ITemplatePackageListener() {
            @Override
            public void onNetSuccess(Object o) {
                if (o instanceof TemplatePackageList) {
                    TemplatePackageList dataList = (TemplatePackageList) o;
                    List<TemplatePackageList.TemplateGroupListBean> groupListBeans = dataList.getTemplateGroupListBeanList();
                    if (groupListBeans != null) {
                        // A group flagged as new is inserted second: [A, B] becomes [A, new, B],
                        // and an empty list becomes [new]. When its group code is empty,
                        // fetchGroupTemplates loads it by the camera sticker type.
                        TemplatePackageList.TemplateGroupListBean newGroup = new TemplatePackageList.TemplateGroupListBean();
                        newGroup.setNew(true);
                        if (groupListBeans.size() == 0) {
                            groupListBeans.add(newGroup);
                        } else {
                            groupListBeans.add(1, newGroup);
                        }
                    }
                    // This is posted even when the package returned no group list, in which case
                    // it publishes null.
                    groupList.postValue(groupListBeans);
                    // Refreshes the camera sticker list with no listener, so its result is not
                    // awaited here.
                    templateService.refreshTemplateList(TemplateListType.CameraSticker, null);
                }
            }

            @Override
            public void onNetFailed() {

            }
        });
    }

    private void scheduleGroupFetch() {
        if (groupList == null) {
            return;
        }
        // The fetch runs only once: after a group map has been published, later refreshes reuse
        // it.
        if (groupTemplates.getValue() != null) {
            return;
        }
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                fetchGroupTemplates();
            }
        });
    }

    private void fetchGroupTemplates() {
        // The group list is read when the task runs; if it is still null, nothing is fetched and
        // the map stays unset.
        final List<TemplatePackageList.TemplateGroupListBean> groups = groupList.getValue();
        if (groups == null) {
            return;
        }
        final Map<TemplatePackageList.TemplateGroupListBean, List<VidTemplate>> beanMap = new HashMap<>();
        final ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);
        // Each group with a code, or flagged new, adds exactly one entry. Success stores the
        // service's list and failure an empty one, so the map size reaches the group count once
        // all have answered.
        for (final TemplatePackageList.TemplateGroupListBean groupListBean : groups) {
            final String groupCode = groupListBean.getGroupcode();
            if (!TextUtils.isEmpty(groupCode)) {
                // The group code must parse as a decimal long, or Long.parseLong throws
                // NumberFormatException and the loop stops.
                final long code = Long.parseLong(groupCode);
                templateService.refreshTemplateList(code, new TemplateRefreshListener() {
                    @Override
                    public void onNetSuccess(long groupCode) {
                        List<VidTemplate> vidTemplateList = ModuleServiceMgr.getService(ITemplateService2.class)
                                .getVidTemplateList(code);
                        beanMap.put(groupListBean, vidTemplateList);
                        // Publish only when this response fills the last slot. If a group has no
                        // code and is not the "new" group, the size never matches and nothing is
                        // published.
                        if (beanMap.size() == groups.size()) {
                            groupTemplates.setValue(beanMap);
                        }
                    }

                    @Override
                    public void onNetFailed() {
                        beanMap.put(groupListBean, new ArrayList<VidTemplate>());
                        if (beanMap.size() == groups.size()) {
                            groupTemplates.setValue(beanMap);
                        }
                    }
                });
            } else {
                if (groupListBean.isNew()) {
                    templateService.requestTemplateList(TemplateListType.CameraSticker, new TemplateRefreshListener() {
                        @Override
                        public void onNetSuccess(long groupCode) {
                            List<VidTemplate> vidTemplateList = templateService.getVidTemplateList(TemplateListType.CameraSticker);
                            beanMap.put(groupListBean, vidTemplateList);
                            if (beanMap.size() == groups.size()) {
                                groupTemplates.setValue(beanMap);
                            }
                        }

                        @Override
                        public void onNetFailed() {
                            beanMap.put(groupListBean, new ArrayList<VidTemplate>());
                            if (beanMap.size() == groups.size()) {
                                groupTemplates.setValue(beanMap);
                            }
                        }
                    });
                }
            }
        }
    }

    public VidTemplate selectTemplate(int position) {
        List<VidTemplate> templates = vidTemplates.getValue();
        if (AspectRatioUtils.isEmpty(templates)) {
            return null;
        }
        // Every template is deselected first, so at most one stays selected. A position out of
        // range, such as 5 in a list of 3, leaves none selected and returns null.
        for (VidTemplate vidTemplate : templates) {
            vidTemplate.setSelected(false);
        }
        if (position >= 0 && position < templates.size()) {
            VidTemplate vidTemplate = templates.get(position);
            vidTemplate.setSelected(true);
            return vidTemplate;
        }
        return null;
    }

}
