/*
 * Maps UserInfo objects to the USER_INFO table for greenDAO: a user name, phone number, token and
 * icon as nullable text, and a token time and three counts as required integers. It creates and
 * drops the table, binds fields into statements by position and reads rows back, always in the
 * ordinal order of Properties, with bind index = ordinal + 1 and cursor column = offset + ordinal.
 * The nullable id is the key, and SQLite fills it on insert.
 */
package com.example.trafficmanager3.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.trafficmanager3.entity.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO".
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property PhoneNum = new Property(2, String.class, "phoneNum", false, "PHONE_NUM");
        public final static Property Token = new Property(3, String.class, "token", false, "TOKEN");
        /**
         * tokenTime and the three counts use primitive types, which is why their columns are NOT
         * NULL and why they are never checked for null when bound or read.
         */
        public final static Property TokenTime = new Property(4, long.class, "tokenTime", false, "TOKEN_TIME");
        public final static Property UserIco = new Property(5, String.class, "userIco", false, "USER_ICO");
        public final static Property CarCount = new Property(6, int.class, "carCount", false, "CAR_COUNT");
        public final static Property DriverCount = new Property(7, int.class, "driverCount", false, "DRIVER_COUNT");
        public final static Property UserIntegral = new Property(8, int.class, "userIntegral", false, "USER_INTEGRAL");
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"PHONE_NUM\" TEXT," + // 2: phoneNum
                "\"TOKEN\" TEXT," + // 3: token
                "\"TOKEN_TIME\" INTEGER NOT NULL ," + // 4: tokenTime
                "\"USER_ICO\" TEXT," + // 5: userIco
                "\"CAR_COUNT\" INTEGER NOT NULL ," + // 6: carCount
                "\"DRIVER_COUNT\" INTEGER NOT NULL ," + // 7: driverCount
                "\"USER_INTEGRAL\" INTEGER NOT NULL );"); // 8: userIntegral
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Clearing is needed because the nullable text fields below are skipped when null; after
        // the clear they reach the row as NULL instead of keeping the last entity's values.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
        String phoneNum = entity.getPhoneNum();
        if (phoneNum != null) {
            stmt.bindString(3, phoneNum);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }
        // Primitives are bound every time, with no null branch, so whatever the getter returns, 0
        // included, is stored. For example, a carCount of 2 binds 2 at index 7.
        stmt.bindLong(5, entity.getTokenTime());
        String userIco = entity.getUserIco();
        if (userIco != null) {
            stmt.bindString(6, userIco);
        }
        // The int counts are bound with bindLong, which takes them widened to long. Reading back
        // uses getInt, so the values stay within int range both ways.
        stmt.bindLong(7, entity.getCarCount());
        stmt.bindLong(8, entity.getDriverCount());
        stmt.bindLong(9, entity.getUserIntegral());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        UserInfo entity = new UserInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhoneNum(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // The required columns are read directly with no isNull test, relying on NOT NULL to keep
        // them filled.
        entity.setTokenTime(cursor.getLong(offset + 4));
        entity.setUserIco(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCarCount(cursor.getInt(offset + 6));
        entity.setDriverCount(cursor.getInt(offset + 7));
        entity.setUserIntegral(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // greenDAO calls this with the row id after an insert. Writing the id back lets later
        // updates of the same object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // greenDAO's save uses this to choose between insert (no id yet) and update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
