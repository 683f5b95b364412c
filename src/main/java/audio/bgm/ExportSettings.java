/*
 * Holds the session state that the editor shares through one instance. init scans the project
 * folder into the projects list, setup and its aliases bind an EngineManager, and loadProject or
 * openNewProject set current, the ProjectData that every later call works on. prepare inserts
 * clips into current's storyboard and counts the per-file references in fileIds and fileRefs. save
 * writes current to its file, naming it first if it is untitled. Engine results arrive through
 * IQSessionStateListener lambdas and are forwarded by send as Messages to a MessageCallback, and
 * many public methods only forward to init, setup, loadProject, prepare or save.
 */
package audio.bgm;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.engine.project.manager.ThemeUtil;
import app.editor.common.ClipInfo;
import app.editor.common.EditorConstants;
import app.editor.media.EngineManager;
import app.engine.StoragePaths;
import app.video.editor.engine.project.MessageCallback;
import app.video.editor.model.ProjectConfig;

import com.privatra.jallarix.common.MSize;

import jallarix.engine.QEngine;
import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.slideshowsession.QSlideShowSession;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;

/**
 * The editor's project session: binds to the engine, keeps the list of projects (one ClipInfo
 * each, clipTitle being the project file, clipPath its cover image) and the open project (a
 * storyboard or a slideshow session), adds clips, saves, and reports each step to a
 * MessageCallback as msg.what.
 */
public class ExportSettings {
    /** Bound to the engine; arg2 is the project to open (-1: a new one). */
    public static final int MSG_READY = 268443649;
    /**
     * arg2 is the index of the project just appended.
     */
    public static final int MSG_PROJECT_CREATED = 268443650;
    /**
     * arg2 is the index of the loaded project.
     */
    public static final int MSG_PROJECT_LOADED = 268443651;
    public static final int MSG_SAVED = 268443653;
    /**
     * Used for every failure, including engine binding and load errors. arg2 is either 0, the
     * project index or the engine's return code, depending on the sender.
     */
    public static final int MSG_SAVE_FAILED = 268443654;
    public static final int MSG_CANCELED = 268443655;

    /**
     * Created lazily by getInstance and replaced by create. Callers that hold the old instance
     * keep using it.
     */
    private static ExportSettings instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * An index in this list is what loadProject and the arg2 of the messages refer to. clipId is
     * set to that index when an entry is added, and entries are never removed here.
     */
    private final List<ClipInfo> projects = new ArrayList<>();
    /**
     * Maps a clip's source path to its id; ids are assigned in prepare.
     */
    private final Map<String, Long> fileIds = new HashMap<>();
    /**
     * Maps a file id to the number of successful prepare inserts that used it.
     */
    private final Map<Long, Integer> fileRefs = new HashMap<>();
    private EngineManager engine;
    private ProjectData current;
    private ProjectConfig projectConfig = new ProjectConfig();

    public static synchronized ExportSettings getInstance() {
        if (instance == null) {
            instance = new ExportSettings();
        }
        return instance;
    }

    /** A fresh session that replaces the shared one. */
    public static synchronized ExportSettings create() {
        instance = new ExportSettings();
        return instance;
    }

    /** Loads a slideshow project file; MSG_READY carries the session in obj, else MSG_SAVE_FAILED. */
    public static void openProject(String path, String dir, MessageCallback callback) {
        // Static, so it takes the app-wide engine manager instead of this session's bound engine.
        EngineManager manager = app.editor.media.AppEnvironment.getInstance().getSettings();
        QSlideShowSession session = new QSlideShowSession();
        if (manager == null || session.init(manager.getEngine(), null) != 0) {
            getInstance().send(callback, MSG_SAVE_FAILED, 0, null, true);
            return;
        }
        // When loading ends (status 4), MSG_READY carries the session in obj. The session is not
        // stored in any project; a caller can hand it to setSlideSession.
        IQSessionStateListener listener = state -> {
            if (state.getStatus() == 4) {
                getInstance().send(callback, state.getErrorCode() == 0 ? MSG_READY : MSG_SAVE_FAILED, 0, session, true);
            }
            return 0;
        };
        // A non-zero return from loadProject is reported as MSG_SAVE_FAILED right away.
        if (session.GetStoryboard().loadProject(path, listener) != 0) {
            getInstance().send(callback, MSG_SAVE_FAILED, 0, null, true);
        }
    }

