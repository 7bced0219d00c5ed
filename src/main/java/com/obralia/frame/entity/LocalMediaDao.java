/*
 * Maps LocalMedia objects to rows of the SELECTEDPICTURE SQLite table for greenDAO's AbstractDao,
 * with a nullable Long in the _id column as the key. The static createTable and dropTable build
 * and remove the table. On insert or update the base class calls bindValues to copy the 32 entity
 * fields into statement parameters; on query it calls readEntity or readKey to rebuild objects
 * from cursor columns. One column order is shared by Properties, the CREATE TABLE statement, both
 * bindValues overloads and both readEntity methods, so a column that is added or moved must change
 * in all of them together. After an insert, updateKeyAfterInsert writes the new row id back into
 * the entity.
 */
package com.obralia.frame.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obralia.frame.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The type arguments make LocalMedia the entity and Long the key, which is why getKey, readKey and
 * updateKeyAfterInsert deal in Long and a null key means the entity has no row yet.
 */
public class LocalMediaDao extends AbstractDao<LocalMedia, Long> {

    /**
     * Used in both createTable and dropTable, where it is wrapped in double quotes, so SQLite
     * takes the name exactly as written.
     */
    public static final String TABLENAME = "SELECTEDPICTURE";

    /**
     * Column properties of entity LocalMedia.
     */
    public static class Properties {
        /**
         * Each Property gives, in order, the column ordinal, the Java type, the entity field name,
         * whether it is the primary key, and the column name. Ordinal n is read from cursor column
         * offset + n in readEntity and bound to statement parameter n + 1 in bindValues; _id is
         * the only primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property AddTime = new Property(1, long.class, "addTime", false, "ADD_TIME");
        /**
         * Besides _id, this is the only numeric property with a boxed type, and it matches the
         * only numeric column other than _id that createTable leaves nullable.
         */
        public final static Property TaskTime = new Property(2, Long.class, "taskTime", false, "TASK_TIME");
        public final static Property Id = new Property(3, long.class, "id", false, "ID");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        public final static Property RealPath = new Property(5, String.class, "realPath", false, "REAL_PATH");
        public final static Property OriginalPath = new Property(6, String.class, "originalPath", false, "ORIGINAL_PATH");
        public final static Property CompressPath = new Property(7, String.class, "compressPath", false, "COMPRESS_PATH");
        public final static Property CutPath = new Property(8, String.class, "cutPath", false, "CUT_PATH");
        public final static Property AndroidQToPath = new Property(9, String.class, "androidQToPath", false, "ANDROID_QTO_PATH");
        public final static Property Duration = new Property(10, long.class, "duration", false, "DURATION");
        /**
         * Boolean properties are stored in INTEGER columns as 1 for true and 0 for false;
         * bindValues writes them that way and readEntity reads them back.
         */
        public final static Property IsChecked = new Property(11, boolean.class, "isChecked", false, "IS_CHECKED");
        public final static Property IsCut = new Property(12, boolean.class, "isCut", false, "IS_CUT");
        public final static Property Position = new Property(13, int.class, "position", false, "POSITION");
        public final static Property Num = new Property(14, int.class, "num", false, "NUM");
        public final static Property MimeType = new Property(15, String.class, "mimeType", false, "MIME_TYPE");
        public final static Property ChooseModel = new Property(16, int.class, "chooseModel", false, "CHOOSE_MODEL");
        public final static Property Compressed = new Property(17, boolean.class, "compressed", false, "COMPRESSED");
        public final static Property Width = new Property(18, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(19, int.class, "height", false, "HEIGHT");
        public final static Property Size = new Property(20, long.class, "size", false, "SIZE");
        public final static Property IsOriginal = new Property(21, boolean.class, "isOriginal", false, "IS_ORIGINAL");
        public final static Property FileName = new Property(22, String.class, "fileName", false, "FILE_NAME");
        public final static Property ParentFolderName = new Property(23, String.class, "parentFolderName", false, "PARENT_FOLDER_NAME");
        public final static Property FolderTime = new Property(24, long.class, "FolderTime", false, "FOLDER_TIME");
        public final static Property Orientation = new Property(25, int.class, "orientation", false, "ORIENTATION");
        public final static Property BucketId = new Property(26, long.class, "bucketId", false, "BUCKET_ID");
        public final static Property IsCloud = new Property(27, boolean.class, "isCloud", false, "IS_CLOUD");
        public final static Property IsMaxSelectEnabledMask = new Property(28, boolean.class, "isMaxSelectEnabledMask", false, "IS_MAX_SELECT_ENABLED_MASK");
        public final static Property CreateTime = new Property(29, long.class, "createTime", false, "CREATE_TIME");
        /**
         * Latitude and longitude are the only double properties; they map to REAL columns and are
         * bound with bindDouble.
         */
        public final static Property Latitude = new Property(30, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(31, double.class, "longitude", false, "LONGITUDE");
    }


    /**
     * Hands the config to AbstractDao without a session.
     */
    public LocalMediaDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the one-argument constructor, but also passes the DaoSession to the base class.
     */
    public LocalMediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against a database that already has the table does
        // nothing. With false, a second call fails because the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it unbound gets a new
        // id from SQLite. Columns backed by Java primitives are NOT NULL, while the TEXT columns,
        // TASK_TIME and _id accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 1: addTime
                "\"TASK_TIME\" INTEGER," + // 2: taskTime
                "\"ID\" INTEGER NOT NULL ," + // 3: id
                "\"PATH\" TEXT," + // 4: path
                "\"REAL_PATH\" TEXT," + // 5: realPath
                "\"ORIGINAL_PATH\" TEXT," + // 6: originalPath
                "\"COMPRESS_PATH\" TEXT," + // 7: compressPath
                "\"CUT_PATH\" TEXT," + // 8: cutPath
                "\"ANDROID_QTO_PATH\" TEXT," + // 9: androidQToPath
                "\"DURATION\" INTEGER NOT NULL ," + // 10: duration
                "\"IS_CHECKED\" INTEGER NOT NULL ," + // 11: isChecked
                "\"IS_CUT\" INTEGER NOT NULL ," + // 12: isCut
                "\"POSITION\" INTEGER NOT NULL ," + // 13: position
                "\"NUM\" INTEGER NOT NULL ," + // 14: num
                "\"MIME_TYPE\" TEXT," + // 15: mimeType
                "\"CHOOSE_MODEL\" INTEGER NOT NULL ," + // 16: chooseModel
                "\"COMPRESSED\" INTEGER NOT NULL ," + // 17: compressed
                "\"WIDTH\" INTEGER NOT NULL ," + // 18: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 19: height
                "\"SIZE\" INTEGER NOT NULL ," + // 20: size
                "\"IS_ORIGINAL\" INTEGER NOT NULL ," + // 21: isOriginal
                "\"FILE_NAME\" TEXT," + // 22: fileName
                "\"PARENT_FOLDER_NAME\" TEXT," + // 23: parentFolderName
                "\"FOLDER_TIME\" INTEGER NOT NULL ," + // 24: FolderTime
                "\"ORIENTATION\" INTEGER NOT NULL ," + // 25: orientation
                "\"BUCKET_ID\" INTEGER NOT NULL ," + // 26: bucketId
                "\"IS_CLOUD\" INTEGER NOT NULL ," + // 27: isCloud
                "\"IS_MAX_SELECT_ENABLED_MASK\" INTEGER NOT NULL ," + // 28: isMaxSelectEnabledMask
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 29: createTime
                "\"LATITUDE\" REAL NOT NULL ," + // 30: latitude
                "\"LONGITUDE\" REAL NOT NULL );"); // 31: longitude
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails; with true it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement whose parameters run from 1 to 32 in column order, one above the
     * Property ordinal. For example, latitude has ordinal 30 and goes to parameter 31.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, LocalMedia entity) {
        // The statement may be reused across entities, and a null field skips its bind. Without
        // clearing first, the value left over from the previous entity would be written instead of
        // NULL.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null _id leaves parameter 1 as NULL, so on insert the AUTOINCREMENT column chooses the
        // key.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getAddTime());

        // Nullable fields are bound only when they are non-null; otherwise the cleared parameter
        // stays NULL, which the nullable columns accept.
        Long taskTime = entity.getTaskTime();
        if (taskTime != null) {
            stmt.bindLong(3, taskTime);
        }
        stmt.bindLong(4, entity.getId());

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }

