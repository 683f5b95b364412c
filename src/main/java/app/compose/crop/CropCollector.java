/*
 * Collects crop data: a flat list of names, plus CropInfo lists and tag lists grouped by an
 * integer key. Each key's list is created on its first add.
 */
package app.compose.crop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CropCollector {
    private List<String> names = new ArrayList();
    private HashMap<Integer, List<String>> tagsByKey = new HashMap();
    private HashMap<Integer, List<CropInfo>> cropInfosByKey = new HashMap();

    public CropCollector() {
    }

    public void addName(String name) {
        this.names.add(name);
    }

    public void addCropInfo(int key, CropInfo info) {
        if (!this.cropInfosByKey.containsKey(key)) {
            this.cropInfosByKey.put(key, new ArrayList());
        }

        List<CropInfo> cropInfos = this.cropInfosByKey.get(key);
        cropInfos.add(info);
    }

    public void addTag(int key, String tag) {
        if (!this.tagsByKey.containsKey(key)) {
            this.tagsByKey.put(key, new ArrayList());
        }

        List<String> tags = (List) this.tagsByKey.get(key);
        tags.add(tag);
    }

    public List<String> getNames() {
        return this.names;
    }

    /**
     * For an unknown key this returns a new empty list that is not stored, so adding to it records
     * nothing. For a known key it returns the stored list itself.
     */
    public List getCropInfos(int key) {
        return this.cropInfosByKey.containsKey(key) ? (List) this.cropInfosByKey.get(key) : new ArrayList();
    }

    public List getTags(int key) {
        return this.tagsByKey.containsKey(key) ? (List) this.tagsByKey.get(key) : new ArrayList();
    }
}