    /** Reads the project list (the project files of the project folder) once. */
    public void init(Context ctx) {
        // Runs only while the list is empty, so later calls add no duplicates. Project files added
        // to the folder afterwards enter the list only through newProject or setSlideSession.
        if (projects.isEmpty()) {
            // listFiles returns null for a missing or unreadable folder, which the loop condition
            // treats as no files.
            File[] files = new File(StoragePaths.getProjectPath()).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].getName().endsWith(EditorConstants.EXT_PROJECT)) {
                    ClipInfo info = new ClipInfo();
                    // clipId equals the entry's index in projects.
                    info.clipId = projects.size();
                    info.clipTitle = files[i].getAbsolutePath();
                    info.clipPath = coverOf(info.clipTitle);
                    info.clipName = files[i].getName();
                    projects.add(info);
                }
            }
        }
    }

    /**
     * initContext, setContext, attachActivity and attach(Activity) do nothing but call init.
     */
    public void initContext(Context ctx) {
        init(ctx);
    }

    public void setContext(Context ctx) {
        init(ctx);
    }

    public void attachActivity(Activity activity) {
        init(activity);
    }

    public void attach(Activity activity) {
        init(activity);
    }

    /** Binds the engine and reports MSG_READY with arg2 -1 (open a new project). */
    public void setup(EngineManager manager, MessageCallback callback) {
        // Only binds the engine and opens no project. The arg2 of -1 leads a caller to
        // loadProject(-1), which opens a new project.
        engine = manager;
        send(callback, manager == null ? MSG_SAVE_FAILED : MSG_READY, -1, null, true);
    }

    /**
     * attach, bindEngine and registerListener forward to setup.
     */
    public void attach(EngineManager manager, MessageCallback callback) {
        setup(manager, callback);
    }

    public void bindEngine(EngineManager manager, MessageCallback callback) {
        setup(manager, callback);
    }

    /** Binds the engine and opens a new project at once (MSG_PROJECT_CREATED). */
    public void addListener(EngineManager manager, MessageCallback callback) {
        // Unlike setup, this opens a new project right away, and the MSG_PROJECT_CREATED message
        // is always posted.
        engine = manager;
        openNewProject(callback, true);
    }

    public void registerListener(EngineManager manager, MessageCallback callback) {
        setup(manager, callback);
    }

    /** Opens project index, or a new storyboard project when index is not in the list. */
    public void loadProject(int index, MessageCallback callback, boolean async) {
        // An out-of-range index such as -1, or an unbound engine, falls through to a new project
        // instead of failing; with no engine, openNewProject reports MSG_SAVE_FAILED.
        if (index < 0 || index >= projects.size() || engine == null) {
            openNewProject(callback, async);
            return;
        }
        final ClipInfo info = projects.get(index);
        // The ProjectData shares the list's ClipInfo, so size and title changes made later through
        // current also change the list entry.
        final ProjectData data = new ProjectData(info);
        data.storyboard = new QStoryboard();
        data.storyboard.init(engine.getEngine(), null);
        // current switches only when the load finishes without error; until then the previous
        // project stays current.
        int ret = data.storyboard.loadProject(info.clipTitle, state -> {
            if (state.getStatus() == 4) {
                if (state.getErrorCode() == 0) {
                    current = data;
                }
                // Always posted, because the result comes from an engine callback.
                send(callback, state.getErrorCode() == 0 ? MSG_PROJECT_LOADED : MSG_SAVE_FAILED, index, null, true);
            }
            return 0;
        });
        // A load that fails to start is reported at once, honouring async.
        if (ret != 0) {
            send(callback, MSG_SAVE_FAILED, index, null, async);
        }
    }

    /**
     * startExport, seekTo and loadClipAt forward to loadProject.
     */
    public void startExport(int index, MessageCallback callback, boolean async) {
        loadProject(index, callback, async);
    }

    public void seekTo(int index, MessageCallback callback, boolean async) {
        loadProject(index, callback, async);
    }

    public void loadClipAt(int index, MessageCallback callback, boolean async) {
        loadProject(index, callback, async);
    }

    /** A new storyboard project, untitled until its first save; reports MSG_PROJECT_CREATED. */
    private void openNewProject(MessageCallback callback, boolean async) {
        if (engine == null) {
            send(callback, MSG_SAVE_FAILED, -1, null, async);
            return;
        }
        // newProject appends a blank ClipInfo, so the new project's index is the last one in the
        // list. Its file name is chosen later by save.
        ProjectData data = newProject();
        data.storyboard = new QStoryboard();
        data.storyboard.init(engine.getEngine(), null);
        current = data;
        // projects.size() - 1 is the index that newProject just appended.
        send(callback, MSG_PROJECT_CREATED, projects.size() - 1, null, async);
    }

    /** Writes the project built since addListener (a new one when none is open) to its file: MSG_SAVED. */
    public void createNewProject(EngineManager manager, MessageCallback callback, boolean async) {
        // A null manager keeps the engine that is already bound.
        if (manager != null) {
            engine = manager;
        }
        // With no open project, one is created silently (null callback) so that save has something
        // to write.
        if (current == null && engine != null) {
            openNewProject(null, async);
        }
        // If engine is still null, current stays null and save reports MSG_SAVE_FAILED.
        save(engine, callback, async, true);
    }

    /** A new project holding a slideshow session; the session keeps the storyboard. */
    public void initSlideShow(EngineManager manager) {
        // manager must be non-null, since its engine initialises the session below.
        engine = manager;
        ProjectData data = newProject();
        // Named at once, unlike openNewProject, so the slideshow project has its file path before
        // any save.
        nameProject(data.clipInfo);
        data.slideShowSession = new QSlideShowSession();
        data.slideShowSession.init(manager.getEngine(), null);
        // Points at the session's own storyboard. save writes such projects through the session.
        data.storyboard = data.slideShowSession.GetStoryboard();
        current = data;
    }

    public void setSlideSession(QSlideShowSession session, String path) {
        // Reuses the list entry with the same project path, or appends a new one, so the ClipInfo
        // is shared with the list.
        int index = indexOfProject(path);
        ClipInfo info;
        if (index < 0) {
            info = new ClipInfo();
            info.clipId = projects.size();
            info.clipTitle = path;
            info.clipPath = coverOf(path);
            projects.add(info);
        } else {
            info = projects.get(index);
        }
        // A fresh ProjectData replaces current, so beatsMode and highFrameRate start false.
        current = new ProjectData(info);
        current.slideShowSession = session;
        // A null session leaves a project without a storyboard, for which prepare returns 2 and
        // save reports MSG_SAVE_FAILED.
        current.storyboard = session == null ? null : session.GetStoryboard();
        // The project's size is its theme's export size (the storyboard keeps the theme's id).
        if (current.storyboard != null) {
            // Width goes into trimStart and height into trimEnd, the fields that ProjectData uses
            // for the stream size.
            MSize size = ThemeUtil.toSize(ThemeUtil.getThemeSize((Long) current.storyboard.getProperty(16394)));
            info.trimStart = size.width;
            info.trimEnd = size.height;
        }
    }

    /**
     * Inserts the file as a clip at index of the open storyboard, trimmed to length ms from start
     * (length 0 or less keeps the whole source). Returns 0, or the engine's error code.
     */
    public int prepare(String path, EngineManager manager, int index, int start, int length, int rotation, boolean image) {
        // Returns 2 when no storyboard is open or the path is empty.
        if (current == null || current.storyboard == null || TextUtils.isEmpty(path)) {
            return 2;
        }
        // A null manager falls back to the bound engine.
        QEngine qEngine = (manager != null ? manager : engine).getEngine();
        QClip clip = new QClip();
        int ret = clip.init(qEngine, new QMediaSource(0, false, path));
        if (ret != 0) {
            return ret;
        }
        // For example, start 2000 and length 3000 keeps 2 s to 5 s of the source.
        if (length > 0) {
            clip.setProperty(12292, new QRange(start, length));
        }
        // Clamps the position into 0..clipCount: -3 inserts first, and 99 on a four-clip
        // storyboard appends at 4.
        index = Math.max(0, Math.min(index, current.storyboard.getClipCount()));
        ret = current.storyboard.insertClip(clip, index);
        QVideoInfo info = (QVideoInfo) clip.getProperty(12291);
        // A side of 0 or less counts as unset. The size is taken only after a successful insert.
        if (ret == 0 && info != null && (current.clipInfo.trimStart <= 0 || current.clipInfo.trimEnd <= 0)) {
            // The first clip gives the project its stream size.
            current.clipInfo.trimStart = info.get(3);
            current.clipInfo.trimEnd = info.get(4);
        }
        if (ret == 0) {
            // A new path gets the first id, counting up from the map's size, that is in neither
            // map. For example, with ids 0 and 2 held by two paths, it tries 2, finds it taken and
            // uses 3.
            long id = getFileId(path);
            if (id < 0) {
                id = fileIds.size();
                while (fileIds.containsValue(id) || fileRefs.containsKey(id)) {
                    id++;
                }
                fileIds.put(path, id);
            }
            Integer refs = fileRefs.get(id);
            // Each successful insert adds one reference to the file's count.
            fileRefs.put(id, refs == null ? 1 : refs + 1);
        }
        return ret;
    }

    public int prepareFile(String path, EngineManager manager, int index, int start, int length, int rotation, boolean image) {
        return prepare(path, manager, index, start, length, rotation, image);
    }

    public int add(String path, EngineManager manager, int index, int start, int length, int rotation, boolean image) {
        return prepare(path, manager, index, start, length, rotation, image);
    }

    public int addClip(String path, EngineManager manager, int index, int start, int length, int rotation, boolean image) {
        return prepare(path, manager, index, start, length, rotation, image);
    }

    /** Saves the open project (a new one gets its file now); MSG_SAVED or MSG_SAVE_FAILED. */
    public void save(EngineManager manager, MessageCallback callback, boolean async, boolean keep) {
        if (current == null || current.storyboard == null) {
            send(callback, MSG_SAVE_FAILED, 0, null, async);
            return;
        }
        // An untitled project gets its file and cover paths now, so its first save fixes the name.
        nameProject(current.clipInfo);
        // Clips laid straight into the storyboard (the camera's) leave the project's size to its stream size.
        Object streamSize = current.storyboard.getProperty(16395);
        // Applied only while trimStart is unset and the property is a QPoint; anything else leaves
        // the size as it is.
        if (current.clipInfo.trimStart <= 0 && streamSize instanceof QPoint) {
            current.clipInfo.trimStart = ((QPoint) streamSize).x;
            current.clipInfo.trimEnd = ((QPoint) streamSize).y;
        }
        IQSessionStateListener listener = state -> {
            if (state.getStatus() == 4) {
                send(callback, state.getErrorCode() == 0 ? MSG_SAVED : MSG_SAVE_FAILED, 0, null, true);
            }
            return 0;
        };
        // Slideshow projects are saved through their session, all others through the storyboard;
        // both write to clipTitle.
        int ret = current.slideShowSession != null
                ? current.slideShowSession.SaveStoryboard(current.clipInfo.clipTitle, listener)
                : current.storyboard.saveProject(current.clipInfo.clipTitle, listener);
        if (ret != 0) {
            // A save that fails to start reports the engine's code in arg2.
            send(callback, MSG_SAVE_FAILED, ret, null, async);
        }
    }

    /**
     * attachFull, reloadEngine and saveProject all call save.
     */
    public void attachFull(EngineManager manager, MessageCallback callback, boolean async, boolean keep) {
        save(manager, callback, async, keep);
    }

    /** Saves the open project after its clips changed, so the engine reloads it; as save. */
    public void reloadEngine(EngineManager manager, MessageCallback callback, boolean async, boolean keep) {
        save(manager, callback, async, keep);
    }

    public void saveProject(EngineManager manager, MessageCallback callback, boolean async) {
        save(manager, callback, async, true);
    }

    /** Saves the slideshow project; 0 when the save started (MSG_SAVED follows), else 1. */
    public int exportSlideShow(EngineManager manager, MessageCallback callback, Object tag) {
        // Returns 1 without sending anything when no slideshow project is open.
        if (current == null || current.slideShowSession == null) {
            return 1;
        }
        // Always posts its result. A save that fails to start still returns 0 here after sending
        // MSG_SAVE_FAILED.
        save(manager, callback, true, true);
        return 0;
    }

    public void saveCurrentProject() {
        // With no callback, the outcome of this save goes unreported.
        save(engine, null, false, true);
    }

    /** Ends the running export of the project: saves it and reports MSG_CANCELED. */
    public void stopExport(EngineManager manager, MessageCallback callback) {
        // MSG_CANCELED is posted as soon as the save has started, whatever the save's result.
        saveCurrentProject();
        send(callback, MSG_CANCELED, 0, null, true);
    }

    /**
     * These getters return current or its parts, and null when no project is open.
     */
    public ProjectData getProjectData() {
        return current;
    }

    public ProjectData getCurrentProjectData() {
        return current;
    }

    public ProjectData getCurrentProject() {
        return current;
    }

    public ProjectData getEditorData() {
        return current;
    }

    public ClipInfo getCurrentClip() {
        return current == null ? null : current.clipInfo;
    }

    public ClipInfo getClipInfo() {
        return getCurrentClip();
    }

    public ClipInfo getCurrentClipInfo() {
        return getCurrentClip();
    }

    public QStoryboard getStoryboard() {
        return current == null ? null : current.storyboard;
    }

    public QStoryboard getCurrentStoryboard() {
        return getStoryboard();
    }

    public QStoryboard getProject() {
        return getStoryboard();
    }

    public QSlideShowSession getSlideShowSession() {
        return current == null ? null : current.slideShowSession;
    }

    public QSlideShowSession getCurrentSlideShowSession() {
        return getSlideShowSession();
    }

    public QSlideShowSession getSlideShow() {
        return getSlideShowSession();
    }

    public ProjectConfig getProjectConfig() {
        return projectConfig;
    }

    public void setProjectConfig(ProjectConfig config) {
        projectConfig = config;
    }

    public QEngine getEngine() {
        // Null until an engine is bound.
        return engine == null ? null : engine.getEngine();
    }

    public int indexOfProject(String path) {
        for (int i = 0; i < projects.size(); i++) {
            // TextUtils.equals also accepts null on either side.
            if (TextUtils.equals(projects.get(i).clipTitle, path)) {
                return i;
            }
        }
        return -1;
    }

    public ClipInfo getProjectAt(int index) {
        // Null for an index outside the list.
        return index < 0 || index >= projects.size() ? null : projects.get(index);
    }

    /** The id the project records give the file, or -1 when no project uses it. */
    public long getFileId(String path) {
        Long id = fileIds.get(path);
        return id == null ? -1 : id;
    }

    /** How many clips of the projects use the file. */
    public int getFileRefCount(long fileId) {
        Integer refs = fileRefs.get(fileId);
        return refs == null ? 0 : refs;
    }

    public void removeFileRecord(long fileId) {
        fileRefs.remove(fileId);
        // values().remove drops only the first mapping with this id. prepare gives each path a
        // distinct id, so there is at most one.
        fileIds.values().remove(fileId);
    }

    private ProjectData newProject() {
        // Appended at once, so even an unsaved project takes up an index.
        ClipInfo info = new ClipInfo();
        info.clipId = projects.size();
        projects.add(info);
        return new ProjectData(info);
    }

    /** Gives an untitled project its file under the project folder and its cover image beside it. */
    private static void nameProject(ClipInfo info) {
        if (TextUtils.isEmpty(info.clipTitle)) {
            // The file name is "project_" plus the current millis and the project extension.
            info.clipTitle = StoragePaths.getProjectPath() + "project_" + System.currentTimeMillis() + EditorConstants.EXT_PROJECT;
            info.clipPath = coverOf(info.clipTitle);
            info.clipName = new File(info.clipTitle).getName();
        }
    }

    /** The project's cover image: its file with the picture extension. */
    private static String coverOf(String projectPath) {
        // The regex matches an optional last extension (a dot and then no dot or slash) at the
        // end. /p/a.prj becomes /p/a followed by EXT_JPG, while /p.d/a has no extension, so
        // EXT_JPG is simply appended.
        return projectPath == null ? null : projectPath.replaceFirst("(\\.[^./]*)?$", EditorConstants.EXT_JPG);
    }

    private void send(final MessageCallback callback, int what, int arg2, Object obj, boolean async) {
        if (callback == null) {
            return;
        }
        // arg1 is always 0; arg2 and obj come from the caller.
        final Message msg = Message.obtain(null, what, 0, arg2, obj);
        // Runs inline only when async is false and the caller is already on the main thread.
        // Otherwise it is posted, so the callback always runs on the main thread.
        if (async || Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> callback.handleMessage(msg));
        } else {
            callback.handleMessage(msg);
        }
    }
}
