/*
 * Creates, loads and saves engine storyboards, turning the engine's callback-driven sessions into
 * blocking calls. createResult initializes a QStoryboard and records any failure in a
 * StoryboardResult. loadProject and loadProjectData start from that result, begin the engine load
 * with a listener that copies error codes into the same result, then wait on a private lock until
 * the listener sees status 4. saveProject waits the same way. getProjectItems lists a loaded
 * project's templates and media files as ProjectItem entries.
 */
package c.s.i.d.w.effect.storyboard;

import android.text.TextUtils;

import app.clip.effects.EngineHolder;

import app.log.Logger;
import viva.mid.ve.userdata.UrlUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jallarix.engine.QEngine;
import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QSessionState;
import jallarix.engine.storyboard.QProjectData;
import jallarix.engine.storyboard.QStoryboard;

public class StoryboardManager {

    private static final String TAG = "a";

    /**
     * Templates come first, then media files, each in the engine's array order; a null array adds
     * nothing. The result must hold a storyboard, which only a successful result has.
     */
    public static List<ProjectItem> getProjectItems(final StoryboardResult result) {
        List<ProjectItem> items = new ArrayList<>();
        final QProjectData projectData = result.storyboard.fetchProjectData();
        final long[] templates = projectData.templates;
        if (templates != null) {
            for (final long id: templates) {
                items.add(new TemplateItem(id));
            }
        }
        final QProjectData.QProjectMediaInfo[] mediaInfos = projectData.mediaInfos;
        if (mediaInfos != null) {
            for (final QProjectData.QProjectMediaInfo mediaInfo: mediaInfos) {
                items.add(new MediaClipItem(mediaInfo));
            }
        }
        return items;
    }

    public static StoryboardResult createResult(QEngine engine) {
        final StoryboardResult result = new StoryboardResult();
        final QStoryboard storyboard = new QStoryboard();
        // The init result decides success. On 0 the storyboard is stored and property 16405 is set
        // to EngineHolder's engine, not the engine argument. Otherwise the result carries
        // ERROR_PROJECT_MISSING and the engine code, with storyboard left null.
        final int code = storyboard.init(engine, null);
        if (code == 0) {
            storyboard.setProperty(16405, EngineHolder.getInstance().getEngine());
            result.storyboard = storyboard;
        } else {
            result.clientErrorCode = StoryboardResult.ERROR_PROJECT_MISSING;
            result.engineErrorCode = code;
        }
        return result;
    }

