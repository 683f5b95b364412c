/*
 * One page of query results plus a flag telling whether further items followed it; stores fill it
 * through addItem and setHasMore.
 */
package face;

import java.util.ArrayList;
import java.util.List;

public class ItemPage {

    private List<CachedFaceItem> items = new ArrayList<>();

    private boolean hasMore;

    public void addItem(CachedFaceItem cachedItem) {
        items.add(cachedItem);
    }

    /**
     * Returns the live list, so callers that change it change the page.
     */
    public List<CachedFaceItem> getItems() {
        return items;
    }

    public int count() {
        return items.size();
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
