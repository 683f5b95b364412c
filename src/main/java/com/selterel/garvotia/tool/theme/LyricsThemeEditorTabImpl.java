/*
 * Builds the lyrics-theme tab of an editor: a horizontal list of lyric theme templates whose
 * choice is applied to the engine, with templates not yet on disk downloaded first and clicks,
 * exposures and downloads reported. createView must run first, because it stores the context,
 * engine, listener and template service that the other methods read, loads the cached template
 * list, then refreshes it from the network and reselects the engine's current theme. Item clicks
 * and animSelectTheme share one path: a downloaded template is applied at once, and an
 * undownloaded one is downloaded and applied on completion if it is still the pending template.
 * The nested LyricsViewHolder owns the views and sends item clicks, the done button and
 * visible-item exposures back through ThemeItemListener. onGoingToDestroy and onRelease clear the
 * pending template and the shared references.
 */
package com.selterel.garvotia.tool.theme;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.asset.AudioConfig;
import app.core.base.context.AppContext;
import app.theme.LyricThemeApi;
import app.lyric.audio.LyricEntry;
import app.log.Logger;
import app.network.NetworkUtils;
import app.module.tool.editor.theme.R;
import editor.theme.stats.ThemeStatsReporter;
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
import com.lorlavia.mobile.tools.service.theme.listener.ILyricThemeListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ILyricsThemeEditorTab;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.moudle.InfoHelper;

import java.util.List;

/**
 * Registered as a service leaf under the named route branch.
 */
@RouteNode(branch = @RouteBranch(name = "com.selterel.garvotia.tool.theme.ThemeEditorRouter"),
        leafType = LeafType.SERVICE)
public class LyricsThemeEditorTabImpl implements ILyricsThemeEditorTab<IEnginePro> {

    private static final String TAG = "EditorTabLyricsThemeSer";

    private static final String savePath = AudioConfig.BASE_DIR + AudioConfig.FILE_NAME;

    /**
     * Set in createView; every apply method dereferences it, so they rely on createView having
     * run.
     */
    private IEnginePro iEnginePro;

    /**
     * Set in createView and nulled by onRelease; download callbacks check it so no view is touched
     * after release.
     */
    private Context mContext;

    private ILyricThemeListener mLyricThemeListener;

    private LyricsViewHolder mViewHolder;

    /**
     * Resolved through ModuleServiceMgr in createView and cleared in onRelease.
     */
    private ITemplateService2 templateService;

    /**
     * Starts as the cached list loaded in createView and is replaced on each successful refresh;
     * animSelectTheme searches it by template id.
     */
    private List<VidTemplate> lyricThemes;

    /**
     * 下载完成后应用的模板信息
     */
    private VidTemplate applyAfterDownloadTemplate;

    /**
     * While this is true, animSelectTheme only records the theme id and returns without searching
     * the list.
     */
    private boolean isRequestingData;

    private long mActivityTheme;


