/*
 * Declares the data operations a manager offers for entity type M keyed by K. BaseDataManager
 * implements all of them over a greenDAO DAO, and its boolean methods return false on failure
 * instead of throwing.
 */
package app.db.helper;

import androidx.annotation.NonNull;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public interface DataAccess<M, K> {

    boolean insertAll(List<M> models);

    boolean insert(M m);

    boolean deleteAll();

    M load(K k);

    boolean deleteByKeys(K... k);

    boolean update(M m);

    /**
     * In BaseDataManager, save and insertOrReplace perform the same insert-or-replace.
     */
    boolean save(@NonNull M m);

    boolean saveAll(List<M> models);

    //保证DB ready
    boolean ensureDbReady();

    boolean deleteList(List<M> list);

    //Identity Session内执行一系列的db操作
    void runInTx(Runnable runnable);

    QueryBuilder<M> queryBuilder();

    List<M> loadAll();

    boolean updateAll(List<M> models);

    boolean insertOrReplace(M m);

    boolean insertAllArray(M... m);

    //清空identityScope，即clear方法
    void clearSession();

    boolean deleteByKey(K k);

    boolean refresh(M m);

    List<M> queryRaw(String where, String... selectionArg);
}
