/*
 * Runs one video editor screen and keeps the engine, player fragment, tab helpers and statistics
 * reporting together. initFromBundle must run first: it reads the launch Bundle, creates the
 * engine, fills the clip or lyric music data and returns the view type to show. init then attaches
 * the views, builds the player-side helpers in initPlayer and the lyric and cover tabs in
 * initTabs, in that order, because the tabs read helpers the player step creates. Later user
 * actions arrive through the click listener and back handling, which save, flush or exit.
 * reportStatistics turns the final engine state into confirm and upload events.
 */
package com.selterel.garvotia.module.tool.editor.misc.presenter.impl;

import app.cache.db.UserMusicRepository;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.core.base.context.AppContext;
import app.cache.db.TopMusicDbHelper;
import common.show.framework.dialog.VidDialog;
import core.show.framework.editor.EditorCallback;
import com.dordeno.dorritro.eventbus.EventBusHelper;
import app.editor.common.ClipInfo;
import audio.bgm.ExportSettings;
import audio.bgm.ProjectData;
import app.project.model2.FileEntry;
import com.selterel.engine.api.module.project.ProjectApi;
import app.bubble.api.CoverSubtitleUtil;
import app.lyric.audio.LyricEntry;
import app.lyric.audio.LyricSource;
import app.log.Logger;
import com.selterel.garvotia.module.tool.editor.ModuleResource;
import base.tools.editor.module.main.misc.component.presenter.ActionBarPresenterHelper;
import com.selterel.garvotia.module.tool.editor.misc.presenter.EditPresenter;
import base.tools.editor.module.main.misc.component.presenter.LyricTabPresenterHelper;
import com.selterel.garvotia.module.tool.editor.misc.presenter.TabPresenterHelper;
import editor.api.ActivitiesPresenter;
import editor.api.FakeLayerFactory;
import editor.api.impl.ActivitiesPresenterImpl;
import editor.api.impl.FakeLayerFactoryImpl;
import com.selterel.garvotia.module.tool.editor.misc.presenter.impl.tab.TabEntry;
import app.editor.effect.EditorStatReporter;
import com.selterel.garvotia.module.tool.editor.misc.view.PlayerDisplayHelper;
import com.selterel.garvotia.module.tool.editor.misc.view.PlayerDisplayHelper;
import app.ui.mvp.PresenterView;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.dialog.VidAlertDialog;
import com.dordeno.dorritro.eventbus.OnDraftChangedEvent;
import com.dordeno.dorritro.eventbus_editor.CloseGalleryMainEvent;
import com.dordeno.dorritro.eventbus_editor.CloseToolEntryEvent;
import com.dordeno.dorritro.eventbus_editor.CloseTrimEvent;
import com.dordeno.dorritro.eventbus_editor.OnProjectThumbChangedEvent;
import com.dordeno.dorritro.materialstatistics.MaterialStatisticsManager;
import com.dordeno.dorritro.router.IBaseKeepProguardService;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.entity.UserMusic;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.MaterialStep;
import com.lorlavia.mobile.tools.service.ToolStep;
import com.lorlavia.mobile.tools.service.ToolStepParams;
import com.lorlavia.mobile.tools.service.camera.bean.CameraStickerObject;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.camera.bean.RecordOutParams;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;
import com.lorlavia.mobile.tools.service.music.MusicBean;
import com.lorlavia.mobile.tools.service.sticker.IEditorSubtitleControlListener;
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils;
import com.lorlavia.mobile.tools.service.theme.listener.ILyricThemeListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorActionBarControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;
import com.lorlavia.mobile.tools.service.tool.editor.EditorLyricTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ICoverEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ILyricsThemeEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.IMusicEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.IStickerEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ISubtitleControlEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.IThemeEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ITrimEditorTab;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;
import com.lorlavia.mobile.tools.service.tool.trim.bean.TrimOutParams;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.subtitle.object.CoverSubtitle;
import com.selterel.mobile.engineapi.api.subtitle.object.StickerFObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;
import com.selterel.mobile.engineapi.moudle.InfoHelper;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;
import com.selterel.garvotia.module.tool.editor.misc.presenter.impl.tab.LyricTabPresenterHelperImpl;
import com.selterel.garvotia.module.tool.editor.misc.selectbox.FakeEngineLayer;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QEffect;

public class EditPresenterImpl implements EditPresenter {

    /**
     * Parcelables read from the launch Bundle in initFromBundle; any of them is null when the
     * Bundle lacks that key. trimOutParams feeds the clip info for new Normal projects and for the
     * type that reports the "whatsapp" entrance, and galleryOutParams supplies pics mode, file
     * count and a flag for the upload report.
     */
    private TrimOutParams trimOutParams;
    private MusicOutParams musicOutParams;
    private GalleryOutParams galleryOutParams;

    /**
     * Never null after initFromBundle: a missing Bundle entry is replaced by a default holding one
     * UnKnow step, so steps.get(0) in reportStatistics has an element in that case.
     */
    private ToolStepParams toolStepParams;

    /**
     * Built in initFromBundle from musicOutParams with auto-confirm on, mix at 100 and the source
     * start, length, file and lyric paths copied over.
     */
    private MusicBean musicBean;

    /**
     * Created by initFromBundle through the registered IEnginePro service, and null before that,
     * so every other method depends on initFromBundle having run.
     */
    public IEnginePro engine;

    private static final String TAG = "EditPresenterImpl";
    private static final String HAS_USE_THEME = "has_use_theme";

    /**
     * Supplied by init; the player fragment is handed to the engine as its player and used for
     * play, seek and size callbacks.
     */
    private EditPlayerFragment playerFragment;
    private EditorFragment editorFragment;
    /**
     * Set to Lyric by init no matter which type initFromBundle returned; it picks which helper
     * gets stream sizes and which branch reportStatistics takes.
     */
    private EditorFragment.ViewType viewType;

    private ToolActivitiesParams activitiesParams;

    /**
     * Defaults used until initFromBundle runs; openType is then always taken from the Bundle,
     * while editorType changes only for new projects or drafts that carry clip info.
     */
    private IEditorService.OpenType openType = IEditorService.OpenType.New;
    private EditorType editorType = EditorType.Normal;

    /**
     * The helpers read these tabs through accessors at call time, so their current values are what
     * count; lyricsThemeTab and coverTab are filled in initTabs.
     */
    public IThemeEditorTab themeTab;
    public ITrimEditorTab trimTab;
    public IMusicEditorTab musicTab;
    public IStickerEditorTab stickerTab;
    public ILyricsThemeEditorTab lyricsThemeTab;
    public ISubtitleControlEditorTab subtitleControlTab;
    public ICoverEditorTab coverTab;

    /**
     * Face stickers passed in by the launcher; collectTemplateIds turns each one into a template
     * id string.
     */
    private ArrayList<CameraStickerObject> cameraStickers;

    private PresenterView presenterView;

    /**
     * Each tab created in initTabs is added here so that back handling can call onGoingToDestroy
     * and onDestroy can call onRelease on all of them.
     */
    private List<EditorBaseToolBar> toolBars = new LinkedList<>();

