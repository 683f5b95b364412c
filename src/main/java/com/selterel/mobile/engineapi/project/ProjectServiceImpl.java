/*
 * Builds editor projects from picture lists, either as ordinary projects or as themed slideshows,
 * through the shared ExportSettings manager. For an ordinary project, initProject registers
 * onProjectListener. When the manager reports the project created or loaded,
 * doAsyncAddClipToStoryBoard adds the configured pictures on an io thread and sizes the storyboard
 * to 9:16. It then saves on the main thread, and the saved message calls the caller's
 * CompletionListener. The slideshow paths give a SlideShowHandler, running on a dedicated
 * HandlerThread, to a SlideShowLoader; when the storyboard is made, the handler sets the theme
 * size and exports. The path queries look a project up by path, and onRelease resets the state for
 * the next init.
 */
package com.selterel.mobile.engineapi.project;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;
import app.editor.media.AppEnvironment;
import audio.bgm.ClipUtil;
import audio.bgm.ExportSettings;
import audio.bgm.ProjectData;
import app.video.editor.engine.project.MessageCallback;
import app.core.engine.project.manager.ThemeUtil;
import app.editor.common.ClipInfo;
import app.core.engine.project.slideshow.SlideShowLoader;
import app.core.base.context.AppContext;
import app.log.Logger;
import app.export.SlideMediaHelper;
import app.asset.AudioConfig;

import com.privatra.jallarix.common.MSize;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.engine.EditPlayerService;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;
import com.selterel.mobile.engineapi.api.project.IProjectService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jallarix.engine.slideshowsession.QSlideShowSession;

@RouteNode(branch = @RouteBranch(name = "com.selterel.mobile.engineapi.RouterMetaInfo"), leafType = LeafType.SERVICE)
public class ProjectServiceImpl implements IProjectService<ClipInfo> {

    private static final String TAG = "ProjectServiceImpl";
    /**
     * The shared ExportSettings instance is set by each init method and nulled by onRelease.
     * Callbacks that can arrive after release therefore check it for null before use.
     */
    private ExportSettings mProjectMgr;

    private boolean mTaskFinish = true; // guards doAsyncAddClipToStoryBoard against re-entry
    /**
     * The insertion position for the next clip. It grows by one for every clip added through
     * addPicClipToProject, across both the storyboard pass and addPicData, and returns to 0 only
     * in onRelease.
     */
    private int clipIndex = 0;
    private CompletionListener onInitProjectListener;
    private ProjectOptions projectInitConfig;

    /**
     * Stores the listener and options and registers onProjectListener. The options' picture list
     * is read only later, when the manager reports the project created or loaded, so the options
     * must still be set at that point.
     */
    @Override
    public void initProject(CompletionListener listener, ProjectOptions options) {
        isSlide = false;
        this.onInitProjectListener = listener;
        this.projectInitConfig = options;

        mProjectMgr = ExportSettings.getInstance();
        mProjectMgr.init(AppContext.getContext());
        mProjectMgr.registerListener(AppEnvironment.getInstance().getSettings(), onProjectListener);
    }

    private long mTtid;

    @Override
    public void initSlideShowProject(CompletionListener listener, ArrayList<String> pictureList, ArrayList<String> masklist, long ttid) {
        // Kept so that SlideShowHandler can size the clip from this theme when the storyboard is
        // made.
        mTtid = ttid;
        isSlide = true;
        this.onInitProjectListener = listener;
        mProjectMgr = ExportSettings.getInstance();
        mProjectMgr.init(AppContext.getContext());
        mProjectMgr.initSlideShow(AppEnvironment.getInstance().getSettings());

        QSlideShowSession slideShow = mProjectMgr.getSlideShowSession();

        if (slideShow != null) {
            slideShow.SetTheme(ttid);
        }

        SlideMediaHelper.addSources(slideShow, pictureList);

        // The current clip's title is handed to the loader as its path. When there is no current
        // clip, the value stays empty.
        String strariesPath = "";
        if (mProjectMgr.getCurrentClip() != null) {
            mProjectMgr.getCurrentClip().selected = true;
            strariesPath = mProjectMgr.getCurrentClip().clipTitle;
        }


        // Because the handler is bound to the "prjctask" thread's looper, its handleMessage runs
        // on that thread, not on the caller's.
        makeHandler = new SlideShowHandler(ProjectServiceImpl.this, getHandlerLooper());
        makeHandler.setMasks(masklist);
        makeHandler.setSlideShow(slideShow);

        SlideShowLoader slideshowLoader = new SlideShowLoader();
        slideshowLoader.start(AppEnvironment.getInstance().getSettings(), makeHandler, slideShow, strariesPath);
        slideshowLoader.run();
    }