    public static StoryboardResult loadProject(QEngine engine, String strProjectPath) {
        Logger.debug(TAG, "strProjectFile:" + strProjectPath);
        final StoryboardResult result = createResult(engine);

        // An empty path skips loading and returns the freshly initialized storyboard, which still
        // counts as success.
        if (!TextUtils.isEmpty(strProjectPath) && result.isSuccess()) {
            // 异步
            final QStoryboard storyboard = result.storyboard;
            final Object lock = new Object();
            // A one-element array lets the anonymous listener set the flag. The waiting loop
            // checks it, so a notify that arrives before wait, or a spurious wakeup, is handled.
            final boolean[] done = new boolean[1];
            final int code = storyboard.loadProject(strProjectPath, new IQSessionStateListener() {
                @Override
                public int onSessionStatus(final QSessionState state) {
                    if (state == null) {
                        return 1044487;
                    }

                    // Two codes are treated as warnings: 9428997 sets templateMissing and 9428999
                    // sets sessionFlag, and neither counts as an error. Any other nonzero code
                    // overwrites engineErrorCode and userData, so the last error reported wins.
                    if (9428997 == state.getErrorCode()) {
                        result.templateMissing = true;
                    }

                    if (9428999 == state.getErrorCode()) {
                        result.sessionFlag = true;
                    }

                    if (state.getErrorCode() != 0
                            && 9428997 != state.getErrorCode()
                            && 9428999 != state.getErrorCode()) {
                        result.engineErrorCode = state.getErrorCode();
                        result.userData = state.strUserData;
                    }

                    // Status 4 ends the wait; other statuses only update the result.
                    if (4 == state.getStatus()) {
                        synchronized (lock) {
                            done[0] = true;
                            lock.notify();
                        }
                    }
                    return 0;
                }
            });

            // A nonzero code means the load never started, so no callback is awaited and the
            // storyboard reference is cleared.
            if (code != 0) {
                result.clientErrorCode = StoryboardResult.ERROR_LOAD_FAILED;
                result.engineErrorCode = code;
                result.storyboard = null;
                return result;
            }

            synchronized (lock) {
                try {
                    // An interrupt ends the wait early, and the method carries on with whatever
                    // the listener has written so far.
                    while (!done[0]) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // A load that reported an error uninitializes the storyboard but keeps the reference
            // in the result, so callers must check isSuccess before using it.
            if (!result.isSuccess() && result.storyboard != null) {
                result.storyboard.unInit();
            }
        }
        return result;
    }

    /**
     * Same sequence as loadProject but calls loadProjectData; the callback handling, waiting and
     * cleanup are identical.
     */
    public static StoryboardResult loadProjectData(QEngine engine, String strProjectDataPath) {
        Logger.debug(TAG, "strProjectFile:" + strProjectDataPath);
        final StoryboardResult result = createResult(engine);

        if (!TextUtils.isEmpty(strProjectDataPath) && result.isSuccess()) {
            // 异步
            final QStoryboard storyboard = result.storyboard;
            final Object lock = new Object();
            final boolean[] done = new boolean[1];
            final int code = storyboard.loadProjectData(strProjectDataPath, new IQSessionStateListener() {
                @Override
                public int onSessionStatus(final QSessionState state) {
                    if (state == null) {
                        return 1044487;
                    }

                    if (9428997 == state.getErrorCode()) {
                        result.templateMissing = true;
                    }

                    if (9428999 == state.getErrorCode()) {
                        result.sessionFlag = true;
                    }

                    if (state.getErrorCode() != 0
                            && 9428997 != state.getErrorCode()
                            && 9428999 != state.getErrorCode()) {
                        result.engineErrorCode = state.getErrorCode();
                        result.userData = state.strUserData;
                    }

                    if (4 == state.getStatus()) {
                        synchronized (lock) {
                            done[0] = true;
                            lock.notify();
                        }
                    }
                    return 0;
                }
            });

            if (code != 0) {
                result.clientErrorCode = StoryboardResult.ERROR_LOAD_FAILED;
                result.engineErrorCode = code;
                result.storyboard = null;
                return result;
            }

            synchronized (lock) {
                try {
                    while (!done[0]) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (!result.isSuccess() && result.storyboard != null) {
                result.storyboard.unInit();
            }
        }
        return result;
    }

    /**
     * Returns 2 for a null storyboard, an empty path or an empty storyboard, 1 if the engine
     * refuses to start the save, and 0 once the save session reports status 4.
     */
    public static int saveProject(QStoryboard qStoryboard, String prjtPath) {

        if (qStoryboard == null || TextUtils.isEmpty(prjtPath)) {
            return 2;
        }

        int count = qStoryboard.getClipCount();
        int duration = qStoryboard.getDuration();

        // Only a storyboard with no clips and zero duration is rejected; either value being
        // nonzero is enough to save.
        if (count == 0 && duration == 0) {
            return 2;
        }

        final Object lock = new Object();
        final boolean[] done = new boolean[1];

        File prjtDir = new File(prjtPath);
        // The parent directory is created before the engine writes to the path.
        UrlUtils.makeDirs(prjtDir.getParent());
        final int prjtRet = qStoryboard.saveProject(prjtPath, new IQSessionStateListener() {
            @Override
            public int onSessionStatus(QSessionState qSessionState) {
                if (qSessionState == null) {
                    return 1044487;
                }

                // Unlike the load listeners, this one checks only the status and records no error
                // codes.
                if (4 == qSessionState.getStatus()) {
                    synchronized (lock) {
                        done[0] = true;
                        lock.notify();
                    }
                }
                return 0;
            }
        });

        if (prjtRet != 0) {
            return 1;
        } else {
            synchronized (lock) {
                try {
                    while (!done[0]) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return 0;
    }
}
