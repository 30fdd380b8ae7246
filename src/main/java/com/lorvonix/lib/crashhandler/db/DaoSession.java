package com.lorvonix.lib.crashhandler.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * The session over crash_record.db: its one DAO, CrashLogDao.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig crashLogDaoConfig;

    private final CrashLogDao crashLogDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        crashLogDaoConfig = daoConfigMap.get(CrashLogDao.class).clone();
        crashLogDaoConfig.initIdentityScope(type);
        crashLogDao = new CrashLogDao(crashLogDaoConfig, this);
        registerDao(CrashLog.class, crashLogDao);
    }

    public CrashLogDao getCrashLogDao() {
        return crashLogDao;
    }
}
