/*
 * Holds the request body for a URL shortening call: a callback URL plus a list of items that each
 * carry one long URL. newInstance is the only way to build one outside the class, because the
 * constructors are private.
 */
package com.selterel.uclink;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ShortRequestBody {
    /**
     * newInstance never sets this, so it stays null unless setCallback_url is called.
     */
    private String callback_url;
    private List<ShortRequestItem> data;

    private ShortRequestBody() {
    }

    /**
     * Wraps the single long URL in a one-item list, so getData() returns a list of size 1 that
     * holds urlLong, which may be null.
     */
    public static ShortRequestBody newInstance(String urlLong) {
        ShortRequestBody shortRequestBody = new ShortRequestBody();
        List<ShortRequestItem> data = new ArrayList<>(1);
        data.add(new ShortRequestItem(urlLong));
        shortRequestBody.setData(data);
        return shortRequestBody;
    }

    public String getCallback_url() {
        return callback_url;
    }

    public List<ShortRequestItem> getData() {
        return data;
    }

    public void setCallback_url(String callback_url) {
        this.callback_url = callback_url;
    }

    public void setData(List<ShortRequestItem> data) {
        this.data = data;
    }

    @Keep
    public static class ShortRequestItem {
        /**
         * Public and also exposed through getters and setters, so it can be read either way.
         */
        public String url_long;

        private ShortRequestItem(String urlLong) {
            url_long = urlLong;
        }

        public String getUrlLong() {
            return url_long;
        }

        public void setUrlLong(String url_long) {
            this.url_long = url_long;
        }
    }
}
