/*
 * Callback contract that reports loaded banner items with a type, an error, or an empty result.
 */
package app.banner;

import java.util.List;

public interface BannerListener {

    void onItemsReady(List items, int type);

    void onError();

    void onEmpty();

}
