/*
 * Runs a swipeable template preview screen. It takes its template list from a static holder and
 * plays each page's mp4 preview in one shared looping ExoPlayer, skipping pages listed as ad
 * slots. A make tap passes through a minimum-version gate and pro/unlock checks, and then does one
 * of four things: opens the editor flow, starts a download through the view model, opens the
 * subscription page, or shows a reward popup. View-model LiveData observers registered in init
 * continue the flow after downloads, music loading or gallery picks. A handler timeout forces the
 * template open when a preview-image preload stalls. init must run before the other entry points
 * because it sets templates, the player and the view model.
 */
package app.template.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.context.AppContext;
import app.utils.AspectRatioUtils;
import app.utils.BuildConfig;
import app.utils.SpUtils;
import editor.template.MastProjectManager;
import editor.template.TemplateEditorLauncher;
import editor.template.VvcTemplateLauncher;
import app.remoteconfig.RemoteConfigManager;
import app.feature.tool.edit.template.ui.ModuleResource;
import app.editor.effect.EditorStatReporter;
import app.ad.AdController;
import app.ad.PreviewBackAd;
import app.ad.TemplateNextAd;
import app.ad.TemplateProAdHelper;
import app.apkinfo.Analytics;
import ad.proxy.AdLoadListener;
import app.ad.client.AdShowListener;
import app.ui.loading.LoadingDialogHelper;
import app.base.ui.PermissionResources;
import app.cache.CacheManager;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.mobile.cloud.template.page.CloudTemplatePreviewActivity;
import com.dordeno.dorritro.config.BodySegmentConfig;
import com.dordeno.dorritro.config.CloudForceMakeConfig;
import com.dordeno.dorritro.config.SubscriptionConfig;
import com.dordeno.dorritro.dialog.BaseRewardDialogFragment;
import com.dordeno.dorritro.dialog.RewardDialogFragment;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.bodysegmentation.BodySegmentationHelper;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.gallery.IGalleryService;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;
import com.selterel.garvotia.module.service.pay.IModulePayService;
import com.selterel.garvotia.module.tool.editor.misc.preview.NewTemplateViewModel;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateGuideActivity;
import com.selterel.garvotia.module.tool.editor.misc.widget.AppUpdateDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter behind the preview view. It holds the paging position, the player and the analytics
 * timing state for a single screen instance.
 */
public class TemplatePreviewPresenter implements PreviewPresenter {

    private PreviewView view;
    private SimpleExoPlayer player;
    /**
     * Same list object as TemplateHolder.templates after init, so loadMore appends to both; null
     * until init runs.
     */
    private List<VidTemplate> templates;
    /**
     * Pager indices that show ads instead of templates; null when the launching intent carries no
     * list.
     */
    private ArrayList<Integer> adPositions;

    /**
     * Defaults to -1 and is replaced from the intent in init; passed through to the view only when
     * ad slots exist.
     */
    private int adChannel = -1;
    private String adKey = "";
    private int initialPosition = 0;
    /**
     * Pager index of the page selected last, updated even when that page is an ad slot.
     */
    private int currentPosition = 0;

    /**
     * One MediaSource per pager index, so swiping back to a page reuses the source already built
     * for it.
     */
    private SparseArray<MediaSource> mediaSources = new SparseArray<>();
    /**
     * Built on first use in createMediaSource2 and then shared by every source: reads go through
     * the app cache before falling back to HTTP.
     */
    private CacheDataSource.Factory cacheFactory = null;

    private String categoryId = "";
    private String categoryTitle = "";

    /**
     * Number of files returned by the last gallery result that led to an open.
     */
    private int selectedFileCount = 0;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the timeout task
     * runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Template that the download, music, gallery and timeout callbacks act on; set by a click or
     * by reportTemplateExposure.
     */
    private VidTemplate currentTemplate = null;

    /**
     * Template shown on the previous selected page; an identity comparison against it tells a real
     * page change from a reselection.
     */
    private VidTemplate lastTemplate = null;

    /**
     * When true, the next window-focus event opens currentTemplate and clears the flag.
     */
    public boolean pendingDetail = false;

    // 限制激励广告加载失败提示的频率
    private long lastClickTime = 0;

    /**
     * Set by onPause and cleared by onResume; while it is set the player listener ignores READY,
     * so the cover stays and no timing starts.
     */
    private boolean paused = false;

    /**
     * Keeps the first onPageSelected from sending slide reports, since init has already reported
     * the initial preview entry.
     */
    private boolean firstPage = true;

    private AdController interstitialAd;
    private AdController previewAd;

    private TemplateProAdHelper templateManager;


    /**
     * Wall-clock ms at which playback last became ready with playWhenReady set; reset to 0 after
     * each preview-result report.
     */
    private long viewStartTime;

    /**
     * 20000 ms, so a preload still running 20 s after START is cancelled.
     */
    private static Long loadTimeoutMs = 20000L;

    /**
     * Assigned in observeViewModel, so it is null before init.
     */
    private NewTemplateViewModel viewModel;

    /**
     * Set when the pro popup is shown; the next window focus treats the focus return as the popup
     * closing and checks for an unlock.
     */
    public boolean proDialogShown = false;

