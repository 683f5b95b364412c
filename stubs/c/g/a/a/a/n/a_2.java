// Stand-in for the TikTok open SDK (not served; named as the code calls it): Share, holding its Request.
package c.g.a.a.a.n;

import java.util.ArrayList;

import c.g.a.a.a.j.f_2;

public class a_2 {
    /** Share.Request: hashtags and media of one share. */
    public static class a_3 {
        public ArrayList<String> f;
        public f_2 g;
    }
}
