/*
 * Holds the fixed address of the hybrid video composition page.
 */
package app.mast.compose;

public class ComposeUrls {
    /**
     * 视频合成页面的URL
     */
    public static final String COMPOSE_URL = "http://hybrid.example/web/viso/viso-video-compose/dist/index.html#/";

}
