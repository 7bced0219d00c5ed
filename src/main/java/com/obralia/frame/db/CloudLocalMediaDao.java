/*
 * Maps CloudLocalMedia objects to rows of the CLOUDLOCALMEDIA SQLite table through greenDAO's
 * AbstractDao, using the Long _id as key. The Properties ordinals, the column order in
 * createTable, the bind indexes (ordinal plus one) and the cursor offsets (base offset plus
 * ordinal) all follow one order from _id through fileName. bindValues turns an entity into
 * statement parameters for writes, and the two readEntity methods turn a cursor row back into a
 * new or existing entity. After an insert, updateKeyAfterInsert stores the SQLite row id in the
 * entity, so a later update or delete can find the row by hasKey and getKey.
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
 * DAO for table "CLOUDLOCALMEDIA".
*/
public class CloudLocalMediaDao extends AbstractDao<CloudLocalMedia, Long> {

    /**
     * Table name used in the SQL below; a rename must change the quoted names in createTable and
     * dropTable too.
     */
    public static final String TABLENAME = "CLOUDLOCALMEDIA";

    /**
     * Properties of entity CloudLocalMedia.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal; only _id has the primary-key flag
         * set to true.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property TaskTime = new Property(1, Long.class, "taskTime", false, "TASK_TIME");
        public final static Property UserID = new Property(2, Long.class, "userID", false, "USER_ID");
        public final static Property LoginMail = new Property(3, String.class, "loginMail", false, "LOGIN_MAIL");
        /**
         * Declared with primitive long, unlike the boxed columns, so it maps to a NOT NULL column
         * and is never null when read.
         */
        public final static Property Id = new Property(4, long.class, "id", false, "ID");
        public final static Property Path = new Property(5, String.class, "path", false, "PATH");
        public final static Property RealPath = new Property(6, String.class, "realPath", false, "REAL_PATH");
        public final static Property OriginalPath = new Property(7, String.class, "originalPath", false, "ORIGINAL_PATH");
        public final static Property CompressPath = new Property(8, String.class, "compressPath", false, "COMPRESS_PATH");
        public final static Property CutPath = new Property(9, String.class, "cutPath", false, "CUT_PATH");
        /**
         * The column name adds an underscore only before the Q, giving ANDROID_QTO_PATH; queries
         * must use this exact spelling.
         */
        public final static Property AndroidQToPath = new Property(10, String.class, "androidQToPath", false, "ANDROID_QTO_PATH");
        public final static Property IsCut = new Property(11, boolean.class, "isCut", false, "IS_CUT");
        public final static Property MimeType = new Property(12, String.class, "mimeType", false, "MIME_TYPE");
        public final static Property Compressed = new Property(13, boolean.class, "compressed", false, "COMPRESSED");
        public final static Property Size = new Property(14, long.class, "size", false, "SIZE");
        public final static Property IsOriginal = new Property(15, boolean.class, "isOriginal", false, "IS_ORIGINAL");
        public final static Property FileName = new Property(16, String.class, "fileName", false, "FILE_NAME");
    }


    public CloudLocalMediaDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session-taking constructor passes the DaoSession on to AbstractDao.
     */
    public CloudLocalMediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds "IF NOT EXISTS ", so creating an existing table is a no-op rather than
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CLOUDLOCALMEDIA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"TASK_TIME\" INTEGER," + // 1: taskTime
                "\"USER_ID\" INTEGER," + // 2: userID
                "\"LOGIN_MAIL\" TEXT," + // 3: loginMail
                "\"ID\" INTEGER NOT NULL ," + // 4: id
                "\"PATH\" TEXT," + // 5: path
                "\"REAL_PATH\" TEXT," + // 6: realPath
                "\"ORIGINAL_PATH\" TEXT," + // 7: originalPath
                "\"COMPRESS_PATH\" TEXT," + // 8: compressPath
                "\"CUT_PATH\" TEXT," + // 9: cutPath
                "\"ANDROID_QTO_PATH\" TEXT," + // 10: androidQToPath
                "\"IS_CUT\" INTEGER NOT NULL ," + // 11: isCut
                "\"MIME_TYPE\" TEXT," + // 12: mimeType
                "\"COMPRESSED\" INTEGER NOT NULL ," + // 13: compressed
                "\"SIZE\" INTEGER NOT NULL ," + // 14: size
                "\"IS_ORIGINAL\" INTEGER NOT NULL ," + // 15: isOriginal
                "\"FILE_NAME\" TEXT);"); // 16: fileName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds "IF EXISTS ", so dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOUDLOCALMEDIA\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, CloudLocalMedia entity) {
        // Clearing first leaves every nullable field that is skipped below bound as NULL, so a
        // reused statement never keeps a value from the previous entity.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // Bind index is the column ordinal plus one, because statement parameters count from
            // 1; a null _id stays NULL so SQLite assigns a new row id.
            stmt.bindLong(1, _id);
        }
 
        Long taskTime = entity.getTaskTime();
        if (taskTime != null) {
            stmt.bindLong(2, taskTime);
        }
 
        Long userID = entity.getUserID();
        if (userID != null) {
            stmt.bindLong(3, userID);
        }
 
        String loginMail = entity.getLoginMail();
        if (loginMail != null) {
            stmt.bindString(4, loginMail);
        }
        // id is primitive and always bound, matching its NOT NULL column.
        stmt.bindLong(5, entity.getId());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(6, path);
        }
 
        String realPath = entity.getRealPath();
        if (realPath != null) {
            stmt.bindString(7, realPath);
        }
 
        String originalPath = entity.getOriginalPath();
        if (originalPath != null) {
            stmt.bindString(8, originalPath);
        }
 
        String compressPath = entity.getCompressPath();
        if (compressPath != null) {
            stmt.bindString(9, compressPath);
        }
 
        String cutPath = entity.getCutPath();
        if (cutPath != null) {
            stmt.bindString(10, cutPath);
        }
 
        String androidQToPath = entity.getAndroidQToPath();
        if (androidQToPath != null) {
            stmt.bindString(11, androidQToPath);
        }
        // Booleans are written as 1 or 0; isCut true binds 1L at index 12, which readEntity turns
        // back into true via getShort != 0.
        stmt.bindLong(12, entity.getIsCut() ? 1L: 0L);
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(13, mimeType);
        }
        stmt.bindLong(14, entity.getCompressed() ? 1L: 0L);
        // size is always bound; a default 0 is stored as 0, not NULL.
        stmt.bindLong(15, entity.getSize());
        stmt.bindLong(16, entity.getIsOriginal() ? 1L: 0L);
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            // fileName is the last column, ordinal 16, so it binds at index 17.
            stmt.bindString(17, fileName);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, CloudLocalMedia entity) {
        // Same binding as the DatabaseStatement overload above, for a raw SQLiteStatement; both
        // must change together when a column is added or moved.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long taskTime = entity.getTaskTime();
        if (taskTime != null) {
            stmt.bindLong(2, taskTime);
        }
 
        Long userID = entity.getUserID();
        if (userID != null) {
            stmt.bindLong(3, userID);
        }
 
        String loginMail = entity.getLoginMail();
        if (loginMail != null) {
            stmt.bindString(4, loginMail);
        }
        stmt.bindLong(5, entity.getId());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(6, path);
        }
 
        String realPath = entity.getRealPath();
        if (realPath != null) {
            stmt.bindString(7, realPath);
        }
 
        String originalPath = entity.getOriginalPath();
        if (originalPath != null) {
            stmt.bindString(8, originalPath);
        }
 
        String compressPath = entity.getCompressPath();
        if (compressPath != null) {
            stmt.bindString(9, compressPath);
        }
 
        String cutPath = entity.getCutPath();
        if (cutPath != null) {
            stmt.bindString(10, cutPath);
        }
 
        String androidQToPath = entity.getAndroidQToPath();
        if (androidQToPath != null) {
            stmt.bindString(11, androidQToPath);
        }
        stmt.bindLong(12, entity.getIsCut() ? 1L: 0L);
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(13, mimeType);
        }
        stmt.bindLong(14, entity.getCompressed() ? 1L: 0L);
        stmt.bindLong(15, entity.getSize());
        stmt.bindLong(16, entity.getIsOriginal() ? 1L: 0L);
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(17, fileName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block in the cursor, at offset plus 0; a
        // NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CloudLocalMedia readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; with offset 5, fileName is read
        // from column 21.
        CloudLocalMedia entity = new CloudLocalMedia(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // taskTime
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // loginMail
            cursor.getLong(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // path
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // realPath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // originalPath
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // compressPath
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cutPath
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // androidQToPath
            cursor.getShort(offset + 11) != 0, // isCut
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // mimeType
            cursor.getShort(offset + 13) != 0, // compressed
            cursor.getLong(offset + 14), // size
            cursor.getShort(offset + 15) != 0, // isOriginal
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // fileName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CloudLocalMedia entity, int offset) {
        // Refills an existing entity from the same offsets as the constructor call above; every
        // field is overwritten, and NULL columns set the reference fields to null.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLoginMail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setId(cursor.getLong(offset + 4));
        entity.setPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRealPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOriginalPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCompressPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCutPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAndroidQToPath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsCut(cursor.getShort(offset + 11) != 0);
        entity.setMimeType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCompressed(cursor.getShort(offset + 13) != 0);
        entity.setSize(cursor.getLong(offset + 14));
        entity.setIsOriginal(cursor.getShort(offset + 15) != 0);
        entity.setFileName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    @Override
    public final Long updateKeyAfterInsert(CloudLocalMedia entity, long rowId) {
        // Writes the row id SQLite assigned into the entity, so hasKey turns true and later
        // updates target that row.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CloudLocalMedia entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CloudLocalMedia entity) {
        // A non-null _id means the entity is already stored.
        return entity.get_id() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets the base class update stored rows by key.
        return true;
    }
    
}
