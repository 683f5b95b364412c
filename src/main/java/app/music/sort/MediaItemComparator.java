/*
 * Orders MediaItem objects by title or by date, depending on the public sortOrder field.
 */
package app.music.sort;

import com.lorlavia.mobile.tools.service.editor.MediaItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class MediaItemComparator implements Comparator<Object> {
    public static final int SORT_DEFAULT = 0;
    public static final int SORT_TITLE = 1;
    public static final int SORT_DATE_ASC = 2;
    public static final int SORT_DATE_DESC = 3;

    /**
     * Changing this between sorts changes the next sort. SORT_DEFAULT, SORT_TITLE and any unknown
     * value all sort by title.
     */
    public int sortOrder = 0;

    public void setOrder(int order) {
        sortOrder = order;
    }

    @Override
    public int compare(Object o1, Object o2) {
        int res = 0;
        // A null on either side counts as equal. Arguments that are not MediaItem objects throw
        // ClassCastException on the casts below.
        if (o1 == null || o2 == null) return 0;
        MediaItem ele1 = (MediaItem) o1;
        MediaItem ele2 = (MediaItem) o2;

        // A Chinese-locale collator is fetched on every comparison. If that fails, title sorting
        // treats every pair as equal.
        Collator myCollator = null;
        try {
            myCollator = Collator.getInstance(Locale.CHINA);
        } catch (Exception e) {
        }

        switch (sortOrder) {
            default:
                // every order other than the two date orders sorts by title
                if (myCollator == null) return 0;
                // Keeps only the sign of the collator result, so the comparison returns -1, 0 or
                // 1.
                if (myCollator.compare(ele1.title, ele2.title) < 0) {
                    res = -1;
                } else if (myCollator.compare(ele1.title, ele2.title) > 0) {
                    res = 1;
                }
                break;
            case SORT_DATE_ASC:
                // Ascending dates put older items first; SORT_DATE_DESC reverses this.
                if (ele1.date < ele2.date) {
                    res = -1;
                } else if (ele1.date > ele2.date) {
                    res = 1;
                }
                break;
            case SORT_DATE_DESC:
                if (ele1.date > ele2.date) {
                    res = -1;
                } else if (ele1.date < ele2.date) {
                    res = 1;
                }
                break;
        }
        return res;
    }


}
