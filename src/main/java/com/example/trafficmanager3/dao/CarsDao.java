/*
 * Maps Cars objects to rows of the CARS table for greenDAO. It creates and drops the table, binds
 * an entity's fields into insert and update statements, and reads a cursor row back into an
 * entity. Field order is shared by Properties, the column list in createTable, the bind indexes
 * and the cursor offsets, so adding or moving a column means changing all four together. The key
 * is the nullable id, which SQLite fills from the row id on insert.
 */
package com.example.trafficmanager3.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.trafficmanager3.entity.Cars;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CARS".
 */
public class CarsDao extends AbstractDao<Cars, Long> {

    public static final String TABLENAME = "CARS";

    /**
     * Properties of entity Cars.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. Statement bind indexes are one higher, since
         * SQLite counts parameters from 1, and cursor reads add the ordinal to the offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PlateNum = new Property(1, String.class, "plateNum", false, "PLATE_NUM");
        public final static Property VehicleType = new Property(2, String.class, "vehicleType", false, "VEHICLE_TYPE");
        public final static Property EngineNum = new Property(3, String.class, "engineNum", false, "ENGINE_NUM");
    }

    public CarsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CARS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PLATE_NUM\" TEXT," + // 1: plateNum
                "\"VEHICLE_TYPE\" TEXT," + // 2: vehicleType
                "\"ENGINE_NUM\" TEXT);"); // 3: engineNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Cars entity) {
        // Clearing first matters because greenDAO reuses statements. A null field is simply not
        // bound, so without the clear it would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // An unbound id stays NULL, so the INTEGER PRIMARY KEY column takes the new row id. For
        // example, an entity with a null id inserted as row 7 gets id 7 back through
        // updateKeyAfterInsert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String plateNum = entity.getPlateNum();
        if (plateNum != null) {
            stmt.bindString(2, plateNum);
        }
        String vehicleType = entity.getVehicleType();
        if (vehicleType != null) {
            stmt.bindString(3, vehicleType);
        }
        String engineNum = entity.getEngineNum();
        if (engineNum != null) {
            stmt.bindString(4, engineNum);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Cars entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Cars readEntity(Cursor cursor, int offset) {
        Cars entity = new Cars();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Cars entity, int offset) {
        // offset is the column where this entity's columns start in the row, so the same reader
        // works for plain queries and for rows that hold other columns first.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlateNum(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVehicleType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEngineNum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(Cars entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Cars entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Cars entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
