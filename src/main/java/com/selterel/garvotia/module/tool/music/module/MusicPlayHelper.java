/*
 * Lets music-tool code play tracks, including AudioBean items, through the shared player service.
 * One player instance is taken from the module service registry when the helper is built, and
 * every later call reaches that same instance.
 */
package com.selterel.garvotia.module.tool.music.module;

import android.text.TextUtils;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.music.IMusicPlayerService;
import com.lorlavia.mobile.tools.service.music.IMusicPlayerServiceProvider;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;

/**
 * Forwards every player call to the instance that the IMusicPlayerServiceProvider module service
 * supplies, and adds startTopMusic for AudioBean items.
 */
public class MusicPlayHelper implements IMusicPlayerService {

    /**
     * Fetched once in the constructor and never replaced, so all calls made through one helper act
     * on the same player and share its state and listener.
     */
    private IMusicPlayerService player;

    public MusicPlayHelper() {
        IMusicPlayerServiceProvider service = ModuleServiceMgr.getService(IMusicPlayerServiceProvider.class);
        player = service.getMusicPlay();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pasue() {
        player.pasue();
    }

    @Override
    public boolean startRemoteMusic(String url) {
        return player.startRemoteMusic(url);
    }

    @Override
    public boolean startRemoteWholeMusic(String url) {
        return player.startRemoteWholeMusic(url);
    }

    @Override
    public boolean startLocalMusic(String url) {
        return player.startLocalMusic(url);
    }

    /**
     * Returns false for temporary beans. Otherwise it prefers local playback of the path on the
     * attached TopMediaItem, which NetMusicDataHelper.bindTopMediaItems sets when a local item's
     * mediaId matches the audio id. Failing that, it streams the network bean's audio URL, and it
     * returns false when that URL is empty. For example, a bean with no top item and an empty URL
     * plays nothing and returns false.
     */
    public boolean startTopMusic(AudioBean selectAudio) {
        if (selectAudio.isTempBean()) return false;
        if (selectAudio.getTopMediaItem() != null){
            return startLocalMusic(selectAudio.getTopMediaItem().path);
        }else {
            if (TextUtils.isEmpty(selectAudio.getNetBean().getAudiourl())){
                return false;
            }
            return startRemoteMusic(selectAudio.getNetBean().getAudiourl());
        }
    }

    @Override
    public boolean init() {
        return player.init();
    }

    @Override
    public void stopAndBackAndStart() {
        player.stopAndBackAndStart();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void destroy() {
        player.destroy();
    }

    @Override
    public void setStart(int start) {
        player.setStart(start);
    }

    @Override
    public void setEnd(int end) {
        player.setEnd(end);
    }

    @Override
    public PlayState getPlayState() {
        return player.getPlayState();
    }

    @Override
    public void setListener(Listener listener) {
        player.setListener(listener);
    }
}
