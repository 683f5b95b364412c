/*
 * Reads and writes user entity rows through a greenDAO DAO taken from the inherited daoSession;
 * each data method does nothing or returns null when that DAO is null.
 */
package app.cache.db;

import com.dordeno.wecycle.module.db.entity.UserEntity;
import com.dordeno.wecycle.module.db.greendao.gen.UserEntityDao;

import org.greenrobot.greendao.AbstractDao;

/**
 * 用户实体仓库
 */
public class UserEntityRepository extends BaseRepository<UserEntity, Long> {
    private UserEntityDao userEntityDao;

    public UserEntityRepository() {
        if (userEntityDao == null) {
            userEntityDao = daoSession.getUserEntityDao();
        }
    }

    @Override
    public void release() {

    }

    /**
     * A plain insert rather than insertOrReplace, so the database rejects a row whose key already
     * exists.
     */
    public void insert(UserEntity userEntity) {
        if (userEntityDao != null) {
            userEntityDao.insert(userEntity);
        }
    }

    public UserEntity findById(Long id) {
        if (userEntityDao == null) {
            return null;
        }
        return userEntityDao.load(id);
    }

    /**
     * Updates the existing row that matches the entity's key.
     */
    public void update(UserEntity userEntity) {
        if (userEntityDao != null) {
            userEntityDao.update(userEntity);
        }
    }

    @Override
    public AbstractDao<UserEntity, Long> getDao() {
        if (userEntityDao == null) {
            userEntityDao = daoSession.getUserEntityDao();
        }
        return userEntityDao;
    }
}
