package com.dordeno.dorritro.home.page;

import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.apkinfo.CreatorRouter;
import app.db.helper.TemplateDbManager;
import app.home.session.HomeSessionManager;
import app.mediasource.MediaSourceFacade;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;
import app.shared.framework.event.ExportReport;
import app.upload.UploadTipController;

import com.dordeno.dorritro.base.BaseActivity;
import com.dordeno.dorritro.db.entity.TemplateEntity;
import com.dordeno.dorritro.eventbus.EventBusHelper;
import com.dordeno.dorritro.home.view.TemplateExportTip;
import com.dordeno.dorritro.model.TemplateAlbumVideoModel;
import com.dordeno.dorritro.personal.page.album.FragmentUserAlbum;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.template.TemplatePackageList;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.template.ITemplatePackageListener;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.privatra.status.video.edit.R;
import com.selterel.garvotia.module.service.notification.INotificationService;
import com.selterel.garvotia.module.service.notification.push.PushMsgIntent;
import com.selterel.garvotia.module.service.update.IUpdateService;
import com.selterel.garvotia.module.service.video.IModuleVideoService;

import core.shared.feature.home.data.TemplateTags;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home: the template feed, one list a template group with the groups as a row of tabs (and
 * the search entry beside them), and "my videos". A notification's todo code in the start intent ("event_todo_code" and its extras)
 * is handed to the notification service once (a clicked push's stored todo is put there first by
 * the session helper, which also stores the app languages and the push tags at start). The app
 * update check runs when the home opens; while a forced update's dialog shows, back does not
 * leave the home. Once the attribution sources work (MediaSourceFacade.init at start), the home
 * sends the source report and asks for a dynamic link.
 * A make left with "Skip waiting" reports its end here (ExportReport): the export tip shows it, and
 * its Play opens the made video on the video page as the album does.
 * A video uploaded from the normal editor shows its result on the upload tip (UploadTipController).
 */
@RouteNode(branch = @RouteBranch(name = "com.dordeno.dorritro.home.RouterMapHome"), leafType = LeafType.ACTIVITY, scheme = "home/MainActivity")
public class MainActivity extends BaseActivity {
    /**
     * Fragment tag of the album tab. Feed lists are tagged "group_" plus their group id, so each
     * group keeps its own fragment in the manager.
     */
    private static final String TAG_MINE = "tab_mine";
    /**
     * A tab's position in this array is the index selectTab takes: 0 is the feed, 1 the album.
     */
    private static final int[] TAB_VIEWS = {R.id.start_tab_home, R.id.start_tab_mine};

    /** The template groups the feed shows, as the server lists them. */
    private final List<TemplateTags.TagData> groups = new ArrayList<>();
    /**
     * Index into groups of the shown group. It is only read while groups is non-empty, and it goes
     * back to 0 whenever the groups are reloaded.
     */
    private int currentGroup = 0;
    private TemplateExportTip exportTip;
    /**
     * Latest report from onExportReport; the tip's Play reads it to choose between playing the
     * video and showing the cloud state dialog.
     */
    private ExportReport exportReport;

    @Override
    public int getLayoutId() {
        return R.layout.start_activity_main;
    }

