/*
 * Holds the server's result flag and a list of per-class entries. Each entry pairs a class code
 * with a song list that reuses LyricInfoEntity's song bean; all fields have getters only.
 */
package com.dordeno.dorritro.lyric;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer with the songs of several music classes, one entry per class code.
 */
public class HotClassAudioList implements Serializable {
    private boolean result;
    private List<DataBean> data;

    public boolean isResult() { return result; }
    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        /**
         * Names the class that the entry's songs belong to.
         */
        private String audioClassCode;
        private AudioTabResponse audioTabResponse;

        public String getAudioClassCode() { return audioClassCode; }
        public AudioTabResponse getAudioTabResponse() { return audioTabResponse; }
    }

    public static class AudioTabResponse implements Serializable {
        private List<LyricInfoEntity.AudiolistBean> audiolist;

        public List<LyricInfoEntity.AudiolistBean> getAudiolist() { return audiolist; }
    }
}
