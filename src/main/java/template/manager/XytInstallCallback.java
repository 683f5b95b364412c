package template.manager;

/**
 * XytManager posts these calls to the main looper.
 */
public interface XytInstallCallback {

    /**
     * on success callback
     */
    void onSuccess();

    /**
     * on fail callback
     *
     * @param errorCode error code
     */
    void onError(int errorCode);
}
