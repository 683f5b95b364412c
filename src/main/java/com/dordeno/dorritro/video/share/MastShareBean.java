/*
 * Serializable holder of one string field, read through getShareText, which may answer null.
 */
package com.dordeno.dorritro.video.share;

import java.io.Serializable;

/**
 * Remote setting with the text sent along with shared videos.
 */
public class MastShareBean implements Serializable {
    private String shareText;

    public String getShareText() {
        return shareText;
    }
}
