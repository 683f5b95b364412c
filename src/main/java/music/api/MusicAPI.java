/*
 * Camera callback contract exposing a media item and letting callers assign it with a start and
 * end position.
 */
package music.api;

import app.camera.CameraCallback;

import com.lorlavia.mobile.tools.service.editor.MediaItem;

public interface MusicAPI extends CameraCallback {

    interface MusicRequest extends CameraCallback.CameraContext {

    }

    MediaItem  getMediaItem();

    void setMediaItemRange(MediaItem mediaItem,int startPos,int endPos);

}
