/*
 * Runs the editor's theme and filter tab. It builds a picker with two horizontal lists, fills them
 * from the template service, and applies a chosen template through the engine's theme or filter
 * API, downloading it first when it is not yet on disk. onLoad caches the engine APIs and builds
 * the yes/no listener. createView starts both list refreshes, whose callbacks fill the view holder
 * and replay any template id passed earlier to animSelectTheme or animSelectFilter. A theme with
 * subtitle entries fills an editable list whose edits preview live and are kept or rolled back
 * through the yes/no listener. The nested TabViewHolder owns every view and adapter and reports
 * user actions back through TabEventListener.
 */
package com.selterel.garvotia.tool.theme;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.context.AppContext;
import app.theme.filter.FilterApi;
import app.project.model2.FileEntry;
import app.theme.ThemeApi;
import app.lyric.audio.LyricSource;
import app.log.Logger;
import app.network.NetworkUtils;
import editor.theme.stats.BubbleTextUtils;
import app.editor.tool.theme.editor.R;
import editor.theme.stats.ThemeStatsReporter;
import app.theme.subtitle.FilterAdapter;
import app.theme.subtitle.ThemeAdapter;
import app.theme.subtitle.SubtitleTitleAdapter;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.privatra.jallarix.common.model.Range;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateDownloadListener;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.TemplateRefreshListener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.theme.listener.ThemeEditorTabListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorTextInputView;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.IThemeEditorTab;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.moudle.InfoHelper;
import com.selterel.mobile.engineapi.theme.EngineSubtitleInfoModel;
import com.selterel.garvotia.module.tool.base.layoutmanager.CustomLinearLayoutManager;
import com.selterel.garvotia.module.widget.ui.SubtitleInputDialogFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jallarix.engine.clip.QEffect;

/**
 * Registered as a service leaf under the named router branch. The generic argument makes onLoad
 * receive an IEnginePro workspace, which supplies the theme, filter and player APIs that this tab
 * keeps.
 */
@RouteNode(branch = @RouteBranch(name = "com.selterel.garvotia.tool.theme.ThemeEditorRouter"), leafType = LeafType.SERVICE)
public class ThemeEditorTabImpl implements IThemeEditorTab<IEnginePro> {
    private final String TAG = "ThemeEditorTabImpl";
    /**
     * Created lazily by getViewHolder and set to null by onRelease. The callbacks and the yes/no
     * listener read this field directly, so they expect getViewHolder to have run already.
     */
    private TabViewHolder mViewHolder;
    private ITemplateService2 templateService;
    /**
     * Set by onResume and cleared by onPause. onInterceptPlayButtonClick consumes the play click
     * only while this is true.
     */
    private boolean isOnResume = false;
    /**
     * Set in onGoingToDestroy. A theme apply that succeeds after that returns before it reports,
     * starts playback or touches the adapters.
     */
    private boolean isDying;
    private EditorType editorType;
    private IEditorService.OpenType openType;
    private Context context;
    /**
     * Subtitle entries of the last successfully applied theme, trimmed to those that end inside
     * the current clip. When the same title theme is tapped again, this list is loaded back into
     * the editor.
     */
    public List<EngineSubtitleInfoModel> themeTitleInfoList;
    /**
     * Null until a theme refresh callback runs. onThemeVisibleRange and animSelectTheme both index
     * into this list.
     */
    private List<VidTemplate> themeDataList;
    private List<VidTemplate> filterDataList;
    private EditorNormalTabControl mTabControl;
    /**
     * Only the most recently requested theme download is applied on completion. A newer request
     * overwrites this field, so an older download that finishes later only redraws its own list
     * item.
     */
    private VidTemplate applyAfterDownloadTheme;
    private VidTemplate applyAfterDownloadFilter;
    /**
     * Set after the player seeks to the middle of a subtitle range. The next intercepted play
     * click then seeks to the start of currentRange instead of toggling playback, and clears the
     * flag.
     */
    private boolean isNeedSeekAhead = false;
    private Range currentRange;
    private ThemeEditorTabListener mListener;
    /**
     * Theme id last passed to animSelectTheme, where 0 means none. The theme refresh callbacks
     * replay it once the list has loaded.
     */
    private long mActivityTheme;
    /**
     * Written only when animSelectFilter runs before the filter list is ready. The filter refresh
     * callbacks replay it.
     */
    private long mActivityFilter;
    /**
     * The template passed to the previous doApplyTheme call. A second tap on the same template
     * that already has subtitle entries reopens the subtitle editor instead of applying the theme
     * again.
     */
    private VidTemplate lastTemplate;
    /**
     * Built in onLoad. It is handed to mTabControl when subtitle editing starts, and onYesClicked
     * and onNoClicked also call it directly.
     */
    private EditorBaseTabControl.YesNoListener yesNoListener;
    private ThemeApi themeAPI;
    private IPlayerApi.PlayerControl playerControl;
    private IPlayerApi iPlayerApi;
    private FilterApi filterApi;
    private boolean isRequestingData;

    public ThemeEditorTabImpl() {
        // Called only for its side effects; the returned instance is not kept.
        ModuleServiceMgr.getInstance();
        // onRelease sets this to null, and every refresh callback checks for that before doing any
        // work.
        templateService = ModuleServiceMgr.getService(ITemplateService2.class);
    }

