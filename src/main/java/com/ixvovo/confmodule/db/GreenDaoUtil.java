/*
 * Keeps one process-wide greenDAO master and session over a per-login SQLite file, and wraps
 * call-record and number-to-name queries on top of them. getDaoSession() lazily opens the database
 * through initDataBase() and creates the session, and every query, insert and delete goes through
 * it. close() tears down the session, helper and master so the next getDaoSession() opens again.
 * Because initDataBase() rereads the login id, that reopen uses the file of whoever is logged in
 * then. The three static fields are the shared state.
 */
package com.ixvovo.confmodule.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.hw.baselibrary.utils.ConfigApp;
import com.hw.baselibrary.utils.LocContext;
import com.hw.baselibrary.utils.LogUtil;
import com.ixvovo.confmodule.bean.metting.CallInfoName;
import com.ixvovo.confmodule.bean.metting.CallRecordInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.greendao.query.QueryBuilder;

public class GreenDaoUtil {

    private static DaoMaster mDaoMaster;

    private static DaoSession mDaoSession;

    /**
     * Kept so close() can release the underlying connection; it is replaced on every
     * initDataBase() call.
     */
    private static DaoMaster.DevOpenHelper mSQLiteOpenHelper;

    public static synchronized void initDataBase(Context context) {
        String userName = ConfigApp.INSTANCE.getUserLoginId();
        LogUtil.i("initDataBase" + ",userLoginId:" + userName);

        // 是否打开调试模式,默认打开
        GreenDaoUtil.setDebugMode(true);
        // getDaoSession() passes LocContext.getContext() in here, so on that path the context must
        // already be set; init runs only when it is still null.
        if (LocContext.getContext() == null) LocContext.init(context);
        // 每个登录账号使用独立的数据库文件
        mSQLiteOpenHelper = new DaoMaster.DevOpenHelper(LocContext.getContext(), userName + ".db", null);
        SQLiteDatabase db  = mSQLiteOpenHelper.getWritableDatabase();
        // Only the master is created here; the session is built later in getDaoSession().
        mDaoMaster = new DaoMaster(db);
    }

    /**
     * Clear caches before closing the database; nulling mDaoSession and mDaoMaster makes the next
     * getDaoSession() reopen the database and build a new session.
     */
    public static  void close() {
        if (null != mDaoSession){
            // Cached entities are dropped first so no stale objects outlive the closed database.
            mDaoSession.clear();
            mDaoSession.getDatabase().close();
            mSQLiteOpenHelper.close();
            mDaoSession = null;
            mDaoMaster = null;
        }else{
            LogUtil.i("close mDaoSession is null");
            // Without a session the helper may never have been created, hence the null check.
            if (null != mSQLiteOpenHelper) {
                mSQLiteOpenHelper.close();
            }
            mDaoMaster = null;
        }
    }


    /**
     * 取得daosession
     *
     * @return
     */
    public static synchronized DaoSession getDaoSession() {
        // Lazy two-step init under the class lock: a missing master triggers initDataBase(), then
        // one session is built and reused until close().
        if (null == mDaoSession) {
            if (null == mDaoMaster) {
                GreenDaoUtil.initDataBase(LocContext.getContext());
            }
            mDaoSession = mDaoMaster.newSession();
        }

        return mDaoSession;
    }

    /**
     * 设置greenDao是否打印Sql，在调试模式下 默认开启
     *
     * @param flag
     */
    public static void setDebugMode(boolean flag) {
        // These are static greenDAO flags, so they switch SQL and bound-value logging for every
        // QueryBuilder in the process; initDataBase() always sets them to true.
        QueryBuilder.LOG_SQL = flag;

        QueryBuilder.LOG_VALUES = flag;
    }

    // =========================通话记录entity操作开始=====================

    // ==================查询========================
    // 查询所有通话记录
    public static List<CallRecordInfo> queryAllCallRecordInfoList() {
        // 过滤相同的number,保持顺序
        ConcurrentHashMap<String, CallRecordInfo> nameMap = new ConcurrentHashMap<>();

        // Rows come back newest CallStartTime first, so the loop keeps the latest record for each
        // number. Example: (num 1, t=30), (num 2, t=20), (num 1, t=10) gives [t=30, t=20].
        List<CallRecordInfo> srcList = GreenDaoUtil.getDaoSession().getCallRecordInfoDao().queryBuilder().orderDesc(CallRecordInfoDao.Properties.CallStartTime).list();
        List<CallRecordInfo> destList = new ArrayList<CallRecordInfo>(srcList.size());
        for(CallRecordInfo item : srcList){
            // The map only records numbers already taken while the list keeps the order; a
            // record's number must be non-null because ConcurrentHashMap rejects null keys.
            if (item != null  && !nameMap.containsKey(item.getNumber())){
                nameMap.put(item.getNumber(),item);
                destList.add(item);
            }
        }
        return destList;
    }

