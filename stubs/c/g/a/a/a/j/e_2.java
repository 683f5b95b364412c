// Stand-in for the TikTok open SDK (not served; named as the code calls it): ImageObject, the image paths to share.
package c.g.a.a.a.j;

import java.util.ArrayList;

public class e_2 {
    public ArrayList<String> h;
}