    /**
     * Caches the workspace APIs, loads the default theme and highlights the current theme and
     * filter in the lists. It then builds the yes/no listener used by subtitle editing.
     * getViewHolder creates the holder on its first call, using whatever context, editorType and
     * openType the fields hold at that moment.
     */
    @Override
    public void onLoad(IEnginePro workspace) {
        themeAPI = workspace.getThemeAPI();
        filterApi = workspace.getFilterApi();
        playerControl = workspace.getPlayerApi().getPlayerControl();
        iPlayerApi = workspace.getPlayerApi();

        // The theme is read back right after the default theme is loaded. Its file path is then
        // mapped to a template so that the list can highlight the matching item.
        workspace.getThemeAPI().loadDefaultTheme();
        LyricSource themeParams = workspace.getThemeAPI().getTheme();
        VidTemplate selectedTheme = templateService.getVidTemplateByPath(themeParams.getPath());
        // If no template matches the path, or the template has an empty path, selectTheme
        // highlights the first list item instead.
        getViewHolder().selectTheme(selectedTheme);

        FileEntry filterParams = workspace.getFilterApi().getFilterObject();
        // When the engine reports no filter object, no filter is highlighted here.
        if (filterParams != null) {
            VidTemplate selectedFilter = templateService.getVidTemplateByPath(filterParams.getPath());
            getViewHolder().selectFilter(selectedFilter);
        }

        // "Yes" keeps the edits. It hides the subtitle list and makes the current items the new
        // backup, so a later "No" only rolls back to this point.
        yesNoListener = new EditorBaseTabControl.YesNoListener() {
            @Override
            public void onClickYes() {
                mViewHolder.setThemeTitleVisible(false);
                mViewHolder.themeTitleAdapter.backupItems();
            }

            @Override
            public void onClickNo() {
                // "No" walks the edited list by index and compares each text with the backed-up
                // entry at the same index. Wherever they differ, it re-applies the backed-up text
                // effect to undo the live preview. Example: backup ["A","B"] and current ["A","C"]
                // re-apply only index 1 with "B". The loop reads the backup at the same index, so
                // it expects both lists to have equal length.
                List<EngineSubtitleInfoModel> originModels = mViewHolder.themeTitleAdapter.getBackupItems();
                List<EngineSubtitleInfoModel> latestInfoModels = mViewHolder.themeTitleAdapter.getItems();
                for (int i = 0; i < latestInfoModels.size(); i++) {
                    if (!originModels.get(i).mText.equals(latestInfoModels.get(i).mText)) {
                        BubbleTextUtils.applyTextEffect(originModels.get(i), themeAPI, iPlayerApi);
                    }
                }
                mViewHolder.themeTitleAdapter.restoreItems();
                mViewHolder.setThemeTitleVisible(false);
            }
        };
    }

    /**
     * Stores the editor context and callbacks, creates the view holder, then starts the theme and
     * filter refreshes. The root view is returned at once, and both lists fill in later when their
     * callbacks run.
     */
    @Override
    public View createView(Context context, EditorType editorType, IEditorService.OpenType openType, EditorNormalTabControl normalTabControl, ThemeEditorTabListener listener) {

        this.context = context;
        this.editorType = editorType;
        this.openType = openType;
        this.mTabControl = normalTabControl;
        this.mListener = listener;

        TabViewHolder viewHolder = getViewHolder();

        // One flag is shared by the theme and filter requests. Whichever request returns first
        // clears it, so a later animSelect may run before the other list has loaded; it then only
        // stores the id for that list's callback.
        isRequestingData = true;
        templateService.refreshTemplateList(TemplateListType.Theme, new TemplateRefreshListener() {
            @Override
            public void onNetSuccess(long groupCode) {
                // templateService is null after onRelease, so a callback that arrives after
                // release does nothing.
                if (templateService == null) {
                    return;
                }
                // A groupCode of -1 loads the full Theme list; any other code loads that group's
                // list.
                if (groupCode != -1) {
                    themeDataList = templateService.getVidTemplateList(groupCode);
                } else {
                    themeDataList = templateService.getVidTemplateList(TemplateListType.Theme);
                }
                mViewHolder.setThemeData(themeDataList);
                isRequestingData = false;
                // Replays a theme id that was requested before the list existed. With no pending
                // id (0), animSelectTheme returns at once.
                animSelectTheme(mActivityTheme);
            }

            @Override
            public void onNetFailed() {
                if (templateService == null) {
                    return;
                }
                // On a network failure, the tab shows whatever list the service returns for the
                // Theme type.
                themeDataList = templateService.getVidTemplateList(TemplateListType.Theme);
                mViewHolder.setThemeData(themeDataList);
                isRequestingData = false;
                animSelectTheme(mActivityTheme);
            }
        });
        templateService.refreshTemplateList(TemplateListType.Filter, new TemplateRefreshListener() {
            @Override
            public void onNetSuccess(long groupCode) {
                if (templateService == null) {
                    return;
                }
                // Same group rule as for themes: -1 falls back to the full Filter list.
                if (groupCode != -1) {
                    filterDataList = templateService.getVidTemplateList(groupCode);
                } else {
                    filterDataList = templateService.getVidTemplateList(TemplateListType.Filter);
                }
                mViewHolder.setFilterData(filterDataList);
                isRequestingData = false;
                // mActivityFilter is nonzero only if animSelectFilter ran while data was still
                // pending.
                animSelectFilter(mActivityFilter);
            }

            @Override
            public void onNetFailed() {
                if (templateService == null) {
                    return;
                }
                filterDataList = templateService.getVidTemplateList(TemplateListType.Filter);
                mViewHolder.setFilterData(filterDataList);
                isRequestingData = false;
                animSelectFilter(mActivityFilter);
            }
        });

        return viewHolder.getRootView();
    }

