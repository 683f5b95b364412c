/*
 * Builds and runs an editor tab with two horizontal lists, lyric themes and filters, where the
 * user picks, downloads and applies templates through the engine. createView gets the template
 * service, stores the context, engine and listener, builds the ViewHolder, then starts the theme
 * load and the filter load. Each refresh callback fills an adapter and replays any pending
 * "activity" selection kept in mActivityTheme or mActivityFilter. Clicks go from the adapters
 * through ViewHolder.ThemeListener back to this class. A downloaded template is applied at once;
 * otherwise it is downloaded and applied on completion, but only if it is still the last one
 * requested. Several callbacks use mViewHolder directly, so createView must run before any of them
 * fire.
 */
package com.selterel.garvotia.tool.theme;

import android.app.Activity;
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
import app.theme.LyricThemeApi;
import app.lyric.audio.LyricEntry;
import app.log.Logger;
import app.overlay.text.engine.NetworkUtils;
import app.media.tool.theme.editor.R;
import editor.theme.stats.ThemeStatsReporter;
import app.theme.subtitle.FilterAdapter;
import app.theme.subtitle.LyricsThemeAdapter;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;
import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateDownloadListener;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.TemplateRefreshListener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.theme.listener.ITemplateThemeTabListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ITemplateThemeEditorTab;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.moudle.InfoHelper;
import com.selterel.garvotia.module.tool.base.layoutmanager.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import jallarix.engine.clip.QEffect;

/**
 * The RouteNode annotation registers this class as a SERVICE leaf under the named router branch.
 */
@RouteNode(branch = @RouteBranch(name = "com.selterel.garvotia.tool.theme.ThemeEditorRouter"), leafType = LeafType.SERVICE)
public class TemplateThemeEditorTab implements ITemplateThemeEditorTab<IEnginePro> {
    private final String TAG = "TemplateThemeEditorTab";

    /**
     * Set by createView. getViewHolder falls back to the application context when this is null,
     * and theme download completions return early when it is null. loadLyricTheme finishes it when
     * it is an Activity and there are no themes.
     */
    private Context context;
    /**
     * Created lazily by getViewHolder. Refresh callbacks and some selection paths read the field
     * directly instead of calling getViewHolder, so it must already exist when they run.
     */
    private ViewHolder mViewHolder;
    private IEnginePro enginePro;
    private ITemplateThemeTabListener themeTabListener;
    private ITemplateService2 templateService;
    /**
     * Holds the theme whose download was started most recently. Both onThemeClick and
     * animSelectTheme write it. A completed download is applied only if it is still this same
     * instance, so a newer request makes an older completion just redraw its cell.
     */
    private VidTemplate applyAfterDownloadTemplate;
    /**
     * Holds the pending filter, shared by downloadFilter and downloadFilterAuto. The guard works
     * the same way as for themes: it compares references, and the latest request wins.
     */
    private VidTemplate applyAfterDownloadFilter;
    /**
     * Holds the local list first, then the refreshed list once either theme refresh callback runs.
     */
    private List<VidTemplate> lyricThemes;
    /**
     * Stays null until a filter refresh callback fills it. animSelectFilter checks for null, and
     * onVisibleRangeChanged uses its size as the bound.
     */
    private List<VidTemplate> filterDataList;
    /**
     * Refreshed from the engine's current lyric theme on each onResume.
     */
    private LyricEntry curThemeObject;
    /**
     * Set true just before the theme refresh starts and cleared by both of its callbacks. If
     * loadLyricTheme returns early, it stays false.
     */
    private boolean isRequestingData;
    /**
     * Pending activity filter id, where 0 means none. It is stored while the filter data is
     * unavailable and consumed once by applyPendingActivityFilter.
     */
    private long mActivityFilter;
    /**
     * Last activity theme id, where 0 means none. Unlike the filter id, it is never cleared, so
     * every theme refresh replays it.
     */
    private long mActivityTheme;

