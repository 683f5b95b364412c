/*
 * Holds the reply model for a URL shortening call; the outer class declares no fields of its own.
 * ShortResponseItem holds the result for one URL: the short code and short URL, the original long
 * URL, a success flag and the error code, message and name.
 */
package com.selterel.uclink;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ShortResponse implements Serializable {

    @Keep
    public static class ShortResponseItem {
        private String short_code;
        private String url_short;
        private String url_long;
        /**
         * A primitive, so an item built with new and never set reads as false rather than null.
         */
        private boolean success;
        private String error_code;
        private String error_mes;
        private String name;

        /**
         * Builds a local success result without any server reply: only url_long, url_short and
         * success=true are set, while short_code, error_code, error_mes and name stay null. For
         * example, newSuccessInstance("L", "S") gives getSuccess()==true, getUrl_short()=="S" and
         * getShort_code()==null.
         */
        public static ShortResponseItem newSuccessInstance(String urlLong, String urlShort) {
            ShortResponseItem instance = new ShortResponseItem();
            instance.setUrl_long( urlLong);
            instance.setUrl_short(urlShort);
            instance.setSuccess(true);
            return instance;
        }

        public String getError_code() {
            return error_code;
        }

        public String getError_mes() {
            return error_mes;
        }

        public String getName() {
            return name;
        }

        public String getShort_code() {
            return short_code;
        }

        /**
         * Named getSuccess rather than isSuccess, so it pairs with setSuccess under the same
         * property name.
         */
        public boolean getSuccess() {
            return success;
        }

        public String getUrl_long() {
            return url_long;
        }

        public String getUrl_short() {
            return url_short;
        }

        public void setError_code(String error_code) {
            this.error_code = error_code;
        }

        public void setError_mes(String error_mes) {
            this.error_mes = error_mes;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShort_code(String short_code) {
            this.short_code = short_code;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public void setUrl_long(String url_long) {
            this.url_long = url_long;
        }

        public void setUrl_short(String url_short) {
            this.url_short = url_short;
        }

        @Override
        public String toString() {
            // Prints every field, null ones as the text null, which makes it safe to log an item
            // that is only partly filled.
            return "ShortResponseItem{" +
                    "short_code='" + short_code + '\'' +
                    ", url_short='" + url_short + '\'' +
                    ", url_long='" + url_long + '\'' +
                    ", success=" + success +
                    ", error_code='" + error_code + '\'' +
                    ", error_mes='" + error_mes + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

}
