/*
 * Holds one record's values in memory: a nullable Long id, project and video text, video duration
 * and GPS readings, sharing numbers and a modification Date, with no logic beyond storing and
 * returning them. Objects are filled in one of two ways: all at once through the full constructor,
 * or field by field through the setters after the no-argument constructor. Nothing checks values
 * or ties fields together, so every rule about them lives with the callers.
 */
package com.dordeno.wecycle.module.db.entity;

import java.util.Date;

/**
 * Row of the PUBLIC table (see its DAO).
 */
public class Public {

    /**
     * Boxed so it can be null, unlike the primitive fields; the no-argument constructor leaves it
     * null until a value is set.
     */
    private Long id;
    private String project_url;
    private String project_title;
    private String video_desc;
    private long video_duration;
    private int video_gps_accuracy;
    /**
     * Primitive doubles default to 0.0, so an object built without coordinates reports 0.0, 0.0,
     * which cannot be told apart from a real reading at that point.
     */
    private double video_latitude;
    private double video_longitude;
    private String video_address;
    private String video_address_detail;
    private String video_thumbnail_url;
    private String video_local_url;
    /**
     * Held as a free-form String; this class neither parses nor checks its content, and the same
     * holds for upload_nodes and local_nodes.
     */
    private String friends;
    private int permission;
    /**
     * This field and share_type_mask are plain longs with no masking or range check, so any 64-bit
     * value given to a setter is returned unchanged.
     */
    private long share_flag;
    private long share_type_mask;
    /**
     * The Date is stored by reference and the getter hands back that same object, so changing it
     * through getModify_time alters this entity's time as well.
     */
    private Date modify_time;
    private String upload_nodes;
    private String local_nodes;

    public Public() {
    }

    /**
     * Arguments are positional and many neighbours share a type, such as video_address and
     * video_address_detail or share_flag and share_type_mask, so passing two of them in the wrong
     * order compiles and silently stores swapped values.
     */
    public Public(Long id, String project_url, String project_title, String video_desc, long video_duration, int video_gps_accuracy, double video_latitude, double video_longitude, String video_address, String video_address_detail, String video_thumbnail_url, String video_local_url, String friends, int permission, long share_flag, long share_type_mask, Date modify_time, String upload_nodes, String local_nodes) {
        this.id = id;
        this.project_url = project_url;
        this.project_title = project_title;
        this.video_desc = video_desc;
        this.video_duration = video_duration;
        this.video_gps_accuracy = video_gps_accuracy;
        this.video_latitude = video_latitude;
        this.video_longitude = video_longitude;
        this.video_address = video_address;
        this.video_address_detail = video_address_detail;
        this.video_thumbnail_url = video_thumbnail_url;
        this.video_local_url = video_local_url;
        this.friends = friends;
        this.permission = permission;
        this.share_flag = share_flag;
        this.share_type_mask = share_type_mask;
        this.modify_time = modify_time;
        this.upload_nodes = upload_nodes;
        this.local_nodes = local_nodes;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProject_url() {
        return project_url;
    }

    public void setProject_url(String project_url) {
        this.project_url = project_url;
    }

    public String getProject_title() {
        return project_title;
    }

    public void setProject_title(String project_title) {
        this.project_title = project_title;
    }

    public String getVideo_desc() {
        return video_desc;
    }

    public void setVideo_desc(String video_desc) {
        this.video_desc = video_desc;
    }

    public long getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(long video_duration) {
        this.video_duration = video_duration;
    }

    public int getVideo_gps_accuracy() {
        return video_gps_accuracy;
    }

    public void setVideo_gps_accuracy(int video_gps_accuracy) {
        this.video_gps_accuracy = video_gps_accuracy;
    }

    public double getVideo_latitude() {
        return video_latitude;
    }

    public void setVideo_latitude(double video_latitude) {
        this.video_latitude = video_latitude;
    }

    public double getVideo_longitude() {
        return video_longitude;
    }

    public void setVideo_longitude(double video_longitude) {
        this.video_longitude = video_longitude;
    }

    public String getVideo_address() {
        return video_address;
    }

    public void setVideo_address(String video_address) {
        this.video_address = video_address;
    }

    public String getVideo_address_detail() {
        return video_address_detail;
    }

    public void setVideo_address_detail(String video_address_detail) {
        this.video_address_detail = video_address_detail;
    }

    public String getVideo_thumbnail_url() {
        return video_thumbnail_url;
    }

    public void setVideo_thumbnail_url(String video_thumbnail_url) {
        this.video_thumbnail_url = video_thumbnail_url;
    }

    public String getVideo_local_url() {
        return video_local_url;
    }

    public void setVideo_local_url(String video_local_url) {
        this.video_local_url = video_local_url;
    }

    public String getFriends() {
        return friends;
    }

    public void setFriends(String friends) {
        this.friends = friends;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public long getShare_flag() {
        return share_flag;
    }

    public void setShare_flag(long share_flag) {
        this.share_flag = share_flag;
    }

    public long getShare_type_mask() {
        return share_type_mask;
    }

    public void setShare_type_mask(long share_type_mask) {
        this.share_type_mask = share_type_mask;
    }

    public Date getModify_time() {
        return modify_time;
    }

    /**
     * Keeps the caller's Date object itself, so later changes the caller makes to that object show
     * up here too.
     */
    public void setModify_time(Date modify_time) {
        this.modify_time = modify_time;
    }

    public String getUpload_nodes() {
        return upload_nodes;
    }

    public void setUpload_nodes(String upload_nodes) {
        this.upload_nodes = upload_nodes;
    }

    public String getLocal_nodes() {
        return local_nodes;
    }

    public void setLocal_nodes(String local_nodes) {
        this.local_nodes = local_nodes;
    }
}
