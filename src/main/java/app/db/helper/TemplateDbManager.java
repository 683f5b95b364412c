/*
 * Manages stored TemplateEntity rows on top of BaseDataManager. It filters rows by make state and
 * by video files on disk, and marks unfinished makes as failed.
 */
package app.db.helper;

import android.text.TextUtils;

import com.dordeno.dorritro.db.entity.TemplateEntity;
import com.dordeno.dorritro.db.greendao.gen.TemplateEntityDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 模板数据库管理
 */

public class TemplateDbManager extends BaseDataManager<TemplateEntity, Long> {
    private TemplateEntityDao dao;


    // 判断模板的 subtype 是否为 "100" 或 "103"
    private boolean isSpecialSubtype(TemplateEntity templateEntity) {
        // A null subtype counts as not special, because equals on a string literal returns false
        // for null.
        if ("100".equals(templateEntity.getSubtype()) ||
                "103".equals(templateEntity.getSubtype())) {
            return true;
        }
        return false;

    }

    public List<TemplateEntity> getValidEntities() {
        // Loads every row with the newest makeTime first, so the result keeps that order.
        List<TemplateEntity> entities = queryBuilder().orderDesc(TemplateEntityDao.Properties.makeTime).list();

        List<TemplateEntity> validEntities = new ArrayList<>();
        for (TemplateEntity e : entities) {
            boolean valid = false;
            if (isSpecialSubtype(e)) {
                // Special subtypes with makeFlag 1, 2 or 4 are kept whatever their files; subtype
                // "103" with flag 3 is kept only if its no-watermark video file exists.
                if (e.getMakeFlag() == 1 || e.getMakeFlag() == 2 || e.getMakeFlag() == 4) {
                    valid = true;
                } else {
                    if (!TextUtils.isEmpty(e.getVideoNoWaterMarkPath()) && new File(e.getVideoNoWaterMarkPath()).exists()) {
                        if (e.getMakeFlag() == 1) {
                            e.setMakeFlag(0);
                        }
                        valid = true;
                    }
                }

            } else if (!TextUtils.isEmpty(e.getVideoPath()) && new File(e.getVideoPath()).exists()) {
                // Other subtypes are kept only when videoPath names an existing file; an empty
                // path or a missing file drops the row.
                valid = true;
            }
            if (!valid) {
                // Rows that fail the checks are written back with update and left out of the
                // returned list.
                update(e);
            } else {
                validEntities.add(e);
            }
        }

        return validEntities;
    }

    /**
     * Writes one entity as failed (makeFlag 2).
     */
    public void markFailed(TemplateEntity templateEntity) {
        templateEntity.setMakeFlag(2);
        insertOrReplace(templateEntity);
    }

    public void markMakeFailed() {
        // Each matching row is then written by its own insertOrReplace call, not in one
        // transaction.
        List<TemplateEntity> makeList = queryBuilder()
                .where(TemplateEntityDao.Properties.makeFlag.eq(1)).list();
        for (TemplateEntity templateEntity : makeList) {
            templateEntity.setMakeFlag(2);
            insertOrReplace(templateEntity);
        }
    }

    @Override
    public AbstractDao<TemplateEntity, Long> getAbstractDao() {
        // Taken once from whichever daoSession is current and reused afterwards, even after later
        // calls replace daoSession.
        if (dao == null) {
            dao = daoSession.getTemplateEntityDao();
        }
        return dao;
    }
}
