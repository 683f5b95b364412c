/*
 * Runs the editor's filter tab. createView stores the context, engine and tab listener, builds the
 * panel and requests the filter template list. When that list arrives, it is handed to the panel
 * and any activity filter that was parked during loading is replayed once. A tap on a downloaded
 * template applies it through the engine's filter API; otherwise a download starts and applies the
 * template when it finishes, provided it is still the latest one requested. resetFilter goes back
 * to the filter that was current at the last onResume, and onRelease drops the service and the
 * panel.
 */
package com.selterel.garvotia.tool.theme;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.context.AppContext;
import app.theme.filter.FilterApi;
import app.project.model2.FileEntry;
import app.log.Logger;
import app.overlay.text.engine.NetworkUtils;
import app.module.editor.theme.tool.R;
import editor.theme.stats.ThemeStatsReporter;
import app.theme.subtitle.FilterAdapter;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.filter.listener.IFilterTabListener;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateDownloadListener;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.TemplateRefreshListener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.IFilterEditorTab;
import com.selterel.mobile.engineapi.api.IEnginePro;

import java.util.List;

import jallarix.engine.clip.QEffect;

@RouteNode(
        branch = @RouteBranch(name = "com.selterel.garvotia.tool.theme.ThemeEditorRouter"),
        leafType = LeafType.SERVICE)