    private EditorCallback activityListener;

    /**
     * Handed out through getPreviewHandler to the fake layer factory, the sticker helper and the
     * Normal branch of the stream size callback.
     */
    private TabPresenterHelper previewHandler;

    /**
     * init stores the same helper in lyricView and editorLyricView; the action bar reads this one,
     * the lyric tab host reads editorLyricView.
     */
    private PlayerDisplayHelper lyricView;

    /**
     * Created lazily on the first getClickListener call and reused afterwards.
     */
    private EditorFragment.LyricViewHolder.ClickListener clickListener;

    private PlayerDisplayHelper editorLyricView;

    /**
     * lyricTabHelper is built in initTabs, toolbarHelper in initPlayer; the cover tab and fake
     * layer both need them, which is why initPlayer runs first.
     */
    private LyricTabPresenterHelper lyricTabHelper;
    private FakeLayerFactory toolbarHelper;

    /**
     * Built near the end of initPlayer from the activities parameters; it answers which theme,
     * lyric theme, sticker and filter ids came from the activity, which decides the material step
     * in reports.
     */
    private ActivitiesPresenter stickerHelper;

    /**
     * Replaced by an empty MaterialInfo when the Bundle has none, so the video pid and step
     * lookups in reports have an object to call.
     */
    private MaterialInfo materialInfo;

    /**
     * Kept from initFromBundle so reportStatistics can read the recording output for new camera
     * projects.
     */
    private Bundle bundle;

    private ActionBarPresenterHelper actionBarHelper;

    /**
     * Attaches the player to the engine, loads each engine sub-API, copies camera or lyric trim
     * data into the clip info and then builds the fake layer factory, action bar helper, player
     * size listener and activities helper that initTabs relies on.
     */
    private void initPlayer() {
        // The player is set before the loads so that the sub-APIs loaded next already have it.
        engine.setPlayerApi(playerFragment);

        engine.getDataApi().load();
        engine.getFilterApi().load();
        engine.getMusicApi().load();
        engine.getBubbleApi().load();
        engine.getCoverSubtitleAPI().load();

        // Normal and the other New types got their clip info in initFromBundle from trimOutParams;
        // Lyric and NormalCamera instead read trim data held by the engine's clip API and copy it
        // in only when it exists.
        switch (editorType) {
            case Lyric:
            case NormalCamera:
                TrimOutParams trimParam=engine.getClipApi().getTrimOutParams();
                if (trimParam!=null) {
                    engine.getDataApi().getClipInfo().set(trimParam.filePath,trimParam.start,trimParam.end,trimParam.crop,trimParam.rotate, trimParam.isTrim, trimParam.isCrop);
                }
                break;
            default:
                break;
        }


        // The request returns the preview handler through its getter, so the factory sees whatever
        // value the field has when it asks, not the value at construction.
        toolbarHelper = new FakeLayerFactoryImpl(
                new FakeLayerFactory.FakeLayerRequest() {
                    @Override
                    public TabPresenterHelper getNormalTab() {
                        return EditPresenterImpl.this.getPreviewHandler();
                    }
                }
        );

        // Every accessor reads presenter state at call time; getContext goes through the editor
        // fragment's activity, which is null once the fragment is detached.
        actionBarHelper = new ActionBarPresenterHelperImpl(
                new ActionBarPresenterHelper.View2() {
                    @Override
                    public Context getContext() {
                        return EditPresenterImpl.this.getEditorFragment().getActivity();
                    }

                    @Override
                    public EditPlayerFragment getPlayerFragment() {
                        return EditPresenterImpl.this.getPlayerFragment();
                    }

                    @Override
                    public IEnginePro getEngine() {
                        return engine;
                    }

                    @Override
                    public EditorFragment getEditorFragment() {
                        return EditPresenterImpl.this.getEditorFragment();
                    }

                    @Override
                    public PlayerDisplayHelper getActionBarView() {
                        return EditPresenterImpl.this.getLyricView();
                    }
                }
        );
        // stickerHelper is only assigned further down, so onFirstInitSuccess depends on the player
        // reporting its first init after initPlayer has returned.
        playerFragment.setPlayerViewSizeListener(new EditPlayerViewSizeListener() {
            @Override
            public void onFirstInitSuccess() {
                stickerHelper.scheduleAnimation();
            }

            @Override
            public void onFrameSizeGet(int width, int height) {
                // The frame size and the source stream size are stored in separate fields of the
                // basic data; this one records the displayed frame.
                engine.getDataApi().getBasicData().setFrameSize(width, height);
            }

            @Override
            public void onStreamSizeInit(int width, int height) {
                // The source size is stored first, then passed to the helper matching the view
                // type; NewNormal and any other type only get it stored.
                engine.getDataApi().getBasicData().setSourceSize(width, height);

                switch (EditPresenterImpl.this.getViewType()) {
                    case Normal:
                        EditPresenterImpl.this.getPreviewHandler().onFrameSizeGet(width, height);
                        break;
                    case Lyric:
                        EditPresenterImpl.this.getLyricTabHelper().onFrameSizeGet(width, height);
                        break;
                }
            }
        });

        // The request exposes the tab fields and editor type by reading them on demand, so tabs
        // assigned later in initTabs are visible to the helper.
        stickerHelper = new ActivitiesPresenterImpl(new ActivitiesPresenter.ActivitiesRequest() {
            @Override
            public TabPresenterHelper getTabHost() {
                return EditPresenterImpl.this.getPreviewHandler();
            }

            @Override
            public IStickerEditorTab getStickerTab() {
                return stickerTab;
            }

            @Override
            public EditorType getEditorType() {
                return EditPresenterImpl.this.getEditorType();
            }

            @Override
            public ILyricsThemeEditorTab getLyricTab() {
                return lyricsThemeTab;
            }

            @Override
            public IThemeEditorTab getThemeTab() {
                return themeTab;
            }
        });

        // Activity parameters may be null when the Bundle had none; the helper's getters then
        // supply the ids compared against user choices in reports.
        stickerHelper.parseActivities(activitiesParams);


    }

