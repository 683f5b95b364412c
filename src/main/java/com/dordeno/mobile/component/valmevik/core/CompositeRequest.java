/*
 * Describes one composite job: template parameters, optional watermark settings and a local media
 * list whose entries each carry a local Uri and an optional remote url set through setRemoteUrl.
 * isAllUploaded reports whether every entry has a remote url, and toValmeVikMakeRequest turns the
 * request into the platform request while keeping only entries that have one. Face center
 * coordinates and titles travel with each media entry into that request's data list.
 */
package com.dordeno.mobile.component.valmevik.core;

import android.net.Uri;

import androidx.annotation.Keep;

import com.dordeno.mobile.component.valmevik.protocal.MediaType;
import com.dordeno.mobile.platform.valmevik.model.ValmeVikMakeRequest;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CompositeRequest {
    /********************COMMON PARAMS**********************/
    private boolean forceMake;
    private MediaType fileType;
    private String country;
    private String lang;
    private String templateRule;
    private String templateExtend;
    private String templateCode;
    private String templateUrl;
    /**
     * Holds the caller's list itself rather than a copy, so changes made to its Media entries,
     * such as setRemoteUrl, are seen here.
     */
    private List<Media> mLocalMedia;
    /***********************WATERMARK PARAMS*****************/
    private boolean watermark;
    private String watermarkThemeId;
    private String watermarkThemeUrl;
    private List<String> watermarkTitles;

    public List<Media> getLocalMedia() {
        return mLocalMedia;
    }

    public String getWatermarkThemeId() {
        return watermarkThemeId;
    }

    public String getWatermarkThemeUrl() {
        return watermarkThemeUrl;
    }

    public List<String> getWatermarkTitles() {
        return watermarkTitles;
    }

    /**
     * Returns true for an empty list, and false as soon as one entry has no remote url.
     */
    public boolean isAllUploaded() {
        for (Media media : mLocalMedia) {
            if (media.remoteUrl == null) {
                return false;
            }
        }
        return true;
    }

    public boolean isWatermark() {
        return watermark;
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

    public CompositeRequest(boolean forceMake,
                            MediaType fileType, String country,
                            String lang, String templateRule,
                            String templateExtend, String templateCode,
                            String templateUrl, List<Media> localMedia) {
        this.forceMake = forceMake;
        this.fileType = fileType;
        this.country = country;
        this.lang = lang;
        this.templateRule = templateRule;
        this.templateExtend = templateExtend;
        this.templateCode = templateCode;
        this.templateUrl = templateUrl;
        this.mLocalMedia = localMedia;
    }

    /**
     * Builds a fresh platform request on each call; checkForced ? checkForced : forceMake equals
     * checkForced || forceMake, so passing true forces the flag on and passing false keeps the
     * request's own value.
     */
    public ValmeVikMakeRequest toValmeVikMakeRequest(boolean checkForced) {
        ValmeVikMakeRequest request = new ValmeVikMakeRequest();
        request.setForceMake(checkForced ? checkForced : forceMake);
        request.setFileType(fileType.value());
        request.setCountry(country);
        request.setLang(lang);
        request.setTemplateRule(templateRule);
        request.setTemplateExtend(templateExtend);
        request.setTemplateCode(templateCode);
        request.setTemplateUrl(templateUrl);
        // Watermark fields are copied only when watermark is on, and the titles only when
        // non-null; otherwise those setters are not called at all.
        if (watermark) {
            request.setWatermark(watermark);
            request.setWatermarkThemeId(watermarkThemeId);
            request.setWatermarkThemeUrl(watermarkThemeUrl);
            if (watermarkTitles != null) {
                request.setWatermarkTitles(watermarkTitles);
            }
        }
        // Entries without a remote url are skipped, so three media with one not uploaded give a
        // data list of two; DataList is an inner class and is created through the request
        // instance.
        List<ValmeVikMakeRequest.DataList> medias = new ArrayList<>();
        for (Media media : this.mLocalMedia) {
            if (media.remoteUrl != null) {
                if (media.coordinates != null && media.coordinates.size() > 0) {
                    List<ValmeVikMakeRequest.ImageFacePoint> mCoordinates = new ArrayList<>();
                    // The coordinates are read straight from the private fields of the nested
                    // ImageFacePoint, which the enclosing top-level class may access.
                    for (ImageFacePoint coordinate : media.coordinates) {
                        mCoordinates.add(new ValmeVikMakeRequest.ImageFacePoint(coordinate.coordinateX, coordinate.coordinateY));
                    }
                    medias.add(request.new DataList(media.remoteUrl, media.titles, mCoordinates));

                } else {
                    medias.add(request.new DataList(media.remoteUrl, media.titles));
                }
            }
        }
        request.setDataList(medias);
        return request;
    }

    @Keep
    public static class ImageFacePoint {
        private final int coordinateX;
        private final int coordinateY;

        public ImageFacePoint(int coordinateX, int coordinateY) {
            this.coordinateX = coordinateX;
            this.coordinateY = coordinateY;
        }
    }

    @Keep
    public static class Media {
        private MediaType mediaType;
        private Uri uri;
        private Uri compressUrl;
        private List<ImageFacePoint> coordinates;
        /**
         * Stays null until setRemoteUrl is called; while null, isAllUploaded returns false and
         * toValmeVikMakeRequest drops the entry.
         */
        private String remoteUrl;
        private List<String> titles;

        public Media(MediaType mMediaType, Uri mUri) {

            this.mediaType = mMediaType;
            this.uri = mUri;

        }

        public Uri getCompressUrl() {
            return compressUrl;
        }

        public List<ImageFacePoint> getCoordinates() {
            return coordinates;
        }

        public MediaType getMediaType() {
            return mediaType;
        }

        public Uri getUri() {
            return uri;
        }

        public void setCompressUrl(Uri compressUrl) {
            this.compressUrl = compressUrl;
        }

        public void setCoordinates(List<ImageFacePoint> coordinates) {
            this.coordinates = coordinates;
        }

        public void setRemoteUrl(String remoteUrl) {
            this.remoteUrl = remoteUrl;
        }

        /**
         * titles are copied into a new list only when non-empty; a null or empty list leaves
         * titles null.
         */
        public Media(MediaType mMediaType, Uri mUri, List<String> titles) {

            this.mediaType = mMediaType;
            this.uri = mUri;
            if (titles != null && !titles.isEmpty()) {
                this.titles = new ArrayList();
                this.titles.addAll(titles);
            }

        }


        /**
         * Copies mCoordinates into a new list, so it must be non-null; titles follow the same rule
         * as the three-argument constructor.
         */
        public Media(MediaType mMediaType, Uri mUri, List<String> titles, List<ImageFacePoint> mCoordinates) {

            this.mediaType = mMediaType;
            this.uri = mUri;
            coordinates = new ArrayList<>(mCoordinates);
            if (titles != null && !titles.isEmpty()) {
                this.titles = new ArrayList();
                this.titles.addAll(titles);
            }

        }
    }
}