    /**
     * Builds a filter object from the template's file path and ttid, then hands it to the engine's
     * filter API. Only success is reported to the tab listener, as a filter preview; start and
     * failure are ignored. If the engine returns no filter API, nothing happens. autoConfirm is
     * false for user clicks and true for the activity path.
     */
    private void doApplyFilter(final VidTemplate template, boolean autoConfirm) {
        FilterApi filterApi = enginePro.getFilterApi();
        if (filterApi != null) {
            FileEntry filterObject = filterApi.createFilterObject(template.getFilePath(), template.getTtidLong());
            filterObject.setAutoConfirm(autoConfirm);
            filterApi.applyFilter(filterObject, new FilterApi.FilterListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(QEffect object) {
                    themeTabListener.onFilterPreview(template.getTtidLong());
                }

                @Override
                public void onFailed(String msg) {
                }
            });
        }
    }

    /**
     * Used for user clicks. The template is recorded as pending before download starts. On
     * completion its cell is always redrawn, and it is applied without auto-confirm and selected
     * only if it is still pending. Download failure, progress and unzip are not handled here.
     */
    private void downloadFilter(final VidTemplate template) {
        applyAfterDownloadFilter = template;
        templateService.download(template, new TemplateDownloadListener() {
            @Override
            public void onDownloadComplete(VidTemplate vidTemplate, String path) {
                getViewHolder().updateFilterState(vidTemplate);
                // Passes only when the callback returns the same instance stored in
                // applyAfterDownloadFilter. A later download call overwrites that field, so the
                // earlier completion then only updates its cell.
                if (applyAfterDownloadFilter == vidTemplate) {
                    applyAfterDownloadFilter = null;
                    doApplyFilter(vidTemplate, false);
                    mViewHolder.selectFilter(vidTemplate);
                }
            }

            @Override
            public void onDownloadProgress(long progress) {

            }

            @Override
            public void onDownloadFailed(VidTemplate vidTemplate, int code, String msg) {

            }

            @Override
            public void onUpZip() {

            }
        });
    }

    /**
     * Used by the activity path. It matches downloadFilter except that it applies with
     * auto-confirm. On failure it reports the ttid and message to the stats reporter and redraws
     * the whole filter list.
     */
    private void downloadFilterAuto(final VidTemplate template) {
        applyAfterDownloadFilter = template;
        templateService.download(template, new TemplateDownloadListener() {
            @Override
            public void onDownloadComplete(VidTemplate vidTemplate, String path) {
                getViewHolder().updateFilterState(vidTemplate);
                if (applyAfterDownloadFilter == vidTemplate) {
                    applyAfterDownloadFilter = null;
                    doApplyFilter(vidTemplate, true);
                    mViewHolder.selectFilter(vidTemplate);
                }
            }

            @Override
            public void onDownloadProgress(long progress) {

            }

            @Override
            public void onDownloadFailed(VidTemplate vidTemplate, int code, String msg) {
                ThemeStatsReporter.getInstance().reportError(vidTemplate.getTtid(), msg);
                getViewHolder().notifyFilterChanged();
            }

            @Override
            public void onUpZip() {

            }
        });
    }

    /**
     * Synchronized lazy creation of the single ViewHolder. The anonymous ThemeListener built here
     * turns list events into tab-listener reports, downloads and apply calls on this object.
     */
    private synchronized ViewHolder getViewHolder() {
        if (mViewHolder == null) {
            if (context == null) {
                context = AppContext.getContext();
            }
            mViewHolder = new ViewHolder(context, new ViewHolder.ThemeListener() {

                @Override
                public void onThemeClick(final VidTemplate template) {
                    // The click is reported before the state is checked, so it counts even when
                    // the code below returns for lack of network.
                    themeTabListener.onLyricThemeClick(template.getTtidLong());
                    // A Downloaded theme is applied at once without auto-confirm. None starts a
                    // download after a network check. Any other state falls to default and does
                    // nothing beyond the report above.
                    switch (template.getDownloadState()) {
                        case Downloaded:
                            applyThemeAndPlay(template,false);
                            break;
                        case None:
                            if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                                ToastUtils.showTypedToast(AppContext.getContext(), AppContext.getContext().getResources().getString(R.string.str_no_network_tips), Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                                return;
                            }
                            // The cell is redrawn before the download call, and again when it
                            // completes.
                            getViewHolder().updateThemeState(template);
                            applyAfterDownloadTemplate = template;
                            templateService.download(template, new TemplateDownloadListener() {
                                @Override
                                public void onDownloadComplete(final VidTemplate vidTemplate, String path) {
                                    // A null context makes a late completion do nothing: no cell
                                    // update, no stats and no apply.
                                    if (context == null) {
                                        return;
                                    }
                                    getViewHolder().updateThemeState(vidTemplate);
                                    ThemeStatsReporter.getInstance().reportLyricsThemeDownload(vidTemplate.getTitle(), vidTemplate.getTtid());
                                    // Same pending-instance guard as for filters. If another theme
                                    // was tapped meanwhile, this one is downloaded but not
                                    // applied.
                                    if (applyAfterDownloadTemplate == vidTemplate) {
                                        applyAfterDownloadTemplate = null;
                                        applyThemeAndPlay(vidTemplate,false);
                                    }
                                }

                                @Override
                                public void onDownloadFailed(VidTemplate vidTemplate, int code, String msg) {
                                    ThemeStatsReporter.getInstance().reportLyricsThemeDownloadFail(vidTemplate.getTitle(), vidTemplate.getTtid());
                                }

                                @Override
                                public void onDownloadProgress(long progress) {

                                }

                                @Override
                                public void onUpZip() {

                                }
                            });
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onFilterClick(VidTemplate vidTemplate) {
                    themeTabListener.onFilterClick(vidTemplate.getTtidLong());

                    // A downloaded filter is applied and selected immediately. Otherwise the whole
                    // list is redrawn and downloadFilter applies it when finished.
                    if (vidTemplate.getDownloadState() == VidTemplate.DownloadState.Downloaded) {
                        doApplyFilter(vidTemplate, false);
                        getViewHolder().selectFilter(vidTemplate);
                    } else {
                        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                            ToastUtils.showTypedToast(AppContext.getContext(), AppContext.getContext().getResources().getString(R.string.str_no_network_tips), Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                            return;
                        }
                        getViewHolder().notifyFilterChanged();
                        downloadFilter(vidTemplate);
                    }
                }

                @Override
                public void onVisibleRangeChanged(int firstVisiblePos, int lastVisiblePos) {
                    // Walks the inclusive range and reports exposure for each index inside
                    // filterDataList. The scroll listener passes positions minus one. For example,
                    // visible positions 0 to 4 arrive as -1 to 3: -1 is skipped, and filters 0 to
                    // 3 are reported.
                    for (; firstVisiblePos <= lastVisiblePos; firstVisiblePos++) {
                        if (firstVisiblePos < 0 || firstVisiblePos >= filterDataList.size()) {
                            continue;
                        }
                        VidTemplate vidTemplate = filterDataList.get(firstVisiblePos);
                        themeTabListener.onFilterExposure(vidTemplate.getTtidLong());
                    }
                }

                @Override
                public void onThemeExposure(long groupCode) {
                    themeTabListener.onLyricThemeExposure(groupCode);
                }

                @Override
                public void onExport() {
                    if (themeTabListener != null) {
                        themeTabListener.export();
                    }
                }
            });
        }
        return mViewHolder;
    }

    /**
     * Both callbacks fill the filter adapter and then replay any pending activity filter. A group
     * code of -1 on success means the list is read by type, the same as on failure.
     */
    private void loadFilter() {
        templateService.refreshTemplateList(TemplateListType.Filter, new TemplateRefreshListener() {
            @Override
            public void onNetSuccess(long groupCode) {
                if (groupCode != -1) {
                    filterDataList = templateService.getVidTemplateList(groupCode);
                } else {
                    filterDataList = templateService.getVidTemplateList(TemplateListType.Filter);
                }
                mViewHolder.setFilterData(filterDataList);
                applyPendingActivityFilter();
            }

            @Override
            public void onNetFailed() {
                filterDataList = templateService.getVidTemplateList(TemplateListType.Filter);
                mViewHolder.setFilterData(filterDataList);
                applyPendingActivityFilter();
            }
        });
    }

    private void loadLyricTheme() {
        // load local data before request and showing
        lyricThemes = templateService.getVidTemplateList(TemplateListType.LyricTheme, false);

        final LyricEntry curLyricThemeObject = enginePro.getThemeLyricApi().getTheme();
        // The engine had no theme. The early return skips both refreshes, so isRequestingData
        // stays false and no list data is set by this method.
        if (curLyricThemeObject == null) {
            //如果默认主题模版是空的，并且下载的主题模版数量是0，则需要关闭当前页面
            if (lyricThemes == null || lyricThemes.size() == 0) {
                if (context != null && context instanceof Activity) {
                    ((Activity) context).finish();
                }
                return;
            }
            // The first local theme becomes the default. Its result is only logged, and nothing is
            // selected in the list from here.
            LyricEntry lyricObject = enginePro.getThemeLyricApi().createTheme(lyricThemes.get(0).getFilePath(), lyricThemes.get(0).getTtidLong(), lyricThemes.get(0).getTitle());
            enginePro.getThemeLyricApi().applyLyricTheme(lyricObject, new LyricThemeApi.LyricListener() {
                @Override
                public void onStart() {
                    Logger.i(TAG, "准备应用默认主题");
                }

                @Override
                public void onSuccess(Object object) {
                    Logger.i(TAG, "应用默认主题 success");
                }

                @Override
                public void onFailed(String msg) {
                    Logger.i(TAG, "应用默认主题 Failed:" + msg);
                }

            });
        }

        // Set before the refresh, so animSelectTheme and animSelectFilter defer until a callback
        // clears it.
        isRequestingData = true;
        templateService.refreshTemplateList(TemplateListType.LyricTheme, new TemplateRefreshListener() {
            @Override
            public void onNetSuccess(long groupCode) {
                isRequestingData = false;
                if (groupCode != -1) {
                    lyricThemes = templateService.getVidTemplateList(groupCode);
                } else {
                    lyricThemes = templateService.getVidTemplateList(TemplateListType.LyricTheme);
                }
                mViewHolder.setThemeData(lyricThemes);

                // Selects the entry whose ttid matches the theme captured before the refresh. When
                // that capture was null, for example when the default was just applied, nothing is
                // selected here.
                for (int i = 0; i < lyricThemes.size(); i++) {
                    if (curLyricThemeObject != null && lyricThemes.get(i).getTtidLong() == curLyricThemeObject.getId()) {
                        mViewHolder.selectTheme(lyricThemes.get(i));
                    }
                }
                // Replays the stored activity theme. Because isRequestingData is already false,
                // the call runs the scan instead of only storing.
                if (mActivityTheme != 0) {
                    animSelectTheme(mActivityTheme);
                }
                // The theme refresh also replays the pending filter, because animSelectFilter
                // defers while this request is open, even if filter data already arrived.
                applyPendingActivityFilter();
            }

            @Override
            public void onNetFailed() {
                isRequestingData = false;
                lyricThemes = templateService.getVidTemplateList(TemplateListType.LyricTheme);
                mViewHolder.setThemeData(lyricThemes);

                for (int i = 0; i < lyricThemes.size(); i++) {
                    if (curLyricThemeObject != null && lyricThemes.get(i).getTtidLong() == curLyricThemeObject.getId()) {
                        mViewHolder.selectTheme(lyricThemes.get(i));
                    }
                }
                if (mActivityTheme != 0) {
                    animSelectTheme(mActivityTheme);
                }
                applyPendingActivityFilter();
            }
        });
    }


    /**
     * The field is cleared before the call. If animSelectFilter still has to defer, it stores the
     * id again, and a later refresh callback retries it.
     */
    private void applyPendingActivityFilter() {
        if (mActivityFilter != 0) {
            long ttid = mActivityFilter;
            mActivityFilter = 0;
            animSelectFilter(ttid);
        }
    }

    @Override
    public void animSelectFilter(long ttidLong) {
        if (ttidLong == 0) {
            Logger.i("EditorActivities", "无【活动滤镜】");
            return;
        }
        boolean found = false;
        // isRequestingData is set only in loadLyricTheme and cleared by the lyric-theme refresh
        // callbacks. The filter refresh does not affect it, so this guard follows the theme
        // request.
        if (!isRequestingData && filterDataList != null) {
            for (VidTemplate vidTemplate : filterDataList) {
                if (vidTemplate.getTtidLong() != ttidLong) {
                    continue;
                }
                found = true;
                getViewHolder().scrollToFilter(vidTemplate);
                // Downloaded filters are applied and selected at once. With no network, a toast is
                // shown and the id is not retried.
                if (vidTemplate.getDownloadState() == VidTemplate.DownloadState.Downloaded) {
                    doApplyFilter(vidTemplate, true);
                    mViewHolder.selectFilter(vidTemplate);
                } else if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                    ToastUtils.showTypedToast(AppContext.getContext(), AppContext.getContext().getResources().getString(R.string.str_no_network_tips), Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                } else {
                    getViewHolder().notifyFilterChanged();
                    downloadFilterAuto(vidTemplate);
                }
                break;
            }
            Logger.i("EditorActivities", "有【活动滤镜】应用:" + found);
        } else {
            //数据没请求回来，缓存数据等回来记得设置
            mActivityFilter = ttidLong;
        }
    }

    @Override
    public void animSelectTheme(long ttidLong) {
        if (ttidLong == 0) {
            Logger.i("EditorActivities", "无【活动歌词主题】");
            return;
        }
        // Stored even when the theme list is still loading. The filter counterpart is stored only
        // while its data is not ready.
        mActivityTheme = ttidLong;
        if (!isRequestingData) {
            for (VidTemplate vidTemplate : lyricThemes) {
                if (vidTemplate.getTtidLong() != ttidLong) {
                    continue;
                }
                // Uses mViewHolder directly, so createView must have run.
                mViewHolder.scrollToTheme(vidTemplate);

                final VidTemplate template = vidTemplate;
                switch (template.getDownloadState()) {
                    case Downloaded:
                        applyThemeAndPlay(template,true);
                        break;
                    case None:
                        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                            ToastUtils.showTypedToast(AppContext.getContext(), AppContext.getContext().getResources().getString(R.string.str_no_network_tips), Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                            return;
                        }
                        getViewHolder().updateThemeState(template);
                        applyAfterDownloadTemplate = template;
                        templateService.download(template, new TemplateDownloadListener() {
                            @Override
                            public void onDownloadComplete(final VidTemplate vidTemplate, String path) {
                                if (context == null) {
                                    return;
                                }
                                getViewHolder().updateThemeState(template);
                                ThemeStatsReporter.getInstance().reportLyricsThemeDownload(template.getTitle(), template.getTtid());
                                if (applyAfterDownloadTemplate == template) {
                                    applyAfterDownloadTemplate = null;
                                    applyThemeAndPlay(template,true);
                                }
                            }

                            @Override
                            public void onDownloadFailed(VidTemplate vidTemplate, int code, String msg) {
                                ThemeStatsReporter.getInstance().reportLyricsThemeDownloadFail(template.getTitle(), template.getTtid());
                            }

                            @Override
                            public void onDownloadProgress(long progress) {

                            }

                            @Override
                            public void onUpZip() {

                            }
                        });
                        break;
                    default:
                        break;
                }
                break;
            }
        }
    }

    /**
     * Owns the tab's inflated layout: two tab labels with indicator views and two horizontal
     * recycler views. Each adapter forwards only non-null clicks to ThemeListener. isThemeSelected
     * starts true, but switchTab is not called here, so the first visibility comes from the
     * layout.
     */
    public static class ViewHolder {
        public View rootView;
        public View themePointView;
        public View filterPointView;
        public RecyclerView themeRecyclerView;
        public RecyclerView filterRecyclerView;
        public TextView themeTab;
        public TextView filterTab;
        public LyricsThemeAdapter themeAdapter;
        public CustomLinearLayoutManager themeLayoutManager;
        public FilterAdapter filterAdapter;
        public LinearLayoutManager filterLayoutManager;
        public boolean isThemeSelected = true;
        public ThemeListener listener;

        public interface ThemeListener {
            void onThemeClick(VidTemplate vidTemplate);

            void onFilterClick(VidTemplate vidTemplate);

            void onVisibleRangeChanged(int firstVisiblePos, int lastVisiblePos);

            void onThemeExposure(long groupCode);
            //跳转去导出界面的监听器
            void onExport();
        }

        /**
         * Only clears its first flag and reports nothing to the listener.
         */
        private RecyclerView.OnScrollListener themeScrollListener=new RecyclerView.OnScrollListener() {
            private boolean first = true;
            private boolean initial = true;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE || first) {
                    first = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        };

        /**
         * Reports the filter list's visible range three ways: on the first state change, on every
         * return to idle, and on the first scroll event. Each position is lowered by one, and
         * onVisibleRangeChanged drops any that fall outside filterDataList.
         */
        private RecyclerView.OnScrollListener filterScrollListener=new RecyclerView.OnScrollListener() {
            private boolean first = true;
            private boolean initial = true;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE || first) {
                    first = false;
                    listener.onVisibleRangeChanged(filterLayoutManager.findFirstVisibleItemPosition() - 1, filterLayoutManager.findLastVisibleItemPosition() - 1);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (initial) {
                    initial = false;
                    listener.onVisibleRangeChanged(filterLayoutManager.findFirstVisibleItemPosition() - 1, filterLayoutManager.findLastVisibleItemPosition() - 1);
                }
            }
        };

        /**
         * Inflates the layout and wires the tab labels to switchTab. It then attaches a layout
         * manager, adapter and scroll listener to each list. The theme list uses
         * CustomLinearLayoutManager so setThemeData can turn its scrolling on and off.
         */
        public ViewHolder(Context context, final ThemeListener listener) {
            this.listener = listener;
            rootView = View.inflate(context, R.layout.editor_fragment_theme, null);
            themePointView = rootView.findViewById(R.id.v_theme_point);
            filterPointView = rootView.findViewById(R.id.v_filter_point);
            themeTab = rootView.findViewById(R.id.tv_theme);
            themeTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(true);
                }
            });
            filterTab = rootView.findViewById(R.id.tv_filter);
            filterTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(false);
                }
            });
            themeRecyclerView = rootView.findViewById(R.id.rv_theme);
            themeLayoutManager = new CustomLinearLayoutManager(context);
            themeLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            themeRecyclerView.setLayoutManager(themeLayoutManager);
            themeAdapter = new LyricsThemeAdapter(context, new LyricsThemeAdapter.OnTemplateClickListener() {
                @Override
                public void onTemplateClick(VidTemplate vidTemplate) {
                    if (vidTemplate != null) {
                        ViewHolder.this.listener.onThemeClick(vidTemplate);
                    }
                }
            });
            themeRecyclerView.setAdapter(themeAdapter);
            themeRecyclerView.setOnScrollListener(themeScrollListener);
            filterRecyclerView = rootView.findViewById(R.id.rv_filter);
            filterLayoutManager = new LinearLayoutManager(context);
            filterLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            filterRecyclerView.setLayoutManager(filterLayoutManager);
            filterAdapter = new FilterAdapter(context, new FilterAdapter.OnTemplateClickListener() {
                @Override
                public void onTemplateClick(VidTemplate vidTemplate) {
                    if (vidTemplate != null) {
                        ViewHolder.this.listener.onFilterClick(vidTemplate);
                    }
                }
            });
            filterRecyclerView.setAdapter(filterAdapter);
            filterRecyclerView.setOnScrollListener(filterScrollListener);
        }

        /**
         * Six blank templates used as placeholders by setThemeData.
         */
        private List<VidTemplate> createDefaultThemeList() {
            List<VidTemplate> data = new ArrayList<VidTemplate>();
            data.add(new VidTemplate());
            data.add(new VidTemplate());
            data.add(new VidTemplate());
            data.add(new VidTemplate());
            data.add(new VidTemplate());
            data.add(new VidTemplate());
            return data;
        }

        /**
         * Shows one list and its indicator view and hides the other. The active label is bold at
         * full alpha; the inactive one is normal weight at alpha 0.3.
         */
        public void switchTab(boolean isThemeSelected) {
            this.isThemeSelected = isThemeSelected;
            if (isThemeSelected) {
                themeRecyclerView.setVisibility(View.VISIBLE);
                filterRecyclerView.setVisibility(View.GONE);
                themePointView.setVisibility(View.VISIBLE);
                filterPointView.setVisibility(View.GONE);
                themeTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                themeTab.setAlpha(1f);
                filterTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                filterTab.setAlpha(0.3f);
            } else {
                themeRecyclerView.setVisibility(View.GONE);
                filterRecyclerView.setVisibility(View.VISIBLE);
                themePointView.setVisibility(View.GONE);
                filterPointView.setVisibility(View.VISIBLE);
                themeTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                themeTab.setAlpha(0.3f);
                filterTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                filterTab.setAlpha(1f);
            }
        }

        public View getRootView() {
            return rootView;
        }

        public void notifyFilterChanged() {
            filterAdapter.notifyDataSetChanged();
        }

        public void notifyThemeChanged() {
            themeAdapter.notifyDataSetChanged();
        }

        /**
         * A negative index is clamped to 0, so the list scrolls to its start.
         */
        public void scrollToFilter(VidTemplate vidTemplate) {
            int index = filterAdapter.indexOfTemplate(vidTemplate);
            filterRecyclerView.smoothScrollToPosition(Math.max(index, 0));
        }

        public void scrollToTheme(VidTemplate vidTemplate) {
            int index = themeAdapter.indexOfTemplate(vidTemplate);
            themeRecyclerView.smoothScrollToPosition(Math.max(index, 0));
        }

        public void setFilterData(List<VidTemplate> data) {
            filterAdapter.setTemplates(data);
        }

        /**
         * A null template, or one with an empty path, selects the adapter's first item. Otherwise
         * the first item with an equal non-null file path is selected. With no match, the
         * selection stays unchanged.
         */
        public void selectFilter(VidTemplate template) {
            if (template == null || TextUtils.isEmpty(template.getFilePath())) {
                filterAdapter.setSelectedTemplate(filterAdapter.getTemplates().get(0));
                return;
            }

            for (VidTemplate vidTemplate : filterAdapter.getTemplates()) {
                if (vidTemplate.getFilePath() != null && vidTemplate.getFilePath().equals(template.getFilePath())) {
                    filterAdapter.setSelectedTemplate(vidTemplate);
                    break;
                }
            }
        }

        /**
         * Same rules as selectFilter, applied to the theme adapter.
         */
        public void selectTheme(VidTemplate template) {
            if (template == null || TextUtils.isEmpty(template.getFilePath())) {
                themeAdapter.setSelectedTemplate(themeAdapter.getTemplates().get(0));
                return;
            }

            for (VidTemplate vidTemplate : themeAdapter.getTemplates()) {
                if (vidTemplate.getFilePath() != null && vidTemplate.getFilePath().equals(template.getFilePath())) {
                    themeAdapter.setSelectedTemplate(vidTemplate);
                    break;
                }
            }
        }

        /**
         * Zero or one theme is replaced by six placeholders and scrolling is turned off. For
         * example, a single real theme is not shown, and six blanks appear instead. A null list
         * passes through with scrolling enabled. The layout manager is set again after its scroll
         * flag changes.
         */
        public void setThemeData(List<VidTemplate> data) {
            if (data != null && data.size() < 2) {
                data = createDefaultThemeList();
                //设置不滚动
                themeLayoutManager.setScrollEnabled(false);
                themeRecyclerView.setLayoutManager(themeLayoutManager);
            } else {
                themeLayoutManager.setScrollEnabled(true);
                themeRecyclerView.setLayoutManager(themeLayoutManager);
            }
            themeAdapter.setTemplates(data);
        }

        public void updateThemeState(VidTemplate vidTemplate) {
            themeAdapter.notifyTemplateChanged(vidTemplate);
        }

        public void updateFilterState(VidTemplate vidTemplate) {
            filterAdapter.notifyTemplateChanged(vidTemplate);
        }

        /**
         * Does the same as updateThemeState.
         */
        public void refreshThemeItem(VidTemplate selectedLyricTheme) {
            themeAdapter.notifyTemplateChanged(selectedLyricTheme);
        }
    }


    /**
     * Order matters. The service and fields must be set before the loads use them. loadLyricTheme
     * runs before loadFilter, so isRequestingData is already true when the filter refresh starts.
     */
    @Override
    public View createView(Context context, IEnginePro enginePro, long activityTheme, ITemplateThemeTabListener templateThemeTabListener) {
        this.templateService =
                ModuleServiceMgr.getService(ITemplateService2.class);
        this.context = context;
        this.enginePro = enginePro;
        this.themeTabListener = templateThemeTabListener;

        // getViewHolder has already stored the instance in mViewHolder; this assignment keeps the
        // same object.
        mViewHolder = getViewHolder();
        loadLyricTheme();
        loadFilter();
        return mViewHolder.rootView;
    }

    /**
     * Creates a lyric entry from the template's path, ttid and title, sets auto-confirm, and
     * applies it through the engine. It records the progress as "ing", "success" or "failed" in
     * InfoHelper. On success it reports stats, tells the tab listener, selects the theme in the
     * list, and starts playback when the engine has a player API.
     */
    public void applyThemeAndPlay(final VidTemplate template, boolean autoConfirm) {
        final LyricEntry lyricObject = enginePro.getThemeLyricApi().createTheme(template.getFilePath(), template.getTtidLong(), template.getTitle());
        lyricObject.setAutoConfirm(autoConfirm);
        enginePro.getThemeLyricApi().applyLyricTheme(lyricObject, new LyricThemeApi.LyricListener() {
            @Override
            public void onStart() {
                InfoHelper.getInstance().setInfo2(InfoHelper.Key.ThemeState, "ing");
            }

            @Override
            public void onSuccess(Object object) {
                InfoHelper.getInstance().setInfo2(InfoHelper.Key.ThemeState, "success");
                ThemeStatsReporter.getInstance().reportLyricsThemePreview(template.getTitle(), template.getTtid());
                if (themeTabListener != null) {
                    themeTabListener.onLyricThemePreview(template.getTtidLong());
                }
                getViewHolder().selectTheme(template);
                if (enginePro != null && enginePro.getPlayerApi() != null) {
                    enginePro.getPlayerApi().getPlayerControl().play();
                }
            }

            @Override
            public void onFailed(String msg) {
                InfoHelper.getInstance().setInfo2(InfoHelper.Key.ThemeState, "failed");
                Logger.e("ThemeApi", "getThemeLyricApi - id:" + (lyricObject == null ? "null" : lyricObject.getId()) + "/msg:" + msg);
            }
        });
    }


    @Override
    public void onResume(EditorTabAction editorTabAction) {
        // Captures whatever theme the engine holds when the tab resumes.
        curThemeObject = enginePro.getThemeLyricApi().getTheme();
    }

    @Override
    public void applyLastThemeObject() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onPauseAnimEnd() {

    }

    @Override
    public void onResumeAnimEnd() {

    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onGoingToDestroy() {

    }

    /**
     * Returning false leaves play-button clicks to the caller.
     */
    @Override
    public boolean onInterceptPlayButtonClick() {
        return false;
    }

}