    /**
     * Built lazily on first use and reused until onRelease nulls it; synchronized so concurrent
     * callers cannot build two holders.
     */
    private synchronized LyricsViewHolder getViewHolder() {
        if (mViewHolder == null) {
            if (mContext == null) {
                // Falls back to the application context, for example when called after onRelease
                // has cleared mContext.
                mContext = AppContext.getContext();
            }
            mViewHolder = new LyricsViewHolder(mContext, new LyricsViewHolder.ThemeItemListener() {
                @Override
                public void onTemplateClick(VidTemplate templateInfoData) {
                    // The click is reported for every template before its download state is
                    // checked.
                    mLyricThemeListener.onLyricThemeClick(templateInfoData.getTtidLong());
                    // Download states other than Downloaded and None cause no further action.
                    switch (templateInfoData.getDownloadState()) {
                        case Downloaded:
                            applyThemeAndPlay(templateInfoData, false);
                            break;
                        case None:
                            // When offline, only a toast is shown and nothing is marked pending or
                            // downloaded.
                            if (!NetworkUtils.isConnected(AppContext.getContext())) {
                                ToastUtils.showToast(AppContext.getContext(), AppContext.getContext().getResources().getString(R.string.str_no_network_tips),
                                        Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                                return;
                            }
                            // Refreshes the item so its new state is drawn before the download
                            // starts.
                            getViewHolder().updateTemplate(templateInfoData);
                            // Marks this template as pending; a later click on another
                            // undownloaded template overwrites it, so only the newest request is
                            // applied on completion.
                            applyAfterDownloadTemplate = templateInfoData;
                            templateService.download(templateInfoData, new TemplateDownloadListener() {
                                @Override
                                public void onDownloadProgress(long l) {

                                }

                                @Override
                                public void onDownloadComplete(VidTemplate templateInfoData, String assetPost) {
                                    // A completion after onRelease is dropped without touching the
                                    // view or reporting.
                                    if (mContext == null) {
                                        return;
                                    }
                                    getViewHolder().updateTemplate(templateInfoData);
                                    ThemeStatsReporter.getInstance().reportLyricsThemeDownload(templateInfoData.getTitle(), templateInfoData.getTtid());
                                    // Reference comparison: the finished template is applied only
                                    // if it is still the pending one; otherwise the item is just
                                    // refreshed.
                                    if (applyAfterDownloadTemplate == templateInfoData) {
                                        applyAfterDownloadTemplate = null;
                                        applyThemeAndPlay(templateInfoData, false);
                                    }
                                }

                                @Override
                                public void onDownloadFailed(VidTemplate templateInfoData, int errorReason, String errorMsg) {
                                    // A failure is only reported; the pending marker stays as it
                                    // was.
                                    ThemeStatsReporter.getInstance().reportLyricsThemeDownloadFail(templateInfoData.getTitle(), templateInfoData.getTtid());
                                }

                                @Override
                                public void onUpZip() {

                                }
                            });
                            break;
                    }
                }

                @Override
                public void onTemplateExposure(long templateId) {
                    mLyricThemeListener.onLyricThemeExposure(templateId);
                }

                @Override
                public void onExport() {
                    if (mLyricThemeListener != null) {
                        mLyricThemeListener.export();
                    }
                }
            });
        }
        return mViewHolder;
    }

    /**
     * 应用主题，并播放
     *
     * @param templateInfoData 下载或已下载的模板盒子数据
     */
    private void applyThemeAndPlay(final VidTemplate templateInfoData, boolean autoConfirm) {
        // The engine theme entry is built from the template's local file path, numeric id and
        // title.
        final LyricEntry themeLyricInfo = iEnginePro.getThemeLyricApi().createTheme(templateInfoData.getFilePath(),
                templateInfoData.getTtidLong(), templateInfoData.getTitle());
        // User clicks pass false and animSelectTheme passes true.
        themeLyricInfo.setAutoConfirm(autoConfirm);
        iEnginePro.getThemeLyricApi().applyLyricTheme(themeLyricInfo, new LyricThemeApi.LyricListener() {
            @Override
            public void onStart() {
                // The theme state key moves through "ing", then "failed" or "success", as the
                // engine calls back.
                InfoHelper.getInstance().setInfo2(InfoHelper.Key.ThemeState, "ing");
            }

            @Override
            public void onFailed(String s) {
                InfoHelper.getInstance().setInfo2(InfoHelper.Key.ThemeState, "failed");
                // The id is logged as "null" when no entry is held.
                Logger.e("ThemeApi", "getThemeLyricApi - id:" + (themeLyricInfo == null ? "null" : themeLyricInfo.getId()) + "/msg:" + s);
            }

            @Override
            public void onSuccess(Object o) {
                InfoHelper.getInstance().setInfo2(InfoHelper.Key.ThemeState, "success");
                ThemeStatsReporter.getInstance().reportLyricsThemePreview(templateInfoData.getTitle(), templateInfoData.getTtid());
                if (mLyricThemeListener != null) {
                    mLyricThemeListener.onLyricThemePreview(templateInfoData.getTtidLong());
                }
                // Selection is updated only after success, so the highlighted item matches the
                // theme the engine actually applied.
                getViewHolder().selectTemplate(templateInfoData);
                // Playback starts only when a player API is available.
                if (iEnginePro != null && iEnginePro.getPlayerApi() != null) {
                    iEnginePro.getPlayerApi().getPlayerControl().play();
                }
            }
        });
    }

    /**
     * Applies a theme like applyThemeAndPlay but leaves autoConfirm untouched, logs no failure and
     * starts no playback.
     */
    private void applyThemeNoPlay(final VidTemplate templateInfoData) {
        final LyricEntry themeLyricInfo = iEnginePro.getThemeLyricApi().createTheme(templateInfoData.getFilePath(),
                templateInfoData.getTtidLong(), templateInfoData.getTitle());
        iEnginePro.getThemeLyricApi().applyLyricTheme(themeLyricInfo, new LyricThemeApi.LyricListener() {
            @Override
            public void onStart() {
                InfoHelper.getInstance().setInfo2(InfoHelper.Key.ThemeState, "ing");
            }

            @Override
            public void onFailed(String s) {
                InfoHelper.getInstance().setInfo2(InfoHelper.Key.ThemeState, "failed");
            }

            @Override
            public void onSuccess(Object o) {
                InfoHelper.getInstance().setInfo2(InfoHelper.Key.ThemeState, "success");
                ThemeStatsReporter.getInstance().reportLyricsThemePreview(templateInfoData.getTitle(), templateInfoData.getTtid());
                mLyricThemeListener.onLyricThemePreview(templateInfoData.getTtidLong());
                getViewHolder().selectTemplate(templateInfoData);
            }
        });
    }


    @Override
    public void onResume(EditorTabAction action) {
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
    public void animSelectTheme(long activityTheme) {
        // Zero stands for no activity theme, so nothing is recorded, scrolled or applied.
        if (activityTheme == 0) {
            Logger.d("EditorActivities", "无【活动歌词主题】");
            return;
        }
        // Stored before the requesting check, so the id is kept even when the search is skipped.
        mActivityTheme = activityTheme;
        if (isRequestingData) {
            return;
        }
        // Only the first template with a matching id is handled; the return below ends the loop
        // after it.
        for (VidTemplate info : lyricThemes) {
            if (info.getTtidLong() == activityTheme) {
                getViewHolder().scrollToTemplate(info);
                switch (info.getDownloadState()) {
                    case Downloaded:
                        // Applied with autoConfirm true, unlike a user click.
                        applyThemeAndPlay(info, true);
                        break;
                    case None:
                        if (!NetworkUtils.isConnected(AppContext.getContext())) {
                            ToastUtils.showToast(AppContext.getContext(), AppContext.getContext().getResources().getString(R.string.str_no_network_tips),
                                    Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                            return;
                        }
                        getViewHolder().updateTemplate(info);
                        applyAfterDownloadTemplate = info;
                        templateService.download(info, new TemplateDownloadListener() {
                            @Override
                            public void onDownloadProgress(long l) {

                            }

                            @Override
                            public void onDownloadComplete(VidTemplate templateInfoData, String assetPost) {
                                if (mContext == null) {
                                    return;
                                }
                                // Uses the captured template rather than the callback argument,
                                // both for the refresh and the report.
                                getViewHolder().updateTemplate(info);
                                ThemeStatsReporter.getInstance().reportLyricsThemeDownload(info.getTitle(), info.getTtid());
                                // As in the click path, the template is applied only if nothing
                                // else became pending in the meantime.
                                if (applyAfterDownloadTemplate == info) {
                                    applyAfterDownloadTemplate = null;
                                    applyThemeAndPlay(info, true);
                                }
                            }

                            @Override
                            public void onDownloadFailed(VidTemplate templateInfoData, int errorReason, String errorMsg) {
                                ThemeStatsReporter.getInstance().reportLyricsThemeDownloadFail(info.getTitle(), info.getTtid());
                            }

                            @Override
                            public void onUpZip() {

                            }
                        });
                        break;
                }
                return;
            }
        }
    }

    @Override
    public void onGoingToDestroy() {
        // Clearing the pending marker means a download that finishes later refreshes its item but
        // applies nothing.
        applyAfterDownloadTemplate = null;
    }

    @Override
    public void onRelease() {
        // After this, getViewHolder builds a fresh holder on the application context if called
        // again.
        templateService = null;
        mContext = null;
        mLyricThemeListener = null;
        mViewHolder = null;
    }

    @Override
    public View createView(Context context, IEnginePro engine, long activityTheme, ILyricThemeListener lyricThemeListener) {
        // These fields are set before getViewHolder and the service calls below, which read them.
        this.mContext = context;
        this.iEnginePro = engine;
        this.mLyricThemeListener = lyricThemeListener;
        this.templateService = ModuleServiceMgr.getService(ITemplateService2.class);

        TemplateListType listType = TemplateListType.LyricTheme;
        // The cached list is loaded synchronously so the view and the default theme can use it
        // without waiting for the network.
        lyricThemes = templateService.getVidTemplateList(listType);
        View view = getViewHolder().getView();
        // Captured before the refresh so the asynchronous callback reselects the theme that was
        // active when the view was created.
        final LyricEntry curThemeObject = iEnginePro.getThemeLyricApi().getTheme();
        templateService.refreshTemplateList(listType, new TemplateRefreshListener() {
            @Override
            public void onNetSuccess(long l) {
                // A key of -1 falls back to the list by LyricTheme type; any other value is used
                // as the list key.
                if (l != -1) {
                    lyricThemes = templateService.getVidTemplateList(l);
                } else {
                    lyricThemes = templateService.getVidTemplateList(TemplateListType.LyricTheme);
                }
                int index = 0;
                if (curThemeObject != null) {
                    // The last match wins and no match leaves index 0: ids [5, 9, 12] with current
                    // id 9 give index 1, and current id 7 gives 0.
                    for (int i = 0; i < lyricThemes.size(); i++) {
                        if (lyricThemes.get(i).getTtidLong() == curThemeObject.getId()) {
                            index = i;
                        }
                    }
                }

                getViewHolder().setTemplates(lyricThemes);
                // An empty refreshed list leaves nothing to select.
                if (!lyricThemes.isEmpty()) {
                    getViewHolder().selectTemplate(lyricThemes.get(index));
                }
            }

            @Override
            public void onNetFailed() {

            }
        });
        // With no current engine theme, a default is applied from the cached list.
        if (curThemeObject == null) {
            // The Activity is finished only when the context is an Activity; otherwise no default
            // theme is applied and the view is returned.
            if (lyricThemes == null || lyricThemes.size() == 0) {
                // With an empty cache, an Activity context is finished and null is returned; any
                // other context just gets the view back.
                if (context != null && context instanceof Activity) {
                    ((Activity)context).finish();
                    return null;
                }
                return view;
            }
            // The first cached template becomes the default; its result is only logged, it is not
            // selected in the list and playback is not started.
            LyricEntry theme = iEnginePro.getThemeLyricApi().createTheme(lyricThemes.get(0).getFilePath(),
                    lyricThemes.get(0).getTtidLong(), lyricThemes.get(0).getTitle());
            iEnginePro.getThemeLyricApi().applyLyricTheme(theme, new LyricThemeApi.LyricListener() {
                @Override
                public void onStart() {
                    Logger.d("EditorTabLyricsThemeSer", "准备应用默认主题");
                }

                @Override
                public void onFailed(String s) {
                    Logger.d("EditorTabLyricsThemeSer", "应用默认主题 Failed:" + s);
                }

                @Override
                public void onSuccess(Object o) {
                    Logger.d("EditorTabLyricsThemeSer", "应用默认主题 success");
                }
            });
        }
        return view;
    }

    @Override
    public boolean onInterceptPlayButtonClick() {
        // Returning false leaves play button clicks to the caller.
        return false;
    }

    public static class LyricsViewHolder {

        public View rootView;

        public TextView doneButton;

        public RecyclerView recyclerView;

        public LyricsThemeAdapter adapter;

        public LinearLayoutManager layoutManager;

        public ThemeItemListener itemListener;

        /**
         * Each holder has its own listener, so the first-event flags below fire once per holder.
         */
        private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            private boolean isFirstStateChange = true;
            private boolean isFirstScroll = true;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is reported on the first state change of any kind, and afterwards only
                // when scrolling comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || isFirstStateChange) {
                    isFirstStateChange = false;
                    triggerExposure(LyricsViewHolder.this);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first scroll event also reports exposure once, covering a list that moves
                // without a settled state change.
                if (isFirstScroll) {
                    isFirstScroll = false;
                    triggerExposure(LyricsViewHolder.this);
                }

            }
        };

        /**
         * Static entry point the scroll listener uses to report on a given holder.
         */
        public static void triggerExposure(LyricsViewHolder lyricsViewHolder) {
            lyricsViewHolder.exposeVisibleTemplates();
        }

        public LyricsViewHolder(Context context, final ThemeItemListener itemListener) {
            this.itemListener = itemListener;
            // Inflated without a parent; the caller attaches rootView through getView.
            rootView = View.inflate(context, R.layout.editor_fragment_lyrics_theme, null);
            doneButton = rootView.findViewById(R.id.tv_done);
            recyclerView = rootView.findViewById(R.id.rv);
            adapter = new LyricsThemeAdapter(context, new LyricsThemeAdapter.OnTemplateClickListener() {
                @Override
                public void onTemplateClick(final VidTemplate model) {
                    // Null models from the adapter are dropped before reaching the tab.
                    if (model == null) {
                        return;
                    }
                    itemListener.onTemplateClick(model);
                }
            });
            // Horizontal, not reversed, so templates run left to right.
            layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setOnScrollListener(scrollListener);
            bindDoneClick();
        }

        private void bindDoneClick() {
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read into a local so the null check and the call see the same listener.
                    ThemeItemListener listener = itemListener;
                    if (listener != null) {
                        listener.onExport();
                    }
                }
            });
        }

        private void exposeVisibleTemplates() {
            if (adapter == null || layoutManager == null) {
                return;
            }
            List<VidTemplate> templateInfoDataList = adapter.getTemplates();
            if (templateInfoDataList == null) {
                return;
            }
            // Visible layout positions are shifted down by one to index the template list:
            // positions 0 to 3 give indices -1 to 2, and the range check skips -1, so templates 0,
            // 1 and 2 are reported.
            int first = layoutManager.findFirstVisibleItemPosition() - 1;
            int last = layoutManager.findLastVisibleItemPosition() - 1;
            for (int i = first; i <= last; i++) {
                if (i >= 0 && i < templateInfoDataList.size()) {
                    VidTemplate templateInfoData = templateInfoDataList.get(i);
                    ThemeStatsReporter.getInstance().reportLyricsThemeShow(templateInfoData.getTitle(), templateInfoData.getTtid());
                    itemListener.onTemplateExposure(templateInfoData.getTtidLong());
                }
            }
        }

        public View getView() {
            return rootView;
        }

        public void scrollToTemplate(VidTemplate model) {
            int position = adapter.indexOfTemplate(model);
            // A negative index, meaning the template was not found, scrolls to the start instead.
            recyclerView.smoothScrollToPosition(position < 0 ? 0 : position);
        }

        public void setTemplates(List<VidTemplate> templateInfoData) {
            adapter.setTemplates(templateInfoData);
        }

        public void selectTemplate(VidTemplate currentTemplateInfoData) {
            adapter.setSelectedTemplate(currentTemplateInfoData);
        }

        public void updateTemplate(VidTemplate vidTemplate) {
            adapter.notifyTemplateChanged(vidTemplate);
        }

        /**
         * Implemented by the tab in getViewHolder; carries item clicks, per-item exposure ids and
         * the done button's export request.
         */
        public interface ThemeItemListener {
            void onTemplateClick(VidTemplate templateInfoData);

            void onTemplateExposure(long templateId);

            void onExport();
        }
    }
}
