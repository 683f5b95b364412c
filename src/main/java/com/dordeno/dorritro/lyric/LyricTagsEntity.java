/*
 * Holds a list of music classes, each with a numeric id, a display name, a recommend flag and a
 * language tag.
 */
package com.dordeno.dorritro.lyric;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer listing the music classes (tags) of one language.
 */
public class LyricTagsEntity implements Serializable {
    private List<ClasslistBean> classlist;

    public List<ClasslistBean> getClasslist() { return classlist; }

    public static class ClasslistBean implements Serializable {
        private int classid;
        private String classname;
        private boolean recommend;
        private String langTag;

        public int getClassid() { return classid; }
        public void setClassid(int classid) { this.classid = classid; }
        public String getClassname() { return classname; }
        public boolean isRecommend() { return recommend; }
        /**
         * langTag has a setter but no getter, so it is only written through this class.
         */
        public void setLangTag(String langTag) { this.langTag = langTag; }
    }
}