    @Override
    public boolean addPicData(ProjectOptions.PicData picData) {
        if (mProjectMgr == null) {
            Logger.e(TAG, "mProjectMgr == null!!!");
            return false;
        }
        return addPicClipToProject(picData) == 0;
    }

    /**
     * Routes manager messages. MSG_SAVED calls onComplete. MSG_READY loads the clip at arg2 and
     * passes this callback again. MSG_PROJECT_CREATED, MSG_PROJECT_LOADED and 268443657 start the
     * storyboard add. Any other message is ignored.
     */
    private MessageCallback onProjectListener = new MessageCallback() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case ExportSettings.MSG_SAVED:
                    if (onInitProjectListener != null) {
                        onInitProjectListener.onComplete();
                    }
                    return;

                case ExportSettings.MSG_READY:
                    mProjectMgr.loadClipAt(msg.arg2, this, true);
                    return;

                case ExportSettings.MSG_PROJECT_CREATED:
                case ExportSettings.MSG_PROJECT_LOADED:
                case 268443657:
                    doAsyncAddClipToStoryBoard();
                    return;
                default:
                    return;

            }
        }
    };

    private HandlerThread mMainHandlerThread = null;

    /**
     * Starts one HandlerThread on first use and returns its looper on every later call, so all
     * SlideShowHandlers share one thread.
     */
    private Looper getHandlerLooper() {
        if (null == mMainHandlerThread) {
            mMainHandlerThread = new HandlerThread("prjctask");
            mMainHandlerThread.start();
        }

        return mMainHandlerThread.getLooper();
    }

    private void doAsyncAddClipToStoryBoard() {
        // Skips a request while one is running. The flag is cleared here before the io task is
        // started, so a second message arriving during the add does not get past this check.
        if (!mTaskFinish) {
            return;
        }
        mTaskFinish = false;

        // addClipToStoryBoard runs on an io thread, and its result is consumed on the main thread.
        // There the clip speed is set to 2 and the project is saved with onProjectListener, whose
        // MSG_SAVED message then calls onComplete.
        Observable
                .create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                        boolean saveSuccessed = addClipToStoryBoard();
                        mTaskFinish = false;
                        e.onNext(saveSuccessed);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean saveSuccessed) throws Exception {
                        // mProjectMgr is read again here because onRelease may have nulled it
                        // while the io task was running.
                        ProjectData prjData = mProjectMgr == null ? null : mProjectMgr.getProjectData();
                        if (prjData != null && prjData.clipInfo != null) {
                            prjData.clipInfo.speed = 2;
                            mProjectMgr.saveProject(AppEnvironment.getInstance().getSettings(), onProjectListener, true);
                        }
                        // The guard reopens only here, after the save request, so a later created
                        // or loaded message can start a new pass.
                        mTaskFinish = true;
                    }
                });
    }

    /**
     * Synchronized on the service, so two passes cannot interleave their adds. It returns false
     * without adding anything when the options or their picture list are missing or empty.
     * Otherwise it adds each picture in list order and returns true once the loop ends, whatever
     * each add returned.
     */
    private synchronized boolean addClipToStoryBoard() {

        if (projectInitConfig == null || projectInitConfig.getPicList() == null || projectInitConfig.getPicList().isEmpty()) {
            Logger.e(TAG, "lost galleryOutParams");
            return false;
        }


        for (int i = 0; i < projectInitConfig.getPicList().size(); i++) {
            addPicClipToProject(projectInitConfig.getPicList().get(i));
        }

        ProjectData clipData = mProjectMgr.getProjectData();
        if (clipData != null && clipData.clipInfo != null) {
            int joggleWidth = projectInitConfig.getStreamWidth();
            int joggleHeigth = projectInitConfig.getStreamHeight();
            // Stretch one side so the size matches a 9:16 frame
            if (1.0f * joggleWidth / joggleHeigth > 0.5625f) {
                joggleHeigth = (int) (1.0f * joggleWidth * 16 / 9);
            } else {
                joggleWidth = (int) (1.0f * joggleHeigth * 9 / 16);
            }

            // The fitted width and height go into trimStart and trimEnd, and the same size is also
            // set on the storyboard.
            clipData.clipInfo.trimStart = joggleWidth;
            clipData.clipInfo.trimEnd = joggleHeigth;
            ClipUtil.setPreviewSize(clipData.storyboard, new MSize(joggleWidth, joggleHeigth));
        }

        // Slide mode is switched on after every pass that reaches this point.
        AppEnvironment.getInstance().getSettings().setSlideMode(true);

        return true;
    }

    private int addPicClipToProject(ProjectOptions.PicData picData) {
        // Passes the current clipIndex as the position, then increments it. The start and end
        // positions come from the PicData, and the remaining arguments, 0 and true, are passed
        // through as written.
        return mProjectMgr.addClip(picData.getPicPath(), AppEnvironment.getInstance().getSettings(), clipIndex++, picData.getStartPos(), picData.getEndPos(), 0, true);
    }

    @Override
    public String getPrjPath() {
        // Returns an empty string when the manager has no current clip; otherwise the current
        // clip's title serves as the project path.
        if (getCurrentProjectDataItem() == null) {
            return "";
        }

        return getCurrentProjectDataItem().clipTitle;
    }

    @Override
    public boolean isUserCustomCover(String prjPath) {

        // The index from indexOfProject goes straight to getProjectAt. A path that yields no
        // ClipInfo therefore answers false.
        int index = ExportSettings.getInstance().indexOfProject(prjPath);
        ClipInfo clipInfo = ExportSettings.getInstance().getProjectAt(index);
        if (clipInfo == null) {
            return false;
        }

        return clipInfo.locked;

    }

    @Override
    public String getProjectTemplates(String prjPath) {

        int index = ExportSettings.getInstance().indexOfProject(prjPath);
        ClipInfo clipInfo = ExportSettings.getInstance().getProjectAt(index);
        if (clipInfo == null) {
            return "";
        }
        // Returns the two text fields joined with no separator, or an empty string when the path
        // finds no project.
        return clipInfo.textStyle + clipInfo.textFont;
    }

    @Override
    public String getProjectFunctions(String prjPath) {

        int index = ExportSettings.getInstance().indexOfProject(prjPath);
        ClipInfo clipInfo = ExportSettings.getInstance().getProjectAt(index);
        if (clipInfo == null) {
            return "";
        }
        return clipInfo.textExtra + clipInfo.textColor;
    }

    @Override
    public String getProjectBgMusic(String prjPath) {

        // A source equal to this placeholder file under AudioConfig.ROOT_PATH is reported as no
        // music, the same as a missing project.
        String dummy = AudioConfig.ROOT_PATH + "/ini/dummy.mp3";

        int index = ExportSettings.getInstance().indexOfProject(prjPath);
        ClipInfo clipInfo = ExportSettings.getInstance().getProjectAt(index);
        if (clipInfo == null) {
            return "";
        }
        if (dummy.equals(clipInfo.source)) {
            return "";
        }
        return clipInfo.source;
    }

    @Override
    public ClipInfo getCurrentProjectDataItem() {
        return ExportSettings.getInstance().getCurrentClip();
    }

    @Override
    public void onRelease() {
        Logger.i(TAG, "ProjectServiceImpl onRelease!!");
        onInitProjectListener = null;
        mProjectMgr = null;
        mTaskFinish = true;
        projectInitConfig = null;
        clipIndex = 0;
        ModuleServiceMgr.getService(EditPlayerService.class).onRelease();
        ModuleServiceMgr.getInstance().removeService(EditPlayerService.class);

    }

    private SlideShowHandler makeHandler;

    private boolean isSlide = false;

    @Override
    public void updateSlideShowProject(CompletionListener listener, ArrayList<String> pictureList, EditPlayerViewSizeListener editPlayerViewSizeListener) {
        AppEnvironment.getInstance().getSettings().setSlideMode(true);
        isSlide = true;
        this.onInitProjectListener = listener;
        mProjectMgr = ExportSettings.getInstance();
        mProjectMgr.init(AppContext.getContext());

        QSlideShowSession slideShow = mProjectMgr.getSlideShowSession();

        SlideMediaHelper.addSources(slideShow, pictureList);

        String strariesPath = "";
        if (mProjectMgr.getCurrentClip() != null) {
            mProjectMgr.getCurrentClip().selected = true;

            strariesPath = mProjectMgr.getCurrentClip().clipTitle;
        }


        makeHandler = new SlideShowHandler(ProjectServiceImpl.this, getHandlerLooper());


        SlideShowLoader slideshowLoader = new SlideShowLoader();
        slideshowLoader.start(AppEnvironment.getInstance().getSettings(), makeHandler, slideShow, strariesPath);
        slideshowLoader.run();

    }

    /**
     * Holds the service through a WeakReference, so a queued message does not keep it alive.
     * Messages that arrive after the service is collected are dropped.
     */
    public static class SlideShowHandler extends Handler {

        private WeakReference<ProjectServiceImpl> editorRef = null;
        private QSlideShowSession slideShow = null;
        private ArrayList<String> maskList;


        public void setMasks(ArrayList<String> masklist) {
            if (masklist != null) {
                // Copies the list so the caller's later changes do not reach the handler. A null
                // argument leaves any earlier masks in place.
                maskList = new ArrayList<>(masklist);
            }
        }

        public void setSlideShow(QSlideShowSession slidShow) {
            this.slideShow = slidShow;
        }

        public SlideShowHandler(ProjectServiceImpl editor, Looper looper) {
            super(looper);
            editorRef = new WeakReference<ProjectServiceImpl>(editor);
        }

        @Override
        public void handleMessage(Message msg) {
            ProjectServiceImpl editor = editorRef.get();
            if (editor == null) {
                return;
            }

            switch (msg.what) {
                // Failures are reported by posting MSG_MAKE_FAILED to this same handler; the
                // switch has no case for that message.
                case SlideShowLoader.MSG_STORYBOARD_MADE:

                    if (editor.mProjectMgr == null) {
                        this.sendEmptyMessage(SlideShowLoader.MSG_MAKE_FAILED);
                        return;
                    }

                    ProjectData clipData = editor.mProjectMgr.getProjectData();

                    if (clipData == null || clipData.clipInfo == null) {
                        this.sendEmptyMessage(SlideShowLoader.MSG_MAKE_FAILED);
                        return;
                    }

                    // The theme size for mTtid is written into trimStart and trimEnd, the same
                    // fields the 9:16 path fills with width and height.
                    MSize joggleSize = ThemeUtil.toSize(ThemeUtil.getThemeSize(editor.mTtid));

                    clipData.clipInfo.trimStart = joggleSize.width;
                    clipData.clipInfo.trimEnd = joggleSize.height;


                    // The export is given onProjectListener, so its messages follow the same
                    // routing as the ordinary project. The masks are applied afterwards whether or
                    // not the export returned 0.
                    int ret = editor.mProjectMgr.exportSlideShow(AppEnvironment.getInstance().getSettings(), editor.onProjectListener, null);
                    if (ret != 0) {
                        this.sendEmptyMessage(SlideShowLoader.MSG_MAKE_FAILED);
                    }
                    if (maskList != null && maskList.size() > 0 && slideShow != null) {
                        SlideMediaHelper.applyExternalSources(slideShow, maskList);
                    }
                    break;
            }
        }
    }
}