    /**
     * Builds the lyric tab host, then the lyric theme tab and cover tab, registering each with
     * lyricTabHelper and toolBars. It must follow initPlayer: the host reads actionBarHelper, the
     * lyric view needs stickerHelper and the fake layer comes from toolbarHelper.
     */
    private void initTabs() {

        lyricTabHelper = new LyricTabPresenterHelperImpl(new LyricTabPresenterHelper.Host() {
            @Override
            public Context getContext() {
                return EditPresenterImpl.this.getEditorFragment().getActivity();
            }

            @Override
            public EditPlayerFragment getPlayerFragment() {
                return EditPresenterImpl.this.getPlayerFragment();
            }

            // actionBarHelper was created in initPlayer; the control is fetched on each call
            // rather than cached.
            @Override
            public EditorActionBarControl getActionBarControl() {
                return actionBarHelper.getControl();
            }

            @Override
            public PlayerDisplayHelper getDisplayHelper() {
                return EditPresenterImpl.this.getEditorLyricView();
            }

            @Override
            public IEnginePro getEngine() {
                return engine;
            }

            @Override
            public app.theme.api.ThemeApi getBasicApi() {
                return engine.getDataApi();
            }
        });

        // The tab instance is taken from the service manager and its registration then removed,
        // after which this presenter reaches it only through the field and toolBars.
        lyricsThemeTab = ModuleServiceMgr.getService(ILyricsThemeEditorTab.class);
        ModuleServiceMgr.getInstance().removeService(ILyricsThemeEditorTab.class);
        toolBars.add(lyricsThemeTab);

        TabEntry lyricsEntry = new TabEntry();
        lyricsEntry.tab = lyricsThemeTab;
        // The view starts from the lyric theme id carried by the activity parameters, and its
        // listener reports clicks, previews and exposures and writes export tags.
        lyricsEntry.view = lyricsThemeTab.createView(editorFragment.getContext(), engine, stickerHelper.getLyricThemeId(), new ILyricThemeListener() {
            @Override
            public void onLyricThemeClick(long themeId) {

                // Normal maps to gallery_edit/GalleryEdit and NormalCamera to
                // capture_edit/CaptureEdit; every other type, Lyric included, falls to the unknown
                // source and step.
                MaterialStatisticsManager.From from;
                MaterialStep materialStep1;

                switch (EditPresenterImpl.this.getEditorType()) {
                    case Normal:
                        from = MaterialStatisticsManager.From.gallery_edit;
                        materialStep1 = MaterialStep.GalleryEdit;
                        break;

                    case NormalCamera:
                        from = MaterialStatisticsManager.From.capture_edit;
                        materialStep1 = MaterialStep.CaptureEdit;
                        break;
                    default:
                        from = MaterialStatisticsManager.From.unknow;
                        materialStep1 = MaterialStep.UnKnow;
                        break;
                }

                // The step depends on whether the clicked theme is the one the activity supplied:
                // for example, with activity theme 5 a click on theme 5 reports materialInfo's own
                // step, while a click on theme 7 in a Normal editor reports GalleryEdit.
                MaterialStatisticsManager.getInstance().reportClick(themeId, MaterialStatisticsManager.Type.lyric_theme,
                        MaterialStatisticsManager.MusicSubtype.none, from,
                        EditPresenterImpl.this.getMaterialInfo().getVideoPid(),
                        (EditPresenterImpl.this.getToolActivitiesParams() == null ? null : EditPresenterImpl.this.getToolActivitiesParams().hashTag),
                        themeId == EditPresenterImpl.this.getStickerHelper().getLyricThemeId() ? EditPresenterImpl.this.getMaterialInfo().getMaterialStep() : materialStep1);

            }

            @Override
            public void onLyricThemePreview(long themeId) {

                // Same source and step choice as a click, so a preview is counted against the same
                // origin.
                MaterialStatisticsManager.From from;
                MaterialStep materialStep1;

                switch (EditPresenterImpl.this.getEditorType()) {
                    case Normal:
                        from = MaterialStatisticsManager.From.gallery_edit;
                        materialStep1 = MaterialStep.GalleryEdit;
                        break;
                    case NormalCamera:
                        from = MaterialStatisticsManager.From.capture_edit;
                        materialStep1 = MaterialStep.CaptureEdit;
                        break;
                    default:
                        from = MaterialStatisticsManager.From.unknow;
                        materialStep1 = MaterialStep.UnKnow;
                        break;
                }
                MaterialStatisticsManager.getInstance().reportPreview(themeId, MaterialStatisticsManager.Type.lyric_theme,
                        MaterialStatisticsManager.MusicSubtype.none, from,
                        EditPresenterImpl.this.getMaterialInfo().getVideoPid(),
                        (EditPresenterImpl.this.getToolActivitiesParams() == null ? null : EditPresenterImpl.this.getToolActivitiesParams().hashTag),
                        themeId == EditPresenterImpl.this.getStickerHelper().getLyricThemeId() ? EditPresenterImpl.this.getMaterialInfo().getMaterialStep() : materialStep1);

            }

            // Exposure maps only the Lyric type to a known source, unlike click and preview, and
            // always reports materialInfo's own step.
            @Override
            public void onLyricThemeExposure(long themeId) {
                MaterialStatisticsManager.From from;

                switch (EditPresenterImpl.this.getEditorType()) {
                    case Lyric:
                        from = MaterialStatisticsManager.From.lyrics_edit;
                        break;
                    default:
                        from = MaterialStatisticsManager.From.unknow;
                        break;
                }
                MaterialStatisticsManager.getInstance().reportExposure(themeId, MaterialStatisticsManager.Type.lyric_theme,
                        MaterialStatisticsManager.MusicSubtype.none, from,
                        EditPresenterImpl.this.getMaterialInfo().getVideoPid(),
                        (EditPresenterImpl.this.getToolActivitiesParams() == null ? null : EditPresenterImpl.this.getToolActivitiesParams().hashTag),
                        EditPresenterImpl.this.getMaterialInfo().getMaterialStep());
            }

            // Builds the comma-separated tag lists written to the current export clip: textColor
            // names which kinds of material were used and textFont holds the lyric theme's hex
            // code.
            @Override
            public void export() {
                StringBuilder colorBuilder = new StringBuilder();
                StringBuilder fontBuilder = new StringBuilder();

                MusicBean bean = engine.getMusicApi().getMusicBean();
                // Music counts as material only when its file path matches a stored top music
                // entry; local files add no tag.
                TopMusic topMusic = TopMusicDbHelper.getInstance().findByPath(bean.getFilePath());
                if (topMusic != null) {
                    colorBuilder.append("music").append(",");
                }

                LyricEntry themeInfo = engine.getThemeLyricApi().getTheme();
                if (themeInfo != null) {
                    // The theme id is formatted as hex and compared with a fixed code; a theme
                    // with that code adds nothing to either list.
                    String fontCodeStr = TemplateServiceUtils.longToHex(themeInfo.getId());
                    if (!fontCodeStr.equals("0x0100500000000070")) {
                        colorBuilder.append("lyric_theme").append(",");
                        // fontBuilder is new in this method and gets at most one code, so no
                        // separator is ever added before it.
                        if (!TextUtils.isEmpty(fontBuilder.toString())) {
                            fontBuilder.append(",");
                        }
                        fontBuilder.append(fontCodeStr);
                    }
                }

                // Absent theme or music is reported as id 0. Example: top music found and a
                // qualifying theme give textColor "music,lyric_theme," with its trailing comma,
                // and textFont the theme's hex code.
                EditorStatReporter.getInstance().reportLyricsEditResult(themeInfo == null ? 0 : themeInfo.getId(), topMusic == null ? 0 : topMusic.getId());
                EditorStatReporter.getInstance().reportLyricsEditOperation("done");
                ExportSettings.getInstance().getCurrentClip().textColor = colorBuilder.toString();
                ExportSettings.getInstance().getCurrentClip().textFont = fontBuilder.toString();
            }
        });

        // The lyric theme tab is registered under LyricTheme so the lyric tab control can switch
        // to it.
        lyricTabHelper.attachTab(EditorLyricTabControl.TabType.LyricTheme, lyricsEntry);

        // The fake layer overlays the player control with the engine; it is created here so the
        // cover tab below can receive it and the editor fragment shows it.
        FakeEngineLayer fakeLayer = toolbarHelper.createFakeLayer(editorFragment.getContext(), playerFragment.getPlayerControl(), engine);
        editorFragment.setFakeLayer(fakeLayer);

        coverTab = ModuleServiceMgr.getService(ICoverEditorTab.class);
        ModuleServiceMgr.getInstance().removeService(ICoverEditorTab.class);
        toolBars.add(coverTab);

        TabEntry coverTabEntry = new TabEntry();
        coverTabEntry.tab = coverTab;
        // The cover tab gets the editor and open types, the fake layer and the lyric tab control,
        // so it can act on the same session the lyric tab uses.
        coverTabEntry.view = coverTab.createView(editorFragment.getContext(), editorType, openType, fakeLayer, lyricTabHelper.getControl(), new IEditorSubtitleControlListener() {
            @Override
            public FragmentManager getFragmentManager() {
                return EditPresenterImpl.this.getEditorFragment().getChildFragmentManager();
            }

            @Override
            public void hide() {
                // Hiding the cover editor signals readiness to the activity listener only if one
                // is still set; onDestroy clears it.
                if (EditPresenterImpl.this.getActivityListener() != null)
                    EditPresenterImpl.this.getActivityListener().onEditorReady();
            }
        });

        // onLoad runs after createView, so the tab loads engine data into a view that already
        // exists.
        coverTab.onLoad(engine);

        lyricTabHelper.attachTab(EditorLyricTabControl.TabType.Cover, coverTabEntry);

    }

