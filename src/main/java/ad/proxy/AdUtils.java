/*
 * A final holder for a static helper that takes an ad client and a raw list and returns nothing.
 */
package ad.proxy;

import java.util.List;

public final class AdUtils {
    public static void handleAdIds(IAdClient adClient, List list){
    }
}
