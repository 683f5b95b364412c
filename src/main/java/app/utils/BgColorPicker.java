/*
 * Picks a background drawable at random from a fixed list of resource ids and remembers the choice
 * per type string, so repeated calls with the same type return the same drawable for the life of
 * the process. The cache is a static map that only grows; nothing in the class removes entries.
 */
package app.utils;

import java.util.HashMap;
import java.util.Random;

import app.commonutils.config.R;

/**
 * 取随机背景，同一类型每次返回相同的背景
 */
public class BgColorPicker {

    /**
     * Maps each type string to its chosen resource id; HashMap accepts a null key, so a null type
     * is cached like any other.
     */
    private static HashMap<String, Integer> colorIdByType = new HashMap<>();
    /**
     * Pool of 30 drawables; its length bounds the random index.
     */
    private static int[] bgColorResIds = {
            R.drawable.bg_feed_item_random_efd5c9,
            R.drawable.bg_feed_item_random_d6e5c2,
            R.drawable.bg_feed_item_random_cee4e6,
            R.drawable.bg_feed_item_random_dec6c2,
            R.drawable.bg_feed_item_random_c9d1e0,
            R.drawable.bg_feed_item_random_cfece6,
            R.drawable.bg_feed_item_random_ddd9f4,
            R.drawable.bg_feed_item_random_f4d9ea,
            R.drawable.bg_feed_item_random_e9cec2,
            R.drawable.bg_feed_item_random_d4ccdc,
            R.drawable.bg_feed_item_random_d3e4e6,
            R.drawable.bg_feed_item_random_e1d7cf,
            R.drawable.bg_feed_item_random_d5d8f4,
            R.drawable.bg_feed_item_random_beced2,
            R.drawable.bg_feed_item_random_c2d3ee,
            R.drawable.bg_feed_item_random_e5d8c3,
            R.drawable.bg_feed_item_random_d2dcc6,
            R.drawable.bg_feed_item_random_bccad7,
            R.drawable.bg_feed_item_random_cfedf5,
            R.drawable.bg_feed_item_random_e4d4ec,
            R.drawable.bg_feed_item_random_d5bfba,
            R.drawable.bg_feed_item_random_d1eece,
            R.drawable.bg_feed_item_random_efeaca,
            R.drawable.bg_feed_item_random_eed6c6,
            R.drawable.bg_feed_item_random_f7d4da,
            R.drawable.bg_feed_item_random_d4cada,
            R.drawable.bg_feed_item_random_c7daca,
            R.drawable.bg_feed_item_random_c0ccde,
            R.drawable.bg_feed_item_random_f3d2d2,
            R.drawable.bg_feed_item_random_d6c5c2,
    };

    /**
     * 对于类型唯一的地方，取背景
     *
     * @param uniqueType uniqueType
     * @return 背景资源id
     */
    public static int getBgColorForType(String uniqueType) {
        int bgColorResId;
        // Only the first lookup for a type draws; later lookups return the stored id. Draws are
        // independent, so two different types can still get the same drawable.
        if (colorIdByType.containsKey(uniqueType)) {
            bgColorResId = colorIdByType.get(uniqueType);
        } else {
            // nextInt(30) returns 0 to 29, always a valid index.
            bgColorResId = bgColorResIds[new Random().nextInt(bgColorResIds.length)];
            colorIdByType.put(uniqueType, bgColorResId);
        }
        return bgColorResId;
    }
}
