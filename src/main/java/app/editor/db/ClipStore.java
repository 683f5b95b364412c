/*
 * Maps clip URLs to row ids in the clip table. addClip stores only the URL and returns the
 * generated key. The two lookups filter on property b with a URL or on property a with an id, and
 * each returns its first match or a sentinel.
 */
package app.editor.db;

import com.dordeno.mobile.engine.db.DBClipDao;
import com.dordeno.jallarix.sdk.database.model.DBClip;

import java.util.List;

import app.db.session.DaoSession;
import app.editor.clip.item.ClipItem;

public class ClipStore {

    private DBClipDao clipDao;

    public ClipStore(DaoSession daoSession) {
        this.clipDao = daoSession.getDBClipDao();
    }

    public long addClip(ClipItem clipItem) {
        DBClip dbClip = new DBClip();
        dbClip.url = clipItem.url;
        // The DAO insert returns the new row's key, which callers use as the clip id.
        return clipDao.insert(dbClip);
    }

    public void removeClip(long clipId) {
        clipDao.deleteByKey(clipId);
    }

    public long getClipIdByUrl(String url) {
        List<DBClip> dbClipList = clipDao.queryBuilder()
            .where(DBClipDao.Properties.b.eq(url))
            .build().list();
        // addClip does not enforce unique URLs, so when several rows share one, the first row
        // returned wins.
        if (dbClipList != null && dbClipList.size() > 0) {
            return dbClipList.get(0)._id;
        }
        // -1 signals that no row has this URL.
        return -1;
    }

    public String getClipUrl(long clipId) {
        List<DBClip> dbClipList = clipDao.queryBuilder()
            .where(DBClipDao.Properties.a.eq(clipId))
            .build().list();
        if (dbClipList != null && dbClipList.size() > 0) {
            return dbClipList.get(0).url;
        }
        return null;
    }

}