    PlayerDisplayHelper getEditorLyricView() {
        return editorLyricView;
    }

    /**
     * Every tab is told first that the screen may close; exit then proceeds only when neither
     * theme API is busy, otherwise a short toast asks the user to wait and nothing else happens.
     */
    @Override
    public void onBackPressed() {

        for (EditorBaseToolBar i : toolBars) {
            i.onGoingToDestroy();
        }

        if (!engine.getThemeAPI().isRunning() && !engine.getThemeLyricApi().isRunning()) {
            // A new project pauses playback and lets the activity listener show its own exit
            // dialog; a draft uses this presenter's dialog, which flushes the project before
            // finishing.
            switch (openType) {
                case New:
                    engine.getPlayerApi().getPlayerControl().pause();
                    activityListener.showExitDialog();
                    break;
                case Draft:
                    showExitDialog();
                    break;
            }
        } else {
            Toast.makeText(editorFragment.getContext(), "wait...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lyric editors read the lyric theme and Normal or camera editors the normal theme; a theme
     * counts as applied when its id is non-zero and its id string differs, ignoring case, from the
     * fixed code checked for that editor type. Other editor types return false.
     */
    private boolean hasThemeApplied() {
        switch (editorType) {
            case Lyric:
                if (engine != null && engine.getThemeLyricApi() != null) {
                    LyricEntry currentTheme = engine.getThemeLyricApi().getTheme();
                    if (currentTheme != null && currentTheme.getId() != 0) {
                        String ttid = MaterialStatisticsManager.getInstance().toTtidString(MaterialStatisticsManager.Type.normal_theme, currentTheme.getId());
                        if (!"0x0100500000000070".equalsIgnoreCase(ttid)) {
                            return true;
                        }
                    }
                }
                break;
            case Normal:
            case NormalCamera:
                if (engine != null && engine.getThemeAPI() != null) {
                    LyricSource currentTheme = engine.getThemeAPI().getTheme();
                    if (currentTheme != null && currentTheme.getId() != 0) {
                        String ttid = MaterialStatisticsManager.getInstance().toTtidString(MaterialStatisticsManager.Type.normal_theme, currentTheme.getId());
                        if (!"0x0100500000000000".equalsIgnoreCase(ttid)) {
                            return true;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Sends the confirm events for every material in the final edit, then one upload summary. The
     * branch taken follows viewType: Normal reports theme, stickers, subtitles, cover titles,
     * filter and music; Lyric reports the lyric theme and cover titles with fixed zeros for the
     * rest.
     */
    @Override
    public void reportStatistics() {

        // the first clip counts as trimmed when its source length differs from the storyboard and is under 30 s
        boolean isTrim = false;
        // Any exception while reading the first clip, such as a missing clip or property, leaves
        // isTrim false and reporting continues.
        try {
            QVideoInfo clipSrc = (QVideoInfo) engine.getStoryboard().getClip(0).getProperty(12291);
            int srcLen = clipSrc.get(5);
            isTrim = srcLen != engine.getStoryboard().getDuration()
                    && srcLen < 30000;
        } catch (Exception e) {
        }

        long musicId = 0;
        String musiconTtid = "none";
        String musicType = "none";
        String musicMarkCut = "none";
        MaterialStatisticsManager.MusicSubtype musicSubtype = MaterialStatisticsManager.MusicSubtype.none;

        // A path ending in the dummy file means no music was chosen, and all music fields keep
        // their "none" defaults.
        MusicBean bean = engine.getMusicApi().getMusicBean();
        if (bean.getFilePath().endsWith("ini/dummy.mp3")) {
            musiconTtid = "none";
            musicType = "none";
            musicMarkCut = "none";
            musicSubtype = MaterialStatisticsManager.MusicSubtype.none;
        } else {
            // User music is checked after online music, so a path found in both tables is reported
            // as user music with the user entry's id.
            TopMusic onlineMusic = TopMusicDbHelper.getInstance().findByPath(bean.getFilePath());
            UserMusic userMusic = UserMusicRepository.getInstance().findByLocalPath(bean.getFilePath());

            if (onlineMusic != null) {
                musiconTtid = Long.toHexString(onlineMusic.getId());
                musicType = "online_music";
                musicId = onlineMusic.getId();
                musicSubtype = MaterialStatisticsManager.MusicSubtype.online_music;
            }
            if (userMusic != null) {
                musiconTtid = Long.toHexString(userMusic.getId());
                musicType = "user_music";
                musicId = userMusic.getId();
                musicSubtype = MaterialStatisticsManager.MusicSubtype.user_music;
            }
            // A real file found in neither table counts as local with id 0. Example: a chosen file
            // outside both tables yields ttid and type "local", subtype local.
            if (onlineMusic == null && userMusic == null) {
                musiconTtid = "local";
                musicType = musiconTtid;
                musicId = 0;
                musicSubtype = MaterialStatisticsManager.MusicSubtype.local;
            }

            // Auto-confirmed music, as set up from music output parameters in initFromBundle,
            // reports "automatic".
            musicMarkCut = bean.isAutoConfirm() ? "automatic" : "manual";
        }

        MaterialStatisticsManager.From from;
        MaterialStep materialStep;
        // Unlike the lyric theme listener, this mapping gives Lyric its own source and step.
        switch (editorType) {
            case Normal:
                from = MaterialStatisticsManager.From.gallery_edit;
                materialStep = MaterialStep.GalleryEdit;
                break;
            case NormalCamera:
                from = MaterialStatisticsManager.From.capture_edit;
                materialStep = MaterialStep.CaptureEdit;
                break;
            case Lyric:
                from = MaterialStatisticsManager.From.lyrics_edit;
                materialStep = MaterialStep.LyricEdit;
                break;
            default:
                from = MaterialStatisticsManager.From.unknow;
                materialStep = MaterialStep.UnKnow;
                break;
        }

        // Set in every branch that reads it, and never read by the default branch.
        int coverTitleCount;

        boolean hasWhatsApp = false;
        boolean isDraft = openType == IEditorService.OpenType.Draft;

        // Only Normal and Lyric produce reports; NewNormal falls to the default and sends nothing.
        switch (viewType) {
            case Normal:
                LyricSource themeInfo = engine.getThemeAPI().getTheme();

                EditorStatReporter.getInstance().reportThemeConfirm(themeInfo, editorType, openType);

                // The theme keeps materialInfo's step only when its id equals the theme id from
                // the activity parameters.
                MaterialStatisticsManager.getInstance().reportConfirm(themeInfo.getId(), MaterialStatisticsManager.Type.normal_theme, MaterialStatisticsManager.MusicSubtype.none, from,
                        materialInfo.getVideoPid(),
                        activitiesParams == null ? null : activitiesParams.hashTag,
                        themeInfo.getId() == stickerHelper.getThemeId() ? materialInfo.getMaterialStep() : materialStep);

                List<StickerFObject> sticker = engine.getBubbleApi().getStickerApi().getStickers();
                for (StickerFObject sticker1 : sticker) {
                    EditorStatReporter.getInstance().reportStickerConfirm(sticker1, editorType, openType);
                    // A sticker whose template id is among the activity's sticker ids keeps
                    // materialInfo's step; others get the editor step.
                    MaterialStatisticsManager.getInstance().reportConfirm(sticker1.getTemplateId(), MaterialStatisticsManager.Type.sticker,
                            MaterialStatisticsManager.MusicSubtype.none, from,
                            materialInfo.getVideoPid(),
                            activitiesParams == null ? null : activitiesParams.hashTag,
                            stickerHelper.getStickerIds().contains(sticker1.getTemplateId()) ? materialInfo.getMaterialStep() : materialStep);
                }

                LinkedList<SubtitleFObject> subtitle = engine.getBubbleApi().getSubtitleListener().getSubtitles();
                // Subtitles always report the editor step, with no check against activity ids.
                for (SubtitleFObject sub : subtitle) {
                    EditorStatReporter.getInstance().reportMovieSubConfirm(sub.getTemplateId(), editorType, openType);
                    MaterialStatisticsManager.getInstance().reportConfirm(sub.getTemplateId(), MaterialStatisticsManager.Type.subtitle,
                            MaterialStatisticsManager.MusicSubtype.none, from,
                            materialInfo.getVideoPid(),
                            activitiesParams == null ? null : activitiesParams.hashTag,
                            materialStep);
                }

                // cover title
                ClipInfo currentClip = ExportSettings.getInstance().getCurrentClip();
                if (currentClip != null) {
                    // Cover titles are read from the export clip's path; no clip or no list counts
                    // as zero titles.
                    List<CoverSubtitle> coverSubtitles = CoverSubtitleUtil.loadInfoList(currentClip.clipPath);
                    if (coverSubtitles != null) {
                        coverTitleCount = coverSubtitles.size();

                        for (CoverSubtitle sub : coverSubtitles) {
                            EditorStatReporter.getInstance().reportCoverTitleConfirm(sub.templateId, editorType, openType);
                            MaterialStatisticsManager.getInstance().reportConfirm(sub.templateId, MaterialStatisticsManager.Type.cover_sticker,
                                    MaterialStatisticsManager.MusicSubtype.none, from,
                                    materialInfo.getVideoPid(),
                                    activitiesParams == null ? null : activitiesParams.hashTag,
                                    materialStep);
                        }
                    } else {
                        coverTitleCount = 0;
                    }
                } else {
                    coverTitleCount = 0;

                }

                // The filter gets both reports, and its step is chosen by comparing its id with
                // the activity's filter.
                FileEntry filterInfo = engine.getFilterApi().getFilterObject();
                EditorStatReporter.getInstance().reportFilterConfirm(filterInfo, editorType, openType);
                MaterialStatisticsManager.getInstance().reportConfirm(filterInfo.getId(), MaterialStatisticsManager.Type.filter,
                        MaterialStatisticsManager.MusicSubtype.none, from,
                        materialInfo.getVideoPid(),
                        activitiesParams == null ? null : activitiesParams.hashTag,
                        filterInfo.getId() == stickerHelper.getFilter() ? materialInfo.getMaterialStep() : materialStep);

                MaterialStatisticsManager.getInstance().reportConfirm(musicId, MaterialStatisticsManager.Type.music, musicSubtype, from,
                        materialInfo.getVideoPid(),
                        activitiesParams == null ? null : activitiesParams.hashTag,
                        materialStep
                );

                // The flag is false when no gallery output was passed in.
                hasWhatsApp = galleryOutParams != null ? galleryOutParams.hasWhatsAppData : false;

                String entranceStr = "";

                // Lyric, PIP and H5Temp editors leave the entrance empty.
                switch (editorType) {
                    case Normal:
                        entranceStr = "gallery";
                        break;
                    case NormalCamera:
                        entranceStr = "camera";
                        break;
                    case WhatsApp:
                        entranceStr = "saver";
                        break;
                }

                List<Long> filterIds = new ArrayList<>();
                List<Object> stickerIds = new ArrayList<>();

                // Only new camera projects carry recording output; filter ids and face sticker
                // objects are merged across all recorded clips without duplicates. Example: clips
                // with filters [1,2] and [2,3] give a filter count of 3.
                if (bundle != null && openType == IEditorService.OpenType.New && editorType == EditorType.NormalCamera) {
                    RecordOutParams outParams = bundle.getParcelable(RecordOutParams.class.getName());
                    if (outParams != null && outParams.mRecordClips != null) {
                        for (RecordClip clip : outParams.mRecordClips) {

                            for (Long id : clip.filters) {
                                if (!filterIds.contains(id)) {
                                    filterIds.add(id);
                                }
                            }

                            for (CameraStickerObject object : clip.faceStickers) {
                                if (!stickerIds.contains(object)) {
                                    stickerIds.add(object);
                                }
                            }
                        }
                    }
                }

                // The subtitle count fills two arguments; rotation counts when rotate modulo 360
                // is non-zero (90 yes, 360 no), and crop counts when a crop rect exists and
                // differs from (0,0,10000,10000). The first tool step and the whole step list are
                // both sent.
                EditorStatReporter.getInstance().reportVideoUpload(
                        entranceStr,
                        filterInfo.getId(),
                        themeInfo.getId(),
                        musiconTtid,
                        musicType,
                        musicMarkCut,
                        subtitle.size(),
                        coverTitleCount,
                        subtitle.size(),
                        engine.getDataApi().getClipInfo().rotate % 360 != 0,
                        isTrim,
                        engine.getDataApi().getClipInfo().cropRect != null && !engine.getDataApi().getClipInfo().cropRect.equals(new Rect(0, 0, 10000, 10000)),
                        isDraft,
                        stickerIds.size(),
                        filterIds.size(),
                        hasWhatsApp,
                        toolStepParams.steps.get(0),
                        toolStepParams.steps
                );
                break;

            // The lyric upload reports the fixed entrance "lyrics_video" with zeros or false for
            // filter, subtitle, rotation, crop, sticker and filter counts, and the lyric theme id
            // or 0.
            case Lyric:
                LyricEntry lyricsThemeInfo = engine.getThemeLyricApi().getTheme();

                if (lyricsThemeInfo != null) {
                    EditorStatReporter.getInstance().reportLyricsThemeConfirm(lyricsThemeInfo);
                    MaterialStatisticsManager.getInstance().reportConfirm(lyricsThemeInfo.getId(), MaterialStatisticsManager.Type.lyric_theme,
                            MaterialStatisticsManager.MusicSubtype.none, from,
                            materialInfo.getVideoPid(),
                            activitiesParams == null ? null : activitiesParams.hashTag,
                            lyricsThemeInfo.getId() == stickerHelper.getLyricThemeId() ? materialInfo.getMaterialStep() : materialStep);
                }

                // Same gallery flag rule as the Normal branch.
                hasWhatsApp = galleryOutParams != null ? galleryOutParams.hasWhatsAppData : false;

                // Reuses the variable declared in the Normal branch, which stays in scope across
                // the switch; here it is only assigned.
                currentClip = ExportSettings.getInstance().getCurrentClip();

                if (currentClip != null) {
                    List<CoverSubtitle> coverSubtitles = CoverSubtitleUtil.loadInfoList(currentClip.clipPath);

                    if (coverSubtitles != null) {
                        coverTitleCount = coverSubtitles.size();

                        // Cover titles get only the editor stat report in this branch, without
                        // material confirm events.
                        for (CoverSubtitle sub : coverSubtitles) {
                            EditorStatReporter.getInstance().reportCoverTitleConfirm(sub.templateId, editorType, openType);
                        }
                    } else {
                        coverTitleCount = 0;
                    }
                } else {
                    coverTitleCount = 0;
                }

                EditorStatReporter.getInstance().reportVideoUpload(
                        "lyrics_video",
                        0,
                        lyricsThemeInfo == null ? 0 : lyricsThemeInfo.getId(),
                        musiconTtid,
                        musicType,
                        musicMarkCut,
                        0,
                        coverTitleCount,
                        0,
                        false,
                        isTrim,
                        false,
                        isDraft,
                        0,
                        0,
                        hasWhatsApp,
                        toolStepParams.steps.get(0),
                        toolStepParams.steps);
                break;


            default:
                break;
        }
    }

    TabPresenterHelper getPreviewHandler() {
        return previewHandler;
    }

    @Override
    public void setActivityListener(EditorCallback iEditorCallback) {
        activityListener = iEditorCallback;
    }

    /**
     * The listener is built once and cached. Play toggles playback; Yes, No and FullScreen go
     * straight to the lyric tab helper; Cover, Back and Draft first report an operation name, then
     * route to the helper, back handling or save and finish.
     */
    @Override
    public EditorFragment.LyricViewHolder.ClickListener getClickListener() {

        if (clickListener == null) {
            clickListener = new EditorFragment.LyricViewHolder.ClickListener() {
                @Override
                public void onTargetClick(EditorFragment.LyricViewHolder.ClickTarget target, Object extra) {
                    switch (target) {
                        case Play:
                            playerFragment.getPlayerControl().togglePlay();
                            break;
                        case Yes:
                        case No:
                        case FullScreen:
                            lyricTabHelper.onClickTarget(target, extra);
                            break;
                        case Cover:
                            EditorStatReporter.getInstance().reportLyricsEditOperation("cover");
                            lyricTabHelper.onClickTarget(target, extra);
                            break;
                        case Back:
                            EditorStatReporter.getInstance().reportLyricsEditOperation("back");
                            EditPresenterImpl.this.onBackPressed();
                            break;
                        case Draft:
                            EditorStatReporter.getInstance().reportLyricsEditOperation("draft");
                            EditPresenterImpl.this.saveAndFinish();
                            break;
                    }
                }

                @Override
                public void onSeekProgress(long progress, boolean fromUser) {
                    // The progress is narrowed to int for the player, so values above
                    // Integer.MAX_VALUE wrap.
                    playerFragment.getPlayerControl().seekTo((int) progress);
                }
            };
        }
        return clickListener;
    }

    @Override
    public void saveProject(ProjectApi.SaveListener listener) {
        engine.getProjectApi().saveProject(listener);
    }

    /**
     * Flushes and starts an asynchronous save, then at once shows the saved toast, finishes the
     * activity and posts close events for the tool entry, gallery and trim screens, without
     * waiting for the save to end.
     */
    private void saveAndFinish() {
        engine.getProjectApi().flushProject();
        engine.getProjectApi().saveProject(new ProjectApi.SaveListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(String reason) {
            }

            // onCancel and onFailed do nothing, so the thumbnail and draft change events go out
            // only after a successful save.
            @Override
            public void onSuccess(QEffect effect) {
                EventBusHelper.getInstance().post(OnProjectThumbChangedEvent.newInstance());
                EventBusHelper.getInstance().post(OnDraftChangedEvent.newInstance());
            }
        });
        ToastUtils.showTypedToast(AppContext.getContext(), AppContext.getContext().getString(ModuleResource.StringRes.str_saved_success), Toast.LENGTH_SHORT, ToastUtils.ToastType.SUCCESS);
        // The activity is null once the fragment is detached, in which case only the close events
        // are posted.
        Activity activity = editorFragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
        EventBusHelper.getInstance().post(CloseToolEntryEvent.newInstance());
        EventBusHelper.getInstance().post(CloseGalleryMainEvent.newInstance());
        EventBusHelper.getInstance().post(CloseTrimEvent.newInstance());
    }

    /**
     * Must come after initFromBundle, which creates the engine. The order inside is fixed: views
     * stored, player and helpers built, lyric templates loaded, then tabs, because initTabs uses
     * helpers initPlayer creates.
     */
    @Override
    public void init(EditorFragment view, EditPlayerFragment playerView, PlayerDisplayHelper lyricView) {
        editorFragment = view;
        playerFragment = playerView;
        editorLyricView = lyricView;
        // The same display helper serves both the action bar and the lyric tab host.
        this.lyricView = lyricView;
        viewType = EditorFragment.ViewType.Lyric;
        initPlayer();
        engine.getThemeLyricApi().loadTemplate();
        initTabs();
    }


    IEnginePro getEngine() {
        return engine;
    }

    /**
     * Only flushes project data into the engine; it starts no save.
     */
    @Override
    public void saveDraft() {
        engine.getProjectApi().flushProject();
    }

    EditorFragment.ViewType getViewType() {
        return viewType;
    }

    /**
     * Releases every tab and the activities helper, then drops the activity listener so later
     * cover hide callbacks skip onEditorReady.
     */
    @Override
    public void onDestroy() {
        for (IBaseKeepProguardService i : toolBars) {
            i.onRelease();
        }
        stickerHelper.onRelease();
        activityListener = null;
    }

    /**
     * Reads the launch Bundle, creates a fresh engine, fills clip or lyric music data and returns
     * which view to show. The open type name must be present and valid, since Enum.valueOf throws
     * on null or an unknown name. The Bundle is kept and also written to.
     */
    @Override
    public EditorFragment.ViewType initFromBundle(Bundle bundle) {
        this.bundle=bundle;
        openType = IEditorService.OpenType.valueOf(bundle.getString(IEditorService.OpenType.class.getName()));

        // Each parcelable may be null; the later branches dereference trimOutParams for Normal and
        // musicOutParams for Lyric without checks.
        activitiesParams = bundle.getParcelable(ToolActivitiesParams.class.getName());
        galleryOutParams = bundle.getParcelable(GalleryOutParams.class.getName());
        trimOutParams = bundle.getParcelable(TrimOutParams.class.getName());
        musicOutParams = bundle.getParcelable(MusicOutParams.class.getName());

        toolStepParams = bundle.getParcelable(ToolStepParams.class.getName());
        cameraStickers = bundle.getParcelableArrayList(CameraStickerObject.class.getName());

        if (toolStepParams == null) {
            toolStepParams = new ToolStepParams();
            toolStepParams.steps.add(ToolStep.UnKnow);
        }

        materialInfo = bundle.getParcelable(MaterialInfo.class.getName());
        if (materialInfo == null) {
            materialInfo = new MaterialInfo();
        }

        Logger.info(TAG, toolStepParams.toString());

        // A new engine instance is made on every call, replacing any earlier one.
        engine = ModuleServiceMgr.getService(IEnginePro.class).newInstance();

        ProjectData projectData = ExportSettings.getInstance().getProjectData();

        // The template ids are collected from the engine just created and stored back into the
        // caller's Bundle under "editor_template_ids".
        bundle.putStringArrayList("editor_template_ids", collectTemplateIds());

        EditorFragment.ViewType resultType = null;

        // New camera projects return early with NewNormal, skipping the info keys and the switch
        // below; their clip data is read later in initPlayer.
        if (openType == IEditorService.OpenType.New){
            editorType = EditorType.valueOf(bundle.getString(EditorType.class.getName()));

            if (editorType == EditorType.NormalCamera){
                resultType = EditorFragment.ViewType.NewNormal;
                if (musicOutParams != null) {
                    musicBean = new MusicBean();
                    musicBean.setAutoConfirm(true);
                    musicBean.setSrcStartPos(musicOutParams.mMusicStartPos);
                    musicBean.setSrcDestLen(musicOutParams.mMusicLength);
                    musicBean.setFilePath(musicOutParams.mMusicFilePath);
                    musicBean.setLrcFilePath(musicOutParams.lyricPath);
                    musicBean.setMixPresent(100);
                }
                EditorStatReporter.getInstance().reportNormalEditEnter("camera");
                return resultType;
            }
        }

        switch (openType) {
            case New:
                InfoHelper.getInstance().setInfo2(InfoHelper.Key.OpenType, "New Project");

                InfoHelper.getInstance().setInfo2(InfoHelper.Key.EditorType, editorType.name());


                switch (editorType) {

                    case Normal:
                        // Normal copies path, range, crop, rotation and trim/crop flags from the
                        // trim output, then builds the music bean if music was chosen.
                        engine.getDataApi().getClipInfo().set(trimOutParams.filePath, trimOutParams.start, trimOutParams.end, trimOutParams.crop, trimOutParams.rotate, trimOutParams.isTrim, trimOutParams.isCrop);

                        if (musicOutParams != null) {
                            musicBean = new MusicBean();
                            musicBean.setAutoConfirm(true);
                            musicBean.setSrcStartPos(musicOutParams.mMusicStartPos);
                            musicBean.setSrcDestLen(musicOutParams.mMusicLength);
                            musicBean.setFilePath(musicOutParams.mMusicFilePath);
                            musicBean.setLrcFilePath(musicOutParams.lyricPath);
                            musicBean.setMixPresent(100);
                        }
                        resultType = EditorFragment.ViewType.Normal;
                        EditorStatReporter.getInstance().reportNormalEditEnter("camera");
                        break;
                    case Lyric:
                        // Without gallery output the lyric editor runs in video mode and reports
                        // one file; otherwise pics mode and the file count come from the gallery
                        // output.
                        if (galleryOutParams == null) {
                            engine.getThemeLyricApi().setPicsMode(false);
                            EditorStatReporter.getInstance().reportLyricsEditEnter(false, 1);
                        } else {
                            engine.getThemeLyricApi().setPicsMode(galleryOutParams.isPics);
                            EditorStatReporter.getInstance().reportLyricsEditEnter(galleryOutParams.isPics, galleryOutParams.files.size());
                        }
                        // The lyric theme API gets the music start, length, file and lyric path
                        // directly instead of a music bean.
                        engine.getThemeLyricApi().setMusicInfo(musicOutParams.mMusicStartPos, musicOutParams.mMusicLength, musicOutParams.mMusicFilePath, musicOutParams.lyricPath);
                        resultType = EditorFragment.ViewType.Lyric;
                        break;
                    case WhatsApp:
                        // This type loads its clip exactly as Normal does but reports the
                        // "whatsapp" entrance.
                        engine.getDataApi().getClipInfo().set(trimOutParams.filePath, trimOutParams.start, trimOutParams.end, trimOutParams.crop, trimOutParams.rotate, trimOutParams.isTrim, trimOutParams.isCrop);
                        if (musicOutParams != null) {
                            musicBean = new MusicBean();
                            musicBean.setAutoConfirm(true);
                            musicBean.setSrcStartPos(musicOutParams.mMusicStartPos);
                            musicBean.setSrcDestLen(musicOutParams.mMusicLength);
                            musicBean.setFilePath(musicOutParams.mMusicFilePath);
                            musicBean.setLrcFilePath(musicOutParams.lyricPath);
                            musicBean.setMixPresent(100);
                        }
                        resultType = EditorFragment.ViewType.Normal;
                        EditorStatReporter.getInstance().reportNormalEditEnter("whatsapp");
                        break;
                    case PIP:
                        resultType = EditorFragment.ViewType.NewNormal;
                        // 不汇报埋点
                        break;
                }

                break;
            case Draft:
                InfoHelper.getInstance().setInfo2(InfoHelper.Key.OpenType, "Draft Project");

                // The editor type info is the clip's speed value, or empty when the draft has no
                // clip info.
                if (projectData == null || projectData.clipInfo == null)
                    InfoHelper.getInstance().setInfo2(InfoHelper.Key.EditorType, "");

                if (projectData != null && projectData.clipInfo != null)
                    InfoHelper.getInstance().setInfo2(InfoHelper.Key.EditorType, projectData.clipInfo.speed);

                // A draft without clip info keeps editorType Normal and opens the Normal view.
                resultType = EditorFragment.ViewType.Normal;

                if (projectData != null && projectData.clipInfo != null) {
                    EditorStatReporter.getInstance().reportNormalEditEnter("draft");
                    // The stored speed value selects the editor type: 2 Lyric, 3 NormalCamera, 4
                    // the type reporting "whatsapp", 5 H5Temp, 6 PIP; 0, 1 and any other value
                    // fall through to Normal. Only Lyric gets the Lyric view.
                    switch (projectData.clipInfo.speed) {
                        default:
                        case 0:
                        case 1:
                            editorType = EditorType.Normal;
                            resultType = EditorFragment.ViewType.Normal;
                            break;
                        case 2:
                            editorType = EditorType.Lyric;
                            resultType = EditorFragment.ViewType.Lyric;
                            break;
                        case 3:
                            editorType = EditorType.NormalCamera;
                            resultType = EditorFragment.ViewType.Normal;
                            break;
                        case 4:
                            editorType = EditorType.WhatsApp;
                            resultType = EditorFragment.ViewType.Normal;
                            break;
                        case 5:
                            editorType = EditorType.H5Temp;
                            resultType = EditorFragment.ViewType.Normal;
                            break;
                        case 6:
                            editorType = EditorType.PIP;
                            resultType = EditorFragment.ViewType.Normal;
                            break;
                    }
                }

                break;
        }

        return resultType;
    }

    PlayerDisplayHelper getLyricView() {
        return lyricView;
    }

    MaterialInfo getMaterialInfo() {
        return materialInfo;
    }

    ToolActivitiesParams getToolActivitiesParams() {
        return activitiesParams;
    }

    EditorCallback getActivityListener() {
        return activityListener;
    }

    LyricTabPresenterHelper getLyricTabHelper() {
        return lyricTabHelper;
    }

    EditorFragment getEditorFragment() {
        return editorFragment;
    }

    EditorType getEditorType() {
        return editorType;
    }

    ActivitiesPresenter getStickerHelper() {
        return stickerHelper;
    }

    EditPlayerFragment getPlayerFragment() {
        return playerFragment;
    }

    /**
     * Gathers template id strings in a fixed order: normal theme, stickers, subtitles, camera face
     * stickers, then filter. Zero ids are skipped except for camera stickers, and an id already
     * present anywhere in the joined text is not added again.
     */
    public ArrayList<String> collectTemplateIds() {
        StringBuilder stringBuilder = new StringBuilder();
        List<String> list = new ArrayList<>();
        IEnginePro engine = getEngine();
        if (engine != null) {
            if (engine.getThemeAPI() != null) {
                LyricSource currentTheme = engine.getThemeAPI().getTheme();
                if (currentTheme != null && currentTheme.getId() != 0) {
                    String ttid = MaterialStatisticsManager.getInstance().toTtidString(MaterialStatisticsManager.Type.normal_theme, currentTheme.getId());
                    if (!TextUtils.isEmpty(ttid) && !stringBuilder.toString().contains(ttid)) {
                        // The theme is checked first, so the builder is still empty and is simply
                        // replaced by the theme id followed by a comma.
                        stringBuilder = new StringBuilder(ttid);
                        stringBuilder.append(",");
                        list.add(ttid);
                    }
                }
            }

            if (engine.getBubbleApi() != null && engine.getBubbleApi().getStickerApi() != null) {
                LinkedList<StickerFObject> stickers = engine.getBubbleApi().getStickerApi().getStickers();
                if (stickers != null && !stickers.isEmpty()) {
                    for (StickerFObject fObject : stickers) {
                        if (fObject.getTemplateId() != 0) {
                            String ttid = MaterialStatisticsManager.getInstance().toTtidString(MaterialStatisticsManager.Type.sticker, fObject.getTemplateId());
                            if (!TextUtils.isEmpty(ttid) && !stringBuilder.toString().contains(ttid)) {
                                stringBuilder.append(ttid).append(",");
                                list.add(ttid);
                            }
                        }
                    }
                }

            }

            if (engine.getBubbleApi() != null && engine.getBubbleApi().getSubtitleListener() != null) {
                LinkedList<SubtitleFObject> stickers = engine.getBubbleApi().getSubtitleListener().getSubtitles();
                if (stickers != null && !stickers.isEmpty()) {
                    for (SubtitleFObject fObject : stickers) {
                        if (fObject.getTemplateId() != 0) {
                            String ttid = MaterialStatisticsManager.getInstance().toTtidString(MaterialStatisticsManager.Type.subtitle, fObject.getTemplateId());
                            if (!TextUtils.isEmpty(ttid) && !stringBuilder.toString().contains(ttid)) {
                                stringBuilder.append(ttid).append(",");
                                list.add(ttid);
                            }
                        }
                    }
                }
            }

            // Camera stickers come from the Bundle rather than the engine, and their ids are not
            // checked for zero.
            if (cameraStickers != null && !cameraStickers.isEmpty()) {
                for (CameraStickerObject object : cameraStickers) {
                    String ttid = MaterialStatisticsManager.getInstance().toTtidString(MaterialStatisticsManager.Type.facial_sticker, object.getId());
                    if (!TextUtils.isEmpty(ttid) && !stringBuilder.toString().contains(ttid)) {
                        stringBuilder.append(ttid).append(",");
                        list.add(ttid);
                    }
                }
            }

            if (engine.getFilterApi() != null) {
                FileEntry filterInfo = engine.getFilterApi().getFilterObject();
                if (filterInfo != null && filterInfo.getId() != 0) {
                    String ttid = MaterialStatisticsManager.getInstance().toTtidString(MaterialStatisticsManager.Type.filter, filterInfo.getId());
                    if (!TextUtils.isEmpty(ttid) && !stringBuilder.toString().contains(ttid)) {
                        // The filter id is appended last without a trailing comma. Example: theme
                        // A, sticker B and filter C give "A,B,C" and the list [A, B, C].
                        stringBuilder.append(ttid);
                        list.add(ttid);
                    }
                }
            }
        }

        Logger.debug(TAG, "template ids = " + stringBuilder);
        // The cast holds because list was created as an ArrayList.
        return (ArrayList<String>) list;
    }

    /**
     * The left button only dismisses; the right one flushes the project and finishes the activity.
     * The dialog is shown on the activity's support fragment manager, so the editor fragment must
     * be attached when this runs.
     */
    @Override
    public void showExitDialog() {
        new VidAlertDialog.Builder()
                .setHasTitle(false)
                .setTitle("")
                .setMessage(AppContext.getContext().getString(ModuleResource.StringRes.str_sure_to_quit_editing))
                .setHasLeftButton(true)
                .setLeftButton(AppContext.getContext().getString(ModuleResource.StringRes.str_tools_back_remove_cancel), new VidDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(VidDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setRightButton(AppContext.getContext().getString(ModuleResource.StringRes.str_tools_back_remove_enter), new VidDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(VidDialog dialog) {
                        engine.getProjectApi().flushProject();

                        Activity activity = EditPresenterImpl.this.getEditorFragment().getActivity();
                        if (activity != null){
                            activity.finish();
                        }
                    }
                })
                .build()
                .show(editorFragment.getActivity().getSupportFragmentManager());
    }
}
