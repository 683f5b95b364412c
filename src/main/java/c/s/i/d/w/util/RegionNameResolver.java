/*
 * Resolves a place name through GeoResolver into a joined string and caches each result in a
 * static map keyed by the input, so a later call with a cached name skips resolving.
 */
package c.s.i.d.w.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 地区名称解析。
 * 当第一次处理某个地区名称时，进行算法解析得到结果后缓存到map中；当之后还有关于该地区名称的解析处理时，就可以从map中直接获取对应的结果；
 * 类似内存的缓存机制。
 */
public class RegionNameResolver {
    private static final Map<String, String> cache = new HashMap<>();
    private static final ArrayList<String> adminSuffixes = new ArrayList<>();

    static {
        adminSuffixes.add("省");
        adminSuffixes.add("市");
        adminSuffixes.add("县");
        adminSuffixes.add("乡");
        adminSuffixes.add("村");
    }

    public static String extractAdminName(String inputName) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(inputName) && !cache.containsKey(inputName)) {
            int length = inputName.length();
            ArrayList<GeoResolver.AddressItem> items = GeoResolver.getInstance().resolve(inputName);
            // Only a non-empty item list is cached; a null or empty one returns an empty string
            // and is resolved again next time.
            if (items != null) {
                int size = items.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        GeoResolver.AddressItem item = items.get(i);
                        if (item != null && item.type == 2) {
                            // A type 2 item whose source is a listed suffix is dropped only for
                            // inputs over two characters; a two-character input keeps its target.
                            if (!(adminSuffixes.contains(item.source) && length > 2)) {
                                sb.append(item.target);
                            }
                        }
                    }
                    cache.put(inputName, sb.toString());
                }
            }
            return sb.toString();
        } else if (cache.get(inputName) != null) {
            return cache.get(inputName);
        } else {
            return "";
        }
    }
}
