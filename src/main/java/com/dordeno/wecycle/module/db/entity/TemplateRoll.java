/*
 * Entity objects are filled through the all-field constructor or the setters. The converter
 * classes map each nested info object to and from one JSON string column. Each converter creates a
 * new Gson on every call and maps null to null in both directions. Otherwise it writes or parses
 * the whole nested object tree by field name. The save-path list is kept by reference, so this
 * object and any code that passed it in or read it out share one list.
 */
package com.dordeno.wecycle.module.db.entity;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.io.Serializable;
import java.util.List;

/**
 * Row for one rolling template entry. The three nested info objects are stored as JSON text
 * through the converters at the end of this class. Serializable applies to the outer object and
 * the nested info objects.
 */
public class TemplateRoll implements Serializable {

    /**
     * Covers only the outer class. The nested classes declare no identifier, so Java computes one
     * from their structure, and any field change in them makes earlier serialized streams
     * unreadable.
     */
    private static final long serialVersionUID = 7310243193840700267L;

    /**
     * Boxed Long that stays null until set, since the no-argument constructor assigns nothing.
     */
    private Long id;

    private WordInfo wordinfo;

    private long code;

    /**
     * Text here, while tcid and newflag below are ints.
     */
    private String orderno;

    private String downurl;

    private String subtcid;

    private ImageInfo imageinfo;

    private EventInfo event;

    private int tcid;

    private int newflag;

    private String groupCode;

    private String status;

    /**
     * Stored by reference. The constructor and setter keep the caller's list, and the getter hands
     * back that same list, so a change made through any holder shows in all of them.
     */
    private List<String> savePath;

    /**
     * Assigns each of the thirteen fields from the matching argument, in declaration order,
     * storing the nested objects and the list without copying.
     */
    public TemplateRoll(Long id, WordInfo wordinfo, long code, String orderno,
                        String downurl, String subtcid, ImageInfo imageinfo, EventInfo event,
                        int tcid, int newflag, String groupCode, String status,
                        List<String> savePath) {
        this.id = id;
        this.wordinfo = wordinfo;
        this.code = code;
        this.orderno = orderno;
        this.downurl = downurl;
        this.subtcid = subtcid;
        this.imageinfo = imageinfo;
        this.event = event;
        this.tcid = tcid;
        this.newflag = newflag;
        this.groupCode = groupCode;
        this.status = status;
        this.savePath = savePath;
    }

    public TemplateRoll() {
    }

    /**
     * Has no declared constructor, so Gson and callers create it empty through the implicit one
     * and fill it by field or setter.
     */
    public static class WordInfo implements Serializable {

        private String copyright;

        private String details;

        private String littleIntro;

        private String title;

        public String getCopyright() {
            return copyright;
        }

        public String getDetails() {
            return details;
        }

        public String getLittleIntro() {
            return littleIntro;
        }

        public String getTitle() {
            return title;
        }

        public void setCopyright(String copyright) {
            this.copyright = copyright;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public void setLittleIntro(String littleIntro) {
            this.littleIntro = littleIntro;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * Gson fills templateInfo from a JSON array, using the field's declared generic type to build
     * ImageItem elements.
     */
    public static class ImageInfo implements Serializable {

        private String bigIcon;

        private String icon;

        private List<ImageInfo.ImageItem> templateInfo;

        public String getBigIcon() {
            return bigIcon;
        }

        public String getIcon() {
            return icon;
        }

        public List<ImageInfo.ImageItem> getTemplateInfo() {
            return templateInfo;
        }

        public void setBigIcon(String bigicon) {
            this.bigIcon = bigicon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTemplateInfo(List<ImageInfo.ImageItem> templateinfo) {
            this.templateInfo = templateinfo;
        }

        public static class ImageItem implements Serializable {

            private String icon;

            private String title;

            private String littleIntro;

            public String getIcon() {
                return icon;
            }

            public String getLittleIntro() {
                return littleIntro;
            }

            public String getTitle() {
                return title;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setLittleIntro(String littleIntro) {
                this.littleIntro = littleIntro;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

    }

    public static class EventInfo implements Serializable {

        private String code;

        private String parameter;

        public String getCode() {
            return code;
        }

        public String getParameter() {
            return parameter;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setParameter(String parameter) {
            this.parameter = parameter;
        }
    }

    public long getCode() {
        return code;
    }

    public String getDownurl() {
        return downurl;
    }

    public EventInfo getEvent() {
        return event;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public Long getId() {
        return id;
    }

    public ImageInfo getImageinfo() {
        return imageinfo;
    }

    public int getNewflag() {
        return newflag;
    }

    public String getOrderno() {
        return orderno;
    }

    public List<String> getSavePath() {
        return savePath;
    }

    public String getStatus() {
        return status;
    }

    public String getSubtcid() {
        return subtcid;
    }

    public int getTcid() {
        return tcid;
    }

    public WordInfo getWordinfo() {
        return wordinfo;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public void setEvent(EventInfo event) {
        this.event = event;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImageinfo(ImageInfo imageinfo) {
        this.imageinfo = imageinfo;
    }

    public void setNewflag(int newflag) {
        this.newflag = newflag;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setSavePath(List<String> savePath) {
        this.savePath = savePath;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubtcid(String subtcid) {
        this.subtcid = subtcid;
    }

    public void setTcid(int tcid) {
        this.tcid = tcid;
    }

    public void setWordinfo(WordInfo wordinfo) {
        this.wordinfo = wordinfo;
    }

    /**
     * The null check in each direction keeps an absent value as a database null. Without it, Gson
     * would write the four-letter text null, and parsing would rely on Gson's own handling.
     */
    public static class EventInfoConverter implements PropertyConverter<EventInfo, String> {
        @Override
        public EventInfo convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            // A malformed string makes Gson throw JsonSyntaxException, which is not caught here,
            // so a bad stored value fails the read that loads it.
            return new Gson().fromJson(databaseValue, EventInfo.class);
        }

        @Override
        public String convertToDatabaseValue(EventInfo entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            // Example: code "a" with parameter null is written as {"code":"a"}, because Gson
            // leaves out null fields by default. Reading that back gives a null parameter again.
            return new Gson().toJson(entityProperty);
        }

    }

    /**
     * The nested list of ImageItem objects is written as a JSON array inside the same string, so
     * one column holds the whole image tree.
     */
    public static class ImageInfoConverter implements PropertyConverter<ImageInfo, String> {
        @Override
        public ImageInfo convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            return new Gson().fromJson(databaseValue, ImageInfo.class);
        }

        @Override
        public String convertToDatabaseValue(ImageInfo entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return new Gson().toJson(entityProperty);
        }

    }

    /**
     * Same pattern for the four text fields of WordInfo. A null field is left out of the JSON and
     * comes back as null.
     */
    public static class WordInfoConverter implements PropertyConverter<WordInfo, String> {
        @Override
        public WordInfo convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            return new Gson().fromJson(databaseValue, WordInfo.class);
        }

        @Override
        public String convertToDatabaseValue(WordInfo entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return new Gson().toJson(entityProperty);
        }

    }

}
