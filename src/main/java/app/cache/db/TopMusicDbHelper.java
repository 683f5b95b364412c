/*
 * Stores pinned music rows through one greenDAO DAO taken from the inherited daoSession, with
 * insert, lookups by id or path, full load and update; getInstance shares one helper object.
 */
package app.cache.db;

import android.text.TextUtils;

import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.greendao.gen.TopMusicDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 置顶音乐
 */
public class TopMusicDbHelper extends BaseRepository<TopMusic, Long> {

    private static TopMusicDbHelper instance;
    private TopMusicDao topMusicDao;

    public TopMusicDbHelper() {
        if (topMusicDao == null) {
            topMusicDao = daoSession.getTopMusicDao();
        }
    }

    @Override
    public void release() {

    }

    /**
     * Creates the shared helper on the first call and returns that same object afterwards; the
     * public constructor can still make separate ones.
     */
    public static TopMusicDbHelper getInstance() {
        if (instance == null) {
            instance = new TopMusicDbHelper();
        }
        return instance;
    }

    /**
     * insertOrReplace overwrites any row with the same key and returns the row id; 0 signals that
     * no DAO was available.
     */
    public long insert(TopMusic topMusic) {
        if (topMusicDao != null) {
            return topMusicDao.insertOrReplace(topMusic);
        }
        return 0;
    }

    public TopMusic findById(long id) {
        if (topMusicDao != null) {
            return topMusicDao.load(id);
        } else {
            return null;
        }
    }

    /**
     * A null or empty path returns null without a query; unique() gives null when no row matches
     * and throws when more than one does.
     */
    public TopMusic findByPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return topMusicDao.queryBuilder()
                .where(TopMusicDao.Properties.Path.eq(filePath))
                .unique();
    }

    public List<TopMusic> loadAll() {
        List<TopMusic> list = new ArrayList<>();
        if (topMusicDao != null) {
            list = topMusicDao.loadAll();
        }
        return list;
    }

    /**
     * updateInTx changes an existing row by its key inside a transaction and does not insert a
     * missing one.
     */
    public void save(TopMusic topMusic) {
        if (topMusicDao != null) {
            topMusicDao.updateInTx(topMusic);
        }
    }

    @Override
    public AbstractDao<TopMusic, Long> getDao() {
        if (topMusicDao == null) {
            topMusicDao = daoSession.getTopMusicDao();
        }
        return topMusicDao;
    }
}
