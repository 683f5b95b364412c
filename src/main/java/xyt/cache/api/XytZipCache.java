/*
 * Defines storage for zip package records: single insert, queries by template type or hex ttid,
 * and bulk delete.
 */
package xyt.cache.api;

import com.dordeno.mobile.component.template.model.XytZipInfo;

import java.util.List;

public interface XytZipCache {

    void insert(XytZipInfo xytZipInfo);

    List<XytZipInfo> queryByType(int type);

    void deleteAll(Iterable<XytZipInfo> xytZipInfoList);

    List<XytZipInfo> query(String ttidHexStr);
}
