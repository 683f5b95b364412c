/*
 * Gson-serialized request body for a make call, carrying template fields, locale, file type,
 * watermark settings and a list of DataList entries, each pairing a URL with text lines and
 * optionally face points. Only setters exist, so unset fields go out with Gson defaults: null
 * references are omitted unless the Gson instance serializes nulls, and primitives are sent as 0
 * or false. @Keep and @SerializedName keep the JSON names stable under code shrinking.
 */
package com.dordeno.mobile.platform.valmevik.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ValmeVikMakeRequest {
    /**
     * Inner (non-static) class, so an instance needs an enclosing ValmeVikMakeRequest, e.g.
     * request.new DataList(url, texts).
     */
    @Keep
    public class DataList {
        @SerializedName("url")
        private String url;
        @SerializedName("fileText")
        private List<String> fileText;
        /**
         * Each point serializes as an object with integer coordinateX and coordinateY.
         */
        @SerializedName("coordinates")
        private List<ImageFacePoint> coordinates;

        /**
         * 通用构造函数
         */
        public DataList(String url, List<String> fileText) {
            // coordinates stays null here, so default Gson output omits it; the three-argument
            // form is the one that sends face points.
            this.url = url;
            this.fileText = fileText;
        }

        /**
         * Face构造函数
         */
        public DataList(String url, List<String> fileText, List<ImageFacePoint> coordinates) {
            this.url = url;
            this.fileText = fileText;
            this.coordinates = coordinates;
        }
    }

    /**
     * Static, unlike DataList, so a point can be created without a request instance.
     */
    @Keep
    public static class ImageFacePoint {
        @SerializedName("coordinateX")
        private int coordinateX;
        @SerializedName("coordinateY")
        private int coordinateY;

        public ImageFacePoint(int x, int y) {
            this.coordinateX = x;
            this.coordinateY = y;
        }
    }

    @SerializedName("country")
    private String country;
    @SerializedName("dataList")
    private List<DataList> dataList;

    /**
     * Sent as a number; 0 goes out when never set.
     */
    @SerializedName("fileType")
    private long fileType;

    /**
     * Primitive, so it is always serialized, false by default; the same holds for watermark.
     */
    @SerializedName("forceMake")
    private boolean forceMake;

    @SerializedName("lang")
    private String lang;
    @SerializedName("templateCode")
    private String templateCode;
    @SerializedName("templateExtend")
    private String templateExtend;
    @SerializedName("templateRule")
    private String templateRule;
    @SerializedName("templateUrl")
    private String templateUrl;

    @SerializedName("watermark")
    private boolean watermark;
    @SerializedName("watermarkThemeId")
    private String watermarkThemeId;
    @SerializedName("watermarkThemeUrl")
    private String watermarkThemeUrl;
    /**
     * Watermark text lines, omitted under default Gson when left null.
     */
    @SerializedName("watermarkTitles")
    private List<String> watermarkTitles;

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list appear in the serialized
     * request.
     */
    public void setDataList(List<DataList> dataList) {
        this.dataList = dataList;
    }

    public void setFileType(long fileType) {
        this.fileType = fileType;
    }

    public void setForceMake(boolean forceMake) {
        this.forceMake = forceMake;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public void setTemplateExtend(String templateExtend) {
        this.templateExtend = templateExtend;
    }

    public void setTemplateRule(String templateRule) {
        this.templateRule = templateRule;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public void setWatermark(boolean watermark) {
        this.watermark = watermark;
    }

    public void setWatermarkThemeId(String watermarkThemeId) {
        this.watermarkThemeId = watermarkThemeId;
    }

    public void setWatermarkThemeUrl(String watermarkThemeUrl) {
        this.watermarkThemeUrl = watermarkThemeUrl;
    }

    public void setWatermarkTitles(List<String> watermarkTitles) {
        this.watermarkTitles = watermarkTitles;
    }
}
