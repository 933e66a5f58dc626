/*
 * Opens the app's greenDAO database and, on a schema version change, migrates the existing data
 * rather than dropping it. onUpgrade first runs the parent upgrade, then hands the database to
 * MigrationHelper, which calls back into the listener below to drop and recreate the generated
 * tables.
 */
package com.easy.course.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.easy.course.greendao.DaoMaster;
import com.easy.course.greendao.MessagePrintDao;
import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class DBOpenHelper extends DaoMaster.OpenHelper {

    public DBOpenHelper(Context context, String name) {
        super(context, name);
    }

    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);

        // Only MessagePrintDao is listed, so its table is the one whose rows MigrationHelper
        // carries across the rebuild.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, MessagePrintDao.class);
    }
}
