package app.net.error;

/**
 * Keeps the HTTP status apart from the service's own error code.
 */
public interface ErrorInfo {

    /**
     * return the http response code
     */
    int getHttpCode();

    /**
     * return the error code
     */
    int getCode();

    /**
     * return the error message
     */
    String getMessage();
}