public class FilterEditorTabImpl implements IFilterEditorTab<IEnginePro> {
    /**
     * Fetched once when the tab is built. onRelease sets it to null, and the refresh callbacks
     * check for that before using it.
     */
    private ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);
    private Context context;
    private IEnginePro enginePro;

    private IFilterTabListener mListener;
    private List<VidTemplate> filterDataList;

    /**
     * lastFilter is a copy of curFilter taken at each onResume, so resetFilter can return to it.
     */
    private VidTemplate lastFilter;
    private VidTemplate curFilter;

    private FilterViewHolder mViewHolder;//滤镜面板
    /**
     * Only the template stored here is applied when its download finishes. A newer request
     * overwrites it, and onGoingToDestroy clears it.
     */
    private VidTemplate applyAfterDownloadFilter;//已选下载列表的item

    /**
     * True while the template list request is in flight; during that time animSelectFilter parks
     * its id instead of scanning the list.
     */
    private boolean isRequestingData;
    /**
     * Pending activity filter id, 0 when there is none; the refresh callbacks use it up once.
     */
    private long mActivityFilter;//活动滤镜

    private void doApplyFilter(final VidTemplate vidTemplate, boolean isAutoConfirm) {
        // Set before the engine call, so it changes even when no filter API exists or the apply
        // fails.
        curFilter = vidTemplate;
        FilterApi filterApi = enginePro.getFilterApi();
        if (filterApi != null) {
            // Built from the template's file path and numeric id; the auto-confirm flag is passed
            // through as given.
            FileEntry fileEntry = filterApi.createFilterObject(vidTemplate.getFilePath(), vidTemplate.getTtidLong());
            fileEntry.setAutoConfirm(isAutoConfirm);
            filterApi.applyFilter(fileEntry, new FilterApi.FilterListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(QEffect qEffect) {
                    // Only a successful apply reaches the tab listener, as a preview of the
                    // template id.
                    mListener.onFilterPreview(vidTemplate.getTtidLong());
                }

                @Override
                public void onFailed(String msg) {
                }
            });
        }
    }

    private void downloadFilter(VidTemplate vidTemplate) {
        // The completion check compares with ==, so only this exact instance is applied. Tapping
        // template A and then B before A finishes applies B alone.
        applyAfterDownloadFilter = vidTemplate;
        templateService.download(vidTemplate, new TemplateDownloadListener() {
            @Override
            public void onUpZip() {

            }

            @Override
            public void onDownloadComplete(VidTemplate template, String url) {
                // Every completion refreshes its template, even one that a later tap superseded.
                getViewHolder().updateTemplate(template);
                if (applyAfterDownloadFilter == template) {
                    applyAfterDownloadFilter = null;
                    // A tap-started download applies without auto-confirm.
                    doApplyFilter(template, false);
                    getViewHolder().selectTemplate(template);
                }
            }

            @Override
            public void onDownloadFailed(VidTemplate template, int errorId, String msg) {
            }

            @Override
            public void onDownloadProgress(long progress) {
            }
        });
    }

    /**
     * Follows the same flow as downloadFilter but is used for activity filters: the result is
     * applied with auto-confirm, and a failure is sent to the stats reporter and the list is
     * redrawn.
     */
    private void downloadFilterAuto(VidTemplate vidTemplate) {
        applyAfterDownloadFilter = vidTemplate;
        templateService.download(vidTemplate, new TemplateDownloadListener() {
            @Override
            public void onUpZip() {
            }

            @Override
            public void onDownloadComplete(VidTemplate template, String url) {
                getViewHolder().updateTemplate(template);
                if (applyAfterDownloadFilter == template) {
                    applyAfterDownloadFilter = null;
                    doApplyFilter(template, true);
                    getViewHolder().selectTemplate(template);
                }
            }

            @Override
            public void onDownloadFailed(VidTemplate template, int errorId, String msg) {
                ThemeStatsReporter.getInstance().reportError(template.getTtid(), msg);
                getViewHolder().refreshAdapter();
            }

            @Override
            public void onDownloadProgress(long progress) {
            }
        });
    }

    /**
     * Built on the first call, and again after onRelease has cleared it; synchronized so that two
     * concurrent first calls share one panel. It uses whatever context is stored at that moment.
     */
    private synchronized FilterViewHolder getViewHolder() {
        if (mViewHolder == null) {
            mViewHolder = new FilterViewHolder(context, new FilterViewHolder.OnFilterItemListener() {
                @Override
                public void onTemplateClick(VidTemplate template) {
                    // Every tap is reported first, before the download state is checked.
                    mListener.onFilterClick(template.getTtidLong(), template.getTitle());
                    if (template.getDownloadState() == VidTemplate.DownloadState.Downloaded) {
                        doApplyFilter(template, false);
                        getViewHolder().selectTemplate(template);
                    } else {
                        // Without a network, only a toast is shown and no download starts.
                        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                            ToastUtils.show(AppContext.getContext(), AppContext.getContext()
                                    .getResources().getString(R.string.str_no_network_tips), 0, ToastUtils.ToastType.NO_NETWORK);
                        } else {
                            getViewHolder().refreshAdapter();
                            downloadFilter(template);
                        }
                    }
                }

                @Override
                public void onVisibleRangeChanged(int startPos, int endPos) {
                    // The range is inclusive and clamped to the list. For example, startPos -1 and
                    // endPos 2 on a two-item list report exposure for indices 0 and 1 only.
                    for (int i = startPos; i <= endPos; i++) {
                        if (i >= 0 && i < filterDataList.size()) {
                            VidTemplate vidTemplate = filterDataList.get(i);
                            mListener.onFilterExposure(vidTemplate.getTtidLong());
                        }
                    }
                }

            });
        }
        return mViewHolder;
    }

    @Override
    public View createView(Context context, IEnginePro enginePro,
                           long eventValue, IFilterTabListener listener) {
        // These fields must be set before any other method runs, because applying filters,
        // handling clicks and the panel all read them.
        this.context = context;
        this.enginePro = enginePro;
        this.mListener = listener;
        final FilterViewHolder filterViewHolder = getViewHolder();
        // Set before the request, so an animSelectFilter call that arrives in the meantime is
        // deferred rather than scanning a list that isn't loaded yet.
        isRequestingData = true;
        templateService.refreshTemplateList(TemplateListType.Filter, new TemplateRefreshListener() {
            @Override
            public void onNetSuccess(long code) {
                isRequestingData = false;
                // The tab may have been released while the request was pending; nothing is updated
                // in that case.
                if (templateService == null) {
                    return;
                }
                // A code of -1 falls back to the list stored under the filter list type; any other
                // code selects the list stored under that code.
                if (code != -1) {
                    filterDataList = templateService.getVidTemplateList(code);
                } else {
                    filterDataList = templateService.getVidTemplateList(TemplateListType.Filter);
                }
                getViewHolder().setFilterData(filterDataList);
                // The pending id is copied and zeroed before it is replayed, so the replay runs
                // once. Because isRequestingData is already false, animSelectFilter applies it
                // instead of parking it again.
                if (mActivityFilter != 0) {
                    long pendingFilter = mActivityFilter;
                    mActivityFilter = 0;
                    animSelectFilter(pendingFilter);
                }
            }

            @Override
            public void onNetFailed() {
                isRequestingData = false;
                if (templateService == null) {
                    return;
                }
                // On failure, the list stored under the filter type is shown instead.
                filterDataList = templateService.getVidTemplateList(TemplateListType.Filter);
                getViewHolder().setFilterData(filterDataList);
                if (mActivityFilter != 0) {
                    long pendingFilter = mActivityFilter;
                    mActivityFilter = 0;
                    animSelectFilter(pendingFilter);
                }
            }
        });
        return filterViewHolder.getRootView();
    }

    @Override
    public void animSelectFilter(long eventValue) {
        // An id of 0 means there is no activity filter.
        if (eventValue == 0) {
            Logger.info("EditorActivities", "无【活动滤镜】");
            return;
        }
        if (!isRequestingData) {
            boolean hasActivityFilter = false;
            // Expects the list from a completed refresh. Only the first template whose id matches
            // is scrolled to and then applied or downloaded.
            for (VidTemplate filterTemplate : filterDataList) {
                if (filterTemplate.getTtidLong() == eventValue) {
                    hasActivityFilter = true;
                    getViewHolder().scrollToTemplate(filterTemplate);
                    // A downloaded template is applied at once with auto-confirm; any other goes
                    // through downloadFilterAuto, which applies it on completion.
                    if (filterTemplate.getDownloadState() == VidTemplate.DownloadState.Downloaded) {
                        doApplyFilter(filterTemplate, true);
                        getViewHolder().selectTemplate(filterTemplate);
                    } else {
                        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                            ToastUtils.show(AppContext.getContext(), AppContext.getContext()
                                    .getResources().getString(R.string.str_no_network_tips), 0, ToastUtils.ToastType.NO_NETWORK);
                        } else {
                            getViewHolder().refreshAdapter();
                            downloadFilterAuto(filterTemplate);
                        }
                    }
                    break;
                }
            }
            Logger.info("EditorActivities", "有【活动滤镜】应用:" + hasActivityFilter);
        } else {
            // While loading, only the most recent id is kept and an earlier pending one is
            // overwritten.
            mActivityFilter = eventValue;
        }
    }

    @Override
    public void resetFilter() {
        // Goes back to the filter that was current at the last onResume. If none was recorded, the
        // first template in the adapter is applied, and an empty list changes nothing.
        if (lastFilter != null) {
            doApplyFilter(lastFilter, true);
            mViewHolder.selectTemplate(lastFilter);
        } else {
            if (getViewHolder().adapter.getTemplates().size() > 0) {
                this.doApplyFilter(getViewHolder().adapter.getTemplates().get(0), true);
                mViewHolder.selectTemplate(getViewHolder().adapter.getTemplates().get(0));
            }
        }
    }

    @Override
    public boolean onInterceptPlayButtonClick() {
        // The tab never takes over the play button click.
        return false;
    }

    @Override
    public void onResume(EditorTabAction action) {
        // Copy for resetFilter, so choices made after this resume can be undone.
        lastFilter = curFilter;
    }

    @Override
    public void onResumeAnimEnd() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onPauseAnimEnd() {

    }

    @Override
    public void onGoingToDestroy() {
        // Downloads still pending will then only refresh their template and will not apply it.
        applyAfterDownloadFilter = null;
    }

    @Override
    public void onRelease() {
        // After this, refresh callbacks return early, and the next getViewHolder call builds a new
        // panel.
        templateService = null;
        mViewHolder = null;
    }

    /**
     * Inflates the filter panel and wires up a horizontal list whose adapter passes non-null
     * template taps to the tab's listener. It also scrolls to, marks and redraws templates when
     * the tab asks.
     */
    public static class FilterViewHolder {
        public View rootView;
        public View pointView;
        public TextView titleView;
        public RecyclerView recyclerView;
        public FilterAdapter adapter;
        public LinearLayoutManager layoutManager;
        public OnFilterItemListener itemListener;

        private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            private boolean stateFirst = true;
            private boolean scrollFirst = true;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                if (scrollFirst) {
                    scrollFirst = false;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == 0 || stateFirst) {
                    stateFirst = false;
                }
            }
        };

        public FilterViewHolder(Context context, final OnFilterItemListener listener) {
            itemListener = listener;
            rootView = View.inflate(context, R.layout.editor_fragment_template_filter, null);

            pointView = rootView.findViewById(R.id.v_filter_point);
            titleView = rootView.findViewById(R.id.tv_filter);
            recyclerView = rootView.findViewById(R.id.rv_filter);

            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            adapter = new FilterAdapter(context, new FilterAdapter.OnTemplateClickListener() {
                @Override
                public void onTemplateClick(VidTemplate template) {
                    if (template != null) {
                        listener.onTemplateClick(template);
                    }
                }
            });

            recyclerView.setAdapter(adapter);
            recyclerView.setOnScrollListener(scrollListener);

        }

        public View getRootView() {
            return rootView;
        }

        public void refreshAdapter() {
            adapter.notifyDataSetChanged();
        }

        public void scrollToTemplate(VidTemplate filterTemplate) {
            int index = adapter.indexOfTemplate(filterTemplate);
            // A template missing from the adapter gives a negative index, which scrolls to the
            // start instead.
            recyclerView.smoothScrollToPosition(index < 0 ? 0 : index);
        }

        public void setFilterData(List<VidTemplate> filterDataList) {
            adapter.setTemplates(filterDataList);
        }

        public void selectTemplate(VidTemplate selectedTemplate) {
            // A null template, or one with an empty file path, selects the first template.
            // Otherwise templates are matched by file path, so an equal copy from a refreshed list
            // is still found; no match leaves the selection as it was.
            if (selectedTemplate == null || TextUtils.isEmpty(selectedTemplate.getFilePath())) {
                adapter.setSelectedTemplate(adapter.getTemplates().get(0));
            } else {
                for (VidTemplate template : adapter.getTemplates()) {
                    if (template.getFilePath() != null && template.getFilePath().equals(selectedTemplate.getFilePath())) {
                        adapter.setSelectedTemplate(template);
                        break;
                    }
                }
            }
        }

        public void updateTemplate(VidTemplate template) {
            // Passes the single changed template to the adapter rather than redrawing the whole
            // list.
            adapter.notifyTemplateChanged(template);
        }

        /**
         * Callbacks from the panel to the tab; the tab reads onVisibleRangeChanged as inclusive
         * adapter positions.
         */
        public interface OnFilterItemListener {
            /**
             * 已经下载，去选中它即可
             * 需要下载，开始下载
             */
            void onTemplateClick(VidTemplate template);

            void onVisibleRangeChanged(int startPos, int endPos);
        }
    }
}
