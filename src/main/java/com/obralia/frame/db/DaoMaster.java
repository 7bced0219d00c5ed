/*
 * Owns the schema for the five greenDAO tables: it creates or drops them all together, registers
 * each DAO class so sessions can be built, and provides open helpers tied to SCHEMA_VERSION. The
 * database is opened through a helper and wrapped in a DaoMaster, and newSession() then passes the
 * registered configs to a DaoSession. With DevOpenHelper, any version change drops every table and
 * recreates them empty, so stored data does not survive an upgrade.
 */
package com.obralia.frame.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obralia.frame.entity.LocalMediaDao;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Recorded in the database file; raising it makes the helper run onUpgrade the next time the
     * database is opened.
     */
    public static final int SCHEMA_VERSION = 6;

    public static void createAllTables(Database db, boolean ifNotExists) {
        CloudLocalMediaDao.createTable(db, ifNotExists);
        FrameDao.createTable(db, ifNotExists);
        UploadRecordDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        LocalMediaDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        CloudLocalMediaDao.dropTable(db, ifExists);
        FrameDao.dropTable(db, ifExists);
        UploadRecordDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        LocalMediaDao.dropTable(db, ifExists);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opens a writable database through the drop-and-recreate helper, so a version mismatch
        // wipes all data on this path.
        Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registered class gets a config in daoConfigMap; DaoSession looks up all five there, so
     * a DAO left out here would be missing.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CloudLocalMediaDao.class);
        registerDaoClass(FrameDao.class);
        registerDaoClass(UploadRecordDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(LocalMediaDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches entities per session, so the same row loaded twice in one session
        // gives back the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false, so the CREATE TABLE statements fail if a table already exists.
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with ifExists true, so a missing table raises no error, then rebuilds every
            // table through onCreate.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
