/*
 * Wraps the engine's asynchronous project load in an RxJava Observable. On each subscription it
 * builds a new storyboard on the engine from AppEnvironment and starts loading dir/name. It then
 * turns the engine's status callback into one emitted result plus completion, or into an error.
 * Nothing is loaded until something subscribes, and every new subscription loads the file again.
 */
package app.vvc.data.project.loader;

import android.app.Activity;

import app.asset.FileUtils;
import app.editor.internal.data.util.engine.result.QeProjectResult;
import app.editor.media.AppEnvironment;
import app.editor.media.EngineManager;

import io.reactivex.Observable;

import java.io.File;

import jallarix.engine.storyboard.QStoryboard;

/**
 * Loads the project file of an unpacked shared project into a storyboard of the app's engine.
 */
public class VvcProjectLoader {

    /**
     * Emits the loaded project once the engine reports it loaded, or an error. With delPrj the
     * project file is deleted once it is loaded (the storyboard keeps the project).
     */
    public static Observable<QeProjectResult> load(Activity activity, String dir, String name, boolean delPrj) {
        return Observable.create(emitter -> {
            EngineManager manager = AppEnvironment.getInstance().getSettings();
            String path = new File(dir, name).getAbsolutePath();
            QStoryboard storyboard = new QStoryboard();
            if (manager == null || storyboard.init(manager.getEngine(), null) != 0) {
                emitter.onError(new IllegalStateException("engine not ready"));
                return;
            }
            // The callback may run more than once. Only a call with status 4 ends the stream;
            // calls with other statuses just return 0.
            int ret = storyboard.loadProject(path, state -> {
                if (state.getStatus() == 4) {
                    if (state.getErrorCode() != 0) {
                        emitter.onError(new IllegalStateException("load failed: " + state.getErrorCode()));
                        return 0;
                    }
                    if (delPrj) {
                        // Deleted only after a load with error code 0, so a failed load leaves the
                        // file in place.
                        FileUtils.deleteFile(path);
                    }
                    emitter.onNext(new QeProjectResult(path, storyboard));
                    emitter.onComplete();
                }
                return 0;
            });
            // A non-zero return from loadProject means the load did not start, and it is reported
            // as an error at once.
            if (ret != 0) {
                emitter.onError(new IllegalStateException("load failed: " + ret));
            }
        });
    }
}
