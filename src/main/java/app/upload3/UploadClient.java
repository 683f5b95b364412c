package app.upload3;

import java.util.HashMap;

/**
 * Subclasses start an upload from a parameter map and report back through listener, passing
 * userData to every callback.
 */
public abstract class UploadClient {
    public static final int SERVER_ALI = 4;
    public static final int SERVER_AWS = 5;

    /**
     * SERVER_OTHER has the same value as SERVER_AWS. AliyunUploadClient treats every type other
     * than SERVER_ALI as aws.
     */
    public static final int SERVER_OTHER = SERVER_AWS;

    // uniq key for one resource
    public static final String KEY_UPLOAD_KEY     = "UploadKey";
    // token used for upload
    public static final String KEY_UPLOAD_TOKEN   = "UploadToken";
    /**
     * Subclasses cast these map values directly. KEY_SERVER_TYPE must hold an Integer and
     * KEY_CONFIG_ID a Long, or the cast throws.
     */
    public static final String KEY_UPLOAD_BUCKET  = "UploadBucket";
    public static final String KEY_ACCESS_ID      = "AccessID";
    public static final String KEY_ACCESS_SECRET  = "AccessSecret";
    public static final String KEY_ACCESS_TIME    = "AccessTime";
    public static final String KEY_UP_HOST        = "UpHost";
    public static final String KEY_CONFIG_ID      = "ConfigID";
    public static final String KEY_REGION         = "Region";
    public static final String KEY_NOTIFY_URL     = "NotifyURL";
    public static final String KEY_SERVER_TYPE    = "ServerType";        // see SERVER_AWS and SERVER_ALI
    public static final String KEY_PERSISTANCE_PATH = "PersistancePath";
    public static final String KEY_DEST_URL       = "DestURL";
    public static final String KEY_AUID           = "AUID";
    public static final String KEY_APP_CONTEXT    = "AppContext";

    public static final int STATE_IDLE    = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE    = 2;
    public static final int STATE_ERROR   = 3;

    /**
     * Progress is reported as a percentage, up to PROGRESS_MAX.
     */
    public static final int PROGRESS_MAX  = 100;

    public UploadProgressListener listener = null;
    public void setListener(UploadProgressListener listener_) { listener = listener_; }
    public Object                 userData = null;

    // input:
    //     strFile
    //     params
    //         KEY_UPLOAD_KEY:             unique key of the upload, also used to cancel it
    //         KEY_UPLOAD_TOKEN:           upload token used to get file uploaded
    //         KEY_CONFIG_ID:              id of the upload configuration
    //         KEY_SERVER_TYPE:            SERVER_ALI or SERVER_AWS
    //         KEY_DEST_URL:               destination url of the file
    //     userData the user data returned in callback functions

    // return:
    //     0 if call success, otherwise a failure code
    public abstract int upload(String strFile, HashMap<String, Object> params, Object userData);

    public abstract void cancel();
}
