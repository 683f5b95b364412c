/*
 * Groups fixed error descriptors. ErrorInfoImpl carries an HTTP status, an application code and a
 * message in private fields that expose only getters. LoginNotPermitError subclasses it. Each
 * class offers one shared static instance for its error.
 */
package app.net.error;

public class ErrorCodes {

    public static class ErrorInfoImpl implements ErrorInfo {
        private int httpCode;
        private int code;
        private String message;

        /**
         * The HTTP status is 200 and code 50 carries the error, so telling this apart needs the
         * code, not the status.
         */
        public static final ErrorInfoImpl accessTokenInvalid = new ErrorInfoImpl(200, 50, "Access token invalid or no longer valid");

        public ErrorInfoImpl(int httpCode, int code, String message) {
            this.httpCode = httpCode;
            this.code = code;
            this.message = message;
        }

        @Override
        public int getHttpCode() {
            return httpCode;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

    /**
     * Adds no fields or behavior to ErrorInfoImpl; only its type and its shared instance differ.
     */
    public static class LoginNotPermitError extends ErrorInfoImpl {

        public static final LoginNotPermitError loginNotPermit = new LoginNotPermitError(200, 1058, "login not permit ");

        public LoginNotPermitError(int httpCode, int code, String message) {
            super(httpCode, code, message);
        }
    }

}