        String realPath = entity.getRealPath();
        if (realPath != null) {
            stmt.bindString(6, realPath);
        }

        String originalPath = entity.getOriginalPath();
        if (originalPath != null) {
            stmt.bindString(7, originalPath);
        }

        String compressPath = entity.getCompressPath();
        if (compressPath != null) {
            stmt.bindString(8, compressPath);
        }

        String cutPath = entity.getCutPath();
        if (cutPath != null) {
            stmt.bindString(9, cutPath);
        }

        String androidQToPath = entity.getAndroidQToPath();
        if (androidQToPath != null) {
            stmt.bindString(10, androidQToPath);
        }
        stmt.bindLong(11, entity.getDuration());
        // Booleans are bound as 1L for true and 0L for false; readEntity turns them back by
        // testing for non-zero.
        stmt.bindLong(12, entity.getIsChecked() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsCut() ? 1L: 0L);
        // int fields widen to long for bindLong; they are read back with getInt.
        stmt.bindLong(14, entity.getPosition());
        stmt.bindLong(15, entity.getNum());

        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(16, mimeType);
        }
        stmt.bindLong(17, entity.getChooseModel());
        stmt.bindLong(18, entity.getCompressed() ? 1L: 0L);
        stmt.bindLong(19, entity.getWidth());
        stmt.bindLong(20, entity.getHeight());
        stmt.bindLong(21, entity.getSize());
        stmt.bindLong(22, entity.getIsOriginal() ? 1L: 0L);

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(23, fileName);
        }

        String parentFolderName = entity.getParentFolderName();
        if (parentFolderName != null) {
            stmt.bindString(24, parentFolderName);
        }
        stmt.bindLong(25, entity.getFolderTime());
        stmt.bindLong(26, entity.getOrientation());
        stmt.bindLong(27, entity.getBucketId());
        stmt.bindLong(28, entity.getIsCloud() ? 1L: 0L);
        stmt.bindLong(29, entity.getIsMaxSelectEnabledMask() ? 1L: 0L);
        stmt.bindLong(30, entity.getCreateTime());
        // Parameters 31 and 32 take doubles for the two REAL columns.
        stmt.bindDouble(31, entity.getLatitude());
        stmt.bindDouble(32, entity.getLongitude());
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but for an Android SQLiteStatement;
     * any change to one must be copied to the other, index for index.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, LocalMedia entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getAddTime());

        Long taskTime = entity.getTaskTime();
        if (taskTime != null) {
            stmt.bindLong(3, taskTime);
        }
        stmt.bindLong(4, entity.getId());

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }

        String realPath = entity.getRealPath();
        if (realPath != null) {
            stmt.bindString(6, realPath);
        }

        String originalPath = entity.getOriginalPath();
        if (originalPath != null) {
            stmt.bindString(7, originalPath);
        }

        String compressPath = entity.getCompressPath();
        if (compressPath != null) {
            stmt.bindString(8, compressPath);
        }

        String cutPath = entity.getCutPath();
        if (cutPath != null) {
            stmt.bindString(9, cutPath);
        }

        String androidQToPath = entity.getAndroidQToPath();
        if (androidQToPath != null) {
            stmt.bindString(10, androidQToPath);
        }
        stmt.bindLong(11, entity.getDuration());
        stmt.bindLong(12, entity.getIsChecked() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsCut() ? 1L: 0L);
        stmt.bindLong(14, entity.getPosition());
        stmt.bindLong(15, entity.getNum());

        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(16, mimeType);
        }
        stmt.bindLong(17, entity.getChooseModel());
        stmt.bindLong(18, entity.getCompressed() ? 1L: 0L);
        stmt.bindLong(19, entity.getWidth());
        stmt.bindLong(20, entity.getHeight());
        stmt.bindLong(21, entity.getSize());
        stmt.bindLong(22, entity.getIsOriginal() ? 1L: 0L);

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(23, fileName);
        }

        String parentFolderName = entity.getParentFolderName();
        if (parentFolderName != null) {
            stmt.bindString(24, parentFolderName);
        }
        stmt.bindLong(25, entity.getFolderTime());
        stmt.bindLong(26, entity.getOrientation());
        stmt.bindLong(27, entity.getBucketId());
        stmt.bindLong(28, entity.getIsCloud() ? 1L: 0L);
        stmt.bindLong(29, entity.getIsMaxSelectEnabledMask() ? 1L: 0L);
        stmt.bindLong(30, entity.getCreateTime());
        stmt.bindDouble(31, entity.getLatitude());
        stmt.bindDouble(32, entity.getLongitude());
    }

    /**
     * The key is the first column of the entity's block, at offset + 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked before getLong so that a NULL key comes back as null rather than as a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the 32 columns starting at offset, so the row can follow other
     * columns in a wider query; column offset + n holds Property ordinal n. For example, with
     * offset 5, longitude (ordinal 31) is read from column 36.
     */
    @Override
    public LocalMedia readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so that null survives the read; NOT NULL
        // columns are read directly. Booleans are read as short and compared with 0, so any
        // non-zero value counts as true. The arguments must follow the LocalMedia constructor's
        // parameter order exactly.
        LocalMedia entity = new LocalMedia( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.getLong(offset + 1), // addTime
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // taskTime
                cursor.getLong(offset + 3), // id
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // path
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // realPath
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // originalPath
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // compressPath
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cutPath
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // androidQToPath
                cursor.getLong(offset + 10), // duration
                cursor.getShort(offset + 11) != 0, // isChecked
                cursor.getShort(offset + 12) != 0, // isCut
                cursor.getInt(offset + 13), // position
                cursor.getInt(offset + 14), // num
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // mimeType
                cursor.getInt(offset + 16), // chooseModel
                cursor.getShort(offset + 17) != 0, // compressed
                cursor.getInt(offset + 18), // width
                cursor.getInt(offset + 19), // height
                cursor.getLong(offset + 20), // size
                cursor.getShort(offset + 21) != 0, // isOriginal
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // fileName
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // parentFolderName
                cursor.getLong(offset + 24), // FolderTime
                cursor.getInt(offset + 25), // orientation
                cursor.getLong(offset + 26), // bucketId
                cursor.getShort(offset + 27) != 0, // isCloud
                cursor.getShort(offset + 28) != 0, // isMaxSelectEnabledMask
                cursor.getLong(offset + 29), // createTime
                cursor.getDouble(offset + 30), // latitude
                cursor.getDouble(offset + 31) // longitude
        );
        return entity;
    }

    /**
     * Refills an existing entity in place from the same column layout. It overwrites every field,
     * including _id, so the object ends up matching the row exactly.
     */
    @Override
    public void readEntity(Cursor cursor, LocalMedia entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddTime(cursor.getLong(offset + 1));
        entity.setTaskTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setId(cursor.getLong(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRealPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOriginalPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCompressPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCutPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAndroidQToPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDuration(cursor.getLong(offset + 10));
        entity.setIsChecked(cursor.getShort(offset + 11) != 0);
        entity.setIsCut(cursor.getShort(offset + 12) != 0);
        entity.setPosition(cursor.getInt(offset + 13));
        entity.setNum(cursor.getInt(offset + 14));
        entity.setMimeType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setChooseModel(cursor.getInt(offset + 16));
        entity.setCompressed(cursor.getShort(offset + 17) != 0);
        entity.setWidth(cursor.getInt(offset + 18));
        entity.setHeight(cursor.getInt(offset + 19));
        entity.setSize(cursor.getLong(offset + 20));
        entity.setIsOriginal(cursor.getShort(offset + 21) != 0);
        entity.setFileName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setParentFolderName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setFolderTime(cursor.getLong(offset + 24));
        entity.setOrientation(cursor.getInt(offset + 25));
        entity.setBucketId(cursor.getLong(offset + 26));
        entity.setIsCloud(cursor.getShort(offset + 27) != 0);
        entity.setIsMaxSelectEnabledMask(cursor.getShort(offset + 28) != 0);
        entity.setCreateTime(cursor.getLong(offset + 29));
        entity.setLatitude(cursor.getDouble(offset + 30));
        entity.setLongitude(cursor.getDouble(offset + 31));
    }

    /**
     * Receives SQLite's row id after an insert. Because _id is the INTEGER PRIMARY KEY, the row id
     * is the key, so it is stored on the entity and also returned.
     */
    @Override
    public final Long updateKeyAfterInsert(LocalMedia entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalMedia entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalMedia entity) {
        // An entity whose _id is still null counts as having no key.
        return entity.get_id() != null;
    }

    /**
     * Returning true marks LocalMedia rows as open to update operations in the base class.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
