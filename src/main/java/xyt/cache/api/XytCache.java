/*
 * Defines lookups for installed template info records, indexed both by a numeric ttid and by file
 * path, with bulk add and remove.
 */
package xyt.cache.api;

import com.dordeno.mobile.component.template.model.XytInfo;

import java.util.HashMap;
import java.util.List;

public interface XytCache {

    XytInfo getByTtid(long ttID);

    HashMap<Long, XytInfo> getAllByTtid();

    void addAll(List<XytInfo> xytInfoList);

    HashMap<String, XytInfo> getAllByPath();

    XytInfo getByPath(String filePath);

    void removeAll(List<XytInfo> xytInfoList);
}