    // 预览下载超时后取消
    private Runnable downloadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Posting CANCEL sends the flow through onPreviewStateChanged, which opens the
            // template without waiting for the preview images.
            viewModel.getPreviewImageLoadState().postValue(NewTemplateViewModel.PreViewDownloadState.CANCEL);
        }
    };

    /**
     * Kept across clicks so one dialog instance is reused and isAdded can stop a second show.
     */
    private AppUpdateDialogFragment appUpdateDialog;


    public TemplatePreviewPresenter(PreviewView view) {
        this.view = view;
    }

    /**
     * Returns null when the list is null or empty or the index is past its end; with 3 templates,
     * position 3 yields null.
     */
    private VidTemplate getTemplate(int position) {
        if (templates != null && !templates.isEmpty() && templates.size() > position) {
            return templates.get(position);
        }
        return null;
    }

    /**
     * The view model is scoped to the activity, and each observer is bound to the activity
     * lifecycle, so callbacks stop once it is destroyed.
     */
    private void observeViewModel(AppCompatActivity activity) {
        viewModel = ViewModelProviders.of(activity).get(NewTemplateViewModel.class);

        // 配乐选择返回
        viewModel.getMusicParamLiveData().observe(activity, musicTemplateOutputParams -> onMusicParamsReady(activity, musicTemplateOutputParams));

        viewModel.getGalleryParams().observe(activity, galleryOutParams -> onGalleryResult(activity, galleryOutParams));

        // Delivers the template after a download started with startDownload; a null value means
        // the download failed.
        viewModel.getMastVidTemplate().observe(activity, vidTemplate -> onTemplateLoaded(activity, vidTemplate));

        viewModel.getPreviewImageLoadState().observe(activity, new Observer<NewTemplateViewModel.PreViewDownloadState>() {
            @Override
            public void onChanged(NewTemplateViewModel.PreViewDownloadState preViewDownloadState) {
                onPreviewStateChanged(activity, preViewDownloadState);
            }
        });
    }

    /**
     * True only when a template exists at the current index and the pro helper records its ttid as
     * unlocked.
     */
    private boolean isCurrentTemplateUnlocked() {
        return getTemplate(currentPosition) != null && getTemplateManager().isUnlocked(getTemplate(currentPosition).getTtid());
    }

    /**
     * Local here means neither a cloud nor a cloud-text template; isLocalTemplateFree is checked
     * only for such templates.
     */
    private boolean isLocalTemplate() {
        return currentTemplate != null && !currentTemplate.isCloud() && !currentTemplate.isCloudText();
    }

    /**
     * With no preview URLs the template opens at once with the chosen music. Otherwise the preview
     * images are preloaded first, and the load-state changes drive what happens next.
     */
    private void onMusicParamsReady(AppCompatActivity activity, MusicOutParams musicOutParams) {
        ArrayList<String> templatePrevUrls = currentTemplate.getTemplatePrevUrls();
        if (templatePrevUrls.size() < 1) {
            LoadingDialogHelper.dismiss();
            openTemplate(activity, currentTemplate, musicOutParams, null);
        } else {
            viewModel.preloadImages(templatePrevUrls);
        }
    }


    /**
     * Acts only while the preview-image state is COMPLETE and ignores gallery results in any other
     * state. It opens with the gallery files plus whatever music params were last delivered.
     */
    private void onGalleryResult(AppCompatActivity activity, GalleryOutParams galleryOutParams) {
        if (viewModel.getPreviewImageLoadState().getValue() == NewTemplateViewModel.PreViewDownloadState.COMPLETE) {
            LoadingDialogHelper.dismiss();
            selectedFileCount = galleryOutParams.files.size();
            MusicOutParams musicOutParams = viewModel != null && viewModel.getMusicParamLiveData() != null ? viewModel.getMusicParamLiveData().getValue() : null;
            openTemplate(activity, currentTemplate, musicOutParams, galleryOutParams);
        }
    }


    /**
     * A null template is a failed download: a toast is shown and the loading dialog is closed.
     * Branch order decides overlapping flags. For example, a body-segment template that is also a
     * lyric template takes the preload path and never loads music.
     */
    private void onTemplateLoaded(AppCompatActivity activity, VidTemplate vidTemplate) {
        if (vidTemplate == null) {
            ToastUtils.showMessageToast(activity, "Download error.");
            LoadingDialogHelper.dismiss();
            return;
        }

        // Engine parsing runs here, before the type checks, unless remote config exempts this
        // ttid.
        parseEngineIfNeeded(vidTemplate);

        if (vidTemplate.isMast() || vidTemplate.isBodySegment() || vidTemplate.isCloudPreProcess() || vidTemplate.isNeedCustomAdjust()) {
            ArrayList<String> templatePrevUrls = vidTemplate.getTemplatePrevUrls();
            if (templatePrevUrls.size() < 1) {
                LoadingDialogHelper.dismiss();
                openTemplate(activity, vidTemplate, null, null);
            } else {
                viewModel.preloadImages(templatePrevUrls);
            }
        } else if (vidTemplate.isLyric() || vidTemplate.isBeats()) {
            viewModel.loadTemplateMusic(vidTemplate, activity);
        } else if (vidTemplate.isVvc()) {
            // Vvc templates skip preloading; openTemplate closes the loading dialog once the
            // install callback fires.
            openTemplate(activity, vidTemplate, null, null);
        }
    }

    /**
     * START arms the timeout, COMPLETE disarms it, and CANCEL disarms it and opens without gallery
     * params. Other states do nothing. removeCallbacks drops every pending post of the task, so
     * repeated STARTs are cleared together.
     */
    private void onPreviewStateChanged(AppCompatActivity activity, NewTemplateViewModel.PreViewDownloadState preViewDownloadState) {
        switch (preViewDownloadState) {
            case START:
                handler.postDelayed(downloadTimeoutTask, loadTimeoutMs);
                break;
            case COMPLETE:
                handler.removeCallbacks(downloadTimeoutTask);
                break;
            case CANCEL:
                handler.removeCallbacks(downloadTimeoutTask);
                MusicOutParams musicOutParams = viewModel != null && viewModel.getMusicParamLiveData() != null ? viewModel.getMusicParamLiveData().getValue() : null;
                openTemplate(activity, currentTemplate, musicOutParams, null);
                break;
        }
    }

    private void loadRewardAd(AppCompatActivity activity, View v) {
        // Shows the reward ad for the current template's ttid; only load failures are handled
        // here, by a toast.
        getTemplateManager().showRewardAd(currentTemplate.getTtid(), activity, new AdLoadListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int code) {
                // Limits the failure toast to one per 2000 ms. With failures at t=0, 1500 and 2100
                // ms, the toast appears at 0 and 2100 only, because the silent one does not reset
                // the clock.
                if (System.currentTimeMillis() - lastClickTime < 2 * 1000) {
                    return;
                }

                lastClickTime = System.currentTimeMillis();

                // The toast is skipped once the activity is finishing.
                if (activity != null && !activity.isFinishing()) {
                    ToastUtils.showTypedToast(activity, AppContext.getContext().getString(PermissionResources.StringRes2.str_watermark_remove_failed), Toast.LENGTH_LONG, ToastUtils.ToastType.FAILED);
                }
            }
        }, new
                AdShowListener() {
                    @Override
                    public void onAdShown() {
                        super.onAdShown();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }
                }
        );
    }

    /**
     * Looks up the ttid in a remote-config list chosen by build type. A matching entry exempts the
     * template from engine parsing when the first six characters of the build appKey, read as a
     * number, are at most the entry's appkey. For example, 100200 against "100300" exempts it,
     * while against "100100" the loop goes on to check later entries with the same ttid.
     */
    private void parseEngineIfNeeded(final VidTemplate template) {
        boolean open = false;
        CloudForceMakeConfig config =
                RemoteConfigManager.getInstance().getObject(BuildConfig.debugBuild || BuildConfig.testBuild ? "debug_cloud_force_make_v_1_1_8" : "RELEASE_CLOUD_FORCE_MAKE_V_1_1_8", CloudForceMakeConfig.class);
        if (config != null) {
            final List<CloudForceMakeConfig.TemplateItem> items = config.getTemplateItems();
            if (null != items) {

                for (int i = 0; i < items.size(); i++) {
                    final CloudForceMakeConfig.TemplateItem item = items.get(i);
                    if (template.getTtid().equals(item.ttid)) {
                        // Requires the appKey to start with six digit characters; a shorter or
                        // non-numeric key throws from substring or Integer.valueOf.
                        final int appkey = Integer.valueOf(BuildConfig.appKey.substring(0, 6)).intValue();
                        open = appkey <= Integer.valueOf(item.appkey).intValue();
                        if (open) {
                            break;
                        }
                    }
                }
            }
        }

        // With no config, no entries or no qualifying entry, the engine function is parsed.
        if (!open) {
            template.parseEngineFunction();
        }
    }

    /**
     * Builds the single player that every page shares and loops each preview. It registers the
     * listener that reveals video on ready, attaches the player to the view, and preloads the
     * back-press interstitial.
     */
    private void initPlayer(Context context) {
        player =
                new SimpleExoPlayer.Builder(context,
                        new DefaultRenderersFactory(context))
                        .setTrackSelector(new DefaultTrackSelector(context))
                        .setLoadControl(new DefaultLoadControl())
                        .build();
        // REPEAT_MODE_ALL makes a preview restart by itself when it ends.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);

        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Only the transition to READY is handled; every other callback below is left
                // empty.
                if (playbackState == Player.STATE_READY) {
                    if (paused) {
                        return;
                    }

                    // A READY that arrives while an ad page is current hides the player and stops
                    // playback, so a source prepared earlier does not play behind the ad.
                    if (isAdPosition(currentPosition)) {
                        view.getPlayerLayout().setVisibility(View.GONE);
                        player.setPlayWhenReady(false);
                        return;
                    } else {
                        view.getPlayerLayout().setVisibility(View.VISIBLE);
                    }

                    // The cover is hidden only once a frame can be shown, so the page does not
                    // flash blank while buffering.
                    view.getCoverView().setVisibility(View.GONE);
                    view.onPlayerReady();

                    // Timing starts only when playback will actually run; a READY with
                    // playWhenReady false leaves viewStartTime unchanged.
                    if (playWhenReady) {
                        viewStartTime = System.currentTimeMillis();
                    }
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }
        });

        view.getPlayerView().setPlayer(player);

        // 提前加载返回时展示的插屏广告
        if (getInterstitialAd().isAdAllowed()) {
            // Preloaded here so that showInterstitialOnBack can show it at once; it has no load
            // listener.
            getInterstitialAd().loadAd(null);
        }

    }

    /**
     * Also sets currentTemplate to the template at the current index, then logs its code and title
     * as an exposure.
     */
    private void reportTemplateExposure() {
        currentTemplate = getTemplate(currentPosition);
        if (currentTemplate != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("template_id", currentTemplate.getTemplateCode());
            map.put("template_name", currentTemplate.getTitle());
            Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Update_Exposure", map);
        }
    }

    /**
     * 展示 Pro 弹窗后调用
     */
    private void onProUnlocked(AppCompatActivity act) {
        // Runs when focus returns after the pro popup. Nothing happens unless the template is now
        // unlocked, in which case a success toast is shown and the click flow runs again with
        // isClick false.
        if (isCurrentTemplateUnlocked()) {
            String string = act.getString(ModuleResource.StringRes2.str_pro_template_success_tip);
            ToastUtils.showTypedToast(act, string, Toast.LENGTH_LONG, ToastUtils.ToastType.SUCCESS);
            // isClick false makes onTemplateClick report the click status as "auto" instead of
            // lock or unlock.
            onTemplateClick(act, false);
            if (getTemplate(currentPosition) != null) {

                IModulePayService service = ModuleServiceMgr.getService(IModulePayService.class);
                boolean isProUser = service != null && service.isPro();

                HashMap<String, String> map = new HashMap<>();
                map.put("ttid", getTemplate(currentPosition).getTtid());
                // "source" reflects whether the remote config routes templates to subscription,
                // while "type" reflects whether this user is already pro.
                map.put("source", SubscriptionConfig.getRemoteValue().isTemplateOpen() ? "subscribe" : "ads");
                map.put("type", isProUser ? "subscribe" : "ads");
                Analytics.getInstance().onKVEvent(act, "Pro_Template_Unlock", map);
            }
        }
    }

    /**
     * Builds the reward dialog from the helper's reward config, wires the watch-ad button to
     * loadRewardAd, logs button clicks when it closes, and logs its display.
     */
    private void showProPopup(AppCompatActivity activity) {
        BaseRewardDialogFragment dialog = RewardDialogFragment.newInstance(
                getTemplateManager().getRewardConfig(),
                "template", SubscriptionConfig.getRemoteValue().isTemplateOpen());

        dialog.setRewardClickListener(v -> loadRewardAd(activity, v));
        dialog.setRewardDismissListener(new RewardDialogFragment.RewardDismissListener() {
            @Override
            public void onDismiss(int clickType) {
                // No click is logged when the dismissal comes from the activity finishing.
                if (activity.isFinishing()) {
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("ttid", currentTemplate.getTtid());
                map.put("source", SubscriptionConfig.getRemoteValue().isTemplateOpen() ? "subscribe" : "ads");
                String button = "subscribe";
                // clickType 1 maps to "watch", 2 keeps "subscribe" and any other value becomes
                // "close"; clickType 0, for example, logs "close".
                if (clickType == 1) {
                    button = "watch";
                } else if (clickType != 2) {
                    button = "close";
                }
                map.put("button", button);
                Analytics.getInstance().onKVEvent(activity, "Pro_Template_Popup_Click", map);
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "proTemplate");

        // Set after show so that the focus event that follows the dialog closing runs
        // onProUnlocked.
        proDialogShown = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", currentTemplate.getTtid());
        map.put("source", SubscriptionConfig.getRemoteValue().isTemplateOpen() ? "subscribe" : "ads");
        Analytics.getInstance().onKVEvent(activity, "Pro_Template_Popup_Show", map);
    }


    /**
     * The interstitial is shown only when its own conditions pass, but the trigger event is logged
     * on every back press.
     */
    private void showInterstitialOnBack(AppCompatActivity activity) {
        if (getInterstitialAd().checkShowConditions()) {
            getInterstitialAd().showAd(activity, null);
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ad_format", "Interstitial");
        hashMap.put("from", "previous_back");
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Ad_Trigger", hashMap);
    }



    /**
     * Returns the cached source for the index if there is one. Otherwise it builds a progressive
     * source that reads through the disk cache before HTTP and stores it under that index.
     */
    private MediaSource createMediaSource2(int position, Uri uri) {
        if (mediaSources.get(position) != null) {
            return mediaSources.get(position);
        } else {
            if (cacheFactory == null) {
                cacheFactory = new CacheDataSource.Factory()
                        .setCache(CacheManager.getInstance().getCache())
                        .setUpstreamDataSourceFactory(new DefaultHttpDataSource.Factory());
            }
            // This is the MediaSource representing the media to be played.
            MediaSource videoSource =
                    new ProgressiveMediaSource.Factory(cacheFactory)
                            .createMediaSource(MediaItem.fromUri(uri));
            mediaSources.put(position, videoSource);
            return videoSource;
        }
    }

    /**
     * Lazily fetches the back-press interstitial singleton and keeps it.
     */
    private AdController getInterstitialAd() {
        if (interstitialAd == null) {
            interstitialAd = PreviewBackAd.getInstance();
        }
        return interstitialAd;
    }

    /**
     * Lazily fetches the ad preloaded for cloud-type previews and keeps it.
     */
    private AdController getPreviewAd() {
        if (previewAd == null) {
            previewAd = TemplateNextAd.getInstance();
        }
        return previewAd;
    }
    /**
     * Lazily fetches the pro-template helper. isProTemplate and onPageSelected also call
     * TemplateProAdHelper.getInstance() directly.
     */
    private TemplateProAdHelper getTemplateManager() {
        if (templateManager == null) {
            templateManager = TemplateProAdHelper.getInstance();
        }
        return templateManager;
    }


    /**
     * Returns silently when AspectRatioUtils reports a block. A guide request in the template's
     * extension JSON comes first. After that the first matching type wins: lyric or beats, then
     * mast, cloud or cloud picture/gif, cloud text, and vvc. A template matching none of these
     * opens nothing.
     */
    private void openTemplate(Activity fromActivity, VidTemplate template, MusicOutParams musicOutParams, GalleryOutParams galleryOutParams) {
        if (AspectRatioUtils.isBlocked()) {
            return;
        }

        String extendFromTemplateInfo = template.getExtendFromTemplateInfoCountry();
        if (!TextUtils.isEmpty(extendFromTemplateInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(extendFromTemplateInfo);
                // optInt defaults to 0, so no guide is shown unless isNeedGuide is exactly 1 and
                // the URL is non-empty; {"isNeedGuide":1,"guideImgUrl":""} gets no guide.
                boolean isNeedGuide = jsonObject.optInt("isNeedGuide", 0) == 1;
                String guideImgUrl = jsonObject.optString("guideImgUrl");
                if (isNeedGuide && !TextUtils.isEmpty(guideImgUrl)) {
                    // The guide screen gets the template, category and any gallery or music
                    // params, so it can carry on the launch itself; this method then returns.
                    Intent intent = new Intent(fromActivity, TemplateGuideActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("guideImgUrl", guideImgUrl);
                    bundle.putString("temCategoryId", categoryId);
                    bundle.putString("temCategoryName", categoryTitle);
                    bundle.putParcelable(VidTemplate.class.getName(), template);
                    bundle.putParcelable(GalleryOutParams.class.getName(), galleryOutParams);
                    bundle.putParcelable(MusicOutParams.class.getName(), musicOutParams);
                    intent.putExtras(bundle);
                    fromActivity.startActivity(intent);
                    return;
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed, and the normal launch below still runs.
                e.printStackTrace();
            }

        }
        if (template.isLyric() || template.isBeats()) {
            // Both default-image lists are copies of the gallery file list, or null when no
            // gallery result exists.
            new TemplateEditorLauncher(fromActivity)
                    .setGalleryParams(galleryOutParams)
                    .setMusicParams(musicOutParams)
                    .setTemplate(template)
                    .setCategoryId(categoryId)
                    .setCategoryName(categoryTitle)
                    .setDefaultImages(galleryOutParams != null ? new ArrayList<>(galleryOutParams.files) : null)
                    .start();
        } else if (template.isMast()) {
            new MastProjectManager()
                    .setGalleryParams(galleryOutParams)
                    .setTemplate(template)
                    .setCategoryId(categoryId)
                    .setCategoryName(categoryTitle)
                    .setDefaultImageList(galleryOutParams != null ? new ArrayList<>(galleryOutParams.files) : null)
                    .startProject(fromActivity, templateDownloadTaskInfo -> {
                    });
        } else if (template.isCloud() || template.isCloudPictureOrGif()) {
            IGalleryService galleryService = ModuleServiceMgr.getService(IGalleryService.class);
            IGalleryService.TemplateType type = IGalleryService.TemplateType.Cloud;
            // The type starts as Cloud and is narrowed only for picture templates. A picture
            // template that is neither a cloud picture nor a cloud gif stays Cloud.
            if (template.isPictureOrGif()) {
                if (template.isCloudPicture()) {
                    type = IGalleryService.TemplateType.CloudPicture;
                } else if (template.isCloudPictureGif()) {
                    type = IGalleryService.TemplateType.CloudPictureGif;
                }
            }

            galleryService.openGalleryForTemplate(
                    fromActivity,
                    null,
                    null,
                    new MaterialInfo(),
                    null,
                    new ArrayList<>(),
                    template.getTemplateImgLength(),
                    type,
                    template,
                    0,
                    categoryId,
                    categoryTitle,
                    "preview_page",
                    null);
            // The album-page event is sent after the gallery opens and uses currentTemplate, not
            // the template argument.
            reportAlbumPageEnter();
        } else if (template.isCloudText()) {
            Intent intent = new Intent(fromActivity, CloudTemplatePreviewActivity.class);
            intent.putExtra("vidTemplate", template);
            intent.putExtra("template_category_id", categoryId);
            intent.putExtra("template_category_name", categoryTitle);
            fromActivity.startActivity(intent);
        } else if (template.isVvc()) {
            new VvcTemplateLauncher()
                    .setCategoryId(categoryId)
                    .setCategoryName(categoryTitle)
                    .setTemplate(template)
                    .installAndOpen(fromActivity, t -> LoadingDialogHelper.dismiss());
        }
    }


    /**
     * Uses the title taken from the template when present and the listing title otherwise; it does
     * nothing when no template is current.
     */
    public void reportAlbumPageEnter() {
        if (currentTemplate == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("template_name", TextUtils.isEmpty(currentTemplate.getTitleFromTemplate()) ? currentTemplate.getTitle() : currentTemplate.getTitleFromTemplate());
        map.put("template_id", currentTemplate.getTtid());
        map.put("template_type", currentTemplate.getTypeName());
        map.put("template_subtype", currentTemplate.getSubtype());
        map.put("category_id", categoryId);
        map.put("category_name", categoryTitle);
        map.put("from", "edit_page");
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Album_Page_Enter", map);
    }

    /**
     * Only clears the flag; playback restarts through a later setPlayPaused or page selection.
     */
    @Override
    public void onResume() {
        paused = false;
    }

    /**
     * The flag is set before playback stops, so a READY arriving in between does not reveal the
     * player.
     */
    @Override
    public void onPause() {
        paused = true;
        setPlayPaused(true);
    }

    /**
     * The index is stored before the ad check, so the player listener sees ad pages as current.
     * Only previews whose URL ends in ".mp4" are loaded into the player.
     */
    @Override
    public void onPageSelected(RecyclerView.ViewHolder viewHolder, int position) {
        currentPosition = position;
        if (isAdPosition(position)) {
            return;
        }
        VidTemplate template = getTemplate(position);
        if (template == null) {
            return;
        }

        if (view != null) {
            view.showTemplate(template);
            if (!TextUtils.isEmpty(template.getPreviewurl()) && template.getPreviewurl().endsWith(".mp4")) {
                view.onVideoPrepare();
                Uri uri = Uri.parse(template.getPreviewurl());
                MediaSource videoSource = createMediaSource2(position, uri);

                // Prepare the player with the source.
                player.setMediaSource(videoSource);

                player.prepare();
                // Plays only if the pro helper does not ask previews to pause and the view reports
                // itself showing; otherwise the source stays prepared but paused.
                player.setPlayWhenReady(!getTemplateManager().shouldPausePreview() && view.isShowing());
            }

            // Selecting the same template object again reloads the player but sends no reports.
            if (template != lastTemplate) {
                // 埋点上报曝光
                EditorStatReporter.getInstance().reportTemplateExposure(template, categoryId, categoryTitle, "preview_page");

                // On a real swipe, entry is logged for the new template and the result for the
                // previous one using the time when its playback started. The timer is then reset.
                if (!firstPage) {
                    EditorStatReporter.getInstance().reportTemplatePreviewEnter(template, categoryId, categoryTitle, "slide");
                    EditorStatReporter.getInstance().reportTemplatePreviewResult(lastTemplate, categoryId, categoryTitle, "slide", viewStartTime);
                    viewStartTime = 0;
                    // 上报swipe
                    EditorStatReporter.getInstance().reportTemplatePreviewSlide();
                }

                // isProTemplate reads currentPosition, which equals position at this point.
                if (isProTemplate()) {
                    TemplateProAdHelper.getInstance().preloadAd(null);

                    HashMap<String, String> map = new HashMap<>();
                    map.put("ttid", template.getTtid());
                    Analytics.getInstance().onKVEvent(AppContext.getContext(), "Pro_Template_Exposure", map);
                }
            }

            // Cleared after the first real page, so later changes count as slides.
            firstPage = false;
            lastTemplate = template;

            // Cloud-type non-pro templates preload the preview ad, but only when it may be shown
            // and is not already loaded.
            if ((lastTemplate.isCloudText() || lastTemplate.isCloud() || lastTemplate.isCloudPictureOrGif()) && !isProTemplate()) {
                if (getPreviewAd().checkShowConditions() && !getPreviewAd().isAdLoaded()) {
                    getPreviewAd().loadAd(null);
                }
            }
        }
    }

    /**
     * A pending pro popup takes precedence; pendingDetail is handled only on a focus event with no
     * popup outstanding.
     */
    @Override
    public void onWindowFocused(AppCompatActivity activity) {
        if (proDialogShown) {
            proDialogShown = false;
            onProUnlocked(activity);
        } else {
            if (pendingDetail) {
                pendingDetail = false;
                openTemplate(activity, currentTemplate, null, null);
            }
        }
    }

    @Override
    public boolean isAdPosition(int index) {
        // contains boxes the index and compares by value, so any listed slot matches.
        return adPositions != null && adPositions.contains(index);
    }

    @Override
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Order matters: the intent extras must be read before the player is built, the player must
     * exist before the view gets it, and the view model must be observed before any click can
     * start a download. An empty or missing holder list finishes the activity at once.
     */
    @Override
    public void init(AppCompatActivity activity) {
        templates = TemplateHolder.getTemplates();
        if (templates == null || templates.isEmpty()) {
            activity.finish();
            return;
        }
        adPositions = activity.getIntent().getIntegerArrayListExtra("ARG_TEMPLATE_AD_POSITION_LIST");
        adChannel = activity.getIntent().getIntExtra("ARG_TEMPLATE_AD_CHANNEL", -1);
        adKey = activity.getIntent().getStringExtra("ARG_TEMPLATE_AD_KEY");
        // Starting index on the pager; it defaults to 0.
        initialPosition = activity.getIntent().getIntExtra("ARG_POSITION", 0);
        categoryId = activity.getIntent().getStringExtra("ARG_TAG_CATEGORY_ID");
        categoryTitle = activity.getIntent().getStringExtra("ARG_TAG_CATEGORY_TITLE");
        fromSource = activity.getIntent().getStringExtra("ARG_TAG_FROM");
        initPlayer(activity);
        if (adPositions != null && adPositions.size() > 0) {
            view.setTemplatesWithAds(templates, player, adPositions, adChannel, adKey);
        } else {
            view.setTemplates(templates, player);
        }
        view.setCurrentItem(initialPosition);
        observeViewModel(activity);
        // The entry report is skipped when the starting index is past the end of the list.
        if (templates.size() > initialPosition) {
            VidTemplate template = templates.get(initialPosition);
            EditorStatReporter.getInstance().reportTemplatePreviewEnter(template, categoryId, categoryTitle, fromSource);
        }
        // The swipe hint appears only when there is more than one page.
        if (templates.size() > 1) {
            view.showSlideTip();
        }
    }

    /**
     * Logs a "back" result with the current watch time, resets the timer and may show the
     * interstitial; closing the activity is left to the caller.
     */
    @Override
    public void onBackPressed(AppCompatActivity activity) {
        // 埋点上报退出模板预览界面的事件
        EditorStatReporter.getInstance().reportTemplatePreviewResult(getTemplate(currentPosition), categoryId, categoryTitle, "back", viewStartTime);
        viewStartTime = 0;
        // 展示返回插屏广告
        showInterstitialOnBack(activity);
    }

    @Override
    public void setPlayPaused(boolean pause) {
        // Does nothing before init and after onDestroy, when the player is null.
        if (player != null) {
            player.setPlayWhenReady(!pause);
        }
    }

    @Override
    public boolean isProTemplate() {
        // The pro helper must be open, and then either the template's own pro flag or the helper's
        // ttid list makes the template pro.
        return getTemplate(currentPosition) != null && TemplateProAdHelper.getInstance().isOpen() && (getTemplate(currentPosition).isPro() || getTemplateManager().isProTemplate(getTemplate(currentPosition).getTtid()));
    }


    /**
     * Entry source read from the intent in init and passed to the initial preview-entry report.
     */
    private String fromSource;

    /**
     * Ad pages, finishing activities and missing templates are ignored. A template needing a newer
     * app shows the update dialog. Otherwise the template is made when the user is pro, the
     * template is local and local templates are free, it is not pro, or it is unlocked. Any other
     * case goes to the subscription page or the reward popup.
     */
    @Override
    public void onTemplateClick(AppCompatActivity activity, boolean isClick) {
        if (activity.isFinishing()) {
            return;
        }
        if (adPositions != null && adPositions.contains(currentPosition)) { // 广告页点击无效
            return;
        }
        currentTemplate = getTemplate(currentPosition);


        if (currentTemplate == null) {
            return;
        }
        String appkeyShort = SpUtils.getString(AppContext.getContext(), "JallaRix_AppKey", null);
        // String comparison is lexicographic: a minimum code "100300" against a stored "100200"
        // shows the dialog, and "9" against "10" also counts as newer. No stored key skips the
        // gate.
        if (appkeyShort != null && !TextUtils.isEmpty(currentTemplate.getAppmincode()) && currentTemplate.getAppmincode().compareTo(appkeyShort) > 0) {
            if (appUpdateDialog == null) {
                appUpdateDialog = new AppUpdateDialogFragment();
            }
            // isAdded stops a second show while the dialog is already attached.
            if (!appUpdateDialog.isAdded()) {
                appUpdateDialog.show(activity.getSupportFragmentManager(), "UpdateDialog");
                appUpdateDialog.setTemplateInfo(currentTemplate.getTemplateCode(), currentTemplate.getTitle());

                reportTemplateExposure();
            }

            return;
        }

        if (isProTemplate()) {  // 点击事件上报
            HashMap<String, String> map = new HashMap<>();
            map.put("ttid", currentTemplate.getTtid());
            // A real click reports "unlock" or "lock"; a replay from onProUnlocked reports "auto".
            map.put("status", isClick ? isCurrentTemplateUnlocked() ? "unlock" : "lock" : "auto");
            Analytics.getInstance().onKVEvent(activity, "Pro_Template_Click", map);
        }

        IModulePayService service = ModuleServiceMgr.getService(IModulePayService.class);
        if ((service != null && service.isPro())
                || (isLocalTemplate() && getTemplateManager().isLocalTemplateFree())
                || !isProTemplate()
                || isCurrentTemplateUnlocked()) {
            // The watch time is reported as a "make" result before any launch path starts.
            EditorStatReporter.getInstance().reportTemplatePreviewResult(currentTemplate, categoryId, categoryTitle, "make", viewStartTime);
            viewStartTime = 0;

            if (currentTemplate != null) {
                // These types need assets first: a modal loading dialog is shown, and the
                // downloaded template comes back through the mast-template observer into
                // onTemplateLoaded.
                if (currentTemplate.isLyric() || currentTemplate.isBeats() || currentTemplate.isMast() || currentTemplate.isVvc() || currentTemplate.isNeedCustomAdjust()) {
                    LoadingDialogHelper.showDialog(activity, "", false);
                    viewModel.startDownload(currentTemplate, true);
                } else if (currentTemplate.isCloud() || currentTemplate.isCloudText() || currentTemplate.isCloudPictureOrGif()) {
                    parseEngineIfNeeded(currentTemplate);
                    //是否需要人体分割判断逻辑
                    BodySegmentConfig config = RemoteConfigManager.getInstance().getObject(BuildConfig.debugBuild || BuildConfig.testBuild ? "debug_cloud_body_segment_v_1_1_4" : "RELEASE_CLOUD_BODY_SEGMENT_V_1_1_4", BodySegmentConfig.class);
                    if (config == null) {
                        config = BodySegmentConfig.getDefaultValue();
                    }
                    // Cloud-text templates get no new rule here, so the helper keeps whatever rule
                    // it last parsed.
                    if (currentTemplate.isCloud() || currentTemplate.isCloudPictureOrGif()) {
                        BodySegmentationHelper.getInstance().parseTemplateRule(currentTemplate.getTemplateRule());
                    }

                    // A stored debug switch can force body segmentation off.
                    boolean forceCloseBodySegment = SpUtils.getBoolean(AppContext.getContext(), "debug_force_close_body_segment", false);
                    // Multi-body segmentation modifies the template and then downloads it, like
                    // the asset-needing types.
                    if (config.isOpen() && BodySegmentationHelper.getInstance().isMultiBodySegmentation() && !forceCloseBodySegment) {
                        BodySegmentationHelper.getInstance().applyToTemplate(currentTemplate);
                        LoadingDialogHelper.showDialog(activity, "", false);
                        viewModel.startDownload(currentTemplate, true);
                    } else {
                        // Cloud pre-process templates that are not picture or gif download first;
                        // all others open directly.
                        if (currentTemplate.isCloudPreProcess() && !currentTemplate.isCloudPictureOrGif()) {
                            LoadingDialogHelper.showDialog(activity, "", false);
                            viewModel.startDownload(currentTemplate, true);
                        } else {
                            openTemplate(activity, currentTemplate, null, null);
                        }
                    }
                }
            }

            return;
        }

        // The subscription page is used only when the pay service exists and the remote action
        // equals "subs" ignoring case; otherwise the reward popup is shown.
        boolean isSubs = service != null && "subs".equalsIgnoreCase(SubscriptionConfig.getRemoteValue().getTemplateProIconAction());
        if (isSubs) {
            // 跳转订阅页
            service.startPayActivity(activity, "TemplateWheel");
        } else {
            showProPopup(activity);
        }
    }

    @Override
    public List<VidTemplate> getTemplates() {
        // Before init this returns a fresh empty list, so adding to it changes nothing here.
        return templates == null ? new ArrayList<>() : templates;
    }

    @Override
    public int loadMore() {
        // Appends the holder's load-more list to the shared template list and returns how many
        // were added; 0 when the holder has none.
        List<VidTemplate> loadTemplates = TemplateHolder.getLoadMoreTemplates();
        if (loadTemplates.isEmpty()) {
            return 0;
        }
        templates.addAll(loadTemplates);
        return loadTemplates.size();
    }

    @Override
    public void onDestroy() {
        // The pending timeout task is removed, the player is released and the view reference is
        // dropped.
        handler.removeCallbacks(downloadTimeoutTask);
        if (player != null) {
            player.release();
            player = null;
        }
        view = null;
    }

    /**
     * Static hand-off for the template lists: the launching screen fills it and this presenter
     * reads it in init and loadMore.
     */
    public static class TemplateHolder {
        public static List<VidTemplate> templates;
        public static List<VidTemplate> loadMoreTemplates;

        public static List<VidTemplate> getLoadMoreTemplates() {
            // Never returns null, so loadMore can call isEmpty without a null check.
            return loadMoreTemplates == null ? new ArrayList<>() : loadMoreTemplates;
        }

        public static List<VidTemplate> getTemplates() {
            // May return null; init finishes the activity in that case.
            return templates;
        }

        public static void setLoadMoreTemplates(List<VidTemplate> loadMoreTemplateList) {
            loadMoreTemplates = loadMoreTemplateList;
        }

        public static void setTemplates(List<VidTemplate> templateList) {
            templates = templateList;
        }
    }
}
