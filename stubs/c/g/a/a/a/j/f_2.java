// Stand-in for the TikTok open SDK (not served; named as the code calls it): MediaContent, wrapping one media object.
package c.g.a.a.a.j;

public class f_2 {
    /** The media object: a video (h_2) or image (e_2) object. */
    public Object b;
}
