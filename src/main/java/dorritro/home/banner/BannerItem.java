/*
 * Plain holder for one banner entry: image url, an event code, content text and a numeric id.
 */
package dorritro.home.banner;

public class BannerItem {
    public String url;
    public int eventCode;
    public String content;
    public long id;

    public BannerItem(String url, int eventCode, String content, long id) {
        this.url = url;
        this.eventCode = eventCode;
        this.content = content;
        this.id = id;
    }
}
