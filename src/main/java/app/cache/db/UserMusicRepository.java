/*
 * Caches user music rows through one greenDAO DAO taken from the inherited daoSession, with
 * lookups by id or local path, full load and insert-or-replace; getInstance shares one repository.
 */
package app.cache.db;

import android.text.TextUtils;

import com.dordeno.wecycle.module.db.entity.UserMusic;
import com.dordeno.wecycle.module.db.greendao.gen.UserMusicDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 用户音乐仓库
 */
public class UserMusicRepository extends BaseRepository<UserMusic, Long> {
    private static UserMusicRepository instance;
    private UserMusicDao userMusicDao;

    public UserMusicRepository() {
        if (userMusicDao == null) {
            userMusicDao = daoSession.getUserMusicDao();
        }
    }

    @Override
    public void release() {

    }

    /**
     * Lazily creates the shared repository on the first call and returns that same object after
     * that.
     */
    public static UserMusicRepository getInstance() {
        if (instance == null) {
            instance = new UserMusicRepository();
        }
        return instance;
    }

    public UserMusic findById(long id) {
        if (userMusicDao != null) {
            return userMusicDao.load(id);
        } else {
            return null;
        }
    }

    /**
     * 通过本地路径找到缓存的音乐
     */
    public UserMusic findByLocalPath(String localPath) {
        // A null or empty path returns null without a query; unique() returns null when nothing
        // matches and throws if several rows share the path.
        if (TextUtils.isEmpty(localPath)) {
            return null;
        }
        return userMusicDao.queryBuilder()
                .where(UserMusicDao.Properties.localPath.eq(localPath))
                .unique();
    }

    /**
     * Starts from an empty list, so callers get a list rather than null when the DAO is missing.
     */
    public List<UserMusic> loadAll() {
        List<UserMusic> list = new ArrayList<>();
        if (userMusicDao != null) {
            list = userMusicDao.loadAll();
        }
        return list;
    }

    /**
     * Returns the row id from insertOrReplace, which overwrites a row with the same key; 0 means
     * no DAO was available.
     */
    public long insert(UserMusic music) {
        if (userMusicDao != null) {
            return userMusicDao.insertOrReplace(music);
        } else {
            return 0;
        }
    }

    @Override
    public AbstractDao<UserMusic, Long> getDao() {
        if (userMusicDao == null) {
            userMusicDao = daoSession.getUserMusicDao();
        }
        return userMusicDao;
    }
}
