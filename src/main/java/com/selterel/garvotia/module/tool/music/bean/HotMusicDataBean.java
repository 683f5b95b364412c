/*
 * Holds the data for a hot-music view as one Serializable object: a single recommended lyric
 * entity, a list of lyric entities and the music class response.
 */
package com.selterel.garvotia.module.tool.music.bean;

import com.dordeno.dorritro.lyric.LyricInfoEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotMusicDataBean implements Serializable {

    private LyricInfoEntity recommendLyricInfoEntity;
    /**
     * Starts as an empty list, but setLyricInfoEntityList can replace it, even with null.
     */
    private List<LyricInfoEntity> lyricInfoEntityList = new ArrayList<>();
    private MusicClassBean musicClassBean;

    public List<LyricInfoEntity> getLyricInfoEntityList() {
        return lyricInfoEntityList;
    }

    public void setLyricInfoEntityList(List<LyricInfoEntity> lyricInfoEntityList) {
        this.lyricInfoEntityList = lyricInfoEntityList;
    }

    public MusicClassBean getMusicClassBean() {
        return musicClassBean;
    }

    public void setMusicClassBean(MusicClassBean musicClassBean) {
        this.musicClassBean = musicClassBean;
    }

    public LyricInfoEntity getRecommendLyricInfoEntity() {
        return recommendLyricInfoEntity;
    }

    /**
     * Stores the value that getRecommendLyricInfoEntity returns, despite the setter's name.
     */
    public void setMusicList(LyricInfoEntity list) {
        this.recommendLyricInfoEntity = list;
    }
}
