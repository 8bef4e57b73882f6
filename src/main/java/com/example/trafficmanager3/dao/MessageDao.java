/*
 * Maps Message objects to rows of the MESSAGE table for greenDAO: a title, text, ticker, URL and
 * other string fields, plus a time kept as text. createTable and dropTable run on a raw Database,
 * bindValues fills insert and update statements, and the readers turn a cursor row back into an
 * entity. The twelve columns keep one order throughout: Properties ordinals, the column list, bind
 * indexes one higher than the ordinal, and cursor offsets equal to it, so all four must change
 * together. The id is the only key and may be null until insert.
 */
package com.example.trafficmanager3.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.trafficmanager3.entity.Message;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE".
 */
public class MessageDao extends AbstractDao<Message, Long> {

    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Field names keep the entity's underscore style, such as display_type and after_open,
         * while column names are upper case. Queries built with QueryBuilder refer to columns
         * through these objects, not through the field names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Display_type = new Property(1, String.class, "display_type", false, "DISPLAY_TYPE");
        public final static Property Alias = new Property(2, String.class, "alias", false, "ALIAS");
        public final static Property Ticker = new Property(3, String.class, "ticker", false, "TICKER");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Text = new Property(5, String.class, "text", false, "TEXT");
        public final static Property After_open = new Property(6, String.class, "after_open", false, "AFTER_OPEN");
        public final static Property Custom = new Property(7, String.class, "custom", false, "CUSTOM");
        public final static Property Url = new Property(8, String.class, "url", false, "URL");
        public final static Property Activity = new Property(9, String.class, "activity", false, "ACTIVITY");
        public final static Property Extra = new Property(10, String.class, "extra", false, "EXTRA");
        public final static Property Time = new Property(11, String.class, "time", false, "TIME");
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every name is quoted, which keeps a column named TEXT an identifier rather than the type
        // keyword. Every column but _id is TEXT with no NOT NULL, so any field may be stored as
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DISPLAY_TYPE\" TEXT," + // 1: display_type
                "\"ALIAS\" TEXT," + // 2: alias
                "\"TICKER\" TEXT," + // 3: ticker
                "\"TITLE\" TEXT," + // 4: title
                "\"TEXT\" TEXT," + // 5: text
                "\"AFTER_OPEN\" TEXT," + // 6: after_open
                "\"CUSTOM\" TEXT," + // 7: custom
                "\"URL\" TEXT," + // 8: url
                "\"ACTIVITY\" TEXT," + // 9: activity
                "\"EXTRA\" TEXT," + // 10: extra
                "\"TIME\" TEXT);"); // 11: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        // Clearing is needed because the statement is reused between entities and null fields
        // below are skipped. A skipped parameter is NULL only after this clear.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String display_type = entity.getDisplay_type();
        if (display_type != null) {
            stmt.bindString(2, display_type);
        }
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(3, alias);
        }
        String ticker = entity.getTicker();
        if (ticker != null) {
            stmt.bindString(4, ticker);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(6, text);
        }
        String after_open = entity.getAfter_open();
        if (after_open != null) {
            stmt.bindString(7, after_open);
        }
        String custom = entity.getCustom();
        if (custom != null) {
            stmt.bindString(8, custom);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(9, url);
        }
        String activity = entity.getActivity();
        if (activity != null) {
            stmt.bindString(10, activity);
        }
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(11, extra);
        }
        String time = entity.getTime();
        if (time != null) {
            // The last field, time, has ordinal 11, so it binds at index 12 and is read back at
            // offset + 11.
            stmt.bindString(12, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // Makes a fresh Message and fills it through the three-argument form, which greenDAO can
        // also call to refresh an object it already holds.
        Message entity = new Message();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Each column is tested with isNull first, so a NULL column becomes a null field rather
        // than a default value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDisplay_type(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlias(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTicker(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAfter_open(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCustom(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setActivity(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExtra(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(Message entity, long rowId) {
        // greenDAO calls this after an insert with the row id SQLite assigned. Writing it back
        // makes hasKey true, so later updates and deletes of the same object find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Message entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Message entity) {
        // greenDAO's save uses this to choose insert for a Message without an id and update for
        // one with an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
