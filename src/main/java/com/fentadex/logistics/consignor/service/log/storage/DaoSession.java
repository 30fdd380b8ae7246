/*
 * Per-session access point to LogItemDao. It clones the master's DAO config so this session gets
 * its own identity scope of the requested type, builds the DAO over that config, and registers it
 * for LogItem entities.
 */
package com.fentadex.logistics.consignor.service.log.storage;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig logItemDaoConfig;

    private final LogItemDao logItemDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the scope created below from being shared with other sessions built from
        // the same master.
        logItemDaoConfig = daoConfigMap.get(LogItemDao.class).clone();
        logItemDaoConfig.initIdentityScope(type);

        logItemDao = new LogItemDao(logItemDaoConfig, this);

        registerDao(LogItem.class, logItemDao);
    }
    
    public void clear() {
        // Empties only the in-memory entity cache; database rows stay.
        logItemDaoConfig.getIdentityScope().clear();
    }

    public LogItemDao getLogItemDao() {
        return logItemDao;
    }

}
