/*
 * Maps WeatherInfo objects to the WEATHER_INFO table for greenDAO: lowest and highest temperature,
 * the weather, and the rules for today and tomorrow, all stored as nullable text under a nullable
 * id key. It creates and drops the table, binds fields into insert and update statements, and
 * reads cursor rows back into entities. Properties ordinals, the column list, bind indexes
 * (ordinal + 1) and cursor offsets (offset + ordinal) share one order, and that order must change
 * as a whole.
 */
package com.example.trafficmanager3.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.trafficmanager3.entity.WeatherInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WEATHER_INFO".
 */
public class WeatherInfoDao extends AbstractDao<WeatherInfo, Long> {

    public static final String TABLENAME = "WEATHER_INFO";

    /**
     * Properties of entity WeatherInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Temperatures are kept as strings, so the table stores them as text and SQL compares or
         * sorts them as text, not numbers: '10' sorts before '9'.
         */
        public final static Property LowestTemp = new Property(1, String.class, "lowestTemp", false, "LOWEST_TEMP");
        public final static Property MaxTemp = new Property(2, String.class, "maxTemp", false, "MAX_TEMP");
        public final static Property Weather = new Property(3, String.class, "weather", false, "WEATHER");
        public final static Property TodayRule = new Property(4, String.class, "todayRule", false, "TODAY_RULE");
        public final static Property TomorrowRule = new Property(5, String.class, "tomorrowRule", false, "TOMORROW_RULE");
    }

    public WeatherInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WEATHER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LOWEST_TEMP\" TEXT," + // 1: lowestTemp
                "\"MAX_TEMP\" TEXT," + // 2: maxTemp
                "\"WEATHER\" TEXT," + // 3: weather
                "\"TODAY_RULE\" TEXT," + // 4: todayRule
                "\"TOMORROW_RULE\" TEXT);"); // 5: tomorrowRule
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEATHER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeatherInfo entity) {
        // Clearing first matters because null fields are skipped below. Without it, a skipped
        // index would keep the value bound for the previous entity on the reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String lowestTemp = entity.getLowestTemp();
        if (lowestTemp != null) {
            stmt.bindString(2, lowestTemp);
        }
        String maxTemp = entity.getMaxTemp();
        if (maxTemp != null) {
            stmt.bindString(3, maxTemp);
        }
        String weather = entity.getWeather();
        if (weather != null) {
            stmt.bindString(4, weather);
        }
        String todayRule = entity.getTodayRule();
        if (todayRule != null) {
            stmt.bindString(5, todayRule);
        }
        String tomorrowRule = entity.getTomorrowRule();
        if (tomorrowRule != null) {
            // tomorrowRule has ordinal 5, so it binds at index 6 and is read at offset + 5.
            stmt.bindString(6, tomorrowRule);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeatherInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WeatherInfo readEntity(Cursor cursor, int offset) {
        WeatherInfo entity = new WeatherInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WeatherInfo entity, int offset) {
        // Every column may be NULL, so each is tested with isNull and a NULL column becomes a null
        // field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLowestTemp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMaxTemp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWeather(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTodayRule(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTomorrowRule(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(WeatherInfo entity, long rowId) {
        // Writes the row id SQLite gave the new row back into the entity, so a WeatherInfo
        // inserted with a null id can later be updated or deleted through the same object.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WeatherInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(WeatherInfo entity) {
        // Unlike getKey, this needs a non-null entity. greenDAO's save uses it to choose insert
        // when id is null and update otherwise.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
