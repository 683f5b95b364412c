/*
 * Mutable holder for four base URLs. The no-argument constructor leaves all of them null, the
 * other sets all four at once, and the public fields can be assigned directly.
 */
package app.net.urls;

public class BaseUrls {

    public String baseUrl;
    public String templateBaseUrl;
    public String supportBaseUrl;
    public String middleBaseUrl;

    public BaseUrls() {}

    public BaseUrls(String baseUrl, String templateBaseUrl, String supportBaseUrl, String middleBaseUrl) {
        this.baseUrl = baseUrl;
        this.templateBaseUrl = templateBaseUrl;
        this.supportBaseUrl = supportBaseUrl;
        this.middleBaseUrl = middleBaseUrl;
    }

}