    // 根据name或者Number模糊查询 like
    public static List<CallRecordInfo> queryCallRecordInfoListByName(String name) {
        // 过滤相同的number,保持顺序
        ConcurrentHashMap<String, CallRecordInfo> nameMap = new ConcurrentHashMap<>();
        // The input is wrapped as %input% and matched against both Name and Number, so 12 finds
        // any name or number containing 12; % or _ in the input act as SQL wildcards. Results are
        // deduplicated by number as in the full list.
        List<CallRecordInfo> srcList = GreenDaoUtil.getDaoSession().getCallRecordInfoDao().queryBuilder()
                .whereOr(CallRecordInfoDao.Properties.Name.like("%" + name + "%"),
                        CallRecordInfoDao.Properties.Number.like("%" + name + "%")).orderDesc(CallRecordInfoDao.Properties.CallStartTime).list();

        List<CallRecordInfo> destList = new ArrayList<CallRecordInfo>(srcList.size());
        for(CallRecordInfo item : srcList){
            if (item != null  && !nameMap.containsKey(item.getNumber())){
                nameMap.put(item.getNumber(),item);
                destList.add(item);
            }
        }
        return destList;
    }

    // 查询未接列表
    public static List<CallRecordInfo> queryMissCallRecordInfoList() {
        // Selects rows whose CallType equals 2, newest first, with no deduplication.
        return GreenDaoUtil.getDaoSession().getCallRecordInfoDao().queryBuilder().where(CallRecordInfoDao.Properties.CallType.eq(2)).orderDesc(CallRecordInfoDao.Properties.CallStartTime).list();
    }

    // 查询所有num集体通话记录
    public static List<CallRecordInfo> queryCallRecordListByNumber(String confId) {
        return GreenDaoUtil.getDaoSession().getCallRecordInfoDao().queryBuilder().where(CallRecordInfoDao.Properties.Number.eq(confId)).orderDesc(CallRecordInfoDao.Properties.CallStartTime).list();
    }

    // 查询当前number某一状态的集体通话记录信息
    public static List<CallRecordInfo> queryCallRecordListByCallType(String confId) {
        return GreenDaoUtil.getDaoSession().getCallRecordInfoDao().queryBuilder().where(CallRecordInfoDao.Properties.Number.eq(confId)).orderDesc(CallRecordInfoDao.Properties.CallStartTime).list();
    }
    // ======================删除==========================
    // 删除联系人记录
    public static void deleteCallRecordListByNumber(String number) {
        // All rows for the number are loaded first because deleteInTx takes entities; they are
        // then removed in one transaction.
        List<CallRecordInfo> deleteRecordInfo = queryCallRecordListByNumber(number);
        GreenDaoUtil.getDaoSession().getCallRecordInfoDao().deleteInTx(deleteRecordInfo);
    }

    // 删除所有或者未接电话记录
    public static void deleteRecordListByCallType(boolean forAll) {
        if(forAll){
            GreenDaoUtil.getDaoSession().getCallRecordInfoDao().deleteAll();
        }else {
            // Only the rows returned by queryMissCallRecordInfoList() are deleted, in one
            // transaction.
            List<CallRecordInfo> deleteRecordInfo = queryMissCallRecordInfoList();
            GreenDaoUtil.getDaoSession().getCallRecordInfoDao().deleteInTx(deleteRecordInfo);
        }
    }
    // ======================添加==========================
    public static long insertConfInfoBean(CallRecordInfo bean) {
        // A plain SQL INSERT, so a bean whose key already exists raises a constraint error;
        // updateConfInfoBean uses insertOrReplace instead.
        return GreenDaoUtil.getDaoSession().getCallRecordInfoDao().insert(bean);
    }
    // ======================修改==========================
    public static long updateConfInfoBean(CallRecordInfo bean){
        return GreenDaoUtil.getDaoSession().getCallRecordInfoDao().insertOrReplace(bean);
    }
    // =========================通话记录entity操作结束=====================

    // =========================号码-姓名+操作开始=====================

    // 添加或者更新Name
    public static long insertCallInfoName(String number, String name) {
        String local = queryCallNameByCallNumber(number);
        // queryCallNameByCallNumber returns the number itself when no row exists. Example: number
        // 1001, name 1001, no row gives local 1001 and returns -1 without writing. name must be
        // non-null.
        if (name.equals(local)) {
            return -1;
        }
        List<CallInfoName> rows = GreenDaoUtil.getDaoSession().getCallInfoNameDao().queryBuilder().where(CallInfoNameDao.Properties.Number.eq(number)).list();
        // When several rows share the number, only the first one returned is updated.
        CallInfoName infoName = rows.isEmpty() ? new CallInfoName() : rows.get(0);
        infoName.setName(name);
        infoName.setNumber(number);
        // The number's existing row is updated; a new number gets a new row.
        return GreenDaoUtil.getDaoSession().getCallInfoNameDao().insertOrReplace(infoName);
    }

    // 查询号码对应的Name
    public static String queryCallNameByCallNumber(String number) {
        List<CallInfoName> info=GreenDaoUtil.getDaoSession().getCallInfoNameDao().queryBuilder().where(CallInfoNameDao.Properties.Number.eq(number)).list();
        // With several rows for one number only the first is used; with none, the number itself
        // stands in as the name.
        CallInfoName temp= (info.size()>0) ? info.get(0) : null;
        if(temp != null){
            return temp.getName();
        }
        else {
            return number;
        }
    }
    // =========================号码-姓名+操作结束=====================

}
