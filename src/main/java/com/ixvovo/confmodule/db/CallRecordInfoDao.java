/*
 * Maps CallRecordInfo call-log entries to CALL_RECORD_INFO rows. createTable defines eleven
 * columns, the two bindValues overloads write them into statement parameters in column order, and
 * the readEntity methods build or refill an entity from a cursor. Unlike CallInfoNameDao, it keeps
 * the DaoSession from its two-argument constructor and gives it to each entity passed to
 * attachEntity. Fields of primitive type map to NOT NULL columns and are bound without a null
 * check; the other fields are bound only when non-null. The row id assigned on insert becomes the
 * entity's key.
 */
package com.ixvovo.confmodule.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ixvovo.confmodule.bean.metting.CallRecordInfo;

/**
 * DAO for table "CALL_RECORD_INFO".
 */
public class CallRecordInfoDao extends AbstractDao<CallRecordInfo, Long> {

    public static final String TABLENAME = "CALL_RECORD_INFO";

    /**
     * Properties of entity CallRecordInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 10 give each column's cursor offset in readEntity; the statement
         * parameter index is the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Number = new Property(1, String.class, "number", false, "NUMBER");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * A property typed int.class is a primitive field: its column is NOT NULL and readEntity
         * reads it with no null check.
         */
        public final static Property CallType = new Property(3, int.class, "callType", false, "CALL_TYPE");
        public final static Property CallOutType = new Property(4, int.class, "callOutType", false, "CALL_OUT_TYPE");
        public final static Property CallStartTime = new Property(5, Long.class, "callStartTime", false, "CALL_START_TIME");
        public final static Property CallTime = new Property(6, Long.class, "callTime", false, "CALL_TIME");
        public final static Property ContactId = new Property(7, String.class, "contactId", false, "CONTACT_ID");
        public final static Property Interval = new Property(8, String.class, "interval", false, "INTERVAL");
        /**
         * Stored as a plain NOT NULL long; this DAO defines no query or join on it.
         */
        public final static Property CallInfoNameId = new Property(9, long.class, "callInfoNameId", false, "CALL_INFO_NAME_ID");
        /**
         * SQLite has no boolean type, so isFocus is stored as INTEGER 1 or 0.
         */
        public final static Property IsFocus = new Property(10, boolean.class, "isFocus", false, "IS_FOCUS");
    }

    /**
     * Null when the one-argument constructor is used, in which case attachEntity hands null to the
     * entity.
     */
    private DaoSession daoSession;


    public CallRecordInfoDao(DaoConfig config) {
        super(config);
    }

    public CallRecordInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CALL_TYPE, CALL_OUT_TYPE, CALL_INFO_NAME_ID and IS_FOCUS are NOT NULL because their
        // fields are primitives and always carry a value.
        db.execSQL("CREATE TABLE " + constraint + "\"CALL_RECORD_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NUMBER\" TEXT," + // 1: number
                "\"NAME\" TEXT," + // 2: name
                "\"CALL_TYPE\" INTEGER NOT NULL ," + // 3: callType
                "\"CALL_OUT_TYPE\" INTEGER NOT NULL ," + // 4: callOutType
                "\"CALL_START_TIME\" INTEGER," + // 5: callStartTime
                "\"CALL_TIME\" INTEGER," + // 6: callTime
                "\"CONTACT_ID\" TEXT," + // 7: contactId
                "\"INTERVAL\" TEXT," + // 8: interval
                "\"CALL_INFO_NAME_ID\" INTEGER NOT NULL ," + // 9: callInfoNameId
                "\"IS_FOCUS\" INTEGER NOT NULL );"); // 10: isFocus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALL_RECORD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CallRecordInfo entity) {
        // Clearing first means a nullable field skipped below goes in as NULL instead of an
        // earlier statement's value.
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
        // Primitive values are bound directly; parameter 4 is CALL_TYPE and parameter 5 is
        // CALL_OUT_TYPE.
        stmt.bindLong(4, entity.getCallType());
        stmt.bindLong(5, entity.getCallOutType());

        Long callStartTime = entity.getCallStartTime();
        if (callStartTime != null) {
            stmt.bindLong(6, callStartTime);
        }
        stmt.bindLong(7, entity.getCallTime());

        String contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindString(8, contactId);
        }

        String interval = entity.getInterval();
        if (interval != null) {
            stmt.bindString(9, interval);
        }
        stmt.bindLong(10, entity.getCallInfoNameId());
        // true is written as 1 and false as 0, which readEntity reads back with getShort(...) !=
        // 0.
        stmt.bindLong(11, entity.getIsFocus() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CallRecordInfo entity) {
        // Writes the same eleven parameters as the DatabaseStatement overload, for a plain Android
        // SQLiteStatement.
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
        stmt.bindLong(4, entity.getCallType());
        stmt.bindLong(5, entity.getCallOutType());

        Long callStartTime = entity.getCallStartTime();
        if (callStartTime != null) {
            stmt.bindLong(6, callStartTime);
        }
        stmt.bindLong(7, entity.getCallTime());

        String contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindString(8, contactId);
        }

        String interval = entity.getInterval();
        if (interval != null) {
            stmt.bindString(9, interval);
        }
        stmt.bindLong(10, entity.getCallInfoNameId());
        stmt.bindLong(11, entity.getIsFocus() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(CallRecordInfo entity) {
        // Called when greenDAO attaches a loaded or inserted entity; after the base step, the
        // entity receives this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CallRecordInfo readEntity(Cursor cursor, int offset) {
        // Builds the entity through its all-fields constructor, so the argument order here must
        // match that constructor's parameter order.
        CallRecordInfo entity = new CallRecordInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // number
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // callType
            cursor.getInt(offset + 4), // callOutType
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // callStartTime
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // callTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // contactId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // interval
            cursor.getLong(offset + 9), // callInfoNameId
            cursor.getShort(offset + 10) != 0 // isFocus
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CallRecordInfo entity, int offset) {
        // Unlike CallInfoNameDao, a NULL id column sets the entity's id to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCallType(cursor.getInt(offset + 3));
        entity.setCallOutType(cursor.getInt(offset + 4));
        entity.setCallStartTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCallTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setContactId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setInterval(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCallInfoNameId(cursor.getLong(offset + 9));
        entity.setIsFocus(cursor.getShort(offset + 10) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(CallRecordInfo entity, long rowId) {
        // The SQLite row id becomes the entity's id, so hasKey returns true afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CallRecordInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CallRecordInfo entity) {
        // Reads the id directly rather than going through getKey; true once the entity has been
        // inserted or loaded.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
