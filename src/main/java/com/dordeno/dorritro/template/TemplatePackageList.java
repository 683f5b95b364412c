/*
 * Serializable data holder for a list of template groups. Each TemplateGroupListBean carries one
 * group's display and scheduling fields as plain values with matching getters and setters, and
 * neither class validates or parses anything. The outer list is stored and returned by reference,
 * so a caller that changes it changes the holder's state.
 */
package com.dordeno.dorritro.template;

import java.io.Serializable;
import java.util.List;

public class TemplatePackageList implements Serializable {

    /**
     * Fixed so that instances written by Java serialization still read back after fields change;
     * altering it makes older serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 6855543380933250183L;
    /**
     * Java serialization records this field name, not the accessor names, so renaming the field
     * changes the serialized form.
     */
    private List<TemplateGroupListBean> templategrouplist;

    public List<TemplateGroupListBean> getTemplateGroupListBeanList() {
        return templategrouplist;
    }

    public void setTemplateGroupListBeanList(
            List<TemplateGroupListBean> templateGroupListBeanList) {
        this.templategrouplist = templateGroupListBeanList;
    }


    public static class TemplateGroupListBean implements Serializable {

        /**
         * The nested bean has its own fixed version id, separate from the outer class id.
         */
        private static final long serialVersionUID = 2478663643115972835L;
        /**
         * banner
         */
        private String banner;
        private String event;
        /**
         * Expiry and publish times are held as raw strings, and nothing here checks or parses
         * their format.
         */
        private String expiretime;
        private String groupcode;
        private String icon;
        private String intro;
        /**
         * Unset primitive fields read as false or 0, while unset strings read as null.
         */
        private boolean isNew;
        /**
         * lang
         */
        private String lang;
        private int newcount;
        private int orderno;
        private String publishtime;
        private int size;

        /**
         * The field is public as well as exposed through its accessor pair, so code can write it
         * directly without going through the setter.
         */
        public String testExtraInfo; // 存放Ab测试额外信息

        /**
         * title
         */
        private String title;

        public String getBanner() {
            return banner;
        }

        public String getEvent() {
            return event;
        }

        public String getExpiretime() {
            return expiretime;
        }

        public String getGroupcode() {
            return groupcode;
        }

        public String getIcon() {
            return icon;
        }

        public String getIntro() {
            return intro;
        }

        public String getLang() {
            return lang;
        }

        public int getNewcount() {
            return newcount;
        }

        public int getOrderno() {
            return orderno;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public int getSize() {
            return size;
        }

        public String getTestExtraInfo() {
            return testExtraInfo;
        }

        public String getTitle() {
            return title;
        }

        public boolean isNew() {
            return isNew;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public void setExpiretime(String expiretime) {
            this.expiretime = expiretime;
        }

        public void setGroupcode(String groupcode) {
            this.groupcode = groupcode;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setNew(boolean aNew) {
            isNew = aNew;
        }

        public void setNewcount(int newcount) {
            this.newcount = newcount;
        }

        public void setOrderno(int orderno) {
            this.orderno = orderno;
        }

        public void setPublishtime(String publishtime) {
            this.publishtime = publishtime;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setTestExtraInfo(String testExtraInfo) {
            this.testExtraInfo = testExtraInfo;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the nested bean's constant, not the outer class's constant.
         */
        public static long getSerialVersionUID() {
            return serialVersionUID;
        }
    }
}
