/*
 * Maps CallInfoName objects to rows of CALL_INFO_NAME for greenDAO. createTable and dropTable
 * shape the table. The two bindValues overloads write an entity's id, number and name into a
 * statement, and readKey and readEntity rebuild an entity from a cursor row. After an insert, the
 * new row id is written back into the entity, and that id is the key that getKey and hasKey test.
 */
package com.ixvovo.confmodule.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ixvovo.confmodule.bean.metting.CallInfoName;

/**
 * DAO for table "CALL_INFO_NAME".
 */
public class CallInfoNameDao extends AbstractDao<CallInfoName, Long> {

    public static final String TABLENAME = "CALL_INFO_NAME";

    /**
     * Properties of entity CallInfoName.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in the table and in readEntity's offsets, and one
         * less than its statement parameter index; "_id" is the primary key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Number = new Property(1, String.class, "number", false, "NUMBER");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    }


    public CallInfoNameDao(DaoConfig config) {
        super(config);
    }

    public CallInfoNameDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With INTEGER PRIMARY KEY AUTOINCREMENT, a row inserted with a NULL id gets a new row id
        // that SQLite does not reuse after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"CALL_INFO_NAME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NUMBER\" TEXT," + // 1: number
                "\"NAME\" TEXT);"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALL_INFO_NAME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CallInfoName entity) {
        // clearBindings resets every parameter to NULL first, so a null field skipped below is
        // stored as NULL rather than keeping a value bound for an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes start at 1: _id is parameter 1, NUMBER 2 and NAME 3.
            stmt.bindLong(1, id);
        }

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(2, number);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    /**
     * Writes the same parameters as the DatabaseStatement overload, for a plain Android
     * SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CallInfoName entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(2, number);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; with offset 3, the id is
        // read from column 3 and NAME from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CallInfoName readEntity(Cursor cursor, int offset) {
        CallInfoName entity = new CallInfoName();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CallInfoName entity, int offset) {
        // When the id column is NULL, the entity's existing id is left as it was rather than set
        // to null.
        if (!cursor.isNull(offset + 0)) {
            entity.setId(cursor.getLong(offset + 0));
        }
        entity.setNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(CallInfoName entity, long rowId) {
        // rowId is the id SQLite assigned to the new row; storing it makes hasKey true, so later
        // updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CallInfoName entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CallInfoName entity) {
        // A null entity, or one with a null id (not yet inserted), has no key.
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
