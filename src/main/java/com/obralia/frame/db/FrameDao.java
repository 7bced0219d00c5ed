/*
 * Maps Frame entities to and from rows of one SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The two bindValues overloads copy an entity's
 * twenty fields into an insert or update statement, while readKey and the two readEntity methods
 * copy a cursor row back. Each column is addressed by a fixed position in three places: its
 * ordinal in Properties, its 1-based bind index (ordinal plus one) and its cursor column (offset
 * plus ordinal), so adding, removing or reordering a field means changing all of them together.
 * The key lives in id, which updateKeyAfterInsert fills from the row id SQLite assigns.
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
 * DAO for table "FEAME".
*/
public class FrameDao extends AbstractDao<Frame, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which write it out literally
     * instead of using this constant.
     */
    public static final String TABLENAME = "FEAME";

    /**
     * Properties of entity Frame.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, entity field name, whether it is the primary
         * key and the column name; only Id is marked as the key, and it maps to the _id column.
         * Ordinals must equal the cursor positions read in readEntity and sit one below the bind
         * indexes in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User = new Property(1, Long.class, "user", false, "user");
        public final static Property FrameId = new Property(2, Long.class, "frameId", false, "FrameId");
        public final static Property AccountId = new Property(3, Long.class, "accountId", false, "AccountId");
        public final static Property UserId = new Property(4, Long.class, "userId", false, "UserId");
        public final static Property DeviceId = new Property(5, String.class, "deviceId", false, "DeviceId");
        public final static Property Nickname = new Property(6, String.class, "nickname", false, "Nickname");
        /**
         * Online, Master and IsItAboutToExpire are stored as INTEGER 1 or 0, so conditions on
         * these columns compare against numbers.
         */
        public final static Property Online = new Property(7, Boolean.class, "online", false, "Online");
        public final static Property Group = new Property(8, String.class, "group", false, "Group");
        public final static Property Email = new Property(9, String.class, "email", false, "Email");
        public final static Property FwVersion = new Property(10, String.class, "fwVersion", false, "FWVersion");
        public final static Property Master = new Property(11, Boolean.class, "master", false, "Master");
        public final static Property Status = new Property(12, String.class, "status", false, "Status");
        public final static Property State = new Property(13, String.class, "state", false, "State");
        public final static Property OutBytes = new Property(14, Long.class, "outBytes", false, "OutBytes");
        public final static Property MaxOutBytes = new Property(15, Long.class, "maxOutBytes", false, "MaxOutBytes");
        public final static Property ServiceInDays = new Property(16, Long.class, "serviceInDays", false, "ServiceInDays");
        public final static Property IsItAboutToExpire = new Property(17, Boolean.class, "isItAboutToExpire", false, "isItAboutToExpire");
        public final static Property MaxAiImages = new Property(18, Long.class, "maxAiImages", false, "MaxAiImages");
        public final static Property AiImages = new Property(19, Long.class, "aiImages", false, "AiImages");
    }


    /**
     * Builds the DAO with only its configuration, without a DaoSession.
     */
    public FrameDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to AbstractDao so this DAO works within that DaoSession.
     */
    public FrameDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns a rising row id whenever the
        // bound id is NULL and does not hand out ids of deleted rows again. Every other column is
        // nullable, matching the boxed field types.
        db.execSQL("CREATE TABLE " + constraint + "\"FEAME\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"user\" INTEGER," + // 1: user
                "\"FrameId\" INTEGER," + // 2: frameId
                "\"AccountId\" INTEGER," + // 3: accountId
                "\"UserId\" INTEGER," + // 4: userId
                "\"DeviceId\" TEXT," + // 5: deviceId
                "\"Nickname\" TEXT," + // 6: nickname
                "\"Online\" INTEGER," + // 7: online
                "\"Group\" TEXT," + // 8: group
                "\"Email\" TEXT," + // 9: email
                "\"FWVersion\" TEXT," + // 10: fwVersion
                "\"Master\" INTEGER," + // 11: master
                "\"Status\" TEXT," + // 12: status
                "\"State\" TEXT," + // 13: state
                "\"OutBytes\" INTEGER," + // 14: outBytes
                "\"MaxOutBytes\" INTEGER," + // 15: maxOutBytes
                "\"ServiceInDays\" INTEGER," + // 16: serviceInDays
                "\"isItAboutToExpire\" INTEGER," + // 17: isItAboutToExpire
                "\"MaxAiImages\" INTEGER," + // 18: maxAiImages
                "\"AiImages\" INTEGER);"); // 19: aiImages
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is ignored; otherwise SQLite reports an error for it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEAME\"";
        db.execSQL(sql);
    }

    /**
     * Binds for statements from greenDAO's Database wrapper; parameter positions follow the column
     * order of createTable.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Frame entity) {
        // Statements are reused across entities, and a null field below binds nothing; clearing
        // first makes every unbound parameter NULL instead of the value left from the previous
        // entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets SQLite pick the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long user = entity.getUser();
        if (user != null) {
            stmt.bindLong(2, user);
        }
 
        Long frameId = entity.getFrameId();
        if (frameId != null) {
            stmt.bindLong(3, frameId);
        }
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(4, accountId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(5, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(6, deviceId);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(7, nickname);
        }
 
        Boolean online = entity.getOnline();
        if (online != null) {
            // A Boolean is bound as 1 or 0, and a null one leaves the column NULL, so true, false
            // and null all survive a round trip.
            stmt.bindLong(8, online ? 1L: 0L);
        }
 
        String group = entity.getGroup();
        if (group != null) {
            stmt.bindString(9, group);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(10, email);
        }
 
        String fwVersion = entity.getFwVersion();
        if (fwVersion != null) {
            stmt.bindString(11, fwVersion);
        }
 
        Boolean master = entity.getMaster();
        if (master != null) {
            stmt.bindLong(12, master ? 1L: 0L);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(13, status);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(14, state);
        }
 
        Long outBytes = entity.getOutBytes();
        if (outBytes != null) {
            stmt.bindLong(15, outBytes);
        }
 
        Long maxOutBytes = entity.getMaxOutBytes();
        if (maxOutBytes != null) {
            stmt.bindLong(16, maxOutBytes);
        }
 
        Long serviceInDays = entity.getServiceInDays();
        if (serviceInDays != null) {
            stmt.bindLong(17, serviceInDays);
        }
 
        Boolean isItAboutToExpire = entity.getIsItAboutToExpire();
        if (isItAboutToExpire != null) {
            stmt.bindLong(18, isItAboutToExpire ? 1L: 0L);
        }
 
        Long maxAiImages = entity.getMaxAiImages();
        if (maxAiImages != null) {
            stmt.bindLong(19, maxAiImages);
        }
 
        Long aiImages = entity.getAiImages();
        if (aiImages != null) {
            // Parameter 20 is the last column; aiImages has ordinal 19 in Properties and is bound
            // at 19 + 1.
            stmt.bindLong(20, aiImages);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but on Android's SQLiteStatement
     * directly; the two must change together or rows written through each path would differ.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Frame entity) {
        // Cleared for the same reason as in the other overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long user = entity.getUser();
        if (user != null) {
            stmt.bindLong(2, user);
        }
 
        Long frameId = entity.getFrameId();
        if (frameId != null) {
            stmt.bindLong(3, frameId);
        }
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(4, accountId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(5, userId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(6, deviceId);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(7, nickname);
        }
 
        Boolean online = entity.getOnline();
        if (online != null) {
            stmt.bindLong(8, online ? 1L: 0L);
        }
 
        String group = entity.getGroup();
        if (group != null) {
            stmt.bindString(9, group);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(10, email);
        }
 
        String fwVersion = entity.getFwVersion();
        if (fwVersion != null) {
            stmt.bindString(11, fwVersion);
        }
 
        Boolean master = entity.getMaster();
        if (master != null) {
            stmt.bindLong(12, master ? 1L: 0L);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(13, status);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(14, state);
        }
 
        Long outBytes = entity.getOutBytes();
        if (outBytes != null) {
            stmt.bindLong(15, outBytes);
        }
 
        Long maxOutBytes = entity.getMaxOutBytes();
        if (maxOutBytes != null) {
            stmt.bindLong(16, maxOutBytes);
        }
 
        Long serviceInDays = entity.getServiceInDays();
        if (serviceInDays != null) {
            stmt.bindLong(17, serviceInDays);
        }
 
        Boolean isItAboutToExpire = entity.getIsItAboutToExpire();
        if (isItAboutToExpire != null) {
            stmt.bindLong(18, isItAboutToExpire ? 1L: 0L);
        }
 
        Long maxAiImages = entity.getMaxAiImages();
        if (maxAiImages != null) {
            stmt.bindLong(19, maxAiImages);
        }
 
        Long aiImages = entity.getAiImages();
        if (aiImages != null) {
            stmt.bindLong(20, aiImages);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so offset + 0 is read, and a NULL _id
        // yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Frame readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of the first Frame column, which is not zero when a query
        // selects other columns first; with offset 5, id comes from column 5 and aiImages from
        // column 24. Each value becomes null when its column is NULL, and a boolean is true for
        // any nonzero stored value, so a stored 2 also reads as true. Arguments are positional, so
        // their order must follow the Frame constructor's parameters.
        Frame entity = new Frame(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // user
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // frameId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // accountId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // userId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nickname
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // online
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // group
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // email
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fwVersion
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // master
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // status
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // state
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // outBytes
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // maxOutBytes
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // serviceInDays
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // isItAboutToExpire
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // maxAiImages
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19) // aiImages
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Frame entity, int offset) {
        // Overwrites every field of an existing instance from the same columns as the constructing
        // overload, setting fields to null where the column is NULL, so no earlier value is kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFrameId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAccountId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDeviceId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNickname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOnline(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setGroup(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEmail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFwVersion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMaster(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setStatus(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setState(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOutBytes(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setMaxOutBytes(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setServiceInDays(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setIsItAboutToExpire(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setMaxAiImages(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setAiImages(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
     }
    
    @Override
    public final Long updateKeyAfterInsert(Frame entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; writing it back lets later updates or
        // deletes of this same object find its row, e.g. rowId 42 sets id to 42 and returns 42 as
        // the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Frame entity) {
        // Returns null for a null entity instead of calling getId on it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Frame entity) {
        // An entity with a null id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Reports to AbstractDao that Frame entities can be updated.
        return true;
    }
    
}