    /**
     * Builds a filter object from the template's file path and id, then applies it. Only onSuccess
     * does any work: it reports the preview to stats and to mListener. Nothing happens while
     * filterApi is null, that is, before onLoad.
     */
    private void doApplyFilter(final VidTemplate template, final boolean isAutoConfirm) {
        if (filterApi != null) {
            final FileEntry fp = filterApi.createFilterObject(template.getFilePath(), template.getTtidLong());
            fp.setAutoConfirm(isAutoConfirm);
            filterApi.applyFilter(fp, new FilterApi.FilterListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFailed(String msg) {

                }

                @Override
                public void onSuccess(QEffect effect) {
                    ThemeStatsReporter.getInstance().reportFilterPreview(template.getTtid(), editorType, openType);

                    mListener.onFilterPreview(template.getTtidLong());
                }
            });
        }
    }

    /**
     * Filter download started by a user tap. On completion it redraws the item and reports the
     * download. It then applies the filter without auto-confirm, but only if it is still the
     * latest requested filter. The failure callback here is empty.
     */
    private void downloadFilter(VidTemplate template) {
        this.applyAfterDownloadFilter = template;
        templateService.download(template, new TemplateDownloadListener() {
            @Override
            public void onDownloadProgress(long percent) {

            }

            @Override
            public void onUpZip() {

            }

            @Override
            public void onDownloadComplete(VidTemplate template, String localUrl) {
                getViewHolder().updateFilterItem(template);

                ThemeStatsReporter.getInstance().reportFilterDownload(template.getTtid(), editorType, openType);
                // apply template
                if (applyAfterDownloadFilter == template) {
                    // The field is cleared before applying, so a second completion for the same
                    // template does not apply it again.
                    applyAfterDownloadFilter = null;
                    doApplyFilter(template, false);
                    getViewHolder().selectFilter(template);
                }
            }

            @Override
            public void onDownloadFailed(VidTemplate template, int errCode, String errMsg) {

            }
        });
    }

    /**
     * Same as downloadFilter, but applies with auto-confirm. On failure it reports the error and
     * redraws the filter list. animSelectFilter uses this path.
     */
    private void downloadFilterAuto(VidTemplate template) {
        this.applyAfterDownloadFilter = template;
        templateService.download(template, new TemplateDownloadListener() {
            @Override
            public void onDownloadProgress(long percent) {

            }

            @Override
            public void onUpZip() {

            }

            @Override
            public void onDownloadComplete(VidTemplate template, String localUrl) {
                getViewHolder().updateFilterItem(template);

                ThemeStatsReporter.getInstance().reportFilterDownload(template.getTtid(), editorType, openType);
                // apply template
                if (applyAfterDownloadFilter == template) {
                    applyAfterDownloadFilter = null;
                    doApplyFilter(template, true);
                    getViewHolder().selectFilter(template);
                }
            }

            @Override
            public void onDownloadFailed(VidTemplate template, int errCode, String errMsg) {
                ThemeStatsReporter.getInstance().reportError(template.getTtid(), errMsg);
                getViewHolder().refreshFilterList();
            }
        });
    }

    /**
     * Has two paths. Re-tapping the previous template when it has subtitle entries opens the
     * subtitle editor. Any other template is applied through themeAPI, and the success callback
     * loads that theme's subtitle entries and marks whether it has any.
     */
    private void doApplyTheme(final VidTemplate template, boolean isAutoConfirm) {
        // The editor path reloads the saved subtitle list as both the items and the backup, then
        // shows the yes/no bar. It returns before lastTemplate is assigned, which leaves that
        // field unchanged anyway.
        if (template.isTitleTheme() && template == lastTemplate) {
            mViewHolder.setThemeTitleVisible(template.isTitleTheme());
            mViewHolder.themeTitleAdapter.setItemsAndBackup(themeTitleInfoList);
            mTabControl.showYesNo(yesNoListener);
            return;
        }

        // A template whose id is 0 is not applied, yet it still becomes lastTemplate below.
        if (themeAPI != null && template.getTtidLong() != 0L) {
            final LyricSource params = themeAPI.createTheme(template.getFilePath(), template.getTtidLong());
            params.setAutoConfirm(isAutoConfirm);
            themeAPI.applyTheme(params, new ThemeApi.ThemeListener() {
                @Override
                public void onStart() {
                    // The ThemeState info key moves through "ing", "failed" and "success" as the
                    // apply progresses.
                    InfoHelper.getInstance().setInfo2(InfoHelper.Key.ThemeState, "ing");
                }

                @Override
                public void onFailed(String msg) {
                    InfoHelper.getInstance().setInfo2(InfoHelper.Key.ThemeState, "failed");
                    Logger.e("ThemeApi", "applyThemeFailed - id:" + params.getId() + "/msg:" + msg);
                }

                @Override
                public void onSuccess(Object result) {
                    // Once the tab is being destroyed, the result is ignored.
                    if (isDying) {
                        return;
                    }
                    ThemeStatsReporter.getInstance().reportThemePreview(template.getTtid(), editorType, openType);

                    mListener.onThemePreview(template.getTtidLong());

                    InfoHelper.getInstance().setInfo2(InfoHelper.Key.ThemeState, "success");

                    if (playerControl != null) {
                        playerControl.play();
                    }
                    // Subtitle entries are fetched for the current stream size and the applied
                    // theme's id and file.
                    themeTitleInfoList = themeAPI.getSubtitleInfos(iPlayerApi.getStreamMSize(), template.getTtidLong(), template.getFilePath());
                    //优化：过滤掉已经超出当前时长的字幕信息
                    if (playerControl.getRange() == null) {
                        return;
                    }
                    int currentClipLength = playerControl.getRange().getmTimeLength();
                    Iterator<EngineSubtitleInfoModel> iterator = themeTitleInfoList.iterator();
                    while (iterator.hasNext()) {
                        EngineSubtitleInfoModel model = iterator.next();
                        // An entry is dropped when its end (position + length) passes the clip
                        // length. Example: with a 5000 ms clip, an entry at 4000 lasting 1500 ends
                        // at 5500 and is removed. An entry ending exactly at 5000 is kept.
                        if (model.mTimeRange.getmTimeLength() + model.mTimeRange.getmPosition() > currentClipLength) {
                            iterator.remove();
                        }
                    }
                    // This flag decides, on the next tap of the same template, whether
                    // doApplyTheme opens the editor or applies the theme again.
                    if (themeTitleInfoList != null && themeTitleInfoList.size() > 0) {
                        template.setTitleTheme(true);
                    } else {
                        template.setTitleTheme(false);
                    }
                    mViewHolder.themeAdapter.setSelectedTemplate(template);
                    // The trimmed list becomes both the shown items and the backup that "No"
                    // restores.
                    mViewHolder.themeTitleAdapter.setItemsAndBackup(themeTitleInfoList);
                }
            });
        }
        // Assigned synchronously, before the apply callback runs. A quick second tap therefore
        // takes the editor path only if an earlier success has already marked the template as a
        // title theme.
        lastTemplate = template;
    }

    /**
     * Theme download started by a user tap. On completion it redraws the item, reports the
     * download and applies the theme without auto-confirm if it is still the latest request. On
     * failure it logs, reports and redraws the theme list.
     */
    private void downloadTheme(VidTemplate template) {
        template.getDownurl();
        this.applyAfterDownloadTheme = template;
        templateService.download(template, new TemplateDownloadListener() {
            @Override
            public void onDownloadProgress(long percent) {

            }

            @Override
            public void onUpZip() {

            }

            @Override
            public void onDownloadComplete(VidTemplate template, String localUrl) {
                getViewHolder().updateThemeItem(template);

                ThemeStatsReporter.getInstance().reportThemeDownload(template.getTtid(), editorType, openType);
                // apply template
                if (applyAfterDownloadTheme == template) {
                    applyAfterDownloadTheme = null;
                    doApplyTheme(template, false);
                    getViewHolder().selectTheme(template);
                }
            }

            @Override
            public void onDownloadFailed(VidTemplate template, int errCode, String errMsg) {
                Logger.e(TAG, "onDownloadFailed: errorCode:" + errCode + " /errorMsg:" + errMsg);
                ThemeStatsReporter.getInstance().reportThemeDownloadFail(template.getTtid(), errMsg, editorType, openType);
                getViewHolder().refreshThemeList();
            }
        });
    }

    /**
     * Same as downloadTheme except that it applies with auto-confirm. animSelectTheme uses this
     * path.
     */
    private void downloadThemeAuto(VidTemplate template) {
        this.applyAfterDownloadTheme = template;
        templateService.download(template, new TemplateDownloadListener() {
            @Override
            public void onDownloadProgress(long percent) {

            }

            @Override
            public void onUpZip() {

            }

            @Override
            public void onDownloadComplete(VidTemplate template, String localUrl) {
                getViewHolder().updateThemeItem(template);

                ThemeStatsReporter.getInstance().reportThemeDownload(template.getTtid(), editorType, openType);
                // apply template
                if (applyAfterDownloadTheme == template) {
                    applyAfterDownloadTheme = null;
                    doApplyTheme(template, true);
                    getViewHolder().selectTheme(template);
                }
            }

            @Override
            public void onDownloadFailed(VidTemplate template, int errCode, String errMsg) {
                Logger.e(TAG, "onDownloadFailed: errorCode:" + errCode + " /errorMsg:" + errMsg);
                ThemeStatsReporter.getInstance().reportThemeDownloadFail(template.getTtid(), errMsg, editorType, openType);
                getViewHolder().refreshThemeList();
            }
        });
    }

    /**
     * Creates the holder once, on first call, and wires its events to the apply and download logic
     * here. The method is synchronized so concurrent first calls cannot build two holders.
     */
    private synchronized TabViewHolder getViewHolder() {
        if (mViewHolder == null) {
            mViewHolder = new TabViewHolder(context, editorType, openType, new TabViewHolder.TabEventListener() {
                @Override
                public void onThemeClick(VidTemplate template) {
                    mListener.onThemClick(template.getTtidLong());
                    // A downloaded template is applied and highlighted immediately. Otherwise the
                    // network is checked first: with no network, only a toast is shown. With a
                    // network, the list is redrawn and the download starts.
                    if (template.getDownloadState() == VidTemplate.DownloadState.Downloaded) {
                        doApplyTheme(template, false);
                        getViewHolder().selectTheme(template);
                    } else {
                        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                            ToastUtils.showTypedToast(AppContext.getContext(), AppContext.getContext().getResources().getString(R.string.str_no_network_tips),
                                    Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                            return;
                        }
                        getViewHolder().refreshThemeList();
                        downloadTheme(template);
                    }
                }

                @Override
                public void onFilterClick(VidTemplate template) {
                    mListener.onFilterClick(template.getTtidLong());

                    // Same flow as onThemeClick, but for filters.
                    if (template.getDownloadState() == VidTemplate.DownloadState.Downloaded) {
                        doApplyFilter(template, false);
                        getViewHolder().selectFilter(template);
                    } else {
                        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                            ToastUtils.showTypedToast(AppContext.getContext(), AppContext.getContext().getResources().getString(R.string.str_no_network_tips),
                                    Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                            return;
                        }
                        getViewHolder().refreshFilterList();
                        downloadFilter(template);
                    }
                }

                @Override
                public void onFilterVisibleRange(int fromPos, int toPos) {
                    // The scroll listener sends positions already reduced by one, and out-of-range
                    // indices, including -1, are skipped. Example: visible adapter positions 0 to
                    // 3 arrive as -1 to 2, so data items 0, 1 and 2 are reported as shown.
                    for (int i = fromPos; i <= toPos; i++) {
                        if (i < 0 || i >= filterDataList.size()) {
                            continue;
                        }
                        VidTemplate tp = filterDataList.get(i);
                        ThemeStatsReporter.getInstance().reportFilterShow(tp.getTtid(), editorType, openType);

                        mListener.onFilterExposure(tp.getTtidLong());
                    }
                }

                @Override
                public void onThemeVisibleRange(int fromPos, int toPos) {
                    // Same exposure reporting as for filters, against themeDataList.
                    for (int i = fromPos; i <= toPos; i++) {
                        if (i < 0 || i >= themeDataList.size()) {
                            continue;
                        }
                        VidTemplate tp = themeDataList.get(i);
                        ThemeStatsReporter.getInstance().reportThemeShow(tp.getTtid(), editorType, openType);

                        mListener.onThemeExposure(tp.getTtidLong());
                    }
                }

                @Override
                public void onSubtitleEdit(final int position, final EngineSubtitleInfoModel originModel) {
                    // Playback is paused while the text dialog is open. Cancelling only hides the
                    // editor through mListener.
                    playerControl.pause();
                    SubtitleInputDialogFragment dialog = new SubtitleInputDialogFragment();
                    dialog.show(mListener.getFragmentManager(), originModel.mText, new IEditorTextInputView.Listener() {
                        @Override
                        public void onCancel() {
                            if (mListener != null) {
                                mListener.hide();
                            }
                        }

                        @Override
                        public void onDone(String text) {
                            // The new text is written into the adapter item and previewed in the
                            // engine at once. The yes/no bar then lets the user keep or undo the
                            // edit.
                            mViewHolder.themeTitleAdapter.setItemText(text, position);
                            BubbleTextUtils.applyTextEffect(mViewHolder.themeTitleAdapter.getItem(position), themeAPI, iPlayerApi);
                            mTabControl.showYesNo(yesNoListener);
                            isNeedSeekAhead = true;
                            // Seeks to the middle of the edited entry's range. Example: position
                            // 2000 and length 1000 give 2500, and odd lengths round down through
                            // integer division.
                            playerControl.seekTo(originModel.mTimeRange.getmPosition() + originModel.mTimeRange.getmTimeLength() / 2);
                        }
                    });
                }

                @Override
                public void onRangeSelected(Range range) {
                    // Remembered so that the next play click seeks back to the start of this
                    // range. The seek itself goes to the range's midpoint.
                    currentRange = range;
                    isNeedSeekAhead = true;
                    playerControl.seekTo(range.getmPosition() + range.getmTimeLength() / 2);
                }
            });
        }
        return mViewHolder;
    }

    @Override
    public void onResumeAnimEnd() {
        // After the resume animation, reports which tab is showing, using the holder's
        // showingTheme flag.
        ThemeStatsReporter.getInstance().reportThemeOperation(getViewHolder().showingTheme ? "theme" : "filter", editorType, openType);
    }

    @Override
    public void onPauseAnimEnd() {

    }


    @Override
    public void onGoingToDestroy() {
        // Pending downloads are cleared so that later completions only redraw their items and
        // never apply anything.
        isDying = true;
        applyAfterDownloadTheme = null;
        applyAfterDownloadFilter = null;
    }

    @Override
    public void onPause() {
        isOnResume = false;
    }

    @Override
    public void onRelease() {
        // After this, refresh callbacks return early because templateService is null.
        templateService = null;
        mViewHolder = null;
    }

    @Override
    public void onResume(EditorTabAction action) {
        isOnResume = true;
    }

    @Override
    public boolean onInterceptPlayButtonClick() {
        if (isOnResume) {
            if (isNeedSeekAhead) {
                if (playerControl != null) {
                    playerControl.seekTo(currentRange == null ? 0 : currentRange.getmPosition(), !playerControl.isPlaying());
                }
            } else {
                if (playerControl != null) {
                    playerControl.togglePlay();
                }
            }
            isNeedSeekAhead = false;
        }
        return isOnResume;
    }

    @Override
    public void onNoClicked() {
        if (yesNoListener != null) {
            yesNoListener.onClickNo();
        }
        if (mViewHolder.filterAdapter.getTemplates().size() > 0) {
            doApplyFilter(mViewHolder.filterAdapter.getTemplates().get(0), true);
        }
        if (mViewHolder.themeAdapter.getTemplates().size() > 0) {
            doApplyTheme(mViewHolder.themeAdapter.getTemplates().get(0), true);
        }
    }

    @Override
    public void onYesClicked() {
        if (yesNoListener != null) {
            yesNoListener.onClickYes();
        }
    }

    /**
     * Holds the inflated tab view, its two tab headers, the theme, filter and subtitle lists, and
     * their adapters. Item taps, subtitle actions and visibility reports are forwarded to the
     * TabEventListener given at construction.
     */
    public static class TabViewHolder {
        public View rootView;
        public View themePoint;
        public View filterPoint;
        public TextView themeTab;
        public TextView filterTab;
        public RecyclerView themeRecyclerView;
        public CustomLinearLayoutManager themeLayoutManager;
        public ThemeAdapter themeAdapter;
        public RecyclerView filterRecyclerView;
        public LinearLayoutManager filterLayoutManager;
        public FilterAdapter filterAdapter;
        public RecyclerView themeTitleRecyclerView;
        public LinearLayoutManager themeTitleLayoutManager;
        public SubtitleTitleAdapter themeTitleAdapter;
        public TabEventListener listener;
        public EditorType editorType;
        public IEditorService.OpenType openType;
        /**
         * Starts true, is updated by selectTab, and is read by onResumeAnimEnd.
         */
        public boolean showingTheme = true;

        /**
         * Callbacks from the holder to its owner. The visible-range methods receive positions
         * already shifted down by one by the scroll listeners.
         */
        public interface TabEventListener {
            void onThemeClick(VidTemplate template);

            void onFilterClick(VidTemplate template);

            void onFilterVisibleRange(int fromPos, int toPos);

            void onThemeVisibleRange(int fromPos, int toPos);

            void onSubtitleEdit(int position, EngineSubtitleInfoModel info);

            void onRangeSelected(Range range);
        }

        public TabViewHolder(Context context, EditorType editorType, IEditorService.OpenType openType, final TabEventListener listener) {
            this.listener = listener;
            this.editorType = editorType;
            this.openType = openType;
            // The layout is inflated without a parent; the caller attaches the root view.
            rootView = View.inflate(context, R.layout.editor_fragment_theme, null);
            themePoint = rootView.findViewById(R.id.v_theme_point);
            filterPoint = rootView.findViewById(R.id.v_filter_point);
            themeTab = rootView.findViewById(R.id.tv_theme);
            themeTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(true);
                }
            });
            filterTab = rootView.findViewById(R.id.tv_filter);
            filterTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(false);
                }
            });
            themeRecyclerView = rootView.findViewById(R.id.rv_theme);
            themeLayoutManager = new CustomLinearLayoutManager(context);
            themeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            themeRecyclerView.setLayoutManager(themeLayoutManager);
            themeAdapter = new ThemeAdapter(context, new ThemeAdapter.OnTemplateClickListener() {
                @Override
                public void onTemplateClick(VidTemplate template) {
                    // Null templates from the adapter are ignored.
                    if (template != null) {
                        listener.onThemeClick(template);
                    }
                }
            });
            themeRecyclerView.setAdapter(themeAdapter);
            themeRecyclerView.setOnScrollListener(themeScrollListener);
            filterRecyclerView = rootView.findViewById(R.id.rv_filter);
            filterLayoutManager = new LinearLayoutManager(context);
            filterLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            filterRecyclerView.setLayoutManager(filterLayoutManager);
            filterAdapter = new FilterAdapter(context, new FilterAdapter.OnTemplateClickListener() {
                @Override
                public void onTemplateClick(VidTemplate template) {
                    if (template != null) {
                        listener.onFilterClick(template);
                    }
                }
            });
            filterRecyclerView.setAdapter(filterAdapter);
            filterRecyclerView.setOnScrollListener(filterScrollListener);

            // A vertical list of the applied theme's subtitle entries. A click opens text editing,
            // and a selection sends the entry's time range.
            themeTitleRecyclerView = rootView.findViewById(R.id.rv_theme_title);
            themeTitleLayoutManager = new LinearLayoutManager(context);
            themeTitleLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            themeTitleRecyclerView.setLayoutManager(themeTitleLayoutManager);
            themeTitleAdapter = new SubtitleTitleAdapter(context);
            themeTitleRecyclerView.setAdapter(themeTitleAdapter);
            themeTitleAdapter.setListener(new SubtitleTitleAdapter.OnItemActionListener() {
                @Override
                public void onItemClicked(int position, EngineSubtitleInfoModel info) {
                    listener.onSubtitleEdit(position, info);
                }

                @Override
                public void onItemSelected(EngineSubtitleInfoModel info) {
                    listener.onRangeSelected(info.mTimeRange);
                }
            });
        }

        /**
         * Reports visible theme positions on the first state change, on the first scroll, and then
         * every time scrolling becomes idle. Both ends are reduced by one, so adapter position 1
         * maps to data index 0.
         */
        private RecyclerView.OnScrollListener themeScrollListener = new RecyclerView.OnScrollListener() {

            // These one-shot flags make sure one report goes out even if the list never settles
            // into the idle state.
            private boolean isFirstStateChange = true;
            private boolean isFirstScroll = true;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE || isFirstStateChange) {
                    isFirstStateChange = false;
                    listener.onThemeVisibleRange(themeLayoutManager.findFirstVisibleItemPosition() - 1,
                            themeLayoutManager.findLastVisibleItemPosition() - 1);
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isFirstScroll) {
                    isFirstScroll = false;
                    listener.onThemeVisibleRange(themeLayoutManager.findFirstVisibleItemPosition() - 1,
                            themeLayoutManager.findLastVisibleItemPosition() - 1);
                }
            }
        };

        /**
         * Same reporting rule as the theme listener, for the filter list.
         */
        private RecyclerView.OnScrollListener filterScrollListener = new RecyclerView.OnScrollListener() {

            private boolean isFirstStateChange = true;
            private boolean isFirstScroll = true;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE || isFirstStateChange) {
                    isFirstStateChange = false;
                    listener.onFilterVisibleRange(filterLayoutManager.findFirstVisibleItemPosition() - 1,
                            filterLayoutManager.findLastVisibleItemPosition() - 1);
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isFirstScroll) {
                    isFirstScroll = false;
                    listener.onFilterVisibleRange(filterLayoutManager.findFirstVisibleItemPosition() - 1,
                            filterLayoutManager.findLastVisibleItemPosition() - 1);
                }
            }
        };

        /**
         * Matches by file path. A null template or empty path highlights the first item, which
         * needs the adapter to hold at least one template. A path with no match leaves the current
         * highlight unchanged.
         */
        public void selectFilter(VidTemplate template) {
            if (template == null || TextUtils.isEmpty(template.getFilePath())) {
                filterAdapter.setSelectedTemplate(filterAdapter.getTemplates().get(0));
            } else {
                List<VidTemplate> list = filterAdapter.getTemplates();
                for (VidTemplate temp : list) {
                    if (temp.getFilePath() != null && temp.getFilePath().equals(template.getFilePath())) {
                        filterAdapter.setSelectedTemplate(temp);
                        break;
                    }
                }
            }
        }

        /**
         * indexOfTemplate gives a negative value when the template is not found, and the list then
         * scrolls to the start.
         */
        public void scrollThemeTo(VidTemplate vidTemplate) {
            int position = themeAdapter.indexOfTemplate(vidTemplate);
            themeRecyclerView.smoothScrollToPosition(position < 0 ? 0 : position);
        }

        /**
         * Same as scrollThemeTo, for the filter list.
         */
        public void scrollFilterTo(VidTemplate vidTemplate) {
            int position = filterAdapter.indexOfTemplate(vidTemplate);
            filterRecyclerView.smoothScrollToPosition(position < 0 ? 0 : position);
        }

        /**
         * Same matching rules as selectFilter, applied to the theme list.
         */
        public void selectTheme(VidTemplate template) {
            if (template == null || TextUtils.isEmpty(template.getFilePath())) {
                themeAdapter.setSelectedTemplate(themeAdapter.getTemplates().get(0));
            } else {
                List<VidTemplate> list = themeAdapter.getTemplates();
                for (VidTemplate temp : list) {
                    if (temp.getFilePath() != null && temp.getFilePath().equals(template.getFilePath())) {
                        themeAdapter.setSelectedTemplate(temp);
                        break;
                    }
                }
            }
        }

        public void setThemeTitleVisible(boolean visible) {
            if (visible) {
                themeTitleRecyclerView.setVisibility(View.VISIBLE);
            } else {
                themeTitleRecyclerView.setVisibility(View.GONE);
            }
        }

        /**
         * Shows one list and its marker and hides the other. The active header is bold at full
         * alpha, the inactive one normal at 0.3. Each call reports which tab is shown.
         */
        public void selectTab(boolean showTheme) {
            showingTheme = showTheme;
            if (showTheme) {
                themeRecyclerView.setVisibility(View.VISIBLE);
                filterRecyclerView.setVisibility(View.GONE);
                themePoint.setVisibility(View.VISIBLE);
                filterPoint.setVisibility(View.GONE);
                themeTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                themeTab.setAlpha(1f);
                filterTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                filterTab.setAlpha(0.3f);
                ThemeStatsReporter.getInstance().reportThemeOperation("theme", editorType, openType);
            } else {
                themeRecyclerView.setVisibility(View.GONE);
                filterRecyclerView.setVisibility(View.VISIBLE);
                themePoint.setVisibility(View.GONE);
                filterPoint.setVisibility(View.VISIBLE);
                themeTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                themeTab.setAlpha(0.3f);
                filterTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                filterTab.setAlpha(1f);
                ThemeStatsReporter.getInstance().reportThemeOperation("filter", editorType, openType);
            }
        }

        /**
         * An empty list is replaced by six placeholder templates and scrolling is turned off. A
         * null list is passed through unchanged with scrolling on.
         */
        public void setThemeData(List<VidTemplate> list) {
            List<VidTemplate> showList = list;
            if (showList != null && showList.size() < 1) {
                showList = createPlaceholderTemplates();
                themeLayoutManager.setScrollEnabled(false);
                themeRecyclerView.setLayoutManager(themeLayoutManager);
            } else {
                themeLayoutManager.setScrollEnabled(true);
                themeRecyclerView.setLayoutManager(themeLayoutManager);
            }
            themeAdapter.setTemplates(showList);
        }

        public void setFilterData(List<VidTemplate> list) {
            filterAdapter.setTemplates(list);
        }

        /**
         * Unlike setThemeData, the threshold here is fewer than two items: a one-theme list is
         * also replaced by the six placeholders. The filter list is passed through unchanged.
         */
        public void setTemplateData(List<VidTemplate> themeList, List<VidTemplate> filterList) {
            if (themeList != null && themeList.size() < 2) {
                themeList = createPlaceholderTemplates();
                themeLayoutManager.setScrollEnabled(false);
                themeRecyclerView.setLayoutManager(themeLayoutManager);
            } else {
                themeLayoutManager.setScrollEnabled(true);
                themeRecyclerView.setLayoutManager(themeLayoutManager);
            }
            themeAdapter.setTemplates(themeList);
            filterAdapter.setTemplates(filterList);
        }

        public View getRootView() {
            return rootView;
        }

        public void refreshFilterList() {
            filterAdapter.notifyDataSetChanged();
        }

        public void refreshThemeList() {
            themeAdapter.notifyDataSetChanged();
        }

        /**
         * Redraws only the item for this template, for example after its download completes.
         */
        public void updateFilterItem(VidTemplate template) {
            filterAdapter.notifyTemplateChanged(template);
        }

        public void updateThemeItem(VidTemplate vidTemplate) {
            themeAdapter.notifyTemplateChanged(vidTemplate);
        }

        /**
         * Six default-constructed templates used as filler items when there is no theme data.
         */
        private List<VidTemplate> createPlaceholderTemplates() {
            List<VidTemplate> templates = new ArrayList<VidTemplate>();
            VidTemplate single1 = new VidTemplate();
            VidTemplate single2 = new VidTemplate();
            VidTemplate single3 = new VidTemplate();
            VidTemplate single4 = new VidTemplate();
            VidTemplate single5 = new VidTemplate();
            VidTemplate single6 = new VidTemplate();
            templates.add(single1);
            templates.add(single2);
            templates.add(single3);
            templates.add(single4);
            templates.add(single5);
            templates.add(single6);
            return templates;
        }
    }

    /**
     * Always records the id. Then, when the theme list has loaded and the refresh flag is clear,
     * it finds the template with that id, switches to the theme tab and scrolls to it. A
     * downloaded template is applied with auto-confirm; otherwise it is downloaded through
     * downloadThemeAuto. mActivityTheme is not cleared after use.
     */
    @Override
    public void animSelectTheme(long theme) {
        //跳转到对应主题
        if (theme == 0L) {
            // An id of 0 means there is nothing to select.
            Logger.d("EditorActivities", "无【活动主题】");
            return;
        }
        mActivityTheme = theme;
        if (!isRequestingData && themeDataList != null) {
            boolean findThemeID = false;
            Iterator<VidTemplate> iteratorTheme = themeDataList.iterator();
            while (iteratorTheme.hasNext()) {
                VidTemplate vidTemplate = iteratorTheme.next();
                if (vidTemplate.getTtidLong() == mActivityTheme) {
                    findThemeID = true;
                    getViewHolder().selectTab(true);
                    getViewHolder().scrollThemeTo(vidTemplate);
                    if (vidTemplate.getDownloadState() == VidTemplate.DownloadState.Downloaded) {
                        doApplyTheme(vidTemplate, true);
                        getViewHolder().selectTheme(vidTemplate);
                    } else {
                        // With no network, a toast is shown and the search stops. The tab and
                        // scroll position have already changed, but nothing is applied.
                        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                            ToastUtils.showTypedToast(AppContext.getContext(), AppContext.getContext().getResources().getString(R.string.str_no_network_tips),
                                    Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                            break;
                        }
                        getViewHolder().refreshThemeList();
                        downloadThemeAuto(vidTemplate);
                    }
                    break;
                }
            }
            // Logs whether the id was found. A missing id only produces this log line.
            Logger.d("EditorActivities", "有【活动主题】应用:" + findThemeID);
            return;
        }
    }

    /**
     * Unlike animSelectTheme, the id is stored only when the list is not ready, for the filter
     * refresh callback to replay. When the list is ready, a matching filter is selected, scrolled
     * to, and applied or downloaded with auto-confirm.
     */
    @Override
    public void animSelectFilter(long filter) {
        //跳转到对应滤镜
        if (filter == 0L) {
            Logger.d("EditorActivities", "无【活动滤镜】");
            return;
        }
        // A non-matching id leaves the tab unchanged and is only logged.
        if (!isRequestingData && filterDataList != null) {
            boolean findFilterID = false;
            Iterator<VidTemplate> iteratorFilter = filterDataList.iterator();
            while (iteratorFilter.hasNext()) {
                VidTemplate vidTemplate = iteratorFilter.next();
                if (vidTemplate.getTtidLong() == filter) {
                    findFilterID = true;
                    getViewHolder().selectTab(false);
                    getViewHolder().scrollFilterTo(vidTemplate);
                    if (vidTemplate.getDownloadState() == VidTemplate.DownloadState.Downloaded) {
                        doApplyFilter(vidTemplate, true);
                        getViewHolder().selectFilter(vidTemplate);
                    } else {
                        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                            ToastUtils.showTypedToast(AppContext.getContext(), AppContext.getContext().getResources().getString(R.string.str_no_network_tips),
                                    Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                            break;
                        }
                        getViewHolder().refreshFilterList();
                        downloadFilterAuto(vidTemplate);
                    }
                    break;
                }
            }
            Logger.d("EditorActivities", "有【活动滤镜】应用:" + findFilterID);
        } else {
            //当tab数据没有拉下来的时候，延迟执行
            mActivityFilter = filter;
        }
    }
}
