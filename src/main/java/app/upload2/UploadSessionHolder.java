/*
 * Pairs an upload client with the parameter map it receives for one transfer.
 */
package app.upload2;

import java.util.HashMap;

@Deprecated
public class UploadSessionHolder {
    public static class UploadSession {
        public app.upload3.UploadClient uploader;
        public HashMap<String, Object> params;
    }
}
