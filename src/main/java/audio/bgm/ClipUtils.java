/*
 * Forwards clip creation, image duration, effect counting and clip insertion to the shared
 * app.clip.effects helpers, under the names the music and slideshow code uses. It keeps no state.
 */
package audio.bgm;

import jallarix.engine.QEngine;
import jallarix.engine.base.QUtils;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

import app.clip.effects.QEffectOps;

/**
 * Clip helpers of the background music and slideshow storyboards.
 */
public final class ClipUtils {

    private ClipUtils() {
    }

    /** 0 when the engine can read the video file, else its error code. */
    public static int checkVideoFile(String path, QEngine engine) {
        return QUtils.isFileEditable(engine, path, 1);
    }

    public static QClip createClip(String path, QEngine engine) {
        // Fully qualified because the delegate class has the same simple name as this one.
        return app.clip.effects.ClipUtils.createClip(path, engine);
    }

    /** Shows the image clip for the given length in ms; a length of 0 or less uses the default. */
    public static int setImageDuration(QClip clip, int duration) {
        // Passes null as the second argument, so only the clip and the duration reach the
        // delegate.
        return app.clip.effects.ClipUtils.setImageClipDuration(clip, null, duration);
    }

    public static int getEffectCount(QClip clip, int group) {
        return QEffectOps.getEffectCount(clip, group);
    }

    public static int insertClip(QStoryboard storyboard, QClip clip, int index) {
        return QEffectOps.insertClip(storyboard, clip, index);
    }
}
