/*
 * Keeps links between a project-side id and a clip id in one DAO table, one row per link. Links
 * are added and removed through setClipRef, then read back per project or counted per clip.
 * Queries filter on property b with the project-side value and on property c with the clip id.
 * Bulk deletes run straight against the table rather than loading rows first.
 */
package app.editor.db;

import com.dordeno.mobile.engine.db.DBClipRefDao;
import com.dordeno.jallarix.sdk.database.model.DBClipRef;

import java.util.ArrayList;
import java.util.List;

import app.db.session.DaoSession;

public class ClipRefStore {

    private DBClipRefDao clipRefDao;

    public ClipRefStore(DaoSession daoSession) {
        this.clipRefDao = daoSession.getDBClipRefDao();
    }

    /**
     * Removes every link for the clip in one delete, whatever the project-side value.
     */
    public void deleteRefsByClip(long clipId) {
        clipRefDao.queryBuilder()
            .where(DBClipRefDao.Properties.c.eq(clipId))
            .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public ArrayList<Long> getClipIdsByProject(long projectId) {
        List<DBClipRef> allClipList = clipRefDao.queryBuilder()
            .where(DBClipRefDao.Properties.b.eq(projectId))
            .build()
            .list();

        ArrayList<Long> clipIdList = new ArrayList<>();

        // Returns an empty list rather than null when the query yields nothing.
        if (allClipList == null) {
            return clipIdList;
        }

        // Keeps the first-seen order and drops repeated clip ids. For example, rows for clips 5,
        // 7, 5 give [5, 7].
        for (DBClipRef dbClipRef : allClipList) {
            if (!clipIdList.contains(dbClipRef.clip_id)) {
                clipIdList.add(dbClipRef.clip_id);
            }
        }

        return clipIdList;
    }

    public int countClipRefs(long clipId) {
        // The DAO count is a long, narrowed to int here.
        return (int) clipRefDao.queryBuilder()
            .where(DBClipRefDao.Properties.c.eq(clipId))
            .count();
    }

    /**
     * When refPro is true, a new row is inserted without checking for an existing one, so repeated
     * calls store duplicate links. Otherwise -1 acts as a wildcard: (3, -1) deletes every row for
     * 3, (-1, 7) deletes every row for clip 7, and (-1, -1) deletes nothing.
     */
    public void setClipRef(long tag, long clipId, boolean refPro) {
        if (refPro) {
            DBClipRef dbClipRef = new DBClipRef();
            dbClipRef.prj_id = tag;
            dbClipRef.clip_id = clipId;
            clipRefDao.insert(dbClipRef);
        } else {
            if (tag == -1 || clipId == -1) {
                if (tag != -1) {
                    clipRefDao.queryBuilder()
                        .where(DBClipRefDao.Properties.b.eq(tag))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                } else if (clipId != -1) {
                    clipRefDao.queryBuilder()
                        .where(DBClipRefDao.Properties.c.eq(clipId))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                }
            } else {
                // With both ids given, only the first matching row is deleted, so each call
                // removes one duplicate link.
                List<DBClipRef> list = clipRefDao.queryBuilder()
                    .where(DBClipRefDao.Properties.b.eq(tag),
                        DBClipRefDao.Properties.c.eq(clipId))
                    .list();
                if (list != null && list.size() > 0) {
                    DBClipRef existClipRef = list.get(0);
                    clipRefDao.delete(existClipRef);
                }
            }

        }

    }

    /**
     * Runs a list query with property b equal to Integer.MAX_VALUE and discards the result; any
     * exception is printed and swallowed.
     */
    public void queryAllRefs(long tag) {
        try {
            clipRefDao.queryBuilder()
                .where(DBClipRefDao.Properties.b.eq(Integer.MAX_VALUE))
                .build().list();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

}
