/*
 * Reads audio entries from the media store through ScanHelper across all groups and keeps only the
 * valid ones. The result is sorted with the given comparator. sortMusic reuses the same comparator
 * to sort an existing list in place.
 */
package app.music.scan;

import android.content.Context;
import android.text.TextUtils;

import app.music.sort.MediaItemComparator;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.base.music.ExtMediaItem;
import com.selterel.garvotia.module.tool.music.module.scan.ScanHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicScanner {
    private static final String TAG = "ScanTask";

    /**
     * Rejects items whose duration is below 10000, items with an empty path, and paths ending in
     * .mp2 in any case, such as song.Mp2.
     */
    private static boolean isValidMusic(MediaItem item) {
        if (item.duration < 10000) return false;
        if (TextUtils.isEmpty(item.path) || item.path.toUpperCase().endsWith(".MP2"))
            return false;
        return true;
    }

    public static List<MediaItem> scanMusic(Context context, MediaItemComparator comparator) {
        List<MediaItem> items = new ArrayList<>();
        ScanHelper mediaScan = new ScanHelper(0L);
        mediaScan.initWithBrowseType(context, ScanHelper.MEDIA_TYPE.MEDIA_TYPE_FROM_MEDIASTORE,
                ScanHelper.BROWSE_TYPE.AUDIO);
        int groupCount = mediaScan.getGroupCount();

        for (int i = 0; i < groupCount; i++) {
            for (ExtMediaItem item : mediaScan.getGroup(i).items) {
                if (isValidMusic(item))
                    items.add(item);
            }
        }
        // clearAll runs only after every valid item has been added to the new list.
        mediaScan.clearAll();
        Collections.sort(items, comparator);
        return items;
    }

    /**
     * Sorts the given list in place, so callers see the new order directly.
     */
    public static void sortMusic(List<MediaItem> items, MediaItemComparator comparator) {
        Collections.sort(items, comparator);
    }

}
