/*
 * Keeps the media item and range passed to setMediaItemRange and hands that item back from
 * getMediaItem. The request given to the constructor is stored in a field.
 */
package music.api;

import app.camera.BaseStickerAPI;

import com.lorlavia.mobile.tools.service.editor.MediaItem;

public class MusicAPIImpl extends BaseStickerAPI implements MusicAPI {
    private static final String TAG = "MusicAPIImpl";
    private MediaItem mediaItem;
    private int startPos;
    private int endPos;
    private MusicRequest request;
    private String faceTempPath = "/storage/emulated/0/MediaStudio/Engine/face_temp.data";

    public MusicAPIImpl(MusicRequest request) {
        this.request = request;
    }

    @Override
    public MediaItem getMediaItem() {
        // Returns null until setMediaItemRange has been called.
        return mediaItem;
    }

    @Override
    public void setMediaItemRange(MediaItem mediaItem,int startPos,int endPos) {
        // The item and both positions are replaced together, and nothing checks that startPos is
        // below endPos.
        this.mediaItem=mediaItem;
        this.startPos = startPos;
        this.endPos = endPos;
    }


}
