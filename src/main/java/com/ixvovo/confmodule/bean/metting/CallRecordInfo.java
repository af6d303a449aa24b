/*
 * Stores one call history entry as a greenDAO entity: number and name, direction, audio or video
 * type, start time, duration and a focus flag, plus a required to-one link to a CallInfoName row
 * through callInfoNameId. After __setDaoSession attaches a DaoSession, getCallInfoName lazily
 * loads and caches the linked row, and delete, refresh and update act on this record through its
 * DAO; each of these throws DaoException while the entity is detached.
 */
package com.ixvovo.confmodule.bean.metting;

import com.ixvovo.confmodule.db.CallRecordInfoDao;
import com.ixvovo.confmodule.db.DaoSession;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;

public class CallRecordInfo implements Serializable {
    private static final long serialVersionUID = -568260471760869789L;

    public static final int CALL_RECORD_IN = 0;
    public static final int CALL_RECORD_OUT = 1;
    public static final int CALL_RECORD_MISS = 2;
    /**
     * Lies outside the 0 to 2 range used for callType values.
     */
    public static final int CALL_RECORD_ALL = 1000;

    public static final int AUDIO = 0;//呼叫类型 音频
    public static final int VIDEO = 1;//呼叫类型 视频

    /**
     * Boxed, so it may be null on a record built with the no-arg constructor.
     */
    public Long id;

    private String number = "";
    private String name = "";
    private int callType;//0.呼入; 1.呼出; 2.未接来电
    private int callOutType;// 0 语音 1视频
    private Long callStartTime;//开始通话时间

    /**
     * Boxed and defaulting to 0; getCallTime unboxes it, so after setCallTime(null) that getter
     * throws NullPointerException.
     */
    private Long callTime = 0L; //通话时间
    private String contactId = "";//联系人的id
    private String interval = "";//通话时长

    private boolean isFocus;//是否关注

    public boolean isFocus() {
        return isFocus;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    /**
     * Second accessor pair over the same isFocus field, alongside isFocus and setFocus.
     */
    public boolean getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(boolean focus) {
        isFocus = focus;
    }

    /**
     * True only when callOutType equals VIDEO (1); AUDIO (0) and any other value give false.
     */
    public boolean isVideo() {
        return callOutType == VIDEO;
    }

    public String getNumber() {
        return number;
    }

    public Long getCallStartTime() {
        return callStartTime;
    }
    public void setNumber(String number) {
        this.number = number;
    }



    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public long getCallTime() {
        return callTime;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }
    
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCallType() {
        return this.callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getCallOutType() {
        return this.callOutType;
    }

    public void setCallOutType(int callOutType) {
        this.callOutType = callOutType;
    }

    public void setCallStartTime(Long callStartTime) {
        this.callStartTime = callStartTime;
    }

    public void setCallTime(Long callTime) {
        this.callTime = callTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public CallRecordInfo() {
    }


    /**
     * Sets every persisted field, including the raw callInfoNameId, without loading or checking
     * the linked CallInfoName.
     */
    public CallRecordInfo(Long id, String number, String name, int callType, int callOutType, Long callStartTime, Long callTime, String contactId, String interval, long callInfoNameId, boolean isFocus) {
        this.id = id;
        this.number = number;
        this.name = name;
        this.callType = callType;
        this.callOutType = callOutType;
        this.callStartTime = callStartTime;
        this.callTime = callTime;
        this.contactId = contactId;
        this.interval = interval;
        this.callInfoNameId = callInfoNameId;
        this.isFocus = isFocus;
    }

    @Override
    public String toString() {
        // Prints the cached callInfoName field instead of calling getCallInfoName, so it never
        // touches the database and shows null if no link has been resolved yet.
        return "CallRecordInfo{" +
                "id=" + id +
                ", number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", callType=" + callType +
                ", callOutType=" + callOutType +
                ", callStartTime=" + callStartTime +
                ", callTime=" + callTime +
                ", contactId='" + contactId + '\'' +
                ", interval='" + interval + '\'' +
                ", callInfoNameId=" + callInfoNameId +
                ", callInfoName=" + callInfoName +
                '}';
    }

    private long callInfoNameId;


    private CallInfoName callInfoName;

    /**
     * Not-null value. Ensure this value is available before it is saved to the database.
     */
    public CallInfoName getCallInfoName() {
        long __key = this.callInfoNameId;
        // Reloads only when nothing was resolved yet or callInfoNameId has changed since; e.g.
        // after setCallInfoNameId(7) with a cached key of 5, the keys differ and row 7 is loaded.
        if (callInfoName__resolvedKey == null || !callInfoName__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the two assignments that follow are guarded, so
            // the cached object and its key change together.
            CallInfoName callInfoNameNew = daoSession.getCallInfoNameDao().load(__key);
            synchronized (this) {
                callInfoName = callInfoNameNew;
                callInfoName__resolvedKey = __key;
            }
        }
        return callInfoName;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setCallInfoName(CallInfoName callInfoName) {
        // Rejects null because callInfoNameId is a primitive long and cannot hold a missing link.
        if (callInfoName == null) {
            throw new DaoException(
                    "To-one property 'callInfoNameId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.callInfoName = callInfoName;
            // Copies the object's id into the foreign key and marks it resolved, so the next
            // getCallInfoName returns this object without a database load.
            callInfoNameId = callInfoName.getId();
            callInfoName__resolvedKey = callInfoNameId;
        }
    }

    /**
     * Changes only the key; the cached object is dropped on the next getCallInfoName because its
     * resolved key no longer matches.
     */
    public void setCallInfoNameId(long callInfoNameId) {
        this.callInfoNameId = callInfoNameId;
    }

    public long getCallInfoNameId() {
        return this.callInfoNameId;
    }

    /** Used for active entity operations. */
    private transient CallRecordInfoDao myDao;

    /**
     * Key the cached callInfoName was loaded for; transient, like daoSession and myDao, so a
     * deserialized record is detached and must be given a session again.
     */
    private transient Long callInfoName__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;


    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao too, which makes delete, refresh and update throw.
        myDao = daoSession != null ? daoSession.getCallRecordInfoDao() : null;
    }

    /** Convenient call for {@link IActiveEntity#delete()}.
      * Entity must attached to an entity context.
      */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link IActiveEntity#refresh()}.
      * Entity must attached to an entity context.
      */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link IActiveEntity#update()}.
      * Entity must attached to an entity context.
      */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
