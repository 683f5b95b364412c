// Stand-in for the TikTok open SDK (not served; named as the code calls it): TikTokOpenConfig, the client key.
package c.g.a.a.a;

public class g_2 {
    public final String a;

    public g_2(String clientKey) {
        this.a = clientKey;
    }
}
