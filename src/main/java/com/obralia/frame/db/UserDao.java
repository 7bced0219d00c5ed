/*
 * Maps User objects to rows of the SQLite table USER through greenDAO's AbstractDao, keyed by a
 * Long row id, with the same layout rules as UploadRecordDao. A field's Properties ordinal is its
 * column position in createTable, its bind index minus one in bindValues, and its cursor column
 * relative to offset in readEntity. Unique indexes on CustomID and LoginMail let each of those
 * match at most one row with a non-null value. After an insert, updateKeyAfterInsert copies the
 * row id into the entity.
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
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.
     */
    public static class Properties {
        /**
         * Id, with ordinal 0, is the only primary key. CustomID is an ordinary Long column, not
         * the key that getKey returns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CustomID = new Property(1, Long.class, "customID", false, "CustomID");
        public final static Property LoginMail = new Property(2, String.class, "loginMail", false, "LoginMail");
        public final static Property Password = new Property(3, String.class, "password", false, "Password");
        public final static Property FirstName = new Property(4, String.class, "firstName", false, "FirstName");
        public final static Property LastName = new Property(5, String.class, "lastName", false, "LastName");
        public final static Property Avatar = new Property(6, String.class, "avatar", false, "Avatar");
        public final static Property Sex = new Property(7, String.class, "sex", false, "Sex");
        public final static Property Status = new Property(8, String.class, "status", false, "Status");
        public final static Property Token = new Property(9, String.class, "token", false, "Token");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix guards the table and both indexes, so with ifNotExists true a repeated call
        // does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CustomID\" INTEGER," + // 1: customID
                "\"LoginMail\" TEXT," + // 2: loginMail
                "\"Password\" TEXT," + // 3: password
                "\"FirstName\" TEXT," + // 4: firstName
                "\"LastName\" TEXT," + // 5: lastName
                "\"Avatar\" TEXT," + // 6: avatar
                "\"Sex\" TEXT," + // 7: sex
                "\"Status\" TEXT," + // 8: status
                "\"Token\" TEXT);"); // 9: token
        // Inserting a second user with an existing CustomID fails with a constraint error. Several
        // rows may still hold a NULL CustomID, because SQLite treats NULLs as distinct in unique
        // indexes.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER_CustomID ON \"USER\"" +
                " (\"CustomID\" ASC);");
        // LoginMail uniqueness compares the stored text with SQLite's default BINARY collation.
        // Values that differ only in letter case therefore count as different and do not collide.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER_LoginMail ON \"USER\"" +
                " (\"LoginMail\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Both unique indexes are dropped together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, User entity) {
        // Cleared first so that a skipped null field binds as NULL rather than keeping a value
        // left from an earlier entity on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite's AUTOINCREMENT assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long customID = entity.getCustomID();
        if (customID != null) {
            stmt.bindLong(2, customID);
        }
 
        String loginMail = entity.getLoginMail();
        if (loginMail != null) {
            stmt.bindString(3, loginMail);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(5, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(6, lastName);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(8, sex);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(10, token);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the raw Android statement. Parameter indexes 1
     * through 10 must match that overload and the column order in createTable.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long customID = entity.getCustomID();
        if (customID != null) {
            stmt.bindLong(2, customID);
        }
 
        String loginMail = entity.getLoginMail();
        if (loginMail != null) {
            stmt.bindString(3, loginMail);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(5, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(6, lastName);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(8, sex);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(10, token);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is _id, following Properties.Id at ordinal 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // offset lets the entity's ten columns start anywhere in the cursor row. Testing isNull
        // before each getter keeps SQL NULL as a Java null, for example a user with no CustomID.
        User entity = new User(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // customID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // loginMail
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // password
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // firstName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // avatar
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sex
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // status
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // token
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // This refills an existing User in place. Every field is overwritten, including being
        // reset to null when its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCustomID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLoginMail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFirstName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSex(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setToken(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(User entity, long rowId) {
        // rowId is the rowid SQLite assigned, which is also _id, so the entity now holds its own
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // A null entity yields null rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(User entity) {
        // This dereferences entity, so a null argument throws NullPointerException. A User without
        // an id reports false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true allows in-place changes, which the setter-based readEntity overload and
        // updateKeyAfterInsert rely on.
        return true;
    }
    
}
