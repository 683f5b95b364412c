/*
 * Wraps one online audio track for the music library, pairing the track record from the lyric
 * service with an optional downloaded local media item. Static helpers turn server list results or
 * search results into wrappers, and convert between the local database row type and the media item
 * so a track can move between database, list and player. Every wrapper reports itself as a network
 * item, and it counts as downloaded once a media item is attached. Its fields go through a Parcel
 * in one fixed order that the writer and both readers share.
 */
package com.selterel.garvotia.module.tool.music.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordeno.dorritro.lyric.LyricAudioEntity;
import com.dordeno.dorritro.lyric.LyricInfoEntity;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.lorlavia.mobile.tools.service.editor.IMusicLibraryBean;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;

import java.util.ArrayList;
import java.util.List;

public class AudioBean implements IMusicLibraryBean, Parcelable {


    /**
     * Server-side track data, which the parse helpers set and this class never changes.
     */
    private LyricInfoEntity.AudiolistBean netBean;
    /**
     * Marks a placeholder entry; only the boolean constructor or the setter changes it, never the
     * parse helpers.
     */
    private boolean isTempBean = false;
    private boolean isSelected = false;
    /**
     * Local copy of the track, null until one is attached; hasDownload and getMediaItem both read
     * it.
     */
    private TopMediaItem topMediaItem;

    /**
     * Wraps each server entry in a new AudioBean and keeps the input order; an empty input gives
     * an empty list, and a null input throws NullPointerException.
     */
    public static List<AudioBean> parseList(List<LyricInfoEntity.AudiolistBean> result) {
        List<AudioBean> list = new ArrayList<>();
        for (LyricInfoEntity.AudiolistBean audiolistBean : result) {
            AudioBean audioBean = new AudioBean();
            audioBean.setNetBean(audiolistBean);
            list.add(audioBean);
        }
        return list;
    }

    /**
     * Copies each search result field by field into a new list-entry record, so that search hits
     * and list entries are handled as the same type from here on.
     */
    public static List<AudioBean> parseSearchList(List<LyricAudioEntity.DataBean> result) {
        List<AudioBean> list = new ArrayList<>();
        for (LyricAudioEntity.DataBean audiolistBean : result) {
            LyricInfoEntity.AudiolistBean listBean = new LyricInfoEntity.AudiolistBean();
            listBean.setAlbum(audiolistBean.getAlbum());
            // The numeric id becomes the string audio id, so 42 becomes "42".
            listBean.setAudioid(String.valueOf(audiolistBean.getId()));
            listBean.setAudiourl(audiolistBean.getAudioUrl());
            listBean.setAuid(audiolistBean.getAuid());
            listBean.setAuther(audiolistBean.getAuther());
            listBean.setAvatarurl(audiolistBean.getAvatarurl());
            listBean.setCoverurl(audiolistBean.getCoverUrl());
            listBean.setDuration(audiolistBean.getDuration());
            listBean.setLrc(audiolistBean.getLrc());
            listBean.setName(audiolistBean.getName());
            listBean.setNickname(audiolistBean.getNickname());
            listBean.setNewflag(audiolistBean.getNewflag());
            listBean.setHasCollect(audiolistBean.getHasCollect());
            listBean.setAudioType(audiolistBean.getAudioType());
            AudioBean audioBean = new AudioBean();
            audioBean.setNetBean(listBean);
            list.add(audioBean);
        }
        return list;
    }

    /**
     * Builds a media item from a database row; the title fills both title and displayTitle, and
     * the row's cover URL goes into coverPath.
     */
    public static TopMediaItem parseTopMusic(TopMusic topMusic) {
        TopMediaItem topMediaItem = new TopMediaItem();
        topMediaItem.mediaId = String.valueOf(topMusic.getId());
        topMediaItem.title = topMusic.getTitle();
        topMediaItem.displayTitle = topMusic.getTitle();
        topMediaItem.path = topMusic.getPath();
        topMediaItem.duration = topMusic.getDuration();
        topMediaItem.date = topMusic.getDate();
        topMediaItem.artist = topMusic.getArtist();
        topMediaItem.lrcPath = topMusic.getLrcPath();
        topMediaItem.coverPath = topMusic.getCoverUrl();
        return topMediaItem;
    }

    /**
     * Reverse of parseTopMusic. mediaId must be a decimal number: "42" gives id 42, while anything
     * else, or null, makes Long.parseLong throw NumberFormatException. displayTitle is not copied
     * back.
     */
    public static TopMusic parseTopMediaItem(TopMediaItem topMusic) {
        TopMusic topMediaItem = new TopMusic();
        topMediaItem.setId(Long.parseLong(topMusic.mediaId));
        topMediaItem.setTitle(topMusic.title);
        topMediaItem.setPath(topMusic.path);
        topMediaItem.setDuration(topMusic.duration);
        topMediaItem.setDate(topMusic.date);
        topMediaItem.setArtist(topMusic.artist);
        topMediaItem.setLrcPath(topMusic.lrcPath);
        topMediaItem.setCoverUrl(topMusic.coverPath);
        return topMediaItem;
    }

    @Override
    public boolean isNetBean() {
        return true;
    }

    @Override
    public boolean hasDownload() {
        return topMediaItem != null;
    }

    @Override
    public MediaItem getMediaItem() {
        return topMediaItem;
    }


    public LyricInfoEntity.AudiolistBean getNetBean() {
        return netBean;
    }

    public void setNetBean(LyricInfoEntity.AudiolistBean netBean) {
        this.netBean = netBean;
    }

    public TopMediaItem getTopMediaItem() {
        return topMediaItem;
    }

    public void setTopMediaItem(TopMediaItem topMediaItem) {
        this.topMediaItem = topMediaItem;
    }

    public boolean isTempBean() {
        return isTempBean;
    }

    public void setTempBean(boolean tempBean) {
        isTempBean = tempBean;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public AudioBean() {
    }

    public AudioBean(boolean isTempBean) {
        this.isTempBean = isTempBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.netBean);
        dest.writeByte(this.isTempBean ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.topMediaItem, flags);
    }

    public AudioBean(Parcel in) {
        this.netBean = (LyricInfoEntity.AudiolistBean) in.readSerializable();
        this.isTempBean = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
        this.topMediaItem = in.readParcelable(TopMediaItem.class.getClassLoader());
    }

    /**
     * Refills an existing instance with the same read sequence as the Parcel constructor, so it
     * must stay in step with writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.netBean = (LyricInfoEntity.AudiolistBean) source.readSerializable();
        this.isTempBean = source.readByte() != 0;
        this.isSelected = source.readByte() != 0;
        this.topMediaItem = source.readParcelable(TopMediaItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<AudioBean> CREATOR = new Parcelable.Creator<AudioBean>() {
        @Override
        public AudioBean createFromParcel(Parcel source) {
            return new AudioBean(source);
        }

        @Override
        public AudioBean[] newArray(int size) {
            return new AudioBean[size];
        }
    };
}
