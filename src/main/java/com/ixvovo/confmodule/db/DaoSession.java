/*
 * Builds one greenDAO session over an open database and exposes a DAO for call-name rows and one
 * for call records. The constructor clones each DAO's shared config so this session gets its own
 * identity cache of the chosen scope type. It then binds a DAO to each config and registers it by
 * entity class, and clear() empties both caches.
 */
package com.ixvovo.confmodule.db;

import com.ixvovo.confmodule.bean.metting.CallInfoName;
import com.ixvovo.confmodule.bean.metting.CallRecordInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig callInfoNameDaoConfig;
    private final DaoConfig callRecordInfoDaoConfig;

    private final CallInfoNameDao callInfoNameDao;
    private final CallRecordInfoDao callRecordInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map; the map must hold a config for this DAO class, or get returns null before
        // clone.
        callInfoNameDaoConfig = daoConfigMap.get(CallInfoNameDao.class).clone();
        callInfoNameDaoConfig.initIdentityScope(type);

        callRecordInfoDaoConfig = daoConfigMap.get(CallRecordInfoDao.class).clone();
        callRecordInfoDaoConfig.initIdentityScope(type);

        callInfoNameDao = new CallInfoNameDao(callInfoNameDaoConfig, this);
        callRecordInfoDao = new CallRecordInfoDao(callRecordInfoDaoConfig, this);

        registerDao(CallInfoName.class, callInfoNameDao);
        registerDao(CallRecordInfo.class, callRecordInfoDao);
    }

    public void clear() {
        callInfoNameDaoConfig.clearIdentityScope();
        callRecordInfoDaoConfig.clearIdentityScope();
    }

    public CallInfoNameDao getCallInfoNameDao() {
        return callInfoNameDao;
    }

    public CallRecordInfoDao getCallRecordInfoDao() {
        return callRecordInfoDao;
    }

}
