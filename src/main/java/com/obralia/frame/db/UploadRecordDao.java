/*
 * Maps UploadRecord objects to rows of the SQLite table UPLOADRECORD through greenDAO's
 * AbstractDao, keyed by a Long row id. Each field's Properties ordinal fixes its column position
 * in four places that must change together: createTable lays the columns out in that order, both
 * bindValues overloads write field n to statement parameter n+1, and both readEntity methods read
 * field n from cursor column offset+n. After an insert, updateKeyAfterInsert copies the new row id
 * into the entity, and getKey and hasKey then report it. A unique index on LocalUploadTime lets
 * that column act as a second key.
 */
package com.obralia.frame.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "UPLOADRECORD".
 */
public class UploadRecordDao extends AbstractDao<UploadRecord, Long> {

    /**
     * Renaming the table here also means changing the quoted name written out in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "UPLOADRECORD";

    /**
     * Properties of entity UploadRecord.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * Id is the only entry flagged as key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LoginMail = new Property(1, String.class, "loginMail", false, "LoginMail");
        public final static Property FrameId = new Property(2, String.class, "frameId", false, "FrameId");
        public final static Property LocalUploadTime = new Property(3, Long.class, "localUploadTime", false, "LocalUploadTime");
        public final static Property LocalFileList = new Property(4, String.class, "localFileList", false, "LocalFileList");
        public final static Property LocalFileSize = new Property(5, Long.class, "localFileSize", false, "LocalFileSize");
        public final static Property OSSFileSize = new Property(6, Long.class, "OSSFileSize", false, "OSSFileSize");
        public final static Property LocalFileCount = new Property(7, Integer.class, "localFileCount", false, "LocalFileCount");
        public final static Property OSSFileCount = new Property(8, Integer.class, "OSSFileCount", false, "OSSFileCount");
        public final static Property IsUploadOSS = new Property(9, Boolean.class, "isUploadOSS", false, "IsUploadOSS");
        /**
         * The field name ossFileList differs in case from its column; the last argument,
         * OSSFileList, is the name SQL refers to.
         */
        public final static Property OssFileList = new Property(10, String.class, "ossFileList", false, "OSSFileList");
        public final static Property UploadMsg = new Property(11, String.class, "uploadMsg", false, "UploadMsg");
    }


    public UploadRecordDao(DaoConfig config) {
        super(config);
    }
    
    public UploadRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the same prefix guards both the table and its index, so
        // repeating createTable on an existing schema does nothing. When it is false, a second
        // call fails on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOADRECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LoginMail\" TEXT," + // 1: loginMail
                "\"FrameId\" TEXT," + // 2: frameId
                "\"LocalUploadTime\" INTEGER," + // 3: localUploadTime
                "\"LocalFileList\" TEXT," + // 4: localFileList
                "\"LocalFileSize\" INTEGER," + // 5: localFileSize
                "\"OSSFileSize\" INTEGER," + // 6: OSSFileSize
                "\"LocalFileCount\" INTEGER," + // 7: localFileCount
                "\"OSSFileCount\" INTEGER," + // 8: OSSFileCount
                "\"IsUploadOSS\" INTEGER," + // 9: isUploadOSS
                "\"OSSFileList\" TEXT," + // 10: ossFileList
                "\"UploadMsg\" TEXT);"); // 11: uploadMsg
        // Inserting a record whose LocalUploadTime equals an existing row's value fails with a
        // constraint error; for example, two uploads both stamped 1000 cannot coexist. Rows with a
        // NULL LocalUploadTime do not collide, because SQLite treats NULLs as distinct in unique
        // indexes.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_UPLOADRECORD_LocalUploadTime ON \"UPLOADRECORD\"" +
                " (\"LocalUploadTime\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes along with it, so IDX_UPLOADRECORD_LocalUploadTime needs
        // no separate statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOADRECORD\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, UploadRecord entity) {
        // Bindings are cleared first because the statement can be reused across entities. A null
        // field is then simply skipped and its parameter stays NULL instead of carrying the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite's AUTOINCREMENT picks the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String loginMail = entity.getLoginMail();
        if (loginMail != null) {
            stmt.bindString(2, loginMail);
        }
 
        String frameId = entity.getFrameId();
        if (frameId != null) {
            stmt.bindString(3, frameId);
        }
 
        Long localUploadTime = entity.getLocalUploadTime();
        if (localUploadTime != null) {
            stmt.bindLong(4, localUploadTime);
        }
 
        String localFileList = entity.getLocalFileList();
        if (localFileList != null) {
            stmt.bindString(5, localFileList);
        }
 
        Long localFileSize = entity.getLocalFileSize();
        if (localFileSize != null) {
            stmt.bindLong(6, localFileSize);
        }
 
        Long OSSFileSize = entity.getOSSFileSize();
        if (OSSFileSize != null) {
            stmt.bindLong(7, OSSFileSize);
        }
 
        Integer localFileCount = entity.getLocalFileCount();
        if (localFileCount != null) {
            stmt.bindLong(8, localFileCount);
        }
 
        Integer OSSFileCount = entity.getOSSFileCount();
        if (OSSFileCount != null) {
            stmt.bindLong(9, OSSFileCount);
        }
 
        // The Boolean is stored as INTEGER 1 or 0; readEntity turns any nonzero value back into
        // true.
        Boolean isUploadOSS = entity.getIsUploadOSS();
        if (isUploadOSS != null) {
            stmt.bindLong(10, isUploadOSS ? 1L: 0L);
        }
 
        String ossFileList = entity.getOssFileList();
        if (ossFileList != null) {
            stmt.bindString(11, ossFileList);
        }
 
        String uploadMsg = entity.getUploadMsg();
        if (uploadMsg != null) {
            stmt.bindString(12, uploadMsg);
        }
    }

    /**
     * This performs the same binding as the DatabaseStatement overload above, but on the raw
     * Android statement. The two must keep identical field order and parameter indexes.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, UploadRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String loginMail = entity.getLoginMail();
        if (loginMail != null) {
            stmt.bindString(2, loginMail);
        }
 
        String frameId = entity.getFrameId();
        if (frameId != null) {
            stmt.bindString(3, frameId);
        }
 
        Long localUploadTime = entity.getLocalUploadTime();
        if (localUploadTime != null) {
            stmt.bindLong(4, localUploadTime);
        }
 
        String localFileList = entity.getLocalFileList();
        if (localFileList != null) {
            stmt.bindString(5, localFileList);
        }
 
        Long localFileSize = entity.getLocalFileSize();
        if (localFileSize != null) {
            stmt.bindLong(6, localFileSize);
        }
 
        Long OSSFileSize = entity.getOSSFileSize();
        if (OSSFileSize != null) {
            stmt.bindLong(7, OSSFileSize);
        }
 
        Integer localFileCount = entity.getLocalFileCount();
        if (localFileCount != null) {
            stmt.bindLong(8, localFileCount);
        }
 
        Integer OSSFileCount = entity.getOSSFileCount();
        if (OSSFileCount != null) {
            stmt.bindLong(9, OSSFileCount);
        }
 
        Boolean isUploadOSS = entity.getIsUploadOSS();
        if (isUploadOSS != null) {
            stmt.bindLong(10, isUploadOSS ? 1L: 0L);
        }
 
        String ossFileList = entity.getOssFileList();
        if (ossFileList != null) {
            stmt.bindString(11, ossFileList);
        }
 
        String uploadMsg = entity.getUploadMsg();
        if (uploadMsg != null) {
            stmt.bindString(12, uploadMsg);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is _id, matching the ordinal 0 of Properties.Id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UploadRecord readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the same code reads a
        // plain row (offset 0) or a row with other columns in front. Each column is tested with
        // isNull first, so SQL NULL becomes a Java null instead of whatever getLong or getInt
        // returns for NULL.
        UploadRecord entity = new UploadRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // loginMail
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // frameId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // localUploadTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // localFileList
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // localFileSize
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // OSSFileSize
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // localFileCount
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // OSSFileCount
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isUploadOSS
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ossFileList
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // uploadMsg
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UploadRecord entity, int offset) {
        // This fills an existing instance instead of building a new one. It overwrites every
        // field, setting a field back to null wherever its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoginMail(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFrameId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocalUploadTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLocalFileList(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocalFileSize(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setOSSFileSize(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setLocalFileCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setOSSFileCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIsUploadOSS(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setOssFileList(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUploadMsg(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(UploadRecord entity, long rowId) {
        // rowId is the value SQLite assigned. Because _id is INTEGER PRIMARY KEY it is the rowid
        // itself, so writing it back makes the in-memory entity name its own row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UploadRecord entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UploadRecord entity) {
        // Unlike getKey, this dereferences entity, so a null argument throws NullPointerException.
        // An entity that has not been inserted and has no id gives false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true declares that entities can be changed in place, which readEntity(Cursor,
        // UploadRecord, int) and updateKeyAfterInsert both do through setters.
        return true;
    }
    
}
