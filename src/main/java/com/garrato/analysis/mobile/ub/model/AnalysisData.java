/*
 * Plain record of one analytics log entry, holding app and device identity, user, session, event
 * arguments, network, carrier and time fields. @Keep stops code shrinkers from removing or
 * renaming the class and its public fields.
 */
package com.garrato.analysis.mobile.ub.model;

import androidx.annotation.Keep;

@Keep
public class AnalysisData {


    /**
     * Two fixed log type strings. Nothing in this class makes log_type hold one of them.
     */
    public static final String LOG_TYPE_PREF = "pref";
    public static final String LOG_TYPE_USER = "user";


    public String appkey;
    public String channel;
    public String os;
    public String os_version;
    public String utdid;
    public long user_id;

    public String user_nick;
    public int app_versioncode;
    public String resolution;
    public String device_model;
    public String brand;
    public String session_id;
    public String log_id;
    public String log_type;
    public String arg1;
    public String arg2;
    public String arg3;
    public String page;
    public String access;
    public String access_sub;
    public String args;
    public int event_id;
    public int product_id;
    public String local_time;
    public long short_user_id;
    public long short_user_nick;
    public String network_type;
    public long local_timestamp;
    public String app_name;
    public String app_id;
    public String app_version;
    public String app_packagename;
    public String carrier;
    public String imei;
    public String imsi;


}