    @Override
    public void initViews() {
        for (int i = 0; i < TAB_VIEWS.length; i++) {
            // A per-iteration copy, since the lambda needs an effectively final index.
            final int index = i;
            findViewById(TAB_VIEWS[i]).setOnClickListener(v -> selectTab(index));
        }
        findViewById(R.id.start_search).setOnClickListener(v -> CreatorRouter.openSearch(this));
        // Groups are still empty here, so this only hides fragments and marks the feed tab; the
        // first list is added later, when showGroups calls selectGroup(0).
        selectTab(0);
        // Answers later; showGroups then runs on the UI thread.
        loadGroups();
        HomeSessionManager sessionManager = new HomeSessionManager(this, this);
        sessionManager.initLanguage();
        sessionManager.updatePushTags();
        sessionManager.handlePushIntent(getIntent());
        handleTodo(getIntent());
        exportTip = findViewById(R.id.start_export_tip);
        exportTip.setTemplateExportListener(new TemplateExportTip.TemplateExportListener() {
            @Override
            public void onPlay() {
                if (exportReport.isSuccess()) {
                    // The report id is the row id of the made video, which playMadeVideo looks up
                    // in the template table.
                    playMadeVideo(exportReport.getId());
                } else {
                    exportTip.showCloudStateDialog(getSupportFragmentManager());
                }
            }

            @Override
            public void onLater() {
            }
        });
        // The controller is handed the upload tip view and is not kept in a field.
        new UploadTipController(this, findViewById(R.id.start_upload_tip));
        // Registered only after exportTip is assigned, since onExportReport writes to the tip.
        EventBusHelper.getInstance().register(this);
        if (MediaSourceFacade.isWorking()) {
            MediaSourceFacade.reportSource();
            MediaSourceFacade.processFirebaseLink(this);
        }
        IUpdateService updateService = ModuleServiceMgr.getService(IUpdateService.class);
        // Without the update module no check runs, and onBackPressed never holds the press.
        if (updateService != null) {
            updateService.checkUpdate(this);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from initViews, so the bus stops delivering reports to this
        // activity.
        EventBusHelper.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExportReport(ExportReport report) {
        exportReport = report;
        // The tip type follows the report's success flag; all other fields are passed through as
        // they are.
        exportTip.showExportTip(this, report.isSuccess() ? TemplateExportTip.TYPE_EXPORT_SUCCESS : TemplateExportTip.TYPE_EXPORT_FAIL,
                report.getThumbPath(), report.getType(), report.getMessage(), report.getTemplateCode(), report.getTitle(),
                report.getTcid(), report.getSubtype(), report.getId());
    }

    /** Opens the made video on the video page, as the album opens one of its videos. */
    private void playMadeVideo(long id) {
        TemplateEntity entity = new TemplateDbManager().getById(id);
        // If no row has this id, nothing opens.
        if (entity == null) {
            return;
        }
        // Copies the entity's id, template and path fields into the model the video page is
        // started with, as a one-item list opened at index 0.
        TemplateAlbumVideoModel video = new TemplateAlbumVideoModel();
        video.setId(entity.getId());
        video.setTemplateId(entity.getTemplateId());
        video.setTemplateTitle(entity.getTemplateTitle());
        video.setThumbPath(entity.getThumbPath());
        video.setVideoPath(entity.getVideoPath());
        video.setVideoNoWaterMarkPath(entity.getVideoNoWaterMarkPath());
        ArrayList<TemplateAlbumVideoModel> videoList = new ArrayList<>();
        videoList.add(video);
        Intent intent = new Intent();
        intent.putExtra("videoIndex", 0);
        intent.putParcelableArrayListExtra("videoList", videoList);
        ModuleServiceMgr.getService(IModuleVideoService.class).startTemplateVideo(this, intent);
    }

    @Override
    public void onBackPressed() {
        IUpdateService updateService = ModuleServiceMgr.getService(IUpdateService.class);
        if (updateService != null && updateService.ifStopHomeBackPressed()) {
            // Returning here consumes the press, so the home stays open.
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see this one.
        setIntent(intent);
        selectTab(0);
        handleTodo(intent);
    }

    private void loadGroups() {
        ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);
        // Without the template service no groups load, and the feed shows no list.
        if (templateService == null) {
            return;
        }
        // Groups are requested in the device's language. The failure callback does nothing, so the
        // tab row stays as it was.
        templateService.requestTemplatePackageList(Locale.getDefault().getLanguage(), "", new ITemplatePackageListener() {
            @Override
            public void onNetSuccess(Object data) {
                // The answer may arrive off the main thread, so the views are built on the UI
                // thread; data is cast to TemplatePackageList.
                runOnUiThread(() -> showGroups((TemplatePackageList) data));
            }

            @Override
            public void onNetFailed() {
            }
        });
    }

    private void showGroups(TemplatePackageList list) {
        // A finishing activity or a missing list leaves the current groups and tabs unchanged.
        if (isFinishing() || list == null || list.getTemplateGroupListBeanList() == null) {
            return;
        }
        // Rebuilds groups and tabs from scratch. Fragments of earlier groups stay in the manager
        // under their tags, so a group with the same id reuses its list.
        groups.clear();
        LinearLayout row = findViewById(R.id.start_group_tabs);
        row.removeAllViews();
        for (TemplatePackageList.TemplateGroupListBean bean : list.getTemplateGroupListBeanList()) {
            // Taken before the add, so tab i always maps to groups.get(i).
            final int index = groups.size();
            // A group code that is not a decimal long throws NumberFormatException here.
            groups.add(new TemplateTags.TagData(Long.parseLong(bean.getGroupcode()), bean.getTitle(), "0"));
            TextView tab = new TextView(this);
            tab.setText(bean.getTitle());
            tab.setGravity(Gravity.CENTER);
            // Padding is given in pixels.
            tab.setPadding(24, 0, 24, 0);
            tab.setTextColor(getResources().getColorStateList(R.color.start_tab_text));
            tab.setOnClickListener(v -> selectGroup(index));
            row.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // With an empty list this sets currentGroup to 0, and selectTab then finds no tag, so no
        // list shows.
        selectGroup(0);
    }

    private void selectGroup(int index) {
        currentGroup = index;
        LinearLayout row = findViewById(R.id.start_group_tabs);
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setSelected(i == index);
        }
        // Switches to the feed tab so that the chosen group's list shows.
        selectTab(0);
    }

    /** The feed tab shows the list of the current group; a list is made once a group. */
    private void selectTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Every fragment is hidden first, so at most one is visible after the commit.
        for (Fragment fragment : fm.getFragments()) {
            transaction.hide(fragment);
        }
        for (int i = 0; i < TAB_VIEWS.length; i++) {
            findViewById(TAB_VIEWS[i]).setSelected(i == index);
        }
        // The group row shows only on the feed tab.
        findViewById(R.id.start_group_scroll).setVisibility(index == 0 ? android.view.View.VISIBLE : android.view.View.GONE);
        // For example, the feed tab with a current group id of 42 gives "group_42", tab 1 gives
        // "tab_mine", and the feed tab before the groups load gives null, so nothing is shown.
        String tag = index == 0 ? (groups.isEmpty() ? null : "group_" + groups.get(currentGroup).getGroupId()) : TAG_MINE;
        if (tag != null) {
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment != null) {
                transaction.show(fragment);
            } else {
                // A list is made only the first time its tag is missing; later selections show the
                // kept fragment.
                fragment = index == 0 ? FragmentTemplateList.newInstanceWithTag(groups.get(currentGroup), currentGroup) : new FragmentUserAlbum();
                transaction.add(R.id.start_main_container, fragment, tag);
            }
        }
        // A commit after the state is saved, such as from the asynchronous group answer or a new
        // intent, then does not throw, but the change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void handleTodo(Intent intent) {
        // A missing code reads as -1; only positive codes are handled.
        int todoCode = intent.getIntExtra("event_todo_code", -1);
        if (todoCode <= 0) {
            return;
        }
        intent.removeExtra("event_todo_code");
        INotificationService notificationService = ModuleServiceMgr.getService(INotificationService.class);
        if (notificationService != null) {
            notificationService.handlerMsgEvent(this, new PushMsgIntent(intent.getStringExtra("message_type"), todoCode, "",
                    intent.getStringExtra("event_todo_content"), intent.getStringExtra("event_message_id"),
                    intent.getStringExtra("unique_messageid"), intent.getStringExtra("xy_message_tag")));
        }
    }
}
