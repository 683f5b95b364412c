/*
 * Upgrades an existing template database to schema version 16 by running version-gated steps in
 * order. Each step raises oldVersion so that the next check also runs.
 */
package app.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.db.greendao.TemplateDaoMaster;

import app.log.Logger;

import com.dordeno.dorritro.db.greendao.gen.TemplateEntityDao;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库升级时按旧版本逐步处理表结构
 */

public class UpgradeOpenHelper extends TemplateDaoMaster.BaseOpenHelper {

    public UpgradeOpenHelper(Context context, String name) {
        super(context, name);
    }

    public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

        super.onUpgrade(db, oldVersion, newVersion);

        Logger.log("version",
                oldVersion + "---先前和更新之后的版本---" + newVersion);

        // 从旧版本开始逐个版本升级


        if (oldVersion <= 13) {

            // ifNotExists is true, so a table that is already present is left alone.
            TemplateEntityDao.createTable(db, true);
            oldVersion++;
        }

        if (oldVersion <= 14) {

            TemplateEntityDao.createTable(db, true);
            oldVersion++;
        }

        // A file at version 13 runs both createTable steps, reaching 15, and then this migration;
        // a file at 15 skips the first two steps and comes straight here.
        if (oldVersion <= 15) {

            MigrationHelper.getInstance().migrate(db, TemplateEntityDao.class);
        }
    }
}
