/*
 * Serializable message pairing an audio id with a flag. The constructor's isFavorite argument is
 * stored in the field fromFavorite, and instances come only from newInstance.
 */
package com.selterel.garvotia.module.tool.music.event;

import java.io.Serializable;

public class HotMusicFavoriteChangeEvent implements Serializable {

    public boolean fromFavorite;

    public String audioid;

    private HotMusicFavoriteChangeEvent(boolean isFavorite, String audioid) {
        this.fromFavorite = isFavorite;
        this.audioid = audioid;
    }

    public static HotMusicFavoriteChangeEvent newInstance(boolean isFavorite, String audioid) {
        return new HotMusicFavoriteChangeEvent(isFavorite, audioid);
    }
}
