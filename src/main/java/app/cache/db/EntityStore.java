/*
 * Declares a generic greenDAO-backed storage contract for query, lookup, save, insert, refresh,
 * delete, listing and transactional work on one entity type.
 */
package app.cache.db;

import androidx.annotation.NonNull;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * M is the entity class and K the type of its primary key; the same K is used by findById,
 * deleteById and deleteByKey.
 */
public interface EntityStore<M, K> {
    public abstract QueryBuilder<M> queryBuilder();//查询

    public abstract boolean isEmpty();//查看数据库中是否有数据

    public abstract M findById(K id);//根据key查询数据

    public abstract boolean save(M obj);//保存数据

    public abstract boolean saveList(List<M> objs);//保存数据集合

    public abstract boolean insertList(List<M> objs);//保存数据集合

    public abstract long insert(M obj);//保存数据

    public abstract boolean refresh(M obj);

    public abstract boolean delete(M obj);//删除

    public abstract boolean deleteList(List<M> objs);

    /**
     * Varargs, so callers may pass one entity, several or an array; deleteById likewise takes any
     * number of keys, while deleteByKey takes exactly one.
     */
    public abstract boolean deleteEntities(M... objs);//删除实体集合

    public abstract boolean deleteById(K... ids);//通过id删除

    public abstract boolean deleteAll();

    public abstract void clear();

    public abstract List<M> query(String where, String... params);//查询集合，where查询语句

    public abstract List<M> loadAll();

    public abstract void runInTx(Runnable runnable);

    public abstract long insertOrReplace(@NonNull M entity);//没有就添加，有就修改

    public abstract boolean updateList(List<M> objs);

    public abstract boolean deleteByKey(K key);
}
